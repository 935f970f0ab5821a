/*
 * When the instance ID token is refreshed, the service reads the current token, saves it under the
 * key regId in a private preferences file, logs it, and announces it through a local broadcast. It
 * then makes sure the device is subscribed to a global topic. That subscription step is static so
 * other code can call it with any Context, and a stored boolean flag stops it from running again
 * once it has succeeded.
 */
package com.lanbeza.hindi_text_on_photo.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanbeza.boilerplate.utils.FbbUtils;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Action of the local broadcast sent after each refresh; a receiver must register with
     * LocalBroadcastManager for this exact string and reads the token from the extra named token.
     */
    public static final String REGISTRATION_COMPLETE = "fcm_registrationComplete";
    /**
     * Name of the private preferences file that holds the latest token under regId.
     */
    public static final String SHARED_PREF = "fcm_ah_firebase";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        log("onTokenRefresh: ");

        // storage it using shared preference
        storeRegIdInPref(refreshedToken);

        sendRegistrationToServer(refreshedToken);

        Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);


        // Subscribe to erp update topic if not already subscribed
        subscribeToTopicsIfNecessary(getApplicationContext());
    }

    public static void subscribeToTopicsIfNecessary(Context context) {
        if (FbbUtils.getBooleanFromSharedPreferences(context, "is_topics_subscribed-erp_update", false)) {
            log("FCM : subscribeToTopicsIfNecessary already subscribed");

        } else {
            try {
                log("FCM : subscribeToTopic doing ");
                FirebaseMessaging.getInstance().subscribeToTopic("erp_update_global");
                // The flag is saved only after subscribeToTopic returns without throwing, so a
                // failed attempt leaves it false and the next call tries again.
                FbbUtils.saveToSharedPreferences(context, "is_topics_subscribed-erp_update", true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void sendRegistrationToServer(final String token) {
        // Only logs the token; nothing is sent
        log("sendRegistrationToServer: " + token);
    }

    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit writes synchronously, so the new token is stored before the broadcast below
        // reaches any receiver.
        editor.commit();
    }

    public static void log(String msg) {
        FbbUtils.log(MyFirebaseInstanceIDService.class.getSimpleName(), msg);
    }
}
