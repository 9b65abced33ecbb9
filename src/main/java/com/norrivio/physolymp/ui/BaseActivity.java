/*
 * Base activity, extended by ArticlesActivity, that gives each screen three resources: the
 * application's AppStorage, a RequestService built by ApiClient, and a Realm instance. onCreate
 * creates all three, onResume replaces the Realm instance, and the getters hand them to
 * subclasses. Subclasses must call super.onCreate before they use any of them. It also offers
 * keyboard hiding and a connectivity check.
 */
package com.norrivio.physolymp.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.norrivio.physolymp.App;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.service.ApiClient;
import com.norrivio.physolymp.service.RequestService;

import io.realm.Realm;

public class BaseActivity extends AppCompatActivity {

    private static String TAG = "BaseActivity";
    /**
     * Access to shared app memory
     */
    private AppStorage mStorage;
    private RequestService requestService;
    private Realm realmDb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application class to be App. Any other class throws
        // ClassCastException here.
        mStorage = ((App) getApplication()).getAppStorage();
        requestService = new ApiClient().createService(BaseActivity.this);
        // Opened in onCreate so subclasses can query Realm in their own onCreate, before the first
        // onResume runs.
        realmDb = Realm.getDefaultInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the reference taken in onCreate or the last onResume and then closes that one,
        // so the screen holds one reference; getRealmDb returns whichever instance was fetched last.
        Realm previous = realmDb;
        realmDb = Realm.getDefaultInstance();
        // The old instance is closed only after the new one is open. This keeps Realm's per-thread
        // reference count above zero, so the underlying instance is not torn down between the two
        // calls.
        previous.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public AppStorage getStorage() {
        return mStorage;
    }

    public RequestService getRequestService() {
        return requestService;
    }

    public Realm getRealmDb() {
        return realmDb;
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Throws NullPointerException when no view has focus
        try {
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException npe) {
            Log.d(TAG, String.valueOf(npe.getMessage()));
        }
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

        // Returns true whenever the system reports an active network. Its connection state is not
        // checked.
        if (netInfo != null) {
            return true;
        }

        return false;
    }

}
