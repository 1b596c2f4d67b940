// Stand-in for the Facebook Android SDK's AsyncFacebookRunner (here under
// com.eldezo.facebook.android), which can't be had and whose Graph service is not rebuilt: "me"
// answers, off the calling thread as the SDK does, with the stand-in user's fields as JSON while
// the session is valid, and with a Graph-style error otherwise.
package com.eldezo.facebook.android;

public class AsyncFacebookRunner {
    private static final String ME = "{\"id\":\"" + Facebook.USER_ID + "\",\"name\":\"Asha Menon\","
            + "\"email\":\"asha.menon@mail.example\",\"gender\":\"female\",\"birthday\":\"05/17/1990\"}";

    private final Facebook mFb;

    public AsyncFacebookRunner(Facebook fb) {
        mFb = fb;
    }

    public void request(final String graphPath, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                // Every answer, Graph errors included, reaches onComplete with a null state; the
                // SDK's listener also has failure callbacks such as onIOException, which this
                // interface lacks.
                listener.onComplete(answer(graphPath), null);
            }
        }.start();
    }

    private String answer(String graphPath) {
        if (!mFb.isSessionValid()) {
            return error("An active access token must be used");
        }
        return "me".equals(graphPath) ? ME : error("Unknown path: " + graphPath);
    }

    private static String error(String message) {
        return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"" + message + "\"}}";
    }

    public interface RequestListener {
        void onComplete(String response, Object state);
    }
}
