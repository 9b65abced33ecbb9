package com.norrivio.physolymp;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrivio.physolymp.custom_views.ResideMenuItem;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.OnRealmHelperListener;
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.model.Credentials;
import com.norrivio.physolymp.server.ReplacementServer;
import com.norrivio.physolymp.ui.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the app's tests: one replacement server for the whole run, which the app reaches
 * through the physolymp.baseUrl setting, and a fresh AppStorage for each test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static ReplacementServer server;
    private static final AtomicInteger USERS = new AtomicInteger();

    protected static synchronized ReplacementServer server() {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty("physolymp.baseUrl", server.baseUrl());
        }
        return server;
    }

    @Before
    public void freshStorage() throws Exception {
        server();
        Field instance = AppStorage.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A task that ButterKnife (re-enabling clicks after one) or Glide (ending an image load)
        // posted to the main looper is lost when the test ends: both start afresh.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
    }

    protected static AppStorage storage() {
        return AppStorage.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, while the server answers on other threads. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A new user made on the server by e-mail sign-up. */
    protected static JsonObject newUser(String password) throws Exception {
        String email = "user" + USERS.incrementAndGet() + "-" + System.nanoTime() + "@example.org";
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "email").addFormDataPart("name", "Test User")
                .addFormDataPart("email", email).addFormDataPart("password", password).build();
        Request request = new Request.Builder().url(server().baseUrl() + "api/v1/signup").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** Signs a new user in as the login screen leaves it: all six credentials stored. */
    protected static Credentials signedIn() throws Exception {
        JsonObject user = newUser("secret1");
        storage().saveCredentials(user.get("id").getAsString(), user.get("email").getAsString(),
                user.get("name").getAsString(), "", user.get("token").getAsString(), "email");
        return storage().getCredentials();
    }

    /** Loads a level's content from the server into Realm, as the level screen does, and makes it the current level. */
    protected static void loadContent(String level) {
        storage().saveLevel(level);
        storage().saveRecentLevel(level);
        boolean[] done = {false};
        RealmHelper helper = new RealmHelper(RuntimeEnvironment.getApplication());
        helper.setOnRealmHelperListener(new OnRealmHelperListener() {
            @Override
            public void onCheckUpdatesComplete(boolean updates, boolean reload) {
            }

            @Override
            public void onContentLoadingComplete(boolean success) {
                done[0] = true;
            }

            @Override
            public void onAnswerSavingComplete(boolean saved, boolean correct, float score, boolean again, long date) {
            }
        });
        helper.getAllContent();
        await(() -> done[0]);
        assertFalse(helper.getErr());
    }

    /** MainActivity as the level screen opens it: a user signed in and the advanced level loaded. */
    protected static MainActivity startMain() throws Exception {
        signedIn();
        loadContent("advanced");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The first visible view under root that shows exactly this text. */
    protected static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the side menu's row with this title, as the user does. */
    protected static void openTab(MainActivity activity, String title) {
        activity.findViewById(R.id.btn_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = viewWithText(activity.getWindow().getDecorView(), title);
        while (!(row instanceof ResideMenuItem)) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
