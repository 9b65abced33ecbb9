/*
 * Tests RatingActivity against the server. answered signs up a fresh user and saves that user's
 * answers through the API. rows reads each item the list's adapter holds as a name mapped to its
 * rating text. The tests check that each division lists its own users, that users of both
 * divisions are stored in Realm, the offline and not-authorized messages, and that a reused row
 * shows 0 for a user with no points. Names and e-mails carry System.nanoTime(), so each run makes
 * new accounts whose rows can be found by name.
 */
package com.norrivio.physolymp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import io.realm.Realm;
import okhttp3.MultipartBody;

/**
 * The olympiad rating: one list per division, each with the users who answered in it.
 */
public class RatingActivityTest extends AppTestBase {

    /** A new user with a name of its own, who has saved these answers: row id, answer, row id, ... */
    static JsonObject answered(String name, Object... answers) throws Exception {
        // A form-encoded signup with a nanoTime-based e-mail, so each call creates a separate
        // account.
        MultipartBody signUp = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "email").addFormDataPart("name", name)
                .addFormDataPart("email", "rated-" + System.nanoTime() + "@example.org")
                .addFormDataPart("password", "secret1").build();
        // The signup response gives the id and token used for every answer below.
        JsonObject user = call(api("signup").post(signUp));
        // answers are read in pairs: an Integer row id, then a String answer. An odd count throws
        // ArrayIndexOutOfBoundsException on the last pair, and other types throw
        // ClassCastException.
        for (int i = 0; i < answers.length; i += 2) {
            JsonObject answer = new JsonObject();
            answer.addProperty("userId", user.get("id").getAsString());
            // Every answer is sent with olympiadId 1, whichever row it is for.
            answer.addProperty("olympiadId", 1);
            answer.addProperty("subProblemId", (Integer) answers[i]);
            answer.addProperty("answer", (String) answers[i + 1]);
            call(api("olympiad/save-answers").header("Authorization", "Bearer " + user.get("token").getAsString())
                    .post(json(answer)));
        }
        return user;
    }

    /** Name -> rating text of every row the shown list has. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static Map<String, String> rows(RatingActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_rating);
        // The adapter is set once the rating has loaded, so reading it waits for that.
        await(() -> list.getAdapter() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, instead of reading laid-out
            // children, so items off screen are counted too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            // If two items share a name, the later one overwrites the earlier in the map.
            rows.put(text(row.itemView, R.id.tv_name), text(row.itemView, R.id.tv_rating));
        }
        return rows;
    }

    @Test
    public void eachDivisionListsItsOwnUsers() throws Exception {
        String both = "Both " + System.nanoTime();
        String second = "Second " + System.nanoTime();
        // Both answers in both divisions, while second answers only in division 2, so second must
        // be missing from the first list.
        answered(both, 1012, "12.5", 1013, "7", 1022, "6", 2022, "440");
        answered(second, 2012, "150");
        signedIn();
        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class).setup().get();

        Map<String, String> div1 = rows(activity);
        assertEquals("7", div1.get(both));
        assertFalse(div1.containsKey(second));

        // Switching to division 2 loads another list, so the test waits until second appears
        // before reading it.
        activity.findViewById(R.id.btn_div2).performClick();
        await(() -> rows(activity).containsKey(second));
        Map<String, String> div2 = rows(activity);
        assertEquals("5", div2.get(both));
        assertEquals("4", div2.get(second));
    }

    @Test
    public void comingUpStoresTheUsersOfBothDivisions() throws Exception {
        // The ids are read as ints to look the users up in Realm.
        int first = answered("First " + System.nanoTime(), 1022, "6").get("id").getAsInt();
        int second = answered("Second " + System.nanoTime(), 2022, "440").get("id").getAsInt();
        signedIn();
        Robolectric.buildActivity(RatingActivity.class).setup();
        Realm realm = Realm.getDefaultInstance();
        // Users are stored in Realm asynchronously, so the test waits until both users are stored.
        await(() -> realm.where(User.class).equalTo("id", first).findFirst() != null
                && realm.where(User.class).equalTo("id", second).findFirst() != null);
        // Users from both divisions are stored, though the screen opens on division 1.
        assertEquals(4, realm.where(User.class).equalTo("id", first).findFirst().getRating());
        assertEquals(5, realm.where(User.class).equalTo("id", second).findFirst().getRating());
    }

    @Test
    public void offlineAndRefusedTheListsSaySo() throws Exception {
        signedIn();
        NetworkInfo network = offline();
        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class).setup().get();
        await(() -> true);
        // Offline, the message appears in the coordinator layout and in the empty-list text, and
        // no adapter is set.
        assertNotNull(viewWithText(activity.findViewById(R.id.coord), "No connection."));
        assertEquals("No connection.", text(activity, R.id.tv_empty_rating));
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_rating)).getAdapter());

        online(network);
        // The RETRY action in the coordinator layout loads the list again once the network is
        // back.
        viewWithText(activity.findViewById(R.id.coord), "RETRY").performClick();
        await(() -> ((RecyclerView) activity.findViewById(R.id.rv_rating)).getAdapter() != null);

        // Saving credentials with a token the server does not know makes the next load be refused.
        storage().saveCredentials("1", "x@example.org", "X", "", "no-such-token", "email");
        activity.findViewById(R.id.btn_div2).performClick();
        await(() -> text(activity, R.id.tv_empty_rating).equals("Not authorized."));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRowReusedForAUserWithNoPointsShowsZero() throws Exception {
        String none = "None " + System.nanoTime();
        answered("Some " + System.nanoTime(), 1012, "12.5");
        // This user's answer earns no points, so their row should read "0".
        answered(none, 1012, "1");
        signedIn();
        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_rating);
        await(() -> rows(activity).containsKey(none));
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound for every position in turn, so each bind must overwrite the previous
        // user's rating text.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(row, i);
            if (text(row.itemView, R.id.tv_name).equals(none)) {
                assertEquals("0", text(row.itemView, R.id.tv_rating));
            }
        }
    }
}
