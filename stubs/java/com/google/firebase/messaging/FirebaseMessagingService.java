/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (a push service, not served
 * here). There is no push server on this host, so nothing delivers messages on its own: a
 * subclass gets a message when onMessageReceived is called with one.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
