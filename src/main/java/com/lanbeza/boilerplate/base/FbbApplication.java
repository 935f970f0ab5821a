package com.lanbeza.boilerplate.base;

import android.app.Application;

/**
 * The application class. It also holds this build's settings in one place: this is the Hindi
 * build, so none of the flags below holds.
 */
public class FbbApplication extends Application {
    private static final boolean IS_PUBLIC_TAB_ENABLED = false;
    private static final boolean IS_MTM_OLD = false;
    private static final boolean IS_ENGLISH_BASED_VERSION_ONLY = false;

    private static final String PRIMARY_SUPPORT_PHONE_NUMBER = "+91 11 4000 0000";

    /**
     * The app's server. The system property fbb.api.url overrides it; by default it is the
     * server replacement on this machine.
     */
    private static final String DEFAULT_API_SERVER_URL = "http://127.0.0.1:8765/api/";

    private static FbbApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static FbbApplication getInstance() {
        return instance;
    }

    public static boolean isPublicTabEnabled() {
        return IS_PUBLIC_TAB_ENABLED;
    }

    public static boolean isMtmOld() {
        return IS_MTM_OLD;
    }

    public static boolean isEnglishBasedVersionOnly() {
        return IS_ENGLISH_BASED_VERSION_ONLY;
    }

    public static String getPrimarySupportPhoneNumber() {
        return PRIMARY_SUPPORT_PHONE_NUMBER;
    }

    public static String getApiServerUrl() {
        return System.getProperty("fbb.api.url", DEFAULT_API_SERVER_URL);
    }
}
