// Stand-in for the Google Mobile Ads AdRequest (com.google.android.gms.ads.AdRequest), which no
// registry serves: the builder the code calls. No ad service is asked, so a test device changes
// nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
