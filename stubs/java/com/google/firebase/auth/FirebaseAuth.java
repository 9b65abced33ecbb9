/*
 * Stand-in for Firebase Authentication's FirebaseAuth (a sign-in service, not served here).
 * There is no Firebase session on this host: signing out has nothing to end.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
    }
}
