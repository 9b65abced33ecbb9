/*
 * Builds Retrofit clients for RequestService at a base URL read from the physolymp.baseUrl system
 * property, falling back to a fixed default. getRequestService makes a fresh Retrofit on every
 * call, using a Gson that skips fields declared on RealmObject itself. createService reuses the
 * shared static builder, which has the default Gson converter. Both attach a new OkHttpClient
 * built from the shared httpClient builder.
 */
package com.norrivio.physolymp.service;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final String BASE_URL = System.getProperty("physolymp.baseUrl", "https://api-server.example");
    private static final int WRITE_TIMEOUT = 120;
    private static final int CONNECT_TIMEOUT = 10;
    private static final int TIMEOUT = 60;

    private static OkHttpClient sClient;
    private static final String TAG = "myTag/ApiClient";


    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // Excludes only fields whose declaring class is RealmObject itself. Fields
                    // declared by model subclasses are still serialized.
                    return f.getDeclaringClass().equals(RealmObject.class);
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();


    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());


    public static RequestService getRequestService() {

        return getRetrofit().create(RequestService.class);
    }

    private static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .client(httpClient.build())
                .build();
    }

    public RequestService createService(Context context) {

        return builder.client(httpClient.build()).build().create(RequestService.class);

    }
}
