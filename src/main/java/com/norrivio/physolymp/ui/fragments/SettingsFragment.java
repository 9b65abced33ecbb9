/*
 * Shows the signed-in user's profile, score, subscription tier and promo-code entry, and handles
 * sign-out and promo-code redemption. ButterKnife fills the view fields in onCreateView. After
 * that, onResume reads the premium and promo-access flags from AppStorage, and setInfoToView draws
 * the views from them. Sign-out runs from the confirm dialog's positive click through logOut to a
 * branch for each provider, which clears storage and opens LoginActivity. A promo code goes from
 * its dialog into RealmHelper.usePromoCode, then to onPromoCodeCheckCompleted and, on success, to
 * onCheckingAccessCompleted, with the progress dialog shown across that whole chain.
 */
package com.norrivio.physolymp.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.ui.EditSettingsActivity;
import com.norrivio.physolymp.ui.LoginActivity;
import com.norrivio.physolymp.ui.PurchaseActivity;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormat;

/**
 * Both dialogs call back into this fragment through their listener interfaces, which they reach
 * through the target fragment set before they are shown. The RealmHelper listeners receive the
 * promo-code and access check results.
 */
public class SettingsFragment extends Fragment implements
        Dialog1.DialogListener
        ,DialogPromoCode.DialogListener
        ,RealmHelper.OnPromoCodeListener
        , RealmHelper.OnHasAccessListener

{

    private static String TAG = "myTag/SettingsFrag";
    /**
     * Set in onAttach(Activity) from the host activity, which must implement the interface.
     */
    onSomeEventListener someEventListener;
    private final int IDD = 0;
    FrameLayout frameLayout;
    TextView tvContentType;
    CircularImageView imgUser;
    TextView tvName;
    TextView tvEmail;
    LinearLayout llSubscr;
    TextView tvSubscription;
    ImageView imgSubscr;
    LinearLayout llFrames;
    FrameLayout framePoints;
    TextView tvPoints;
    LinearLayout llHelp;
    LinearLayout llSendFeedback;
    LinearLayout llSignOut;
    TextView tvVersion;
    FrameLayout framePromoCode;
    TextView tvPromoCode;
    CoordinatorLayout coordinatorLayout;

    /**
     * Both flags are recomputed from AppStorage on every onResume. After that they are only read,
     * by setInfoToView, updateContentTypeFrame and onLlSubscriptionClick.
     */
    boolean isPremiumContentBought = false;
    boolean userHasPromoCodeAccess = false;

    DialogPromoCode dlgPromoCode;
    Dialog1 dlg1;

    GoogleApiClient mGoogleApiClient;

    ProgressDialog progressDialog;
    RealmHelper realmHelper;


    private View parentView;

    public SettingsFragment() {
    }

    /**
     * Positive button of the log-out confirmation shown by onClickExit.
     */
    @Override
    public void onDialogPositiveClick() {
        logOut();
    }

    @Override
    public void onDialogNegativeClick() {
        dlg1.dismiss();
    }

    public interface onSomeEventListener {
        public void someEvent(String s);
    }

    /**
     * Fails fast with a ClassCastException naming the host when the activity doesn't implement
     * onSomeEventListener, so a wrong host is caught at attach time.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            someEventListener = (onSomeEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating and binding must come first: every view field used below, such as tvVersion,
        // is null until ButterKnife.bind fills it through SettingsFragment_ViewBinding.
        parentView = inflater.inflate(R.layout.settings_frag_, container, false);
        ButterKnife.bind(SettingsFragment.this, parentView);

        // Kept in a field so the promo callbacks use the same helper for usePromoCode and
        // checkAccess.
        realmHelper = new RealmHelper(getActivity());

        // Not cancelable, so the user waits out the whole promo check. It is shown in
        // onPromoCodeSendClick and dismissed only in the failure branch or in
        // onCheckingAccessCompleted.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Checking code...");
        progressDialog.setCancelable(false);

        tvVersion.setText(getString(R.string.version, "2.6.5"));
        // The edit button and coord_main are looked up in the host activity's layout, not in this
        // fragment's view, so the host layout must contain both ids.
        ImageView btnEdit=(ImageView)getActivity().findViewById(R.id.btn_edit);
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inte = new Intent(getActivity(), EditSettingsActivity.class);
                startActivity(inte);
            }
        });

        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coord_main); //for snackbar

        //google sign in:
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Connected here because logOutGoogle passes this client to GoogleSignInApi.signOut, and
        // onDestroyView disconnects it.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();

        super.onStart();

        return parentView;
    }

    /**
     * Standard tier gets a plain label and a subscription row with a lock icon. Premium gets a
     * star before the label, and both the subscription row and the promo frame are hidden. The
     * standard branch leaves the promo frame's visibility to setInfoToView.
     */
    private void updateContentTypeFrame() {
        if (!isPremiumContentBought) {
            tvContentType.setText("STANDART");
            tvContentType.setCompoundDrawables(null, null, null, null);
            frameLayout.setBackground(getResources().getDrawable(R.drawable.standart_frame));
            llSubscr.setVisibility(View.VISIBLE);
            tvSubscription.setText("Get Premium");
            tvSubscription.setTextColor(getResources().getColor(R.color.dodgerBlue));
            imgSubscr.setImageResource(R.drawable.lock_icon);
        } else { ///is premium content bought
            frameLayout.setBackground(getResources().getDrawable(R.drawable.premium_frame));
            tvContentType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_white,0,0,0);
            tvContentType.setText("PREMIUM");
            llSubscr.setVisibility(View.GONE);
            framePromoCode.setVisibility(View.GONE);
        }
    }


    /**
     * Help and feedback both hand off to RealmHelper.reportClick with the host's coordinator
     * layout. Each builds its own local helper rather than using the realmHelper field.
     */
    public void onSendFeedBackClick() {
        RealmHelper realmHelper = new RealmHelper(getActivity());
        realmHelper.reportClick(getActivity(), coordinatorLayout);
    }

    public void onClickHelp() {
        RealmHelper realmHelper = new RealmHelper(getActivity());
        realmHelper.reportClick(getActivity(), coordinatorLayout);
    }

    /**
     * Request code 300 is set with the target so Dialog1 can send onDialogPositiveClick or
     * onDialogNegativeClick back here. Because the dialog is not cancelable, only a button closes
     * it.
     */
    public void onClickExit() {
        FragmentManager manager = getFragmentManager();
        dlg1 = Dialog1.newInstance("Warning", "Would you really like to log out?", "OK", "Cancel");
        dlg1.setCancelable(false);
        dlg1.setTargetFragment(SettingsFragment.this, 300);
        dlg1.show(manager, "fragment_log_out");
    }

    public void logOut() {
        // The account type is read before any branch calls clearStorage, because clearing would
        // lose it. Every path first clears Realm data and signs out of Firebase. A type matching
        // none of the three cases stops there, with no screen change.
        String typeUser=AppStorage.getInstance(getActivity()).getCredentials().getType();
        RealmHelper.clearRealmDb();
        FirebaseAuth.getInstance().signOut();
        switch (typeUser) {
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
     * Facebook path: storage is cleared before the token check. Then the Facebook session is ended
     * and the login screen replaces this activity.
     */
    private void logOutFB() {
        FirebaseAuth.getInstance().signOut();
        AppStorage.getInstance(getActivity().getApplicationContext()).clearStorage();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return;
        }
        LoginManager.getInstance().logOut();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }


    /**
     * Opening LoginActivity waits for the Google sign-out result callback, so the activity is
     * finished only once that result arrives.
     */
    private void logOutGoogle() {
        AppStorage.getInstance(getActivity().getApplicationContext()).clearStorage();
        FirebaseAuth.getInstance().signOut();
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        Log.d(TAG, "status " + status.getStatusMessage() + "; log out success");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
    }

    /**
     * Email path makes no provider call: it clears storage and returns to the login screen.
     */
    private void logOutEmail(){
        AppStorage.getInstance(getActivity().getApplicationContext()).clearStorage();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    /**
     * Rereads both flags on every resume, so the screen shows whatever AppStorage holds when the
     * user comes back from another screen.
     */
    @Override public void onResume(){
        super.onResume();

        if ( AppStorage.getInstance(getActivity()).getTypeOfUser().equals("PREMIUM")) {
            isPremiumContentBought=true;
        }else isPremiumContentBought=false;

        if ( AppStorage.getInstance(getActivity()).getAccess()) {
           userHasPromoCodeAccess=true;
        }else userHasPromoCodeAccess=false;

        setInfoToView();
    }

    public void setInfoToView() {
        // Profile fields are filled only when credentials exist. The score, tier frame and promo
        // state are updated either way.
        if (AppStorage.getInstance(getActivity().getApplicationContext()).getCredentials()!= null) {
            tvName.setText(AppStorage.getInstance(getActivity().getApplicationContext()).getCredentials().getName() );
            if (AppStorage.getInstance(getActivity().getApplicationContext()).getCredentials().getEmail().equals("")) {
                tvEmail.setText("");
            } else {
                tvEmail.setText(AppStorage.getInstance(getActivity().getApplicationContext()).getCredentials().getEmail() );
            }

            String s = AppStorage.getInstance(getActivity().getApplicationContext()).getCredentials().getAvatar();
            // A null or empty avatar URL falls back to the bundled user icon. Otherwise Picasso
            // loads the URL into imgUser.
            if(s != null && !s.equals("")){
                Picasso.with(getActivity()).load(s)
                        .into(imgUser);
            }
            else imgUser.setImageResource(R.mipmap.user);
        }
        // Always two decimals: a score of 12.5 shows as "12.50 pts", and 3 shows as "3.00 pts".
        DecimalFormat decim = new DecimalFormat("0.00");
        String score = decim.format(RealmHelper.getMyScore());
        tvPoints.setText(score.concat(" pts"));


        // This runs before the promo block below. That block's no-access branch shows the frame
        // again for the standard tier only, as premium hides it.
        updateContentTypeFrame();

        // With promo access the frame is disabled so no further code can be entered. Without
        // access, visibility follows the tier: standard without access gives a visible, enabled
        // frame, and premium hides it.
        if(userHasPromoCodeAccess){
            framePromoCode.setEnabled(false);
            tvPromoCode.setEnabled(false);
        }else{
            framePromoCode.setVisibility(isPremiumContentBought ? View.GONE : View.VISIBLE);
            framePromoCode.setEnabled(true);
            tvPromoCode.setEnabled(true);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView builds and connects a new client each time the view is built again.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * Premium users get no action from this row, which updateContentTypeFrame also hides for them.
     */
    public void onLlSubscriptionClick() {
        if (!isPremiumContentBought) {
            startActivity(new Intent(getActivity(), PurchaseActivity.class));
        }
    }

    /**
     * Request code 400 ties the dialog to this fragment so its send button calls
     * onPromoCodeSendClick here.
     */
    public void onAddPromoCodeClick() {
        FragmentManager manager = getFragmentManager();
        dlgPromoCode = DialogPromoCode.newInstance();
        dlgPromoCode.setCancelable(false);
        dlgPromoCode.setTargetFragment(SettingsFragment.this, 400);
        dlgPromoCode.show(manager, "fragment_promocode");
    }

    /**
     * In the support library, super.onAttach(Context) also dispatches to the onAttach(Activity)
     * overload above. A promo dialog still held by the FragmentManager, for example after
     * recreation, is pointed back at this new instance so its callbacks reach it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        DialogPromoCode fragment = (DialogPromoCode) getFragmentManager().findFragmentByTag("fragment_promocode");
        if(fragment != null)
            fragment.setTargetFragment(this, 400);
    }

    @Override
    public void onPromoCodeSendClick(String promo){

        // Shown once and left up until the chain ends, either in the failure branch of
        // onPromoCodeCheckCompleted or in onCheckingAccessCompleted.
        if(progressDialog != null && (!progressDialog.isShowing())) {
            progressDialog.show();
        }

        realmHelper.usePromoCode(promo, this);
    }

    @Override
    public void onPromoCodeCheckCompleted(boolean isSuccess) {
        Log.d("TAG", "onPromoCodeCheckCompleted, isSuccess: " + isSuccess);
        if( isSuccess ){ //there is such promocode

            // On success the promo entry is disabled at once, without waiting for the next
            // onResume.
            framePromoCode.setEnabled(false);
            tvPromoCode.setEnabled(false);

            // Unblocks every SubChapter flagged isBlocked in a single transaction on the default
            // Realm. The instance is closed right after the commit because it was opened here.
            Realm myRealm= Realm.getDefaultInstance();
            RealmResults<SubChapter> results = myRealm.where(SubChapter.class).equalTo("isBlocked", true).findAll();
            myRealm.beginTransaction();
            for (SubChapter sch:results)   sch.setBlocked(false);
            myRealm.commitTransaction();
            myRealm.close();

            // The progress dialog stays up on this branch, and onCheckingAccessCompleted closes
            // it.
            realmHelper.checkAccess(this);

        }else{
            if(progressDialog != null && (progressDialog.isShowing())){
                progressDialog.dismiss();
            }

            Snackbar.make(coordinatorLayout, "Invalid promo code.", Snackbar.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCheckingAccessCompleted(boolean isSuccess) {
        Log.d("TAG", "onCheckingAccessCompleted, isSuccess: " + isSuccess);
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }


}
