/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (Google's push server can't be had):
 * it keeps the topics this install asked to subscribe to, one entry per request.
 */
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final List<String> subscribedTopics = new ArrayList<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
    }

    public synchronized List<String> getSubscribedTopics() {
        return new ArrayList<>(subscribedTopics);
    }
}
