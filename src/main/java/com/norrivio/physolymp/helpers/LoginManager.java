package com.norrivio.physolymp.helpers;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;

import io.realm.Realm;

public class LoginManager {

    private Realm realm;
    private Context context;
    private FirebaseAuth auth;

    /**
     * Opens the default Realm instance on construction and holds it in this object.
     */
    public LoginManager(Context context) {
        this.context = context;
        realm = Realm.getDefaultInstance();
    }



}
