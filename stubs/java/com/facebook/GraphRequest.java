/*
 * Stand-in for the Facebook SDK's com.facebook.GraphRequest (a sign-in service, not served here).
 * Only the "me" request: it answers, on the main looper and without network, the signed-in
 * account: id from the token, name and email from the system properties physolymp.facebook.name
 * and physolymp.facebook.email. The "fields" parameter picks among id, name and email (id and
 * name when it is not given).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
        final JSONObject me = new JSONObject();
        try {
            if (fields.contains("id")) {
                me.put("id", accessToken.getUserId());
            }
            if (fields.contains("name")) {
                me.put("name", System.getProperty("physolymp.facebook.name", "Facebook User"));
            }
            if (fields.contains("email")) {
                me.put("email", System.getProperty("physolymp.facebook.email", "facebook.user@example.com"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
