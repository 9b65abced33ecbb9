/*
 * Tests ProblemActivity opened with the extras a problem row passes: a subchapter id, block "17",
 * ACT_RES 1 and adapter position 4. open signs in and loads the advanced level before it builds
 * the activity. loaded tells whether an image has finished loading, looking inside a BigImageView
 * at its first child. The tests cover showing the problem and its images, an unknown subchapter,
 * marking the problem solved, revealing its solution and reporting an error by mail. Most results
 * are read from the result code and the POS and PROB_ID extras the activity sets when it finishes.
 */
package com.norrivio.physolymp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.piasy.biv.view.BigImageView;
import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Block;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The problem screen as a problem row opens it: advanced level, subchapter "6", block "17" (problem "4"). */
public class ProblemActivityTest extends AppTestBase {

    private static ProblemActivity open() throws Exception {
        // Subchapter "6" is where block "17" lives in the advanced content.
        return open("6");
    }

    private static ProblemActivity open(String subChapterId) throws Exception {
        // Signing in and loading the content come first, so the subchapter and block are in local
        // storage when the activity is created.
        signedIn();
        loadContent("advanced");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProblemActivity.class)
                .putExtra("SUBCH_ID", subChapterId).putExtra("PR_ID", "17")
                .putExtra("ACT_RES", 1).putExtra("ADAPTER_POS", 4);
        return Robolectric.buildActivity(ProblemActivity.class, intent).setup().get();
    }

    private static boolean loaded(View view) {
        // A BigImageView holds its image as child 0; any other view is cast directly, so a view
        // that is neither would throw ClassCastException.
        ImageView image = view instanceof BigImageView ? (ImageView) ((ViewGroup) view).getChildAt(0) : (ImageView) view;
        return image.getDrawable() != null;
    }

    @Test
    public void showsTheProblemItsImagesAndTheAnswerImage() throws Exception {
        ProblemActivity activity = open();
        // The title shows the problem's number, not its block id "17".
        assertEquals("PROBLEM 3", text(activity, R.id.tv_problem_title));
        ViewGroup images = activity.findViewById(R.id.ll_to_add_views);
        View answer = activity.findViewById(R.id.mBigImage_answer);
        assertEquals(1, images.getChildCount());
        assertEquals(View.VISIBLE, answer.getVisibility());
        // The problem image and the answer image load asynchronously, so the test waits until both
        // have drawables.
        await(() -> loaded(images.getChildAt(0)) && loaded(answer));

        click(activity.findViewById(R.id.btn_back));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The string id "17" from the extras comes back as the int extra PROB_ID, and the position
        // as POS.
        assertEquals(17, shadowOf(activity).getResultIntent().getIntExtra("PROB_ID", 0));
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("POS", 0));
    }

    @Test
    public void anUnknownSubchapterShowsNothingAndBackReturnsThePosition() throws Exception {
        ProblemActivity activity = open("999");
        // With no subchapter "999" there is nothing to show, so the whole content layout stays
        // GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_all).getVisibility());
        click(activity.findViewById(R.id.btn_back));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A default of -1 makes a missing POS extra fail the check instead of passing as 0.
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("POS", -1));
    }

    @Test
    public void markingSolvedSendsStatsThenStatusAndReturnsThePosition() throws Exception {
        ProblemActivity activity = open();
        click(activity.findViewById(R.id.btn_solve));
        // Marking solved sends its requests asynchronously, so the test waits for the activity to
        // finish.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("POS", -1));
        Block problem = block("17");
        assertEquals("solved", problem.getStatus());
        assertEquals("new", problem.getPrevStatus());
        assertEquals("stats_solved", problem.getStatsStatus());
        // A time to show the solution is set in the future, and the alarm below is scheduled at
        // exactly that time.
        assertTrue(problem.getDateToShowSolution() > System.currentTimeMillis());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(problem.getDateToShowSolution(), alarm.getTriggerAtMs());
        // The alarm's PendingIntent carries type "problem" for the receiver.
        assertEquals("problem", shadowOf(alarm.operation).getSavedIntent().getStringExtra("type"));

        // Reloading the content from the server checks that the statuses were stored there as well
        // as locally.
        loadContent("advanced");
        assertEquals("solved", block("17").getStatus());
        assertEquals("stats_solved", block("17").getStatsStatus());
    }

    @Test
    public void revealingTheSolutionShowsItsImagesThenCountsItViewedAndSolved() throws Exception {
        ProblemActivity activity = open();
        click(activity.findViewById(R.id.btn_time));
        // The key button stores solShow as true for block "17" at once, before any request
        // returns.
        assertTrue(stored("17", "solShow", true));
        assertEquals("SOLUTION", text(activity, R.id.tv_answer));
        ViewGroup solutions = activity.findViewById(R.id.ll_to_add_solutions);
        assertEquals(2, solutions.getChildCount());
        // The status changes to solved asynchronously after the solution is shown.
        await(() -> "solved".equals(block("17").getStatus()));
        // Showing the solution records the statistics as viewed rather than solved.
        assertEquals("stats_viewed", block("17").getStatsStatus());
        // Unlike marking solved, revealing the solution keeps the screen open.
        assertFalse(activity.isFinishing());
        await(() -> loaded(solutions.getChildAt(0)) && loaded(solutions.getChildAt(1)));

        loadContent("advanced");
        assertEquals("stats_viewed", block("17").getStatsStatus());
    }

    @Test
    public void reportErrorOpensAMailAppOrSaysThereIsNone() throws Exception {
        ProblemActivity activity = open();
        click(activity.findViewById(R.id.tv_report_error));
        // No app is registered for mailto yet, so the screen shows a message and starts no
        // activity.
        awaitText(activity, "No e-mail app found.");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // Registering an activity with a SENDTO, DEFAULT and mailto filter lets the package
        // manager resolve the mail intent on the second click.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        click(activity.findViewById(R.id.tv_report_error));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto", sent.getData().getScheme());
        // The subject names the screen the report came from.
        assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT).contains("ProblemActivity"));
    }
}
