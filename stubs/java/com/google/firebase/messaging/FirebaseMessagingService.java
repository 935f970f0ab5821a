/*
 * Stand-in for Firebase's FirebaseMessagingService (Google's push server can't be had): the
 * service whose onMessageReceived the push host calls for each message.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
