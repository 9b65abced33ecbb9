/*
 * Stand-in for the Facebook SDK's com.facebook.login.LoginManager (a sign-in service, not served
 * here): logging out forgets the current AccessToken.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
