/*
 * Runs the level screen, which loads chapter data before handing off to MainActivity. On creation
 * it shows a non-cancelable loading dialog, connects a Google sign-in client and asks for storage
 * permissions. On older platforms, or once the user grants or denies, it picks the advanced level.
 * The level choice decides between a full chapter download and an update check through
 * RealmHelper, which reports back through onCheckUpdatesComplete. Dismissing the loading dialog
 * opens MainActivity unless the helper reports an error. The back key and the back icon both ask
 * to log out, and confirming returns to LoginActivity.
 */
package com.norrivio.physolymp.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.OnRealmHelperListener;
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Chapter;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.ui.fragments.Dialog1;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseLevelActivity extends BaseActivity implements OnRealmHelperListener, Dialog1.DialogListener{
    @BindView(R.id.btn_basic)
    LinearLayout btnBasic;
    @BindView(R.id.btn_advanced)
    LinearLayout btnAdvances;
    @BindView(R.id.coord_level)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.ic_back)
    ImageView imgBack;
    @BindView(R.id.textView)
    TextView textView;
    private static String TAG = "myTag/ChooseLevelAct";
    ProgressDialog progressDialog;
    GoogleApiClient mGoogleApiClient;
    RealmList<SubChapter> subChapters;
    List<String> stringList;
    int cnt=0;
    RealmHelper realmHelper;
    Realm realm;
    Dialog1 dlg1;
    /**
     * Level chosen by the last button press; checkIfNeedGetChaptersAsNew filters SubChapters by
     * it, so it must be set before makeChaptRequests runs.
     */
    String tmpLevel="";
    @BindView(R.id.frame_container)
    LinearLayout llAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_activity);
        ButterKnife.bind(this);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();
        AppStorage.getInstance(this).saveCh(0);
        stringList = new ArrayList<>();
        subChapters= new RealmList<>();
        imgBack.setClickable(true);
        realm = getRealmDb();
        // The content, the back icon and both level buttons stay hidden while loading runs.
        llAll.setVisibility(View.GONE);
        imgBack.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        // Not cancelable, because dismissing the dialog is what opens MainActivity; the helper
        // below receives this same dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
        realmHelper = new RealmHelper(ChooseLevelActivity.this, progressDialog);
        realmHelper.setOnRealmHelperListener(this);
        // The texture limit is measured once here and stored for screens opened later.
        int maxSize = Util.getMaximumTextureSize();
        btnAdvances.setVisibility(View.INVISIBLE);
        btnBasic.setVisibility(View.INVISIBLE);
        AppStorage.getInstance(this).saveMaxTextureSize(maxSize);
        // Starts the loading chain: the permission answer, or older platforms directly, lead into
        // onClickAdvanced.
        checkRunTimePermission();
        // Any dismissal moves on to MainActivity and closes this screen, unless the helper reports
        // an error; on error the user stays here.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(!realmHelper.getErr()){
                    startActivity(new Intent(ChooseLevelActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * True when any of the chapter tables, or the subchapters of tmpLevel, are empty. For example,
     * with only "basic" subchapters stored and tmpLevel "advanced", the level query has size 0, so
     * a full download follows.
     */
    private boolean checkIfNeedGetChaptersAsNew() {
        return realm.where(Chapter.class).findAll()==null || realm.where(SubChapter.class).findAll().size()==0
                || realm.where(SubChapter.class).findAll()==null || realm.where(SubChapter.class).findAll().size()==0
                || realm.where(SubChapter.class).equalTo("level", tmpLevel).findAll()==null || realm.where(SubChapter.class).equalTo("level", tmpLevel).findAll().size()==0;
    }

    /**
     * A full download runs when data is missing; otherwise an update check runs with the current
     * time in milliseconds. The result arrives via onCheckUpdatesComplete.
     */
    private void makeChaptRequests() {
        if(checkIfNeedGetChaptersAsNew())
        {
            realmHelper.getChapters();
        }else{
            realmHelper.checkUpdates(new Date().getTime());
        }
    }

    @OnClick(R.id.ic_back)
    public void onBackClick(){
        showExitDlg();
    }

    private void checkRunTimePermission() {
        String[] permArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code 11111 must match the one checked in onRequestPermissionsResult.
            requestPermissions(permArr, 11111);
        } else
            onClickAdvanced();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11111) {
            // Only the first result, the write permission, is checked; granting it selects the
            // advanced level automatically. Loading needs no storage, so a denial selects it too.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onClickAdvanced();
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                onClickAdvanced();
            }
        }
    }

    /**
     * Required by OnRealmHelperListener; this screen takes no action on answer-saving or
     * content-loading events.
     */
    @Override
    public void onAnswerSavingComplete(boolean saved, boolean correct, float score, boolean secondChance, long secondTryDate) {

    }

    @Override
    public void onContentLoadingComplete(boolean success) {

    }

    /**
     * The sign-in type comes from the stored credentials first, then from the stored type. The
     * Realm data and the Firebase session are cleared before the provider-specific step. A type
     * that matches no case leaves storage as is and keeps this screen open.
     */
    public void logOut(){
        String whoCameIn = "";
        if(AppStorage.getInstance(this).getCredentials().getType()!=null){
            whoCameIn = AppStorage.getInstance(this).getCredentials().getType();
        }else if(AppStorage.getInstance(this).getType()!=null){
            whoCameIn = AppStorage.getInstance(this).getType();
        }
        RealmHelper.clearRealmDb();
        FirebaseAuth.getInstance().signOut();
        switch (whoCameIn){
            case "facebook":
                logOutFB();
                break;
            case "google":
                logOutGoogle();
                break;
            case "email":
                logOutEmail();
                break;
        }
    }

    /**
     * Storage is cleared first. With no current Facebook token it returns early, without opening
     * LoginActivity.
     */
    private void logOutFB() {
        AppStorage.getInstance(getApplicationContext()).clearStorage();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return;
        }
        LoginManager.getInstance().logOut();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Sign-out is asynchronous and needs mGoogleApiClient, connected in onCreate; LoginActivity
     * opens only once the result callback runs.
     */
    private void logOutGoogle() {
        AppStorage.getInstance(getApplicationContext()).clearStorage();
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        Intent intent = new Intent(ChooseLevelActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    private void logOutEmail() {
        AppStorage.getInstance(getApplicationContext()).clearStorage();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * The back key shows the same log-out question instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        showExitDlg();
    }

    @Override
    public void onCheckUpdatesComplete(boolean success,boolean needUpdate) {
        // A false success only shows a snackbar. A true needUpdate triggers a full chapter reload; otherwise
        // MainActivity opens while this activity stays on the back stack.
        if(success){
            if(needUpdate){
                realmHelper.getChapters();
            }else{
                startActivity(new Intent(this, MainActivity.class));

            }
        }else{
            Snackbar.make(coordinatorLayout, "Smth was going wrong!", Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_basic)
    public void onClickBasic(){
        // tmpLevel and the stored level are set before makeChaptRequests, whose emptiness check
        // reads tmpLevel. Offline, only a short message appears.
        if(isOnline()) {
            tmpLevel = "basic";
            getStorage().saveLevel("basic");
            getStorage().saveRecentLevel("basic");
            makeChaptRequests();
        }else{
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_advanced)
    public void onClickAdvanced(){
        // Also reached from the permission flow. Each RETRY re-shows the dialog and calls this
        // method again, so it keeps offering retries while offline.
        if(isOnline())
        {
            tmpLevel = "advanced";
            getStorage().saveLevel("advanced");
            getStorage().saveRecentLevel("advanced");
            makeChaptRequests();
        }else{
            // Makes the snackbar's parent visible before showing the message. The loading dialog
            // is hidden, not dismissed (which would open MainActivity), until RETRY loads again.
            coordinatorLayout.setVisibility(View.VISIBLE);
            progressDialog.hide();
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressDialog.show();
                    onClickAdvanced();
                }
            }).show();
        }
    }


    @Override
    protected void onResume(){
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the connect call in onCreate.
        mGoogleApiClient.disconnect();
    }

    /**
     * Each call builds a new dialog and replaces dlg1. Being non-cancelable, it closes only
     * through its buttons, which reach onDialogPositiveClick and onDialogNegativeClick through the
     * listener.
     */
    private void showExitDlg(){
        FragmentManager fm = getSupportFragmentManager();
        dlg1 = Dialog1.newInstance("Warning","Would you really like to log out?", "OK", "Cancel");
        dlg1.setListener(this);
        dlg1.setCancelable(false);
        dlg1.show(fm, "tag");
    }

    @Override
    public void onDialogPositiveClick() {
        logOut();
    }

    @Override
    public void onDialogNegativeClick() {
        dlg1.dismiss();
    }
}
