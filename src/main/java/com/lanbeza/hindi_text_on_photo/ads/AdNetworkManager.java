/*
 * Decides which of two ad networks serves each ad slot, from values read and written through
 * FbbUtils under the key constants below. Each network getter falls back to AUDIENCE_NETWORK when
 * nothing is stored, and AdNetwork.from turns the stored text into a constant. Setters write raw
 * text and leave any checking to that read. AdNetwork.shallInitialize combines the getters to tell
 * whether a network is used by any slot. No state is kept here, so a setter's change shows on the
 * next getter call.
 */
package com.lanbeza.hindi_text_on_photo.ads;

import android.content.Context;
import android.text.TextUtils;

import com.lanbeza.boilerplate.base.FbbApplication;
import com.lanbeza.boilerplate.utils.FbbUtils;

public class AdNetworkManager {
    public static final String INTERSTITIAL_AD_NETWORK_TO_USE = "INTERSTITIAL_AD_NETWORK_TO_USE";
    public static final String BANNER_AD_NETWORK_TO_USE = "BANNER_AD_NETWORK_TO_USE";
    public static final String BANNER_INSIDE_EDITOR_AD_NETWORK_TO_USE = "BANNER_INSIDE_EDITOR_AD_NETWORK_TO_USE";
    public static final String BANNER_INSIDE_START_NEW_EDITOR_AD_NETWORK_TO_USE = "BANNER_INSIDE_START_NEW_EDITOR_AD_NETWORK_TO_USE";
    public static final String ARE_IN_STREAM_BANNER_ADS_ENABLED = "ARE_IN_STREAM_BANNER_ADS_ENABLED";
    public static final String IS_BANNER_INSIDE_EDITOR_ENABLED = "IS_BANNER_INSIDE_EDITOR_ENABLED";
    public static final String IS_BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT_ENABLED = "IS_BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT_ENABLED";

    public enum AdNetwork {
        ADMOB, AUDIENCE_NETWORK;

        /**
         * Matching ignores case: "admob" uppercases to "ADMOB" and gives ADMOB. Null, empty and
         * unrecognised text such as "OTHER" all give AUDIENCE_NETWORK, so a read never fails.
         */
        public static AdNetwork from(String value) {
            if (TextUtils.isEmpty(value)) {
                return AUDIENCE_NETWORK;
            }

            switch (value.toUpperCase()) {
                case "ADMOB":
                    return ADMOB;
                case "AUDIENCE_NETWORK":
                    return AUDIENCE_NETWORK;
                default:
                    return AUDIENCE_NETWORK;
            }
        }

        /**
         * Returns the constant name, which is exactly the text from() recognises, so a value saved
         * through toString reads back as the same constant.
         */
        @Override
        public String toString() {
            return name();
        }

        /**
         * True when this network is chosen for the interstitial, the main banner, the in-editor
         * banner or the start-new-editor banner. For ADMOB only, it is also true when in-stream
         * banners are on. The two *Enabled flags are not consulted. With nothing stored,
         * AUDIENCE_NETWORK passes the first check. ADMOB is true only if
         * areInStreamBannerAdsEnabled is, and that flag defaults to
         * FbbApplication.isPublicTabEnabled().
         */
        public boolean shallInitialize(Context context) {
            if (getInterstitialAdNetworkToUse(context) == this) {
                return true;
            }

            if (getBannerAdNetworkToUse(context) == this) {
                return true;
            }

            if (this == ADMOB && areInStreamBannerAdsEnabled(context)) {
                return true;
            }

            if (getBannerInsideEditorAdNetworkToUse(context) == this) {
                return true;
            }

            if (getBannerInsideStartNewEditorAdNetworkToUse(context) == this) {
                return true;
            }

            return false;
        }
    }

    public static AdNetwork getInterstitialAdNetworkToUse(Context context) {
        // The default passed here and from()'s own fallback both yield AUDIENCE_NETWORK, so a
        // missing key and a garbled value behave alike.
        String adNetworkName = FbbUtils.getStringFromSharedPreferences(context, INTERSTITIAL_AD_NETWORK_TO_USE, AdNetwork.AUDIENCE_NETWORK.name());
        return AdNetwork.from(adNetworkName);
    }

    /**
     * Stores network without checking it; any name other than the two constants, in any case,
     * reads back as AUDIENCE_NETWORK.
     */
    public static void setInterstitialAdNetworkToUse(Context context, String network) {
        FbbUtils.saveToSharedPreferences(context, INTERSTITIAL_AD_NETWORK_TO_USE, network);
    }

    public static AdNetwork getBannerAdNetworkToUse(Context context) {
        String adNetworkName = FbbUtils.getStringFromSharedPreferences(context, BANNER_AD_NETWORK_TO_USE, AdNetwork.AUDIENCE_NETWORK.name());
        return AdNetwork.from(adNetworkName);
    }

    public static void setBannerAdNetworkToUse(Context context, String network) {
        FbbUtils.saveToSharedPreferences(context, BANNER_AD_NETWORK_TO_USE, network);
    }

    public static AdNetwork getBannerInsideEditorAdNetworkToUse(Context context) {
        String adNetworkName = FbbUtils.getStringFromSharedPreferences(context, BANNER_INSIDE_EDITOR_AD_NETWORK_TO_USE, AdNetwork.AUDIENCE_NETWORK.name());
        return AdNetwork.from(adNetworkName);
    }

    public static void setBannerInsideEditorAdNetworkToUse(Context context, String network) {
        FbbUtils.saveToSharedPreferences(context, BANNER_INSIDE_EDITOR_AD_NETWORK_TO_USE, network);
    }

    public static AdNetwork getBannerInsideStartNewEditorAdNetworkToUse(Context context) {
        String adNetworkName = FbbUtils.getStringFromSharedPreferences(context, BANNER_INSIDE_START_NEW_EDITOR_AD_NETWORK_TO_USE, AdNetwork.AUDIENCE_NETWORK.name());
        return AdNetwork.from(adNetworkName);
    }

    public static void setBannerInsideStartNewEditorAdNetworkToUse(Context context, String network) {
        FbbUtils.saveToSharedPreferences(context, BANNER_INSIDE_START_NEW_EDITOR_AD_NETWORK_TO_USE, network);
    }

    public static boolean areInStreamBannerAdsEnabled(Context context) {
        // Unlike the other two flags, this default is not fixed: when nothing is stored it follows
        // FbbApplication.isPublicTabEnabled().
        return FbbUtils.getBooleanFromSharedPreferences(context, ARE_IN_STREAM_BANNER_ADS_ENABLED, FbbApplication.isPublicTabEnabled());
    }

    public static void setInStreamBannerAdsEnabled(Context context, boolean enabled) {
        FbbUtils.saveToSharedPreferences(context, ARE_IN_STREAM_BANNER_ADS_ENABLED, enabled);
    }

    public static boolean isBannerInsideEditorEnabled(Context context) {
        // Reads true until false is stored.
        return FbbUtils.getBooleanFromSharedPreferences(context, IS_BANNER_INSIDE_EDITOR_ENABLED, true);
    }

    public static void setBannerInsideEditorEnabled(Context context, boolean enabled) {
        FbbUtils.saveToSharedPreferences(context, IS_BANNER_INSIDE_EDITOR_ENABLED, enabled);
    }

    public static boolean isBannerInsideStartNewEditorFragmentEnabled(Context context) {
        return FbbUtils.getBooleanFromSharedPreferences(context, IS_BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT_ENABLED, true);
    }

    public static void setBannerInsideStartNewEditorFragmentEnabled(Context context, boolean enabled) {
        FbbUtils.saveToSharedPreferences(context, IS_BANNER_INSIDE_START_NEW_EDITOR_FRAGMENT_ENABLED, enabled);
    }
}
