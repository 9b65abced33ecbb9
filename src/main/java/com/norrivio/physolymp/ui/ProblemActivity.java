/*
 * Shows one problem block from the local Realm database, chosen by the sub-chapter and block ids
 * passed in the launching intent, and lays out its answer image and its image fields. Two buttons
 * start a chain of server calls: marking the problem solved, or revealing its solution, first
 * posts a stats record through setProblemStats. When status is "solved", that call's success
 * continues into changeProblemStatus, which writes the new status to Realm, schedules a review
 * alarm and may close the screen with a result. The fields status, prevStatus, date, stat and
 * isSolutionShown carry state from one step of this chain to the next.
 */
package com.norrivio.physolymp.ui;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.github.piasy.biv.view.BigImageView;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.model.Solution;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.service.AlarmReceiver;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProblemActivity extends BaseActivity {
    @BindView(R.id.ll_to_add_views)
    LinearLayout llAddingViews;
    @BindView(R.id.iv_answer)
    ImageView imgAnswer;
    @BindView(R.id.mBigImage_answer)
    BigImageView bigImageViewAnswer;
    @BindView(R.id.coord_act_pr)
    CoordinatorLayout problemCoord;
    @BindView(R.id.ll_in)
    LinearLayout llCard;
    @BindView(R.id.ll_all)
    RelativeLayout llAll;
    @BindView(R.id.tv_problem_title)
    TextView tvProblemTitle;
    @BindView(R.id.ll_probl)
    LinearLayout llProb;
    @BindView(R.id.ll_input_answer)
    LinearLayout llInputAnswer;
    @BindView(R.id.frame_points)
    FrameLayout framePoints;
    @BindView(R.id.tv_report_error)
    TextView tvReportError;
    @BindView(R.id.btn_time)
    ImageView btnTime;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.ll_to_add_solutions)
    LinearLayout llAddSolutions;
    /**
     * The block on screen. It is read from Realm in onCreate, and later steps change it only
     * inside Realm transactions.
     */
    Block problem;
    /**
     * Becomes true only in setSolution. It makes setProblemStats send "stats_viewed" instead of
     * "stats_solved", and it keeps the screen open after the status update succeeds.
     */
    boolean isSolutionShown;
    ProgressDialog progressDialog;
    ProgressIndicator progressIndicator;
    DisplayMetrics displaymetrics;
    Calendar calendar;
    NotificationManager notificationManager;
    Intent alarmIntent;
    PendingIntent alarmPendingIntent;
    AlarmManager am;
    private AlarmManager manager;
    private PendingIntent pendingIntent;
    Realm realm;
    /**
     * subId and blId come from the intent and prId from the block. status is the status to send,
     * and prevStatus is the status the block had when it was shown. date holds epoch seconds, so
     * the request and the Realm write that follows it carry the same value. stat is the stats
     * label of the last stats request.
     */
    String subId = "", blId = "", prId = "", status = "", prevStatus = "", date = "", stat;
    int screenWidth = 0, screenHeight = 0;
    float probMaxW = 0;
    private static int REQUEST_CODE_PROBLEM = 1111;
    private static String TAG = "myTag/ProblemActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        ButterKnife.bind(this);
        realm = getRealmDb();
        progressDialog = new ProgressDialog(this);

        // The screen size read here sets the card's minimum height.
        displaymetrics = new DisplayMetrics();
        calendar = Calendar.getInstance();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // The main content stays hidden unless a matching block is found below.
        llAll.setVisibility(View.GONE);
        llProb.setVisibility(View.VISIBLE);
        llInputAnswer.setVisibility(View.GONE);
        framePoints.setVisibility(View.GONE);

        alarmIntent = new Intent(ProblemActivity.this, AlarmReceiver.class);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Both extras must be present; if either is missing, neither id is taken and both keep
        // their initial values.
        if (getIntent().getStringExtra("SUBCH_ID") != null && getIntent().getStringExtra("PR_ID") != null) {
            subId = getIntent().getStringExtra("SUBCH_ID");
            blId = getIntent().getStringExtra("PR_ID");
        }
        // The card is at least a third of the screen height, for example 640 px on a 1920 px tall
        // display.
        int minH = screenHeight / 3;
        llCard.setMinimumHeight(minH);

        // Only a block of type "problem" with the given id matches. If none matches, problem stays
        // null and setProblemInfo is not called. An unknown sub-chapter finds no block either.
        SubChapter subChapter = realm.where(SubChapter.class).equalTo("id", subId).findFirst();
        problem = subChapter == null ? null : subChapter.getBlocks()
                .where().equalTo("type", "problem").equalTo("id", blId).findFirst();

        if (problem != null) {
            // The problem id, not the block id, is what the server requests and the alarm use.
            prId = problem.getProblemId();
            llAll.setVisibility(View.VISIBLE);
            setProblemInfo();
        }
    }

    /**
     * Retries itself from the snackbar action. The indefinite snackbar stays up until its action
     * is pressed, and each press either shows the problem or posts a new snackbar.
     */
    private void check() {
        if (isOnline()) {
            llAll.setVisibility(View.VISIBLE);
            setProblemInfo();
        } else {
            Snackbar snackbar = Snackbar.make(problemCoord, "No connection.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            check();
                        }
                    });
            snackbar.setActionTextColor(getResources().getColor(R.color.white));
            snackbar.show();
        }
    }

    /**
     * Fills the title, the answer image and the field images from the block. It expects problem to
     * be non-null.
     */
    private void setProblemInfo() {

        tvProblemTitle.setText("PROBLEM " + problem.getNumber());

        // status and prevStatus start equal. status is overwritten by the buttons, while
        // prevStatus keeps the stored value so changeProblemStatus can save it next to the new
        // one.
        status = problem.getStatus();
        prevStatus = problem.getStatus();

        btnTime.setImageDrawable(getResources().getDrawable(R.mipmap.btn_key));
        imgAnswer.setVisibility(View.GONE);

        // The answer image is shown only when the block has a non-empty answer string.
        if (problem.getAnswer() != null && !problem.getAnswer().equals("")) {

            progressIndicator = new ProgressIndicator() {
                @Override
                public void onProgress(int progress) {
                    progressIndicator.onProgress(progress);
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "onFinish");
                }

                @Override
                public View getView(BigImageView parent) {
                    return null;
                }

                @Override
                public void onStart() {
                }
            };

            bigImageViewAnswer.setVisibility(View.VISIBLE);
            // The pie indicator shows download progress while the answer image loads from the
            // parsed URI.
            bigImageViewAnswer.setProgressIndicator(new ProgressPieIndicator());
            bigImageViewAnswer.setOptimizeDisplay(true);
            bigImageViewAnswer.setInitScaleType(3);
            bigImageViewAnswer.showImage(Uri.parse(problem.getAnswer()));
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (problem.getFields() != null) {
            if (problem.getFields().size() > 0) {
                RealmList<Field> fields = problem.getFields();
                for (int i = 0; i < fields.size(); i++) {
                    // Only fields of type "img" are rendered; any other type is skipped. Images
                    // are appended to llAddingViews in list order.
                    if (fields.get(i).getType().equals("img")) {
                        ImageView imageView = new ImageView(getApplicationContext());
                        int w = screenWidth;
                        // The size values are parsed but not applied to the view
                        Float.parseFloat(fields.get(i).getWidth());
                        Float.parseFloat(fields.get(i).getHeight());
                        Glide.with(this)
                                .load(fields.get(i).getContent())
                                .into(imageView);
                        // FIT_START together with setAdjustViewBounds lets each image fill the
                        // width with its height following its aspect ratio. The 20 px bottom
                        // padding spaces the images apart.
                        imageView.setScaleType(ImageView.ScaleType.FIT_START);
                        llAddingViews.addView(imageView);
                        imageView.setAdjustViewBounds(true);
                        imageView.setPadding(0, 0, 0, 20);
                    }
                }
            }
        }

    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        // Goes through onBackPressed so that the result logic there also applies to the on-screen
        // back button.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the caller asked for a result (ACT_RES == 1), the adapter position and the problem
        // id go back. The id must parse as an int, and a missing ADAPTER_POS is sent as -1. Without
        // a problem only the position goes back.
        if (getIntent().getIntExtra("ACT_RES", -1) == 1) {
            int pos = getIntent().getIntExtra("ADAPTER_POS", -1);
            Intent intent = new Intent();
            intent.putExtra("POS", pos);
            if (problem != null) intent.putExtra("PROB_ID", Integer.parseInt(problem.getId()));
            setResult(RESULT_OK, intent);
            finish();
        } else super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Marks the problem as solved. If no solution has been shown yet, the stats label is
     * "stats_solved", and the screen closes once the status update succeeds.
     */
    @OnClick(R.id.btn_solve)
    public void onClickSolved() {
        if (isOnline()) {
            status = "solved";
            setProblemStats();
        } else Snackbar.make(problemCoord, "No connection.", Snackbar.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_time)
    public void onClickTime() {
        if (isOnline()) {
            // The solution-shown flag is saved before any request is made, so it stays set even if
            // the network calls fail.
            realm.beginTransaction();
            problem.setSolShow(true);
            realm.commitTransaction();
            status = "solved";
            // setSolution ends by calling setProblemStats, so this path also sends stats and then
            // the status change.
            setSolution();
        } else Snackbar.make(problemCoord, "No connection.", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Second step of the chain, reached only from a successful setProblemStats when status is
     * "solved".
     */
    private void changeProblemStatus() {
        Log.d(TAG, "changeProblemStatus");
        progressDialog.show();
        calendar = Calendar.getInstance();
        // Milliseconds are turned into seconds, for example 1234567 ms becomes "1234". The value
        // is recomputed here, so it can differ from the date of the preceding stats request.
        date = String.valueOf(calendar.getTimeInMillis() / 1000L);

        JsonObject body = new JsonObject();
        body.addProperty("userId", getStorage().getCredentials().getId());
        body.addProperty("chapterId", subId);
        body.addProperty("problemId", prId);
        body.addProperty("status", status);
        body.addProperty("date", date);

        // The token from AppStorage is sent as a Bearer authorization header.
        getRequestService().changeProblemStatus("application/json"
                , "Bearer " + AppStorage.getInstance(this).getCredentials().getToken(), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The server's success flag is compared as the string "true". Any
                            // other value only dismisses the dialog, with no message.
                            if (response.body().get("success").getAsString().equals("true")) {

                                // The status, previous status, date and review day are written in
                                // one transaction. The same review day is then used to schedule
                                // the alarm.
                                realm.beginTransaction();
                                problem.setStatus(status);
                                problem.setPrevStatus(prevStatus);
                                problem.setStatusDate(date);
                                long dayToReview = Util.getDayToShowSolution();

                                problem.setDateToShowSolution(dayToReview);
                                realm.commitTransaction();
                                setAlarm(dayToReview);

                                progressDialog.dismiss();

                                // If no solution is on screen, the activity closes. With an
                                // adapter position it returns that position directly; otherwise
                                // onBackPressed decides whether a result is sent. After a solution
                                // has been revealed, the screen stays open so it can be read.
                                if (!isSolutionShown) {
                                    Log.d(TAG, "isSolutionShown: " + isSolutionShown);
                                    if (getIntent().getIntExtra("ADAPTER_POS", -1) != -1) {
                                        Log.d(TAG, "getIntent().getIntExtra(\"ADAPTER_POS\", -1) != -1");
                                        Intent intent = new Intent();
                                        intent.putExtra("POS", getIntent().getIntExtra("ADAPTER_POS", -1));
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        onBackPressed();
                                    }
                                } else {
                                    Log.d(TAG, "else, isSolutionShown: " + isSolutionShown);
                                }

                            } else progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            // The error body is expected to be JSON with an "error" key. If it
                            // cannot be read or parsed, the failure is only logged.
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Log.d(TAG, " jObjError.getString.message : " + jObjError.getString("error"));
                                Snackbar.make(problemCoord, jObjError.getString("error"), Snackbar.LENGTH_SHORT)
                                        .show();
                            } catch (Exception e) {
                                Log.d(TAG, " exception : " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network failures only show a generic message. No local state has changed
                        // at this point.
                        progressDialog.dismiss();
                        Snackbar.make(problemCoord, "Error.", Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * First step of the chain. It sends the stats label in stat rather than status, then stores
     * that label and date in the block when the server reports success.
     */
    private void setProblemStats() {
        Log.d(TAG, "setProblemStats");
        progressDialog.show();
        calendar = Calendar.getInstance();
        date = String.valueOf(calendar.getTimeInMillis() / 1000L);

        // A revealed solution counts as "viewed"; otherwise the problem counts as "solved".
        if (isSolutionShown) stat = "stats_viewed";
        else stat = "stats_solved";

        Log.d(TAG, "isSolutionShown: " + isSolutionShown + "; stat: " + stat + "; status: " + status);

        JsonObject body = new JsonObject();
        body.addProperty("userId", getStorage().getCredentials().getId());
        body.addProperty("chapterId", subId);
        body.addProperty("problemId", prId);
        body.addProperty("status", stat);
        body.addProperty("date", date);

        getRequestService().updateProblemStats("application/json"
                , "Bearer " + AppStorage.getInstance(this).getCredentials().getToken(), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body().get("success").getAsString().equals("true")) {
                                realm.beginTransaction();
                                problem.setStatsStatus(stat);
                                problem.setStatsDate(date);
                                realm.commitTransaction();

                                progressDialog.dismiss();

                                // Only logs the stored status; it does not change the flow.
                                if (!"solved".equals(problem.getStatus())) {
                                    Log.d(TAG, "!problem.getStatus().equals(\"solved\"), status: " + problem.getStatus());
                                } else {
                                    Log.d(TAG, "problem.getStatus().equals(\"solved\")");
                                }

                                // Both buttons set status to "solved" before they get here, so for
                                // them the chain always continues to changeProblemStatus.
                                if (status.equals("solved")) changeProblemStatus();
                            } else progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Log.d(TAG, " jObjError.getString.message : " + jObjError.getString("error"));
                                Snackbar.make(problemCoord, jObjError.getString("error"), Snackbar.LENGTH_SHORT)
                                        .show();
                            } catch (Exception e) {
                                Log.d(TAG, " exception : " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        Snackbar.make(problemCoord, "Error.", Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * time is the review day computed in changeProblemStatus. The problem id must parse as an int,
     * otherwise parseInt throws.
     */
    private void setAlarm(long time) {
        AlarmReceiver alarmReceiver = new AlarmReceiver();
        alarmReceiver.SetAlarm(this, subId, Integer.parseInt(problem.getProblemId()), time, "problem");
    }

    @OnClick(R.id.tv_report_error)
    public void reportError() {
        // Reporting is handed to RealmHelper, which gets the coordinator layout to anchor its UI.
        new RealmHelper(this).reportClick(this, problemCoord);
    }

    /**
     * Replaces the problem area with the solution area and retitles the header "SOLUTION".
     */
    private void setSolution() {
        tvAnswer.setVisibility(View.VISIBLE);
        isSolutionShown = true;
        tvAnswer.setText("SOLUTION");
        bigImageViewAnswer.setVisibility(View.GONE);
        imgAnswer.setVisibility(View.GONE);
        llAddSolutions.setVisibility(View.VISIBLE);
        llProb.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Blocks loaded in onCreate are filtered to type "problem", so this branch is taken for
        // them. Each "img" solution gets its own centered, full-width BigImageView; other types
        // are skipped. The else branch shows a single solution string in the answer view.
        if (problem.getType().equals("problem")) {
            if (problem.getSolutions() != null) {
                if (problem.getSolutions().size() > 0) {

                    RealmList<Solution> solutions = problem.getSolutions();
                    for (int i = 0; i < solutions.size(); i++) {
                        if (solutions.get(i).getType().equals("img")) {
                            ImageView imageView = new ImageView(getApplicationContext());
                            BigImageView imageView1 = new BigImageView(this);
                            imageView1.setInitScaleType(3);
                            imageView1.setOptimizeDisplay(false);

                            imageView1.setLayoutParams(params);
                            imageView1.showImage(Uri.parse(solutions.get(i).getContent()));

                            llAddSolutions.addView(imageView1);
                            imageView1.setPadding(10, 30, 10, 30);

                        }
                    }
                }
            }
        } else {
            if (problem.getSolution() != null && !problem.getSolution().equals("")) {
                bigImageViewAnswer.setVisibility(View.VISIBLE);
                bigImageViewAnswer.showImage(Uri.parse(problem.getSolution()));
            }
        }

        // Stats are sent only after the solution views are in place. isSolutionShown is already
        // true here, so the label sent is "stats_viewed".
        setProblemStats();
    }

}
