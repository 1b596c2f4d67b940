// Stand-in for the Google API Java client's GoogleAccessProtectedResource (OAuth 2, draft 10),
// which no registry serves in that version: holds the access token that requests are made with.
package com.google.api.client.googleapis.auth.oauth2.draft10;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

public class GoogleAccessProtectedResource {
    private final String mAccessToken;

    /**
     * The other arguments are ignored; the library's class uses them to refresh the token.
     */
    public GoogleAccessProtectedResource(String accessToken, HttpTransport transport,
            JsonFactory jsonFactory, String clientId, String clientSecret, String refreshToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
