/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (a sign-in
 * service, not served here). There is no Play services process on this host: the client has
 * nothing to connect to, and the stand-in Auth.GoogleSignInApi answers by itself.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
