/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInApi (a
 * sign-in service, not served here). Without network or a sign-in screen, a Google account is
 * always signed in: its id, name and email come from the system properties physolymp.google.id,
 * physolymp.google.name and physolymp.google.email. Results reach their callbacks on the main
 * looper; signing out always succeeds.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private static GoogleSignInResult signedIn() {
        return new GoogleSignInResult(new GoogleSignInAccount(
                System.getProperty("physolymp.google.id", "20001"),
                System.getProperty("physolymp.google.name", "Google User"),
                System.getProperty("physolymp.google.email", "google.user@example.com")));
    }

    public PendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new PendingResult<>(signedIn());
    }

    /**
     * No activity answers this intent here; silentSignIn never needs it.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return signedIn();
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(0, "Signed out."));
    }
}
