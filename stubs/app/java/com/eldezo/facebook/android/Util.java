// Stand-in for the Facebook Android SDK's Util (here under com.eldezo.facebook.android), which can't
// be had: parseJson reads a Graph answer and turns a Graph error into a FacebookError.
package com.eldezo.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    public static JSONObject parseJson(String response) throws JSONException, FacebookError {
        JSONObject json = new JSONObject(response);
        // Only "error" counts here; the SDK also handles error_code and bare true/false answers.
        if (json.has("error")) {
            throw new FacebookError(json.getJSONObject("error").getString("message"));
        }
        return json;
    }
}
