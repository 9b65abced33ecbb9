/*
 * Tests OlympiadProblemActivity under Robolectric against the server that AppTestBase's api and
 * call helpers reach. openFirstProblem repeats the tap on the first card of division 1's list and
 * starts the activity from the intent that tap produced. ratingOf reads a user's points back from
 * that division's rating on the server. The tests answer both rows with Done and check the rating,
 * recreate the screen and check its countdown and Back on an unknown problem, and answer while
 * offline. Every test signs in before it opens the screen.
 */
package com.norrivio.physolymp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Credentials;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * One problem of a division, opened from the division's list: its blocks, and answers sent with
 * Done.
 */
public class OlympiadProblemActivityTest extends AppTestBase {

    /** The first problem of division 1 (101), opened as its card in DivisionActivity opens it. */
    static OlympiadProblemActivity openFirstProblem() {
        DivisionActivity division = DivisionActivityTest.open(1);
        RecyclerView list = division.findViewById(R.id.rv_olymp_problems);
        // The list fills asynchronously, so the click below waits until both cards are bound and a
        // child exists at index 0.
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.ll_card).performClick();
        // getNextStartedActivity hands back the intent the card click started, so the activity
        // gets the same extras DivisionActivity put in.
        Intent intent = shadowOf(division).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so its views exist when the
        // caller looks them up.
        return Robolectric.buildActivity(OlympiadProblemActivity.class, intent).setup().get();
    }

    /** The user's points in a division's rating on the server, or -1 if not rated. */
    static int ratingOf(Credentials user, int division) throws Exception {
        // The rating endpoint needs the user's token as a Bearer header, and the user's entry is
        // searched for in the response's "rating" array.
        for (JsonElement e : call(api("olympiad/rating/" + division).header("Authorization", "Bearer " + user.getToken()))
                .getAsJsonArray("rating")) {
            // Ids are compared as strings, so a numeric id in the JSON still matches the
            // Credentials id.
            if (e.getAsJsonObject().get("id").getAsString().equals(user.getId())) {
                return e.getAsJsonObject().get("rating").getAsInt();
            }
        }
        // -1 separates a user with no entry from one rated with 0 points.
        return -1;
    }

    @Test
    public void answersSentWithDoneAreCountedInTheRating() throws Exception {
        Credentials user = signedIn();
        OlympiadProblemActivity activity = openFirstProblem();
        ViewGroup blocks = activity.findViewById(R.id.ll_add);
        // Index 0 holds the figure and indexes 1 and 2 hold the two answer rows.
        assertEquals(3, blocks.getChildCount());
        ImageView figure = (ImageView) blocks.getChildAt(0);
        View row1 = blocks.getChildAt(1);
        View row2 = blocks.getChildAt(2);
        // Images load asynchronously, so the text checks wait until the figure and row 1's image
        // both have a drawable.
        await(() -> figure.getDrawable() != null && ((ImageView) row1.findViewById(R.id.img)).getDrawable() != null);
        assertNotNull(viewWithText(row1, "1"));
        assertNotNull(viewWithText(row1, "+3"));
        assertNotNull(viewWithText(row1, "m/s"));
        assertNotNull(viewWithText(row2, "+2"));

        EditText answer1 = row1.findViewById(R.id.ed_answer);
        answer1.setText("12.5");
        // IME_ACTION_DONE sends the answer as the keyboard's Done key would.
        answer1.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Waiting for the dialog to close means the first send has finished before the second one
        // starts.
        await(() -> !activity.progressDialog.isShowing());
        EditText answer2 = row2.findViewById(R.id.ed_answer);
        answer2.setText("3");
        answer2.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> !activity.progressDialog.isShowing());
        // Row 1 is right (3 points), row 2 wrong (2.5 was asked).
        assertEquals(3, ratingOf(user, 1));
        // Both rows are in division 1, so division 2's rating still has no entry for this user.
        assertEquals(-1, ratingOf(user, 2));

        // the server refuses an empty answer, and the screen says so
        answer2.setText("");
        answer2.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitText(activity, "Missing answer.");
    }

    @Test
    public void aTurnStopsTheOldCountdownAndBackLeavesAnUnknownProblem() throws Exception {
        signedIn();
        // The intent is built directly with problem id 999, which has no problem, and a 60000 ms
        // countdown in MILLIS.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OlympiadProblemActivity.class)
                .putExtra("OLYMP_PROB_ID", 999).putExtra("MILLIS", 60000L);
        ActivityController<OlympiadProblemActivity> controller = Robolectric.buildActivity(OlympiadProblemActivity.class, intent).setup();
        OlympiadProblemActivity turned = controller.get();
        // a turn: the first screen's countdown stops with it
        controller.recreate();
        long left = turned.myMillis;
        DivisionActivityTest.advance(5);
        // If the old instance's countdown still ran, myMillis would drop while the clock advances.
        assertEquals(left, turned.myMillis);

        // there is no problem 999: Back leaves without storing a time
        OlympiadProblemActivity activity = controller.get();
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        // A sum of 0 shows that neither division's slot had a time written to it.
        assertEquals(0, storage().getMillisDiv1() + storage().getMillisDiv2());
    }

    @Test
    public void offlineDoneSendsNothingAndBackSavesTheTimeLeft() throws Exception {
        Credentials user = signedIn();
        OlympiadProblemActivity activity = openFirstProblem();
        // offline() returns the network state that online() puts back afterwards.
        NetworkInfo network = offline();
        EditText answer = ((ViewGroup) activity.findViewById(R.id.ll_add)).getChildAt(1).findViewById(R.id.ed_answer);
        answer.setText("12.5");
        answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // This is checked right after Done without waiting: while offline, the dialog never
        // appears.
        assertFalse(activity.progressDialog.isShowing());
        awaitText(activity, "No connection.");
        online(network);
        // Back online, the rating still has no entry, so the offline answer was never sent.
        assertEquals(-1, ratingOf(user, 1));

        DivisionActivityTest.advance(20);
        activity.findViewById(R.id.btn_back).performClick();
        DivisionActivityTest.advance(0);
        assertTrue(activity.isFinishing());
        // The saved time left is expected to be near 160000 ms, with 1000 ms of slack for timer
        // ticks.
        assertEquals(160000, storage().getMillisDiv1(), 1000);
        assertEquals(0, storage().getMillisDiv2());
    }
}
