/*
 * Stand-in for the Facebook SDK's com.facebook.login.widget.LoginButton (a sign-in service, not
 * served here). A click signs in at once, without network or a sign-in screen: the account id
 * comes from the system property physolymp.facebook.id, it becomes the current AccessToken, and
 * the registered callback gets the result on the main looper.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logIn();
            }
        });
    }

    /**
     * The stand-in grants every permission asked for.
     */
    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        String userId = System.getProperty("physolymp.facebook.id", "10001");
        final AccessToken accessToken = new AccessToken("facebook-token-" + userId, userId);
        AccessToken.setCurrentAccessToken(accessToken);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(new LoginResult(accessToken));
                }
            });
        }
    }
}
