/*
 * Checks NumProblemActivity's answer flow against the server, with a signed-in user and the
 * advanced content loaded before every test. It covers a right first answer, a wrong one that
 * schedules the second-try alarm, and input checks that never reach the server. It also covers a
 * missing status, pinning, the mode a reopened problem shows, and second-try scoring. open builds
 * the screen from subchapter and problem ids, answer types into the field and presses submit, and
 * fireNextAlarm hands the due alarm's intent to AlarmReceiver. The server's view is checked by
 * reloading the content and reading the stored blocks again.
 */
package com.norrivio.physolymp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.service.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

/**
 * The numeric problem screen as a numProb row opens it. Advanced level: numProb 6 (block "18", subchapter
 * "6", answer 40, 5 points) and numProb 8 (block "23", subchapter "8", answer 15, 5 points).
 */
public class NumProblemActivityTest extends AppTestBase {

    @Before
    public void signInAndLoad() throws Exception {
        signedIn();
        loadContent("advanced");
    }

    private static NumProblemActivity open(String subChapterId, String numProbId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumProblemActivity.class)
                .putExtra("SUBCH_ID", subChapterId).putExtra("NUM_PR_ID", numProbId)
                .putExtra("ACT_RES", 1).putExtra("ADAPTER_POS", 7);
        return Robolectric.buildActivity(NumProblemActivity.class, intent).setup().get();
    }

    private static void answer(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.ed_answer)).setText(text);
        click(activity.findViewById(R.id.btn_to_content));
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static ShadowAlarmManager alarms() {
        // The shadow of the application's AlarmManager, which records the alarms the screen
        // schedules.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    /** A wrong first answer on a fresh screen, left when the server has stored "wait". */
    private static void answerWrongFirst(String subChapterId, String numProbId, String blockId) {
        answer(open(subChapterId, numProbId), "1");
        // The wrong answer counts once the server's "wait" reaches the stored block.
        await(() -> "wait".equals(block(blockId).getStatus()));
    }

    /** Delivers the next scheduled alarm to the receiver, as the alarm manager does when it is due. */
    private static void fireNextAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // getNextScheduledAlarm removes the alarm it returns, so each call delivers a different
        // pending alarm.
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(alarm.operation).getSavedIntent());
    }

    /** Mode 1 or 4: the solution image alone, no input, no second-chance panel. */
    private static void assertSolutionShown(Activity activity) {
        assertEquals("SOLUTION", text(activity, R.id.tv_answer));
        assertTrue(shown(activity, R.id.mBigImage));
        assertTrue(!shown(activity, R.id.ll_input_answer) && !shown(activity, R.id.ll_second_chance));
    }

    @Test
    public void aRightAnswerIsCheckedScoredAndOpensTheSolution() {
        NumProblemActivity activity = open("6", "6");
        assertTrue(shown(activity, R.id.ll_input_answer));
        answer(activity, "40");
        awaitText(activity, "Your answer is correct!");
        Block problem = block("18");
        assertEquals("solved", problem.getStatus());
        assertEquals("stats_solved", problem.getStatsStatus());
        // A right first answer scores the full 5 points, shown as "5.00 pts".
        assertEquals(5f, problem.getScore(), 0);
        assertEquals("5.00 pts", text(activity, R.id.tv_rating_all));
        assertSolutionShown(activity);
    }

    @Test
    public void aWrongAnswerOpensTheSecondTryWithItsAlarm() {
        NumProblemActivity activity = open("6", "6");
        // "12,5" with a comma passes the numeric check and is judged wrong, so the problem moves
        // to "wait".
        answer(activity, "12,5");
        await(() -> "wait".equals(block("18").getStatus()));
        assertTrue(viewWithText(activity.getWindow().getDecorView(), "Sorry, your answer is incorrect!") != null);
        Block problem = block("18");
        assertEquals(0f, problem.getScore(), 0);
        // The first-attempt date lies in the future, and the screen swaps the input for the
        // second-chance panel.
        assertTrue(problem.isFirstAttempt() && problem.getFirstAttemptDate() > System.currentTimeMillis());
        assertTrue(shown(activity, R.id.ll_second_chance) && !shown(activity, R.id.ll_input_answer));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm must fire at the time stored in the block's secondTryAvalaibleDate field.
        assertTrue(stored("18", "secondTryAvalaibleDate", alarm.getTriggerAtMs()));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The receiver gets numeric problem 6 of subchapter "6".
        assertEquals(6, fired.getIntExtra("id", 0));
        assertEquals("6", fired.getStringExtra("subChId"));
        assertEquals("numProb", fired.getStringExtra("type"));
    }

    @Test
    public void anEmptyOrNonNumericAnswerIsRefusedWithoutAsking() {
        NumProblemActivity activity = open("6", "6");
        answer(activity, "");
        awaitText(activity, "Entry field is required.");
        // "4O" ends in the letter O, so it fails the numeric check; neither case opens a dialog or
        // changes the status from "new".
        answer(activity, "4O");
        awaitText(activity, "Answer must be numeric.");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("new", block("18").getStatus());
        assertTrue(shown(activity, R.id.ll_input_answer));
    }

    @Test
    public void aProblemWithNoStoredStatusOrNoneFoundStillLeavesAndTakesASecondTry() {
        // Subchapter 999 has no stored problem, yet back still finishes the screen.
        NumProblemActivity unknown = open("999", "6");
        click(unknown.findViewById(R.id.btn_back));
        assertTrue(unknown.isFinishing());

        Realm realm = Realm.getDefaultInstance();
        // The status is cleared inside a transaction; the screen then shows the input, and a wrong
        // answer still reaches "wait".
        realm.beginTransaction();
        block("18").setStatus(null);
        realm.commitTransaction();
        NumProblemActivity activity = open("6", "6");
        assertTrue(shown(activity, R.id.ll_input_answer));
        click(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
        answerWrongFirst("6", "6", "18");
    }

    @Test
    public void pinningStoresThePinThenFinishesTheProblem() {
        NumProblemActivity activity = open("6", "6");
        click(activity.findViewById(R.id.btn_pin));
        await(activity::isFinishing);
        // Pinning returns the adapter position given at open, 7.
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("POS", -1));
        assertEquals("pinned", block("18").getPin());
        assertEquals("solved", block("18").getStatus());
        assertEquals("stats_viewed", block("18").getStatsStatus());

        // Reloading keeps the pin and the solved status, so both were stored on the server.
        loadContent("advanced");
        assertEquals("pinned", block("18").getPin());
        assertEquals("solved", block("18").getStatus());
    }

    @Test
    public void aReopenedProblemShowsTheModeOfTheProgressTheServerKept() {
        // Problem 6 is solved and problem 8 left waiting, then the content is reloaded so the
        // screens read the server's progress.
        answer(open("6", "6"), "40");
        await(() -> "solved".equals(block("18").getStatus()));
        answerWrongFirst("8", "8", "23");
        loadContent("advanced");

        NumProblemActivity solved = open("6", "6");
        assertSolutionShown(solved);
        assertEquals("5.00 pts", text(solved, R.id.tv_rating_all));

        // waiting for the second try
        assertEquals("wait", block("23").getStatus());
        NumProblemActivity waiting = open("8", "8");
        assertTrue(shown(waiting, R.id.ll_second_chance) && !shown(waiting, R.id.ll_input_answer));

        // a day later the input opens again
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A status date two days old, in seconds (now / 1000 - 172800), is past the waiting
        // period, so the input shows again.
        block("23").setStatusDate(String.valueOf(System.currentTimeMillis() / 1000 - 2 * 86400));
        realm.commitTransaction();
        assertTrue(shown(open("8", "8"), R.id.ll_input_answer));
    }

    @Test
    public void theSecondTryScoresHalfAndAWrongOneEndsTheProblem() {
        answerWrongFirst("6", "6", "18");
        // Firing the alarm opens the second try; a right answer then scores half of 5, which is
        // 2.5.
        fireNextAlarm();
        NumProblemActivity second = open("6", "6");
        assertTrue(shown(second, R.id.ll_input_answer));
        answer(second, "40");
        awaitText(second, "Your answer is correct!");
        assertEquals(2.5f, block("18").getScore(), 0);
        assertEquals("2.50 pts", text(second, R.id.tv_rating_all));

        answerWrongFirst("8", "8", "23");
        fireNextAlarm();
        NumProblemActivity last = open("8", "8");
        // A wrong second answer shows the answer key and the solution image with no input, and
        // after a reload the problem counts as solved.
        answer(last, "2");
        awaitText(last, "Sorry, your answer is incorrect!");
        assertTrue(shown(last, R.id.ll_key_show) && shown(last, R.id.mBigImage));
        assertTrue(!shown(last, R.id.ll_input_answer) && !shown(last, R.id.ll_second_chance));
        loadContent("advanced");
        assertEquals("solved", block("23").getStatus());
        assertSolutionShown(open("8", "8"));

        // the server refuses a premium problem's answer to a user without access
        NumProblemActivity premium = open("7", "7");
        // Subchapter 7 is the blocked one, so its answer is refused.
        answer(premium, "40");
        awaitText(premium, "Something wrong, try again.");
    }
}
