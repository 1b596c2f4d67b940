// Stand-in for the Google Analytics SDK's Log (com.google.analytics.tracking.android.Log), which no
// registry serves: the static calls the code makes, written to android.util.Log.
package com.google.analytics.tracking.android;

public class Log {
    private static final String TAG = "GAV2";

    public static int d(String msg) {
        return android.util.Log.d(TAG, msg);
    }

    public static int e(String msg) {
        return android.util.Log.e(TAG, msg);
    }
}
