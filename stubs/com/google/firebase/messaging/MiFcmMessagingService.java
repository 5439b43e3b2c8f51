package com.google.firebase.messaging;

/**
 * Stand-in for the messaging service that the push module extends: FCM's service with a hook
 * that may keep a message from being shown while the app is in the background (by default none
 * is kept).
 */
public class MiFcmMessagingService extends FirebaseMessagingService {

    public boolean interceptBackgroundMessage(RemoteMessage remoteMessage) {
        return false;
    }
}
