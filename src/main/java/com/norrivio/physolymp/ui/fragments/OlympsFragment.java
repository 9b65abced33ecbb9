/*
 * Shows the next olympiad and opens it. onCreateView wires the open button, hides the olympiad
 * block and calls check(). When online, check() requests the next olympiad with the stored token.
 * A successful answer fills olId, date and time, writes the texts and reveals the block. The
 * button's handler reads those three fields when it is tapped and passes them to
 * MiniOlympActivity. tvMessage is the status line for loading, offline and error states, and it is
 * cleared once an olympiad is shown.
 */
package com.norrivio.physolymp.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.ui.BaseActivity;
import com.norrivio.physolymp.ui.MiniOlympActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Olymps tab: asks the server for the next olympiad and shows its title, date and time. Its
 * button opens MiniOlympActivity for that olympiad, where the user picks a division.
 */
public class OlympsFragment extends Fragment {

    /**
     * Log tag for the request callbacks below.
     */
    private static String TAG = "myTag/OlympsFragment";

    private View parentView;
    LinearLayout llOlymp;
    TextView tvTitle;
    TextView tvDate;
    TextView tvTime;
    TextView tvMessage;
    Button btnOpen;

    /**
     * These defaults stay in place until a successful response replaces them. The button always
     * sends whatever the fields hold at the moment of the tap.
     */
    private int olId = 0;
    private String date = "";
    private String time = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        parentView = inflater.inflate(R.layout.olymps_fragment, container, false);
        llOlymp = parentView.findViewById(R.id.ll_olymp);
        tvTitle = parentView.findViewById(R.id.tv_olymp_title);
        tvDate = parentView.findViewById(R.id.tv_olymp_date);
        tvTime = parentView.findViewById(R.id.tv_olymp_time);
        tvMessage = parentView.findViewById(R.id.tv_olymp_message);
        btnOpen = parentView.findViewById(R.id.btn_olymp_open);

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are built at tap time, not when the listener is set, so they carry
                // the latest olympiad received.
                Intent intent = new Intent(getActivity(), MiniOlympActivity.class);
                intent.putExtra("OLID", olId);
                intent.putExtra("DATE", date);
                intent.putExtra("TIME", time);
                startActivity(intent);
            }
        });

        // The olympiad block stays hidden until the server has named one.
        llOlymp.setVisibility(View.GONE);
        // Called after the listener is set and the block is hidden, so only a successful response
        // can make the block visible.
        check();
        return parentView;
    }

    /**
     * Offline, the message is set and the block stays hidden. Nothing retries when the connection
     * returns.
     */
    private void check() {
        if (((BaseActivity) getActivity()).isOnline()) {
            getNextOlympiad();
        } else {
            tvMessage.setText("No connection.");
        }
    }

    private void getNextOlympiad() {
        // Replaced by the callback's outcome.
        tvMessage.setText("Loading...");
        // The host must be a BaseActivity. The stored token is sent as "Bearer <token>".
        String token = ((BaseActivity) getActivity()).getStorage().getCredentials().getToken();
        ((BaseActivity) getActivity()).getRequestService().getNestOlympiad("Bearer " + token)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The body is expected as {"olympiad":{id, date, time, title}}.
                            JsonObject olympiad = response.body().get("olympiad").getAsJsonObject();
                            // The fields are set before the views are updated, so the button
                            // carries this olympiad from now on.
                            olId = olympiad.get("id").getAsInt();
                            date = olympiad.get("date").getAsString();
                            // Date and time are kept as the server's strings, shown unchanged and
                            // forwarded unchanged.
                            time = olympiad.get("time").getAsString();

                            tvTitle.setText(olympiad.get("title").getAsString());
                            tvDate.setText(date);
                            tvTime.setText(time);
                            tvMessage.setText("");
                            // Shown only here, after every text has been filled.
                            llOlymp.setVisibility(View.VISIBLE);
                        } else {
                            // The server names the reason, e.g. that no olympiad is planned.
                            try {
                                // If the error body is not JSON or lacks "error", the generic
                                // message below is shown.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                tvMessage.setText(jObjError.getString("error"));
                            } catch (Exception e) {
                                Log.d(TAG, " exception : " + e.getMessage());
                                tvMessage.setText("Smth went wrong!");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Called on a transport failure. The block stays hidden and only the
                        // message changes.
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        tvMessage.setText("Error.");
                    }
                });
    }
}
