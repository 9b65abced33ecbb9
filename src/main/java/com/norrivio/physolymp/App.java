package com.norrivio.physolymp;

import android.app.Application;

import com.norrivio.physolymp.helpers.AppStorage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.realm.Realm;

/**
 * The application: sets up Realm and the image loader before any screen starts, and hands the
 * screens the shared storage.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public AppStorage getAppStorage() {
        return AppStorage.getInstance(this);
    }
}
