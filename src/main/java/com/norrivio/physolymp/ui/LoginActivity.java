/*
 * Runs sign-in through LoginManager and reacts through its OnLoginListener callbacks. Email
 * sign-in and sign-up go straight to LoginManager. Facebook and Google first get the account's id,
 * name and email from their SDKs and then pass them on. Each attempt shows a non-cancelable
 * progress dialog, which showError or goToChooseLevel dismisses. After a successful login, a
 * stored push token triggers loginManager.saveToken(), and onSaveTokenCompleted moves on whatever
 * its result. onActivityResult feeds both Facebook's CallbackManager and the Google result, so
 * both flows depend on it.
 */
package com.norrivio.physolymp.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.LoginManager;
import com.norrivio.physolymp.helpers.OnLoginListener;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. With stored credentials it goes straight on to ChooseLevelActivity; otherwise the
 * user signs in or up by email, Facebook or Google. After a sign-in the push token, when there is
 * one, is sent, and ChooseLevelActivity follows.
 */
public class LoginActivity extends BaseActivity implements OnLoginListener {
    @BindView(R.id.btn_sign_in)
    Button btnSignIn;
    @BindView(R.id.ed_email)
    EditText edMail;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.btn_connect_facebook)
    Button btnFacebookLogin;
    @BindView(R.id.facebook_button)
    LoginButton buttonFB;
    @BindView(R.id.btn_connect_google)
    Button btnGoogleLogin;
    /**
     * The forgot-password control is this ImageView, handled by forgotPasswordClick.
     */
    @BindView(R.id.iv_remember)
    ImageView btnForgotPass;
    @BindView(R.id.coord_layout_login)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.activity_main)
    RelativeLayout llAll;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    private static String TAG = "myTag/LoginActivity";
    /**
     * Request code that onActivityResult matches to pick out the Google sign-in screen's answer.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    /**
     * Created only after the layout is set up; it stays null when onCreate leaves early, which is
     * why goToChooseLevel checks it.
     */
    ProgressDialog progressDialog;
    LoginManager loginManager;
    CallbackManager callbackManager;
    /**
     * Both the silent sign-in and the sign-in intent use this client.
     */
    GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored credentials skip the whole screen: no layout, views, dialog or SDK setup happens,
        // and goToChooseLevel finishes this activity.
        if (getStorage().getCredentials() != null) {
            goToChooseLevel();
            return;
        }
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because ButterKnife looks the views up in the layout
        // just set.
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.setCancelable(false);
        loginManager = new LoginManager(this);
        // This activity receives onLoginCompleted and onSaveTokenCompleted from LoginManager.
        loginManager.setOnLoginListener(this);

        // The hidden Facebook button does the sign-in; btn_connect_facebook only clicks it.
        callbackManager = CallbackManager.Factory.create();
        // The email permission lets the Graph request below return the user's email.
        buttonFB.setReadPermissions("email");
        buttonFB.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful Facebook login yields only an access token. A Graph "me" request
                // for the id, name and email fields fetches the profile that signUpFacebook needs.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                if (object != null) {
                                    // optString returns an empty string for a missing field, so a
                                    // profile without an email passes "" as the email.
                                    loginManager.signUpFacebook(object.optString("id"), object.optString("name"),
                                            object.optString("email"));
                                } else {
                                    // A null object means the Graph request gave no profile.
                                    showError("Facebook sign-in failed.");
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                // Runs asynchronously; the dialog stays up until onCompleted hands over to
                // LoginManager or showError.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancel only closes the dialog, with no message.
                progressDialog.dismiss();
            }

            @Override
            public void onError(FacebookException error) {
                showError("Facebook sign-in failed.");
            }
        });

        // requestEmail makes account.getEmail() available for signUpGoogle.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * The email is trimmed but the password is sent exactly as typed; the result arrives in
     * onLoginCompleted.
     */
    @OnClick(R.id.btn_sign_in)
    public void onClickLogin() {
        hideKeyboard();
        String email = edMail.getText().toString().trim();
        String password = edPassword.getText().toString();
        if (isOnline()) {
            progressDialog.show();
            loginManager.signIn(email, password);
        } else {
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Signs up with the typed email and password; the name is the part of the email before "@".
     */
    @OnClick(R.id.tv_sign_up)
    public void onClickSignUp() {
        hideKeyboard();
        String email = edMail.getText().toString().trim();
        String password = edPassword.getText().toString();
        if (isOnline()) {
            progressDialog.show();
            String name = email.contains("@") ? email.substring(0, email.indexOf("@")) : email;
            loginManager.signUpEmail(name, email, password);
        } else {
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_connect_facebook)
    public void connectWithFBclick() {
        if (isOnline()) {
            progressDialog.show();
            // Clicking the hidden LoginButton starts Facebook's flow; its answer returns through
            // onActivityResult into callbackManager and then the callback above.
            buttonFB.performClick();
        } else {
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * A Google account already signed in on the device is taken at once; otherwise Google's
     * sign-in screen asks for one and its answer arrives in onActivityResult.
     */
    @OnClick(R.id.btn_connect_google)
    public void connectWithGoogleClick() {
        if (isOnline()) {
            progressDialog.show();
            // Silent sign-in succeeds only for an account already signed in to this app on the
            // device.
            Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient).setResultCallback(
                    new ResultCallback<GoogleSignInResult>() {
                        @Override
                        public void onResult(GoogleSignInResult result) {
                            if (result.isSuccess()) {
                                onGoogleSignInResult(result);
                            } else {
                                // The dialog stays up while Google's screen is open; its answer is
                                // routed by RC_GOOGLE_SIGN_IN in onActivityResult.
                                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient),
                                        RC_GOOGLE_SIGN_IN);
                            }
                        }
                    });
        } else {
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by both Google paths; a cancelled or failed result shows an error and dismisses the
     * dialog.
     */
    private void onGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            loginManager.signUpGoogle(account.getId(), account.getDisplayName(), account.getEmail());
        } else {
            showError("Google sign-in failed.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Facebook's CallbackManager first, which finishes the flow started
        // by performClick and ignores request codes that are not its own.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            onGoogleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    /**
     * Asks the server to send a new password to the typed email, and shows its answer.
     */
    @OnClick(R.id.iv_remember)
    public void forgotPasswordClick() {
        hideKeyboard();
        String email = edMail.getText().toString().trim();
        if (isOnline()) {
            progressDialog.show();
            // The trimmed email is sent even when empty; the server's reply decides which message
            // is shown.
            getRequestService().resetPassword(email).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // A successful body must carry a "message" string, which is shown as is.
                        Snackbar.make(coordinatorLayout, response.body().get("message").getAsString(), Snackbar.LENGTH_LONG).show();
                    } else {
                        try {
                            // The error body is read as JSON with an "error" string; anything else
                            // falls into the catch and the generic message.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Snackbar.make(coordinatorLayout, jObjError.getString("error"), Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.d(TAG, " exception : " + e.getMessage());
                            Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
                }
            });
        } else {
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * LoginManager has stored the credentials; the push token, when there is one, goes to the
     * server before moving on.
     */
    @Override
    public void onLoginCompleted(boolean success) {
        if (success) {
            // This is the stored push token, not the credentials' bearer token; when it is null
            // the server step is skipped.
            if (getStorage().getToken() != null) {
                loginManager.saveToken();
            } else {
                goToChooseLevel();
            }
        } else {
            // getError() supplies the message for the failed attempt.
            showError(loginManager.getError());
        }
    }

    /**
     * The user goes on whether or not the server took the token.
     */
    @Override
    public void onSaveTokenCompleted(boolean success) {
        Log.d(TAG, "onSaveTokenCompleted, success: " + success);
        goToChooseLevel();
    }

    /**
     * Facebook, Google and LoginManager failures all end here, so the dialog is dismissed before
     * the message shows.
     */
    private void showError(String message) {
        progressDialog.dismiss();
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    private void goToChooseLevel() {
        // The dialog is null when onCreate left early because credentials were already stored.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        startActivity(new Intent(this, ChooseLevelActivity.class));
        // finish() removes this screen from the back stack, so Back from ChooseLevelActivity does
        // not return to it.
        finish();
    }
}
