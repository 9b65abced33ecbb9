/*
 * Drives DivisionActivity under Robolectric against the server the tests reach. It checks that a
 * division's problems are listed and stored in Realm, and that the toolbar countdown and progress
 * bar follow the main looper's clock. It also checks that leaving needs a confirmation and saves
 * the time left for each division separately, that recreation resumes from the time left, and that
 * an offline start offers a retry. The helpers open and started build the screen from one fixed
 * intent, advance moves the main looper's clock, and seconds reads the countdown back as a number.
 */
package com.norrivio.physolymp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.OlympiadProblem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import io.realm.Realm;

/**
 * A division of the olympiad: its problems from the server, the countdown, and leaving it.
 */
public class DivisionActivityTest extends AppTestBase {

    /**
     * Only the activity is returned, so a test that must recreate the screen uses started instead.
     */
    static DivisionActivity open(int division) {
        return started(division).get();
    }

    static ActivityController<DivisionActivity> started(int division) {
        // Olympiad 1 with the chosen division; the date extra is what the screen later shows in
        // tv_date.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DivisionActivity.class)
                .putExtra("OLYMPID", 1).putExtra("DIVID", division).putExtra("DATE", "2030-03-14");
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // countdown is already running when this returns.
        return Robolectric.buildActivity(DivisionActivity.class, intent).setup();
    }

    static void advance(long seconds) {
        // Runs every main-looper task that falls due within the span and moves the clock on, so
        // the countdown's ticks fire as if that many seconds had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The seconds a countdown text "m:ss" shows. */
    static int seconds(View root) {
        // Needs exactly "m:ss", for example "2:30", which gives 2 * 60 + 30 = 150; the "Time is
        // off" text cannot be parsed, so this is only called while the clock still runs.
        String[] time = text(root, R.id.tv_toolbar_title).split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    @Test
    public void problemsListedWithTheCountdown() throws Exception {
        signedIn();
        DivisionActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.rv_olymp_problems);
        // The problems arrive asynchronously from the server, so the test waits for both rows
        // before reading them.
        await(() -> list.getChildCount() == 2);
        assertEquals("PROBLEM 1", text(list.getChildAt(0), R.id.tv_pr_title));
        assertEquals("+5", text(list.getChildAt(0), R.id.tv_points));
        assertEquals("PROBLEM 2", text(list.getChildAt(1), R.id.tv_pr_title));
        assertEquals("+4", text(list.getChildAt(1), R.id.tv_points));
        // The problem image loads separately from the row text, so the test waits for a drawable
        // as well.
        await(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.img)).getDrawable() != null);
        assertEquals("2030-03-14", text(activity.getWindow().getDecorView(), R.id.tv_date));
        // The fetched problem must be stored with the olympiad and division taken from the intent,
        // together with its three blocks.
        OlympiadProblem stored = Realm.getDefaultInstance().where(OlympiadProblem.class).equalTo("id", 101).findFirst();
        assertEquals(1, stored.getOlympId());
        assertEquals(1, stored.getDivision());
        assertEquals(3, stored.getBlocks().size());

        // Starting the screen takes the clock a few milliseconds on, so a second may be short.
        View root = activity.getWindow().getDecorView();
        ProgressBar progress = activity.findViewById(R.id.progress_bar);
        // A full division starts at 180 seconds with the progress bar at 100; the tolerance of 1
        // absorbs the start-up delay.
        assertEquals(180, seconds(root), 1);
        assertEquals(100, progress.getProgress(), 1);
        advance(30);
        assertEquals(150, seconds(root), 1);
        // 150 of 180 seconds is 83.3 percent, and the bar shows the whole number 83, so this check
        // has no tolerance.
        assertEquals(83, progress.getProgress());

        // Tapping the second card passes on the problem's id, its list position and the time left
        // in milliseconds, 150 s = 150000 ± 1000.
        list.getChildAt(1).findViewById(R.id.ll_card).performClick();
        Intent problem = shadowOf(activity).getNextStartedActivity();
        assertEquals(OlympiadProblemActivity.class.getName(), problem.getComponent().getClassName());
        assertEquals(102, problem.getIntExtra("OLYMP_PROB_ID", 0));
        assertEquals(1, problem.getIntExtra("POS", -1));
        assertEquals(150000, problem.getLongExtra("MILLIS", 0), 1000);

        // The remaining 150 seconds run out, and the title switches from the countdown to its end
        // text.
        advance(150);
        assertEquals("Time is off", text(root, R.id.tv_toolbar_title));
    }

    @Test
    public void leavingAsksAndOnlyYesSavesTheTimeLeft() throws Exception {
        signedIn();
        DivisionActivity activity = open(1);
        // 10 seconds pass before leaving, so 170 seconds remain.
        advance(10);
        activity.findViewById(R.id.btn_exit).performClick();
        // Idling with no time passing commits the dialog fragment before it is looked up by its
        // tag "tag".
        advance(0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        // The dialog cannot be cancelled from outside its buttons, so only Cancel or OK closes it.
        assertFalse(dialog.isCancelable());
        assertNotNull(viewWithText(dialog.getView(), "Would you really like to cancel olymp and back to previous screen?"));
        // Cancel closes the dialog and the countdown goes on: 170 - 10 = 160 seconds, with no time
        // saved.
        dialog.getView().findViewById(R.id.btn_dialog_cancel).performClick();
        advance(10);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag"));
        assertFalse(activity.isFinishing());
        assertEquals(160, seconds(activity.getWindow().getDecorView()), 1);
        assertEquals(0, storage().getMillisDiv1());

        activity.onBackPressed();
        advance(0);
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        // OK finishes the screen and saves the time left for division 1 only, about 160000 ms.
        dialog.getView().findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(activity.isFinishing());
        long saved = storage().getMillisDiv1();
        assertEquals(160000, saved, 1000);
        assertEquals(0, storage().getMillisDiv2());

        // Entering again goes on from the time saved.
        DivisionActivity again = open(1);
        // Reopening division 1 starts from the saved time; 160 / 180 = 88.9 percent, which shows
        // as 88 on the bar.
        assertEquals(saved / 1000, seconds(again.getWindow().getDecorView()), 1);
        assertEquals(88, ((ProgressBar) again.findViewById(R.id.progress_bar)).getProgress(), 1);

        // Division 2 keeps its own time.
        DivisionActivity second = open(2);
        // Division 2 is left at once, so its own slot gets the full 180000 ms and division 1's
        // saved time stays as it was.
        second.onBackPressed();
        advance(0);
        ((DialogFragment) second.getSupportFragmentManager().findFragmentByTag("tag")).getView()
                .findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals(180000, storage().getMillisDiv2(), 1000);
        assertEquals(saved, storage().getMillisDiv1());
    }

    @Test
    public void recreationGoesOnFromTheTimeLeftAndStopsTheOldCountdown() throws Exception {
        signedIn();
        ActivityController<DivisionActivity> controller = started(1);
        DivisionActivity old = controller.get();
        // After 10 seconds the old screen shows 170; after recreation and 5 more seconds the new
        // one shows 165.
        advance(10);
        controller.recreate();
        advance(5);
        assertEquals(165, seconds(controller.get().getWindow().getDecorView()), 1);
        // The old instance still reads 170, which shows its countdown stopped ticking when it was
        // recreated.
        assertEquals(170, seconds(old.getWindow().getDecorView()), 1);
    }

    @Test
    public void offlineASnackbarOffersRetry() throws Exception {
        signedIn();
        // offline() returns the network info that online() later needs to restore the connection.
        NetworkInfo network = offline();
        DivisionActivity activity = open(2);
        View root = activity.getWindow().getDecorView();
        assertNotNull(viewWithText(root, "No connection."));
        RecyclerView list = activity.findViewById(R.id.rv_olymp_problems);
        // With no connection no adapter is set and no problem is stored.
        assertNull(list.getAdapter());
        assertEquals(0, Realm.getDefaultInstance().where(OlympiadProblem.class).findAll().size());

        online(network);
        // After the connection returns, RETRY fetches division 2's problems, worth 7 and 5 points.
        viewWithText(root, "RETRY").performClick();
        await(() -> list.getChildCount() == 2);
        assertEquals("+7", text(list.getChildAt(0), R.id.tv_points));
        assertEquals("+5", text(list.getChildAt(1), R.id.tv_points));
    }
}
