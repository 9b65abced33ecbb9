/*
 * Drives AlarmReceiver end to end under Robolectric. A helper writes a block's state into Realm,
 * SetAlarm schedules an alarm, and the saved intent of the scheduled PendingIntent is handed
 * straight to onReceive. The tests then check the block fields, the notification with id 1, the
 * stored notification count and the wake lock. Each test first signs in and loads the advanced
 * content, so the block and subchapter ids used here exist.
 */
package com.norrivio.physolymp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import io.realm.Realm;

/** Alarms set by SetAlarm for numeric problems of the advanced level (block "18" = numProb 6 of subchapter "6"). */
public class AlarmReceiverTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signInAndLoad() throws Exception {
        signedIn();
        loadContent("advanced");
    }

    /** Stores a block's status, first-attempt flag and dates a day on, as the numeric problem screen leaves them. */
    private static void store(String blockId, String status, boolean firstAttempt) {
        // The setters run between beginTransaction and commitTransaction, so the block's state is
        // committed before the alarm is delivered.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Block block = block(blockId);
        block.setStatus(status);
        block.setFirstAttempt(firstAttempt);
        block.setDateToShowSolution(Util.getDayToShowSolution());
        block.setSecondTryAvalaibleDate(Util.getTimeSecondTryNumProbInput());
        realm.commitTransaction();
    }

    /** Sets an alarm through SetAlarm and hands the receiver what the alarm manager would deliver. */
    private Intent fire(String subChId, int numProbId) {
        // The trigger time is one second ahead, but the test never waits for it: the alarm's
        // intent is taken from the shadow and delivered by hand.
        new AlarmReceiver().SetAlarm(app, subChId, numProbId, System.currentTimeMillis() + 1000, "numProb");
        // peek leaves the alarm scheduled, unlike getNextScheduledAlarm, which removes it.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, intent);
        // Every delivery asserts that the latest wake lock is no longer held once onReceive
        // returns.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        return intent;
    }

    private Notification posted() {
        // Both branches post under notification id 1.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    @Test
    public void theSecondTryAlarmOpensTheTryAndTappingShowsSolutions() {
        store("18", "wait", true);
        fire("6", 6);
        // A waiting first attempt takes the second-try branch: showInSolSecondTry is set and the
        // second-try date is reset to 0.
        assertTrue(stored("18", "showInSolSecondTry", true));
        assertTrue(stored("18", "secondTryAvalaibleDate", 0L));
        assertEquals("The second attempt is available!", posted().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, storage().getNumNotif());

        // The tap intent targets MainActivity with SOLUTION=1, and a MainActivity built from it
        // opens on the Solutions title.
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("SOLUTION", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals("Solutions", text(main, R.id.tv_toolbar_title));
        // Opening MainActivity through the tap resets the notification count from 1 to 0.
        assertEquals(0, storage().getNumNotif());
    }

    @Test
    public void aWaitingSolutionIsShownAndAnAlarmWithNoWaitingBlockIsCancelled() {
        // With firstAttempt false the receiver takes the solution branch instead: solShow is set
        // and dateToShowSolution is reset to 0.
        store("18", "wait", false);
        fire("6", 6);
        assertTrue(stored("18", "solShow", true));
        assertTrue(stored("18", "dateToShowSolution", 0L));
        assertEquals("You have new solution!", posted().extras.getString(Notification.EXTRA_TEXT));

        // The notifications are cleared and the first alarm is removed, so only the second
        // delivery can leave anything behind.
        app.getSystemService(NotificationManager.class).cancelAll();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.getNextScheduledAlarm();
        // No block is stored as waiting for subchapter "8" and numProb 8. The receiver then leaves
        // no scheduled alarm and posts no notification.
        fire("8", 8);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
