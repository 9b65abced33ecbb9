/*
 * Stand-in for Firebase Instance ID's FirebaseInstanceIdService (a push service, not served
 * here). There is no push server to hand out new tokens, so onTokenRefresh runs only when called.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
