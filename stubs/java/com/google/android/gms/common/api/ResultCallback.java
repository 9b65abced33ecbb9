/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback (a sign-in
 * service, not served here).
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
