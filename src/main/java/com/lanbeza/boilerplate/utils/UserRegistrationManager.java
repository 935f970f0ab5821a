package com.lanbeza.boilerplate.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * This install's registration and what the user has bought.
 */
public class UserRegistrationManager {
    public static final String USER_ID = "USER_REGISTRATION_USER_ID";
    /**
     * Stored only when the ad-removal purchase is made.
     */
    public static final String IS_INTERSTITIAL_REMOVED = "IS_INTERSTITIAL_REMOVED";

    private static UserRegistrationManager instance;

    private final Context context;

    private UserRegistrationManager(Context context) {
        this.context = context;
    }

    public static synchronized UserRegistrationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserRegistrationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * This install's registration code: made on the first call, then kept.
     */
    public synchronized String getUserId() {
        String userId = FbbUtils.getStringFromSharedPreferences(context, USER_ID, null);
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            FbbUtils.saveToSharedPreferences(context, USER_ID, userId);
        }
        return userId;
    }

    public boolean isInterstitialRemoved() {
        return FbbUtils.getBooleanFromSharedPreferences(context, IS_INTERSTITIAL_REMOVED, false);
    }
}
