/*
 * Stand-in for AdMob's AdRequest (Google Mobile Ads is an ad service and is not served): the
 * placeholder ads that the stand-in AdView shows are test ads for every device.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
