/*
 * Stand-in for Firebase Instance ID's FirebaseInstanceId (a push service, not served here). With
 * no push server the token is made here: a random UUID string, the same for the whole process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
