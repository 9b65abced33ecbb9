/*
 * Results of LoginManager's sign-in and sign-up calls and of its push-token upload.
 */
package com.norrivio.physolymp.helpers;

public interface OnLoginListener {
    void onLoginCompleted(boolean success);
    void onSaveTokenCompleted(boolean success);
}
