/*
 * Receives Firebase Cloud Messaging messages and hands each to the base service, adding no
 * handling of its own.
 */
package com.zallalin.aplication.template.customComponents;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
