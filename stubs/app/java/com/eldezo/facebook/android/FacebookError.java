// Stand-in for the Facebook Android SDK's FacebookError (here under com.eldezo.facebook.android),
// which can't be had: an error the service reports. Unchecked, as the code catches it where nothing
// declares it.
package com.eldezo.facebook.android;

public class FacebookError extends RuntimeException {
    /**
     * Message only; the SDK's FacebookError can also carry an error type and code.
     */
    public FacebookError(String message) {
        super(message);
    }
}
