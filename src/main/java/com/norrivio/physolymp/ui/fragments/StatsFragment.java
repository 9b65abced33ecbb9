/*
 * Shows the user's problem statistics. It checks for a connection, fetches the stats from the
 * server, and then reads locally stored problem blocks to draw two charts: a cumulative line chart
 * since registration and a bar chart of per-day or per-month counts. onCreateView binds the views
 * and selects the week segment. getStatistics stores date and rating and calls setInfo, which runs
 * the Realm queries, fills the profile text, draws the line chart and redraws the bar chart
 * through onCheckedChanged. Both charts share the calendar field, the label lists and the two
 * query results.
 */
package com.norrivio.physolymp.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.ui.BaseActivity;
import com.norrivio.physolymp.ui.RatingActivity;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatsFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the two line data sets (viewed, then solved). setLineChart replaces this list before
     * each draw.
     */
    private ArrayList<ILineDataSet> iLineDataSets;
    /**
     * labels are the bar chart's x values for the checked segment; labelsLine are the line chart's
     * day indices "0", "1" and so on.
     */
    ArrayList<String> labels, labelsLine;
    /**
     * Holds the two bar data sets (viewed, then solved). setBarChart replaces this list before
     * each draw.
     */
    private ArrayList<IBarDataSet> idataSets;

    @BindView(R.id.barchart)
    BarChart barChart;

    @BindView(R.id.linechart)
    LineChart lineChart;

    @BindView(R.id.iv_star)
    ImageView imgStar;

    @BindView(R.id.iv_star1)
    ImageView imgStar1;

    @BindView(R.id.iv_star2)
    ImageView imgStar2;

    @BindView(R.id.iv_star3)
    ImageView imgStar3;

    @BindView(R.id.img_logo)
    CircularImageView imgUser;

    @BindView(R.id.tv_rating)
    TextView tvRating;

    @BindView(R.id.il_ll_all)
    LinearLayout llAll;

    @BindView(R.id.tv_points)
    TextView tvPoints;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_days)
    TextView tvDays;

    @BindView(R.id.segmentedControl)
    SegmentedGroup segmentControl;

    @BindView(R.id.btn_month)
    RadioButton btnMonth;

    @BindView(R.id.btn_week)
    RadioButton btnWeek;

    @BindView(R.id.btn_year)
    RadioButton btnYear;

    @BindView(R.id.ll_rating)
    LinearLayout llRating;

    ProgressDialog progressDialog;

    ImageView btnRating;

    RealmHelper realmHelper;

    Realm realm;
    Calendar calendar;

    CoordinatorLayout coordinatorLayout;

    private View parentView;
    Context mainActivity;

    /**
     * Query results that every counting method filters by statsDateLong. They stay null until
     * setInfo runs, and onCheckedChanged uses that null to skip drawing.
     */
    RealmResults<Block> prblmsViewed;
    RealmResults<Block> prblmsSolved;

    /**
     * date holds the registration time as a string of seconds, which getLineDataSet multiplies by
     * 1000. rating is shown as text. Both come from the stats response.
     */
    private String date = "", rating = "";

    private static String TAG = "myTag/StatsFragment";

    int white;
    /**
     * Chart colors by series: index 0 (blue) for viewed and index 1 (green) for solved, in both
     * charts.
     */
    int[] mapColors;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Retaining the instance keeps date, rating and the label lists across activity
        // recreation, while onCreateView still rebinds the views and reopens Realm.
        setRetainInstance(true);
        mainActivity = getActivity();
        white = getResources().getColor(R.color.white);

        int colorBlue = getResources().getColor(R.color.dodgerBlue);
        int colorGreen = getResources().getColor(R.color.green);

        mapColors = new int[]{
                colorBlue
                , colorGreen
        };

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView opens a new instance each time the view is built again.
        realm.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.stats_fragment, container, false);
        ButterKnife.bind(this, parentView);
        progressDialog = new ProgressDialog(getActivity());
        // Stays hidden until setInfo has data to show.
        llAll.setVisibility(View.GONE);

        calendar = Calendar.getInstance();
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper(getActivity());
        coordinatorLayout = ((CoordinatorLayout) getActivity().findViewById(R.id.coord_main));
        segmentControl.setOnCheckedChangeListener(this);
        // Checking the week segment fires onCheckedChanged right away. Since prblmsViewed is still
        // null on a first load, this only fills the week labels.
        segmentControl.check(R.id.btn_week);

        // The star button belongs to the host activity's layout. Here it is shown with a star icon
        // and made to open RatingActivity.
        btnRating = (ImageView) getActivity().findViewById(R.id.btn_edit);
        btnRating.setImageResource(R.drawable.ic_star_white);
        btnRating.setVisibility(View.VISIBLE);

        btnRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RatingActivity.class));
            }
        });

        // Without a connection nothing is fetched, so the content area stays hidden and only a
        // short snackbar appears.
        if (((BaseActivity) mainActivity).isOnline()) getStatistics();
        else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }

        setStars(Util.getStars(getActivity()));

        // The local score is formatted with two decimals, so 12.5 becomes "12.50 pts".
        String points = new DecimalFormat("0.00").format(RealmHelper.getMyScore());
        tvPoints.setText(points.concat(" pts"));
        return parentView;
    }

    /**
     * Retries loading the stats. When offline, it shows a snackbar that stays until dismissed, and
     * its RETRY action calls this method again, so every retry repeats the online check.
     */
    private void check() {
        if (((BaseActivity) mainActivity).isOnline()) getStatistics();
        else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            check();
                        }
                    });
            snackbar.setActionTextColor(white);
            snackbar.show();
        }

    }

    private void setInfo() {
        llAll.setVisibility(View.VISIBLE);

        // The viewed set takes problem and numProb blocks whose status is viewed or solved, so a
        // solved problem also counts as viewed. The solved set keeps only the solved status.
        if (realm.where(Block.class).equalTo("statsStatus", "stats_viewed").beginGroup().equalTo("type", "numProb")
                .or().equalTo("type", "problem").endGroup().findAll() != null)
            prblmsViewed = realm.where(Block.class).beginGroup().equalTo("type", "problem")
                    .or().equalTo("type", "numProb").endGroup().beginGroup()
                    .equalTo("statsStatus", "stats_viewed").or()
                    .equalTo("statsStatus", "stats_solved").endGroup().findAll();

        if (realm.where(Block.class).equalTo("statsStatus", "stats_solved").beginGroup().equalTo("type", "problem")
                .or().equalTo("type", "numProb").endGroup().findAll() != null)
            prblmsSolved = realm.where(Block.class).equalTo("statsStatus", "stats_solved").beginGroup()
                    .equalTo("type", "problem").or().equalTo("type", "numProb").endGroup().findAll();

        // The name and avatar come from the stored credentials. An empty or null avatar falls back
        // to the bundled user image instead of loading through Picasso.
        if (AppStorage.getInstance(getActivity()).getCredentials() != null) {
            tvName.setText(AppStorage.getInstance(getActivity().getApplicationContext()).getCredentials().getName());
            String avatar = AppStorage.getInstance(getActivity().getApplicationContext()).getCredentials().getAvatar();
            if (avatar != null && !avatar.equals("")) {
                Picasso.with(getActivity()).load(avatar).into(imgUser);
            } else imgUser.setImageResource(R.mipmap.user);
        }

        imgStar.setVisibility(View.GONE);
        tvRating.setVisibility(View.GONE);

        tvRating.setText(rating);
        // tvDays must be set before setLineChart, because getXAxisValuesLine parses this text to
        // size the line chart.
        tvDays.setText(Util.getDaysAgo(date));

        setLineChart();

        // The checked segment's labels must be filled before setBarChart, because BarData takes
        // them as the x values and the month loop sizes itself from them.
        onCheckedChanged(segmentControl, segmentControl.getCheckedRadioButtonId());
    }

    /**
     * Takes up to three drawable ids and shows one star image per id, in order. All three are
     * hidden first, so a list of any other size, including more than three, leaves every star
     * hidden.
     */
    private void setStars(List<Integer> stars) {
        imgStar1.setVisibility(View.INVISIBLE);
        imgStar2.setVisibility(View.INVISIBLE);
        imgStar3.setVisibility(View.INVISIBLE);

        if (stars.size() == 0) {
            imgStar1.setVisibility(View.INVISIBLE);
            imgStar2.setVisibility(View.INVISIBLE);
            imgStar3.setVisibility(View.INVISIBLE);
        } else if (stars.size() == 1) {
            imgStar1.setImageResource(stars.get(0));
            imgStar1.setVisibility(View.VISIBLE);
            imgStar2.setVisibility(View.INVISIBLE);
            imgStar3.setVisibility(View.INVISIBLE);
        } else if (stars.size() == 2) {
            imgStar1.setImageResource(stars.get(0));
            imgStar2.setImageResource(stars.get(1));
            imgStar1.setVisibility(View.VISIBLE);
            imgStar2.setVisibility(View.VISIBLE);
            imgStar3.setVisibility(View.INVISIBLE);
        } else if (stars.size() == 3) {
            imgStar1.setImageResource(stars.get(0));
            imgStar2.setImageResource(stars.get(1));
            imgStar3.setImageResource(stars.get(2));
            imgStar1.setVisibility(View.VISIBLE);
            imgStar2.setVisibility(View.VISIBLE);
            imgStar3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress dialog and sends the stats request with the stored token as a Bearer
     * header and the stored user id. Every outcome (success, error response or failure) dismisses
     * the dialog.
     */
    private void getStatistics() {

        progressDialog.show();
        ((BaseActivity) getActivity()).getRequestService()
                .getStats("Bearer " + AppStorage.getInstance(getActivity()).getCredentials().getToken()
                        , AppStorage.getInstance(getActivity()).getCredentials().getId())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {
                            progressDialog.dismiss();

                            // The body must hold a "stats" object with string fields
                            // registrationDate and rating. date is assigned before setInfo because
                            // the line chart parses it.
                            JsonObject jsonObject = response.body().get("stats").getAsJsonObject();
                            date = jsonObject.get("registrationDate").getAsString();
                            rating = jsonObject.get("rating").getAsString();

                            JsonArray arrayPercentile = jsonObject.get("percentile").getAsJsonArray();
                            for (int i = 0; i < arrayPercentile.size(); i++) {

                                JsonObject objectPercentile = arrayPercentile.get(i).getAsJsonObject();
                            }
                            setInfo();

                        } else {
                            progressDialog.dismiss();

                            try {
                                // On an error response, the error body is parsed as JSON and its
                                // "error" field is logged. Any parse or read problem is caught and
                                // only logged.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Log.d(TAG, " jObjError.getString.message : " + jObjError.getString("error"));

                            } catch (Exception e) {
                                Log.d(TAG, " exception : " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.d(TAG, "onFailure");
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Builds the bar chart from the current labels and the two bar data sets. It must run after
     * the labels for the checked segment exist, since BarData pairs them with the entries.
     */
    private void setBarChart() {

        idataSets = new ArrayList<>();
        getBarDataSet();

        BarData data = new BarData(labels, idataSets);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setTextSize(8);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The month view has 28 to 31 bars, so five labels are skipped between each shown label,
        // leaving every sixth one. Week and year show every label.
        if (segmentControl.getCheckedRadioButtonId() == R.id.btn_month) xAxis.setLabelsToSkip(5);
        else xAxis.setLabelsToSkip(0);
        xAxis.disableGridDashedLine();
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextSize(8f);
        leftAxis.disableGridDashedLine();
        leftAxis.setDrawGridLines(false);
        // The y axis starts at zero because all values are counts.
        leftAxis.setAxisMinValue(0f);
        barChart.getAxisRight().setEnabled(false);

        barChart.setData(data);
        barChart.setDescription(null);
        barChart.getData().setHighlightEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.setTouchEnabled(false);
        barChart.invalidate();
    }

    /**
     * Builds the cumulative line chart. The labels come first, because getLineDataSet makes one
     * entry per label.
     */
    private void setLineChart() {

        getXAxisValuesLine();
        iLineDataSets = new ArrayList<>();
        getLineDataSet();

        LineData data = new LineData(labelsLine, iLineDataSets);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(8);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The axis ends at the last index. For example, five labels "0".."4" give a maximum of 4.
        xAxis.setAxisMaxValue(labelsLine.size() - 1);
        xAxis.setSpaceBetweenLabels(10);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextSize(8);
        leftAxis.setAxisMinValue(0f);
        lineChart.getAxisRight().setEnabled(false);

        lineChart.setDrawMarkerViews(false);
        lineChart.setData(data);
        lineChart.setDescription(null);
        lineChart.setTouchEnabled(false);
        lineChart.getData().setHighlightEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.invalidate();
    }

    private void getXAxisValuesLine() {

        // One label per day since registration, plus two. If Util.getDays returns 3, the labels
        // are "0" to "4".
        int days = Util.getDays(tvDays.getText().toString()) + 2;
        labelsLine = new ArrayList<>();
        for (int i = 0; i < days; i++) labelsLine.add("" + i);
    }

    /**
     * Builds seven "day Mon" labels starting from the Sunday of the current week, in English month
     * names. For example, "5 Mar" through "11 Mar", with the month changing where the week crosses
     * into the next month.
     */
    private void getXAxisValuesWeek() {

        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        labels = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH);
            String day = "" + calendar.get(Calendar.DATE);
            labels.add(day + " " + month);

            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * Builds one label per day of the current month, from day 1 up to the month's actual length. A
     * 30-day month gives "1 Apr" through "30 Apr", and getBarDataSet sizes its month loop from
     * this count.
     */
    private void getXAxisValuesMonth() {

        calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);

        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        int year = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.YEAR, year);

        int numDays = calendar.getActualMaximum(Calendar.DATE);
        labels = new ArrayList<>();

        for (int i = 0; i < numDays; i++) {
            String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH);
            String dayText = "" + calendar.get(Calendar.DATE);
            labels.add(dayText + " " + monthName);

            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * Twelve fixed month labels, matching the twelve monthly buckets in getBarDataSet.
     */
    private void getXAxisValuesYear() {

        labels = new ArrayList<>();
        labels.add("Jan");
        labels.add("Feb");
        labels.add("Mar");
        labels.add("Apr");
        labels.add("May");
        labels.add("Jun");
        labels.add("Jul");
        labels.add("Aug");
        labels.add("Sep");
        labels.add("Oct");
        labels.add("Nov");
        labels.add("Dec");
    }

    /**
     * For each line label i, this counts records whose statsDateLong falls within the window
     * starting i days after registration and ending one day later, with both ends inclusive. Each
     * count is added to the running totals. With date "100", window 0 spans 100000 to 86500000 ms,
     * and window 1 starts at 86500000.
     */
    private void getLineDataSet() {

        Long firstDayLong = Long.parseLong(date) * 1000;
        calendar = Calendar.getInstance();

        Date dateX = new Date();
        dateX.setTime(firstDayLong);
        long startTime = calendar.getTimeInMillis();
        // 86,400,000 ms fits in an int, so the product does not overflow before widening to long.
        long millisDay = 3600 * 1000 * 24;
        long millisDayLong = firstDayLong;
        ArrayList<Entry> viewedEntries = new ArrayList<>();
        ArrayList<Entry> solvedEntries = new ArrayList<>();

        // running totals since registration, one point per day
        int value_viewed = 0;
        int value_solved = 0;

        for (int i = 0; i < labelsLine.size(); i++) {
            // The window end moves one day ahead of the start before counting, and the start
            // catches up after counting.
            millisDayLong = millisDayLong + millisDay;
            if (prblmsViewed.where().greaterThanOrEqualTo("statsDateLong", firstDayLong)
                    .lessThanOrEqualTo("statsDateLong", millisDayLong).findAll() != null) {
                if (prblmsViewed.where().greaterThanOrEqualTo("statsDateLong", firstDayLong)
                        .lessThanOrEqualTo("statsDateLong", millisDayLong).findAll().size() > 0) {
                    value_viewed = value_viewed + prblmsViewed.where()
                            .greaterThanOrEqualTo("statsDateLong", firstDayLong)
                            .lessThanOrEqualTo("statsDateLong", millisDayLong).findAll().size();
                }
            }
            if (prblmsSolved.where().greaterThanOrEqualTo("statsDateLong", firstDayLong)
                    .lessThanOrEqualTo("statsDateLong", millisDayLong).findAll() != null) {
                if (prblmsSolved.where().greaterThanOrEqualTo("statsDateLong", firstDayLong)
                        .lessThanOrEqualTo("statsDateLong", millisDayLong).findAll().size() > 0) {
                    value_solved = value_solved + prblmsSolved.where()
                            .greaterThanOrEqualTo("statsDateLong", firstDayLong)
                            .lessThanOrEqualTo("statsDateLong", millisDayLong).findAll().size();
                }
            }

            firstDayLong = firstDayLong + millisDay;

            viewedEntries.add(new Entry(value_viewed, i));
            solvedEntries.add(new Entry(value_solved, i));
        }

        // Both series are drawn as filled cubic curves with no circles or value labels. Solved is
        // added after viewed, so it is drawn on top.
        LineDataSet frontSet1 = new LineDataSet(viewedEntries, null);
        frontSet1.setColor(mapColors[0]);
        frontSet1.setDrawFilled(true);
        frontSet1.setFillColor(mapColors[0]);
        frontSet1.setFillAlpha(1000);
        frontSet1.setDrawCubic(true);
        frontSet1.setDrawValues(false);
        frontSet1.setDrawCircles(false);
        frontSet1.setDrawCircles(false);
        frontSet1.setDrawStepped(false);

        LineDataSet frontSet2 = new LineDataSet(solvedEntries, null);
        frontSet2.setColor(mapColors[1]);
        frontSet2.setDrawFilled(true);
        frontSet2.setFillColor(mapColors[1]);
        frontSet2.setFillAlpha(1000);
        frontSet2.setDrawCubic(true);
        frontSet2.setDrawValues(false);
        frontSet2.setDrawCircles(false);
        frontSet2.setDrawCircles(false);
        frontSet2.setDrawStepped(false);

        iLineDataSets.add(frontSet1);
        iLineDataSets.add(frontSet2);
    }

    /**
     * Fills the viewed and solved bar entries for the checked segment. Each bucket is a half-open
     * range [from, to) counted by the two helper methods. All ranges start at 01:00:00 local time
     * on their first day, and milliseconds are not reset.
     */
    private void getBarDataSet() {

        ArrayList<BarEntry> viewedEntries = new ArrayList<>();
        ArrayList<BarEntry> solvedEntries = new ArrayList<>();

        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        int num = segmentControl.getCheckedRadioButtonId();

        if (num == R.id.btn_week) {

            // Moving DAY_OF_WEEK to Sunday puts the start at this week's Sunday. The seven buckets
            // are then fixed 24-hour steps, not calendar days.
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());

            long fromTime = calendar.getTimeInMillis();
            long toTime = fromTime + (3600 * 1000 * 24);

            int i = 0;
            int viewedCnt = 0;
            int solvedCnt = 0;

            while (i < 7) {

                viewedCnt = getViewedCntFromTo(fromTime, toTime, i + 1);
                solvedCnt = getSolvedCntFromTo(fromTime, toTime, i + 1);

                viewedEntries.add(new BarEntry(viewedCnt, i));
                solvedEntries.add(new BarEntry(solvedCnt, i));

                fromTime = toTime;
                toTime = fromTime + (3600 * 1000 * 24);

                i++;
            }
        }

        if (num == R.id.btn_year) {

            // The year starts on 1 January and the first end is 1 February. On each pass,
            // endCalendar moves one month forward, so bucket i covers calendar month i of the
            // current year.
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DATE, 1);
            long fromTime = calendar.getTimeInMillis();

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(new Date());
            endCalendar.set(Calendar.HOUR_OF_DAY, 1);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);

            endCalendar.set(Calendar.MONTH, Calendar.FEBRUARY);
            endCalendar.set(Calendar.DATE, 1);
            long toTime = endCalendar.getTimeInMillis();

            int i = 0;
            int viewedCntFT = 0;
            int solvedCntFT = 0;

            while (i < 12) {

                viewedCntFT = getViewedCntFromTo(fromTime, toTime, i + 1);
                solvedCntFT = getSolvedCntFromTo(fromTime, toTime, i + 1);

                endCalendar.add(Calendar.MONTH, 1);
                long nextTime = endCalendar.getTimeInMillis();

                viewedEntries.add(new BarEntry(viewedCntFT, i));
                solvedEntries.add(new BarEntry(solvedCntFT, i));

                fromTime = toTime;
                toTime = nextTime;
                i++;
            }
        }

        if (num == R.id.btn_month) {

            // The month buckets start on day 1 of the current month and advance in fixed 24-hour
            // steps. There is one bucket per entry in labels, so the month labels must already be
            // built.
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            int year = calendar.get(Calendar.YEAR);
            calendar.set(Calendar.YEAR, year);

            long fromTime = calendar.getTimeInMillis();
            long toTime = fromTime + (3600 * 1000 * 24);

            int i = 0;
            int viewedCntFT = 0;
            int solvedCntFT = 0;

            while (i < labels.size()) {

                viewedCntFT = getViewedCntFromTo(fromTime, toTime, i + 1);
                solvedCntFT = getSolvedCntFromTo(fromTime, toTime, i + 1);

                viewedEntries.add(new BarEntry(viewedCntFT, i));
                solvedEntries.add(new BarEntry(solvedCntFT, i));

                fromTime = toTime;
                toTime = fromTime + (3600 * 1000 * 24);

                i++;
            }
        }

        BarDataSet viewedSet = new BarDataSet(viewedEntries, null);

        viewedSet.setColor(mapColors[0]);
        viewedSet.setHighlightEnabled(false);
        viewedSet.setDrawValues(false);
        BarDataSet solvedSet = new BarDataSet(solvedEntries, null);
        solvedSet.setColor(mapColors[1]);
        solvedSet.setHighlightEnabled(false);
        solvedSet.setDrawValues(false);

        idataSets.add(viewedSet);
        idataSets.add(solvedSet);
    }

    /**
     * The value is the number of viewed records with statsDateLong in [fromTime, toTime), like the
     * solved count. It is 0 when none fall in range.
     */
    private int getViewedCntFromTo(long fromTime, long toTime, int i) {

        int value = 0;

        if (prblmsViewed.where().greaterThanOrEqualTo("statsDateLong", fromTime)
                .lessThan("statsDateLong", toTime).findAll() != null) {
            if (prblmsViewed.where().greaterThanOrEqualTo("statsDateLong", fromTime)
                    .lessThan("statsDateLong", toTime).findAll().size() > 0) {
                value = prblmsViewed.where().greaterThanOrEqualTo("statsDateLong", fromTime)
                        .lessThan("statsDateLong", toTime).findAll().size();
            }
        }
        return value;
    }

    /**
     * Counts solved records in [fromTime, toTime) the same way the viewed count does, returning 0
     * when none fall in range.
     */
    private int getSolvedCntFromTo(long fromTime, long toTime, int i) {

        int value = 0;

        if (prblmsSolved.where().greaterThanOrEqualTo("statsDateLong", fromTime)
                .lessThan("statsDateLong", toTime).findAll() != null) {
            if (prblmsSolved.where().greaterThanOrEqualTo("statsDateLong", fromTime)
                    .lessThan("statsDateLong", toTime).findAll().size() > 0) {
                value = prblmsSolved.where().greaterThanOrEqualTo("statsDateLong", fromTime)
                        .lessThan("statsDateLong", toTime).findAll().size();
            }
        }
        return value;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only the labels change per segment. setBarChart then reads the checked button again to
        // choose the bucket size; before setInfo has run there is nothing to count, and setInfo
        // draws the chart for the checked segment.
        switch (checkedId) {
            case R.id.btn_week:
                getXAxisValuesWeek();
                break;

            case R.id.btn_month:
                getXAxisValuesMonth();
                break;

            case R.id.btn_year:
                getXAxisValuesYear();
                break;
        }

        // Before setInfo has filled the query results there is nothing to count, so only the
        // labels are rebuilt.
        if (prblmsViewed != null) setBarChart();
    }
}
