/*
 * Stores the device's Firebase registration token whenever Firebase reports a refresh, by reading
 * the current token from FirebaseInstanceId and saving it through AppStorage.
 */
package com.norrivio.physolymp.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.norrivio.physolymp.helpers.AppStorage;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    private String TAG = MyInstanceIDListenerService.class.getCanonicalName();


    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        AppStorage.getInstance(this).saveToken(refreshedToken);

    }


}
