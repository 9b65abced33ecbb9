package com.norrivio.physolymp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.service.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/**
 * SolutionsActivity opened as the Solutions and Pinned lists open it, against the replacement
 * server. due() puts a user's progress where the app's own screens and alarm put it; the
 * Solutions tab's tests use it too.
 */
public class SolutionsActivityTest extends AppTestBase {

    /**
     * Makes the advanced level's numeric problems (ids 6, 8 and 9 lie in the subchapters of the
     * same ids) wait for their solutions as NumProblemActivity does, reloads the content, and fires
     * the alarm it sets for each: AlarmReceiver then shows the solution, or opens a second try
     * after a wrong first answer.
     */
    public static void due(int... numProbIds) throws Exception {
        for (int id : numProbIds) {
            post("num-prob/change-status", "chapterId", "" + id, "numProbId", id, "status", "wait");
        }
        loadContent("advanced");
        for (int id : numProbIds) {
            new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent()
                    .putExtra("id", id).putExtra("subChId", "" + id).putExtra("type", "numProb"));
        }
    }

    private static void click(SolutionsActivity activity, int id) {
        click(activity.findViewById(id));
    }

    private static SolutionsActivity open(String subChId, String type, String blockId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolutionsActivity.class)
                .putExtra("SUBCH_ID", subChId).putExtra("TYPE", type).putExtra("PR_ID", blockId);
        return Robolectric.buildActivity(SolutionsActivity.class, intent).setup().get();
    }

    @Test
    public void keyRevealsTheSolution() throws Exception {
        signedIn();
        loadContent("advanced");
        SolutionsActivity activity = open("6", "problem", "17");
        assertEquals("PROBLEM 3", text(activity, R.id.tv_problem_title));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_to_add_views)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mBigImage_answer).getVisibility());

        click(activity, R.id.btn_time);
        assertEquals("SOLUTION", text(activity, R.id.tv_answer));
        // block "17" has two solution images
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_to_add_solutions)).getChildCount());
        // the key now pins, beside the solve button
        assertTrue(activity.findViewById(R.id.btn_time).isShown() && activity.findViewById(R.id.btn_solve).isShown());
        click(activity, R.id.btn_time);
        await(activity::isFinishing);
        assertEquals("pinned", block("17").getPin());
    }

    @Test
    public void markSolvedRecordsItOnTheServer() throws Exception {
        signedIn();
        due(6);
        SolutionsActivity activity = open("6", "numProb", "18");
        assertEquals("+5.0", text(activity, R.id.tv_points1));
        long start = System.currentTimeMillis() / 1000 * 1000;
        click(activity, R.id.btn_solve);
        await(activity::isFinishing);
        assertEquals("solved", block("18").getStatus());

        loadContent("advanced");
        assertEquals("solved", block("18").getStatus());
        // solved without the solution shown; the load turns the server's seconds into ms
        assertEquals("stats_solved", block("18").getStatsStatus());
        assertEquals(1, Realm.getDefaultInstance().where(Block.class).equalTo("id", "18")
                .greaterThanOrEqualTo("statsDateLong", start)
                .lessThanOrEqualTo("statsDateLong", System.currentTimeMillis()).findAll().size());
    }

    /** A wrong first answer to numProb 8 (correct value 15) and its second try come due. */
    private static SolutionsActivity secondTry() throws Exception {
        signedIn();
        post("num-prob/save-answer", "chapterId", "8", "numProbId", 8, "answer", "3");
        due(8);
        SolutionsActivity activity = open("8", "numProb", "23");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_input_answer).getVisibility());
        return activity;
    }

    @Test
    public void secondTryAnswerIsSaved() throws Exception {
        SolutionsActivity activity = secondTry();
        ((EditText) activity.findViewById(R.id.ed_answer)).setText("15");
        click(activity, R.id.btn_to_content);
        await(() -> !block("23").isShowInSolSecondTry());
        assertEquals("solved", block("23").getStatus());
        assertEquals(2.5f, block("23").getScore(), 0.001f);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_input_answer).getVisibility());
        assertEquals("SOLUTION", text(activity, R.id.tv_answer));

        loadContent("advanced");
        assertEquals("solved", block("23").getStatus());
        assertEquals(2.5f, block("23").getScore(), 0.001f);
    }

    @Test
    public void wrongSecondTryThenSolutionAndBackMarksItSolved() throws Exception {
        SolutionsActivity activity = secondTry();
        ((EditText) activity.findViewById(R.id.ed_answer)).setText("99");
        click(activity, R.id.btn_to_content);
        await(() -> !block("23").isShowInSolSecondTry());
        assertEquals("notsolved", block("23").getStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mBigImage_answer).getVisibility());

        click(activity, R.id.btn_time);
        click(activity, R.id.btn_back);
        await(activity::isFinishing);
        assertEquals("solved", block("23").getStatus());
        assertEquals("stats_viewed", block("23").getStatsStatus());
    }

    @Test
    public void keyUnpinsAPinnedProblem() throws Exception {
        signedIn();
        post("num-prob/pin", "chapterId", "9", "numProbId", 9, "status", "pinned");
        loadContent("advanced");
        SolutionsActivity activity = open("9", "numProb", "25");
        // a pinned problem opens with its solution shown and the key button pins
        assertEquals("SOLUTION", text(activity, R.id.tv_answer));

        click(activity, R.id.btn_time);
        await(activity::isFinishing);
        assertEquals("notpinned", block("25").getPin());
        loadContent("advanced");
        assertEquals("notpinned", block("25").getPin());
    }

    @Test
    public void backLeavesTheSolutionWaiting() throws Exception {
        signedIn();
        due(6);
        SolutionsActivity activity = open("6", "numProb", "18");
        click(activity, R.id.btn_back);
        assertTrue(activity.isFinishing());
        assertEquals("wait", block("18").getStatus());
    }
}
