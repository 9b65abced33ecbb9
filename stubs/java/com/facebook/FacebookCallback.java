/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookCallback (a sign-in service, not served
 * here): how a Facebook sign-in ends.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
