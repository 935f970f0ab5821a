/*
 * Stand-in for Firebase's RemoteMessage (Google's push server can't be had): built from the extras
 * that the push host hands over, where the keys under gcm.notification. make the notification and
 * every other key is data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION_BODY = "gcm.notification.body";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            if (!key.startsWith("gcm.notification.")) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        notification = extras.containsKey(NOTIFICATION_BODY) ? new Notification(extras.getString(NOTIFICATION_BODY)) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
