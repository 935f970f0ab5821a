/*
 * Stand-in for AdMob's MobileAds (Google Mobile Ads is an ad service and is not served): it keeps
 * the app id that it was initialised with.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }

    /**
     * The app id of the last initialisation, or null before any.
     */
    public static String getAppId() {
        return appId;
    }
}
