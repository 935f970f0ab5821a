/*
 * Picks an API key and reads or writes two boolean switches through FbbUtils. When
 * FbbApplication.isMtmOld() is true the key is MTM_API_KEY; otherwise it is MTIE_API_KEY. The
 * switches hold no state here beyond what FbbUtils stores.
 */
package com.lanbeza.hindi_text_on_photo.ads;

import android.content.Context;

import com.lanbeza.boilerplate.base.FbbApplication;
import com.lanbeza.boilerplate.utils.FbbUtils;

public class PollfishInfo {
    private static final String POLLFISH_IS_SIMPLE_INTEGRATION_ENABLED = "POLLFISH_IS_SIMPLE_INTEGRATION_ENABLED";
    private static final String POLLFISH_IS_REWARDED_INTEGRATION_ENABLED = "POLLFISH_IS_REWARDED_INTEGRATION_ENABLED";

    private static final String MTM_API_KEY = "YOUR_POLLFISH_API_KEY_MTM"; // Mtm old api key
    private static final String MTIE_API_KEY = "YOUR_POLLFISH_API_KEY_MTIE";

    public static String getApiKey() {
        if (FbbApplication.isMtmOld()) {
            return MTM_API_KEY;
        }

        return MTIE_API_KEY;
    }

    public static boolean isSimpleIntegrationEnabled(Context context) {
        // Both switches read false until true is stored, so each integration is off by default.
        return FbbUtils.getBooleanFromSharedPreferences(context, POLLFISH_IS_SIMPLE_INTEGRATION_ENABLED, false);
    }

    public static void setIsSimpleIntegrationEnabled(Context context, boolean enabled) {
        FbbUtils.saveToSharedPreferences(context, POLLFISH_IS_SIMPLE_INTEGRATION_ENABLED, enabled);
    }

    public static boolean isRewardedIntegrationEnabled(Context context) {
        return FbbUtils.getBooleanFromSharedPreferences(context, POLLFISH_IS_REWARDED_INTEGRATION_ENABLED, false);
    }

    public static void setIsRewardedIntegrationEnabled(Context context, boolean enabled) {
        FbbUtils.saveToSharedPreferences(context, POLLFISH_IS_REWARDED_INTEGRATION_ENABLED, enabled);
    }
}
