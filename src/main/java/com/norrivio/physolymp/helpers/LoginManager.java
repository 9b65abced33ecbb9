/*
 * Every request is enqueued on one RequestService, so the answers arrive later on a callback. Each
 * answer is reported through the one listener set beforehand. Sign-in and each sign-up share
 * loginCallback, which stores credentials on success and sets the shared error text on failure.
 * saveToken needs credentials that an earlier successful sign-in has stored.
 */
package com.norrivio.physolymp.helpers;

import android.content.Context;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.model.Credentials;
import com.norrivio.physolymp.service.ApiClient;
import com.norrivio.physolymp.service.RequestService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs the user in or up on the server and keeps the user it answers as the app's credentials;
 * also sends the push token. Each call ends in the OnLoginListener; after a failed sign-in
 * getError() gives the server's error text.
 */
public class LoginManager {

    private static String TAG = "myTag/LoginManager";
    private Context context;
    private FirebaseAuth auth;
    private RequestService requestService;
    private OnLoginListener onLoginListener;
    /**
     * Overwritten by each failed sign-in or sign-up and left unchanged by a success, so it is
     * meaningful only right after onLoginCompleted(false).
     */
    private String error;

    /**
     * Builds the request service for this context.
     */
    public LoginManager(Context context) {
        this.context = context;
        requestService = new ApiClient().createService(context);
    }

    /**
     * Must be set before any request: every callback calls this listener without a null check.
     */
    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    /**
     * The server's error text for the last failed sign-in or sign-up.
     */
    public String getError() {
        return error;
    }

    /**
     * Sends the email and password as a JSON body; the answer is stored as an "email" login.
     */
    public void signIn(String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        requestService.signIn("application/json", body).enqueue(loginCallback("email"));
    }

    /**
     * Sends multipart text parts. The first part names the sign-up method, the same string later
     * stored as the credential type.
     */
    public void signUpEmail(String name, String email, String password) {
        requestService.signUpEmail(textPart("email"), textPart(name), textPart(email), textPart(password), null)
                .enqueue(loginCallback("email"));
    }

    /**
     * Same shape as the email sign-up, with the Facebook id in place of the password.
     */
    public void signUpFacebook(String facebookId, String name, String email) {
        requestService.signUpFacebook(textPart("facebook"), textPart(facebookId), textPart(name), textPart(email), null)
                .enqueue(loginCallback("facebook"));
    }

    /**
     * Same shape as the Facebook sign-up, with the Google id.
     */
    public void signUpGoogle(String googleId, String name, String email) {
        requestService.signUpGoogle(textPart("google"), textPart(googleId), textPart(name), textPart(email), null)
                .enqueue(loginCallback("google"));
    }

    /**
     * Sends the push token AppStorage keeps for the signed-in user.
     */
    public void saveToken() {
        AppStorage storage = AppStorage.getInstance(context);
        Credentials credentials = storage.getCredentials();
        JsonObject body = new JsonObject();
        // Precondition: credentials must already be saved, because getCredentials returns null
        // when any of the six keys is absent.
        body.addProperty("userId", credentials.getId());
        // Sends the TOKEN value as the push token; the access token from the credentials goes only
        // into the Bearer header.
        body.addProperty("token", storage.getToken());
        requestService.saveToken("application/json", "Bearer " + credentials.getToken(), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Reported as saved only when the call is 2xx and the body's "success"
                        // field reads "true". getAsString turns both a JSON true and the string
                        // "true" into "true".
                        onLoginListener.onSaveTokenCompleted(response.isSuccessful()
                                && response.body().get("success").getAsString().equals("true"));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        onLoginListener.onSaveTokenCompleted(false);
                    }
                });
    }

    /**
     * Wraps a value as a text/plain part; null becomes an empty part.
     */
    private RequestBody textPart(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value != null ? value : "");
    }

    /**
     * Keeps the user of a successful answer as credentials of the given type ("email", "facebook"
     * or "google"); a missing email or avatar is kept as "".
     */
    private Callback<JsonObject> loginCallback(final String type) {
        return new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The whole response body is taken as the user object.
                    JsonObject user = response.body();
                    // The server's "token" field is stored as the access token that saveToken
                    // later sends as Bearer. The type comes from the calling method, not from the
                    // server.
                    AppStorage.getInstance(context).saveCredentials(value(user, "id"), value(user, "email"),
                            value(user, "name"), value(user, "avatar"), value(user, "token"), type);
                    onLoginListener.onLoginCompleted(true);
                } else {
                    try {
                        // Reads the "error" field of the JSON error body; a body that is not JSON,
                        // has no such field or cannot be read falls back to "Error.".
                        error = new JSONObject(response.errorBody().string()).getString("error");
                    } catch (Exception e) {
                        Log.d(TAG, " exception : " + e.getMessage());
                        error = "Error.";
                    }
                    onLoginListener.onLoginCompleted(false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures and request exceptions land here and always report the generic
                // text.
                error = "Error.";
                onLoginListener.onLoginCompleted(false);
            }
        };
    }

    /**
     * Returns an empty string for an absent or JSON-null key, so saveCredentials never gets null;
     * for example, {"avatar":null} stores the avatar as "", which lets getCredentials rebuild the
     * user.
     */
    private static String value(JsonObject user, String key) {
        return user.has(key) && !user.get(key).isJsonNull() ? user.get(key).getAsString() : "";
    }
}
