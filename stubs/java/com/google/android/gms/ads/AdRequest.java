// Stand-in for Play services ads' AdRequest (com.google.android.gms.ads): the AdView stand-in asks
// no server, so a request carries nothing (test devices are taken and dropped).
package com.google.android.gms.ads;

public final class AdRequest {
    /** Id that marks the emulator as a test device. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
