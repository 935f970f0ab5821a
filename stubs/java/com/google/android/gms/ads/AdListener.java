/*
 * Stand-in for AdMob's AdListener (Google Mobile Ads is an ad service and is not served).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
