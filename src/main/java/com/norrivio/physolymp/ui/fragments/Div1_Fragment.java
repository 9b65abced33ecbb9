/*
 * Lists one division's rating, which it asks the server for when the view is created. onCreateView
 * inflates the layout and gives the list a vertical layout manager. If the host BaseActivity
 * reports a connection, getRating sends the stored token and getDivision() to getOlympiadRating.
 * On success, the callback turns the "rating" array into unmanaged User objects and hands them to
 * a new RVRangAdapter. tvEmpty serves as the only status line: it shows "Loading...", the server's
 * error text, a fallback message, or the empty-list notice. Subclasses change only getDivision(),
 * which both the request and every User's division field use.
 */
package com.norrivio.physolymp.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.adapter.RVRangAdapter;
import com.norrivio.physolymp.model.User;
import com.norrivio.physolymp.ui.BaseActivity;

import io.realm.RealmList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rating of division 1 in RatingActivity. It asks the server for this division's rating itself,
 * because the User rows kept in Realm do not say which division they belong to. Div2_Fragment
 * does the same for division 2.
 */
public class Div1_Fragment extends Fragment {

    /**
     * One tag for both divisions, since Div2_Fragment inherits it.
     */
    private static String TAG = "myTag/DivFragment";

    private View parentView;
    RecyclerView rvRating;
    TextView tvEmpty;

    /**
     * The division whose rating this fragment lists.
     */
    int getDivision() {
        // Package-private so Div2_Fragment can override it to return 2. It is read twice per load:
        // for the request and for stamping each User.
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.rating_fragment, container, false);
        rvRating = parentView.findViewById(R.id.rv_rating);
        tvEmpty = parentView.findViewById(R.id.tv_empty_rating);
        rvRating.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The host must be a BaseActivity. When offline, no request is sent and the list keeps no
        // adapter; nothing retries later.
        if (((BaseActivity) getActivity()).isOnline()) {
            getRating();
        } else {
            tvEmpty.setText("No connection.");
        }
        return parentView;
    }

    private void getRating() {
        // This placeholder stays until one of the callbacks below replaces it.
        tvEmpty.setText("Loading...");
        // The token comes from the stored credentials and goes out as "Bearer <token>".
        String token = ((BaseActivity) getActivity()).getStorage().getCredentials().getToken();
        ((BaseActivity) getActivity()).getRequestService().getOlympiadRating("Bearer " + token, getDivision())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // A RealmList made with new is unmanaged, so these users are only kept
                            // in memory and nothing is written to Realm.
                            RealmList<User> users = new RealmList<>();
                            // The body is expected as {"rating":[{...}]}, and every entry must
                            // carry id, registrationDate, avatar, name and rating.
                            JsonArray jArr = response.body().get("rating").getAsJsonArray();
                            for (JsonElement jEl : jArr) {
                                JsonObject jobj = jEl.getAsJsonObject();
                                User user = new User();
                                user.setId(jobj.get("id").getAsInt());
                                user.setRegistrDate(jobj.get("registrationDate").getAsLong());
                                user.setAvatar(jobj.get("avatar").getAsString());
                                user.setName(jobj.get("name").getAsString());
                                user.setRating(jobj.get("rating").getAsInt());
                                // The server's entries carry no division, so each user is stamped
                                // with the one that was requested.
                                user.setDivision(getDivision());
                                users.add(user);
                            }
                            // For example, an empty array shows "No rating yet." and keeps the
                            // notice visible. Three entries clear the text and hide it, so the
                            // list takes the space.
                            tvEmpty.setText(users.size() == 0 ? "No rating yet." : "");
                            tvEmpty.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
                            // Each successful response replaces the whole adapter instead of
                            // updating the old one.
                            rvRating.setAdapter(new RVRangAdapter(rvRating.getContext(), users));
                        } else {
                            // The error body is expected as {"error":"..."}. If it is not JSON or
                            // lacks "error", the generic message is shown instead.
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                tvEmpty.setText(jObjError.getString("error"));
                            } catch (Exception e) {
                                Log.d(TAG, " exception : " + e.getMessage());
                                tvEmpty.setText("Smth went wrong!");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Called when no HTTP answer arrived, for example a network error. Error
                        // statuses go to onResponse instead.
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        tvEmpty.setText("Error.");
                    }
                });
    }
}
