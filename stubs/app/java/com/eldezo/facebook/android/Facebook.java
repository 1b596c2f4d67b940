// Stand-in for the Facebook Android SDK's Facebook class (here under com.eldezo.facebook.android),
// which can't be had and whose service is not rebuilt: a login completes at once with a local token
// and expiry (no login screen, no onActivityResult needed), and the "stream.publish" dialog posts to
// the stand-in user's wall and answers with the post id.
package com.eldezo.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {
    /** The stand-in user whose session this is (see AsyncFacebookRunner for its fields). */
    static final String USER_ID = "100000000000001";
    private static final long SESSION_SECONDS = 60L * 24 * 60 * 60;
    private static int sPosts = 0;

    private final String mAppId;
    private String mAccessToken = null;
    private long mAccessExpires = 0;

    public Facebook(String appId) {
        mAppId = appId;
    }

    /**
     * Ignores the activity and permissions and never calls onCancel or onError; the SDK opens a
     * login that the user can cancel or that can fail.
     */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        mAccessToken = "local-" + mAppId + "-" + UUID.randomUUID();
        mAccessExpires = System.currentTimeMillis() + SESSION_SECONDS * 1000;
        Bundle values = new Bundle();
        values.putString("access_token", mAccessToken);
        values.putString("expires_in", String.valueOf(SESSION_SECONDS));
        listener.onComplete(values);
    }

    /** The login has already completed in authorize, so there is nothing left to finish here. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only clears the local token; the SDK's logout also calls the service, returns its answer and
     * can throw IOException.
     */
    public void logout(Context context) {
        mAccessToken = null;
        mAccessExpires = 0;
    }

    public boolean isSessionValid() {
        return mAccessToken != null
                && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        if (!"stream.publish".equals(action)) {
            listener.onError(new DialogError("Unknown dialog: " + action));
        } else if (!isSessionValid()) {
            listener.onFacebookError(new FacebookError("No valid session"));
        } else {
            Bundle values = new Bundle();
            values.putString("post_id", USER_ID + "_" + (++sPosts));
            listener.onComplete(values);
        }
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    public long getAccessExpires() {
        return mAccessExpires;
    }

    public void setAccessExpires(long time) {
        mAccessExpires = time;
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
