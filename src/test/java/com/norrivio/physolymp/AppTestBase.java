package com.norrivio.physolymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrivio.physolymp.custom_views.ResideMenuItem;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.OnRealmHelperListener;
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Credentials;
import com.norrivio.physolymp.model.SubChapter;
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
import io.realm.Realm;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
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
            idle();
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
        return call(api("signup").post(body));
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
        idle();
        View row = viewWithText(activity.getWindow().getDecorView(), title);
        while (!(row instanceof ResideMenuItem)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    /** Runs the tasks waiting on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and runs the main looper, where ButterKnife enables clicks again. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Waits until the activity shows this text. */
    protected static void awaitText(Activity activity, String text) {
        await(() -> viewWithText(activity.getWindow().getDecorView(), text) != null);
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawable resource an ImageView shows, or another view's background. */
    protected static int resId(View view) {
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground())
                .getCreatedFromResId();
    }

    /** Runs the pending work, then lays the list out at its size. */
    protected static void lay(RecyclerView rv) {
        idle();
        layNow(rv);
    }

    private static void layNow(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
    }

    /**
     * The row holder at that adapter position, scrolled to the top of the list. The list is laid
     * out right after the scroll: a picture arriving in between could take the scroll in a layout
     * of its own and then, grown, push the row below the list.
     */
    protected static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        idle();
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        layNow(rv);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Set once the adapter is told that the row at position changed. */
    protected static boolean[] watchRow(RecyclerView rv, final int position) {
        final boolean[] changed = {false};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                changed[0] |= start <= position && position < start + count;
            }
        });
        return changed;
    }

    /** Takes the device offline; returns the network that online() gives back. */
    protected static NetworkInfo offline() {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return network;
    }

    /** Gives the device this network again. */
    protected static void online(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The stored block with this id. */
    protected static Block block(String id) {
        return Realm.getDefaultInstance().where(Block.class).equalTo("id", id).findFirst();
    }

    /** Whether the stored block has this value in a field the app never reads back. */
    protected static boolean stored(String id, String field, Object value) {
        return Realm.getDefaultInstance().where(Block.class).equalTo("id", id).equalTo(field, value).findFirst() != null;
    }

    /** The stored subchapter with this id. */
    protected static SubChapter subChapter(String id) {
        return Realm.getDefaultInstance().where(SubChapter.class).equalTo("id", id).findFirst();
    }

    /** A request to the replacement server's api/v1/path. */
    protected static Request.Builder api(String path) {
        return new Request.Builder().url(server().baseUrl() + "api/v1/" + path);
    }

    /** A JSON request body. */
    protected static RequestBody json(Object body) {
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }

    /** Sends the request to the replacement server and returns the JSON body of its answer. */
    protected static JsonObject call(Request.Builder request) throws Exception {
        return call(request, 0);
    }

    /** The same, failing unless the answer has this status (any, when 0). */
    protected static JsonObject call(Request.Builder request, int status) throws Exception {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            if (status != 0) {
                assertEquals(body, status, response.code());
            }
            return new JsonParser().parse(body).getAsJsonObject();
        }
    }

    /** POSTs the signed-in user's body (key, value pairs) to api/v1/path, as the screens send it; it must succeed. */
    protected static void post(String path, Object... pairs) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("userId", storage().getCredentials().getId());
        for (int i = 0; i < pairs.length; i += 2) {
            body.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
        }
        call(api(path).header("Authorization", "Bearer " + storage().getCredentials().getToken())
                .post(json(body)), 200);
    }
}
