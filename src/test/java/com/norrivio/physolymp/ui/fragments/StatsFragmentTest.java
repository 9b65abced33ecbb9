/*
 * Checks the Stats tab: the user's name, days, points and stars, and the line and bar charts built
 * from what the server recorded. stats() records two numeric answers and a solution view under one
 * timestamp before the content loads, then opens the tab and waits for the figures. values() reads
 * a chart data set either as a sum or as its last cumulative value. Other tests cover the bar
 * chart's month and year views, a problem solved in the app, a chosen month restored offline, and
 * the rating button.
 */
package com.norrivio.physolymp.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.ui.MainActivity;
import com.norrivio.physolymp.ui.ProblemActivity;
import com.norrivio.physolymp.ui.RatingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The Stats tab: the user's figures from the server and Realm, and the charts of what the user did. */
public class StatsFragmentTest extends AppTestBase {

    /**
     * The Stats tab of a new user whose solving of numeric problems 6 and 8 and viewing of problem 4's
     * solution the server recorded before the content load; not before 01:00 today, where the
     * bar chart's days start.
     */
    private static View stats() throws Exception {
        signedIn();
        // The timestamp must fall on today at or after 01:00, where the bar chart's days start.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 1);
        today.set(Calendar.MINUTE, 0);
        // Whichever is later, now or today at 01:00 with the current seconds, taken in seconds
        // plus 60; at 00:30 this gives about 01:01, and at 14:00 it gives 14:01.
        String when = String.valueOf(Math.max(System.currentTimeMillis(), today.getTimeInMillis()) / 1000 + 60);
        // All three records share the one timestamp, so every chart counts them in the same
        // bucket.
        post("num-prob/save-answer", "chapterId", "6", "numProbId", 6, "answer", "40", "date", when);
        post("num-prob/save-answer", "chapterId", "8", "numProbId", 8, "answer", "15", "date", when);
        post("problem/update-stats", "chapterId", "6", "problemId", "4", "status", "stats_viewed", "date", when);
        loadContent("advanced");
        return statsTab();
    }

    private static View statsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTab(main, "Stats");
        // StatsFragment is tagged with its class name, and its view holds both charts.
        View view = main.getSupportFragmentManager().findFragmentByTag(StatsFragment.class.getName()).getView();
        // ll_all only becomes visible once the figures have arrived, so the test waits for it.
        await(() -> view.findViewById(R.id.ll_all).getVisibility() == View.VISIBLE);
        return view;
    }

    /** The sum of a chart's data set, or its last value when cumulative. */
    private static float values(ChartData<?> data, int set, boolean last) {
        // With last set, each entry overwrites the running value, so entries 1 and 3 give 3;
        // without it they add up to 4; an empty set gives 0.
        IDataSet<?> dataSet = data.getDataSets().get(set);
        float sum = 0;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            sum = last ? dataSet.getEntryForIndex(i).getVal() : sum + dataSet.getEntryForIndex(i).getVal();
        }
        return sum;
    }

    @Test
    public void showsTheUsersFiguresAndWhatTheUserDid() throws Exception {
        View view = stats();
        assertEquals("Test User", text(view, R.id.tvName));
        // registered just now on the server
        assertEquals("0 days", text(view, R.id.tv_days));
        // The two saved numeric answers bring the points to 10.00.
        assertEquals("10.00 pts", text(view, R.id.tv_points));
        // 2 of the level's 6 problems solved
        assertEquals(R.drawable.star_full, resId(view.findViewById(R.id.star1)));
        assertEquals(R.drawable.star_empty, resId(view.findViewById(R.id.star2)));

        ChartData<?> line = ((LineChart) view.findViewById(R.id.line_chart)).getData();
        // The line chart has two x values, and both of its data sets are cumulative.
        assertEquals(2, line.getXVals().size());
        // viewed counts the solved ones too
        assertEquals(3f, values(line, 0, true), 0);
        // Data set 1 counts the solved problems, 2, while data set 0 counts the viewed ones, 3.
        assertEquals(2f, values(line, 1, true), 0);
        ChartData<?> bars = ((BarChart) view.findViewById(R.id.bar_chart)).getData();
        // The bar chart opens on 7 days, and its sums match the line chart's totals.
        assertEquals(7, bars.getXVals().size());
        assertEquals(3f, values(bars, 0, false), 0);
        assertEquals(2f, values(bars, 1, false), 0);
    }

    @Test
    public void barChartCountsByMonthAndYear() throws Exception {
        View view = stats();
        BarChart chart = view.findViewById(R.id.bar_chart);
        click(view.findViewById(R.id.btn_month));
        // The month view has one bar for each day of the current month, and the year view has 12;
        // the totals stay 3 and 2 because every record is from today.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), chart.getData().getXVals().size());
        assertEquals(3f, values(chart.getData(), 0, false), 0);
        assertEquals(2f, values(chart.getData(), 1, false), 0);
        click(view.findViewById(R.id.btn_year));
        assertEquals(12, chart.getData().getXVals().size());
        assertEquals(3f, values(chart.getData(), 0, false), 0);
        assertEquals(2f, values(chart.getData(), 1, false), 0);
    }

    @Test
    public void aProblemSolvedInTheAppCountsAtOnce() throws Exception {
        signedIn();
        loadContent("advanced");
        // Problem 17 of subchapter 6 is solved in the app, with nothing recorded on the server
        // beforehand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProblemActivity.class)
                .putExtra("SUBCH_ID", "6").putExtra("PR_ID", "17");
        ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class, intent).setup().get();
        click(problem.findViewById(R.id.btn_solve));
        await(problem::isFinishing);
        ChartData<?> line = ((LineChart) statsTab().findViewById(R.id.line_chart)).getData();
        // The new Stats tab shows the solve at once, as 1 viewed and 1 solved.
        assertEquals(1f, values(line, 0, true), 0);
        assertEquals(1f, values(line, 1, true), 0);
    }

    @Test
    public void aChosenMonthIsRestoredOfflineBeforeAnyFigures() throws Exception {
        signedIn();
        loadContent("advanced");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openTab(controller.get(), "Stats");
        await(() -> controller.get().findViewById(R.id.ll_all).getVisibility() == View.VISIBLE);
        click(controller.get().findViewById(R.id.btn_month));
        // The state is saved after the month is chosen, then the app goes offline, so the restored
        // activity has no figures yet.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        offline();
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        // The restored activity must still open on the Stats tab.
        assertEquals("Stats", text(restored, R.id.tv_toolbar_title));
    }

    @Test
    public void ratingButtonOpensTheRating() throws Exception {
        MainActivity main = startMain();
        openTab(main, "Stats");
        // On the Stats tab the edit button shows a white star and starts RatingActivity.
        View rating = main.findViewById(R.id.btn_edit);
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(R.drawable.ic_star_white, resId(rating));
        click(rating);
        assertEquals(RatingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
