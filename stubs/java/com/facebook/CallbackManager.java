/*
 * Stand-in for the Facebook SDK's com.facebook.CallbackManager (a sign-in service, not served
 * here). The stand-in LoginButton hands its result straight to the registered callback, so no
 * activity result ever carries one.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
