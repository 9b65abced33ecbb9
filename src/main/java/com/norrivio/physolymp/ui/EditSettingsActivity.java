/*
 * Builds the account-editing screen from the stored credentials. On Save it sends a multipart
 * update carrying the bearer token, user id, name, email and both password fields as text parts. A
 * non-cancelable progress dialog covers the screen from the send until either callback runs. A
 * successful response stores the name and email that were sent and closes the screen. A failed
 * response shows the server's "error" text, or a generic message when that cannot be read.
 */
package com.norrivio.physolymp.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Credentials;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the signed-in user's name, email and password. Save sends them to the server; on success
 * the new name and email are stored and the screen closes, otherwise the server's reason is shown.
 * The password changes only when a new one is typed, and then the old one must be right.
 */
public class EditSettingsActivity extends BaseActivity {

    private static String TAG = "myTag/EditSettingsAct";

    EditText edName;
    EditText edEmail;
    EditText edOldPass;
    EditText edNewPass;
    TextView btnBack;
    TextView btnSave;
    CoordinatorLayout coordinatorLayout;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_settings);
        edName = findViewById(R.id.ed_name);
        edEmail = findViewById(R.id.ed_email_edit);
        edOldPass = findViewById(R.id.ed_old_pass);
        edNewPass = findViewById(R.id.ed_new_pass);
        btnBack = findViewById(R.id.btn_back);
        btnSave = findViewById(R.id.btn_save);
        coordinatorLayout = findViewById(R.id.coord_edit);

        // Not cancelable, so the user cannot leave it while the request runs; every callback path
        // must dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Saving...");
        progressDialog.setCancelable(false);

        // Credentials may be null here, in which case both fields start empty.
        Credentials credentials = getStorage().getCredentials();
        if (credentials != null) {
            edName.setText(credentials.getName());
            edEmail.setText(credentials.getEmail());
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    /**
     * Connectivity is checked first: with no connection nothing is sent and the dialog is never
     * shown.
     */
    private void onSaveClick() {
        hideKeyboard();
        if (!isOnline()) {
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Read once before sending, so the callback stores exactly the values that were sent even
        // if the fields change meanwhile.
        final String name = edName.getText().toString();
        final String email = edEmail.getText().toString();
        // Save needs stored credentials; unlike onCreate there is no null check.
        Credentials credentials = getStorage().getCredentials();

        // Both password parts are sent even when left blank, as empty text parts.
        progressDialog.show();
        // No avatar file is sent: Retrofit leaves out the null part.
        getRequestService().updateUser("Bearer " + credentials.getToken(), textPart(credentials.getId()),
                textPart(name), textPart(email),
                textPart(edOldPass.getText().toString()), textPart(edNewPass.getText().toString()), null)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDialog.dismiss();
                        // Storage changes only here, after the server accepted, so a rejected
                        // update leaves the stored name and email as they were.
                        if (response.isSuccessful()) {
                            getStorage().saveName(name);
                            getStorage().saveEmail(email);
                            finish();
                        } else {
                            try {
                                // The error body is read as JSON with an "error" string. A body
                                // that is not JSON or lacks that key falls into the catch and
                                // shows the generic message.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Snackbar.make(coordinatorLayout, jObjError.getString("error"), Snackbar.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.d(TAG, " exception : " + e.getMessage());
                                Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network and response-conversion failures land here; nothing is stored
                        // and the screen stays open.
                        progressDialog.dismiss();
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Wraps one string as a text/plain part for the multipart update; an empty string gives an
     * empty part.
     */
    private RequestBody textPart(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
