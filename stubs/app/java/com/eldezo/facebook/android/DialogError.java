// Stand-in for the Facebook Android SDK's DialogError (here under com.eldezo.facebook.android),
// which can't be had: a dialog that could not be shown.
package com.eldezo.facebook.android;

public class DialogError extends Throwable {
    /**
     * Message only; the SDK's DialogError also takes an error code and failing URL.
     */
    public DialogError(String message) {
        super(message);
    }
}
