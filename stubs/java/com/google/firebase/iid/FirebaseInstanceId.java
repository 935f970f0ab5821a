/*
 * Stand-in for Firebase Instance ID (the API generation this code calls is served in no version,
 * and its server is Google's): a token for this install, made once and kept in the install's
 * preferences. FirebaseInstanceIdService gives it the app's context, as Firebase's own start-up
 * provider does for the real one.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFERENCES_NAME = "firebase_instance_id";
    private static final String TOKEN = "token";

    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    static synchronized void initialize(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseInstanceId(context.getApplicationContext());
        }
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Firebase is not initialized in this process");
        }
        return instance;
    }

    public synchronized String getToken() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = preferences.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(TOKEN, token).commit();
        }
        return token;
    }
}
