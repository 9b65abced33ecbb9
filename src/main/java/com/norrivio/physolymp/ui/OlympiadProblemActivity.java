/*
 * Shows one olympiad problem read from Realm by the id in the launch intent, lays out its blocks,
 * sends each sub-problem answer to the server and counts down the remaining time. onCreate binds
 * views, reads the intent extras and looks up the problem. Only when the problem is found does it
 * fill the screen, through check, which waits for a connection, and then setInfo. The countdown
 * starts either way. Remaining time lives in myMillis, which every tick updates and onBackPressed
 * stores per division.
 */
package com.norrivio.physolymp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.OlimpiadBlock;
import com.norrivio.physolymp.model.OlimpiadField;
import com.norrivio.physolymp.model.OlympiadProblem;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OlympiadProblemActivity extends BaseActivity  {

    @BindView(R.id.tv_prob_title)
    TextView tvProbTitle;
    @BindView(R.id.tv_points)
    TextView tvPoints;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    /**
     * The toolbar title view is used as the clock: the timer writes the remaining time or the
     * finish text into it.
     */
    @BindView(R.id.tv_toolbar_title)
    TextView tvTimeIs;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.coord)
    CoordinatorLayout coordinatorLayout;

    /**
     * Null when Realm has no row with olympProbId; onCreate and onBackPressed check for that, and
     * the remaining uses run only after the lookup found a row.
     */
    OlympiadProblem olympiadProblem;
    Realm realm;
    MyCountDownTimer myCountDownTimer;
    /**
     * Remaining time in milliseconds: it starts from the "MILLIS" extra, is overwritten on each
     * tick and is read by onBackPressed.
     */
    long myMillis;

    /**
     * 180000 ms is 3 minutes; it serves only as the total that the progress bar measures against,
     * while the countdown itself runs from myMillis.
     */
    private static long MILLIS = 180000L;
    private static String TAG = "myTag/OlympProbAct";
    ProgressDialog progressDialog;
    String userId;
    int olympProbId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olymp_problem_layout);
        ButterKnife.bind(this);
        realm = getRealmDb();

        // Missing extras default to 0, so without "OLYMP_PROB_ID" the lookup runs for id 0.
        olympProbId = getIntent().getIntExtra("OLYMP_PROB_ID", 0);
        int pos = getIntent().getIntExtra("POS", 0);
        progressDialog = new ProgressDialog(this);
        userId = getStorage().getCredentials().getId();

        // POS is zero-based, so POS 2 shows "PROBLEM 3".
        tvProbTitle.setText("PROBLEM " + (pos + 1));

        myMillis = getIntent().getLongExtra("MILLIS", 0);
        olympiadProblem = realm.where(OlympiadProblem.class)
                .equalTo("id", olympProbId)
                .findFirst();

        // Without a problem the screen shows no blocks, but the timer below still starts.
        if (olympiadProblem != null) {
            check();
        }

        progressBar.setProgress(0);
        // Ticks every 1000 ms from the passed-in time; with no "MILLIS" extra it starts from 0.
        myCountDownTimer = new MyCountDownTimer(myMillis, 1000);
        myCountDownTimer.start();
    }


    /**
     * Blocks are added only once a check finds a connection; offline, the RETRY action runs check
     * again, and each failed retry shows another snackbar.
     */
    private void check() {
        if (isOnline()) {
            setInfo();
        } else {
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            check();
                        }
                    }).show();
        }
    }


    /**
     * Blocks are appended to llAdd in list order, so the screen order follows the problem's
     * blocks.
     */
    private void setInfo() {
        final List<ImageView> imageViewList = new ArrayList<>();

        final RealmList<OlimpiadBlock> blockList = olympiadProblem.getBlocks();
        for (int i = 0; i < blockList.size(); i++) {
            // Only the exact type string "text block" is drawn as images; every other type becomes
            // a sub-problem row.
            if (blockList.get(i).getType().equals("text block")) {
                RealmList<OlimpiadField> olimpiadFieldList = blockList.get(i).getFields();
                // One image per field, with the field's content passed to Glide as the load
                // source.
                for (OlimpiadField olimpiadField : olimpiadFieldList) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageViewList.add(imageView);
                    llAdd.addView(imageView);
                    imageView.setPadding(30, 30, 30, 30);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setScaleType(ImageView.ScaleType.FIT_END);
                    // With wrap_content height, adjustViewBounds sizes each image's height from
                    // the loaded picture's aspect ratio at full width.
                    imageView.setAdjustViewBounds(true);
                    Glide.with(this).load(olimpiadField.getContent()).into(imageView);
                }
            } else {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the row gets llAdd's default layout params when it
                // is added.
                View v = inflater.inflate(R.layout.rv_item_subproblem, null);
                llAdd.addView(v);
                v.setPadding(30, 30, 30, 30);

                TextView sub_pr_title = v.findViewById(R.id.tv_sub_pr_title);
                TextView tvPoints = v.findViewById(R.id.tv_points);
                LinearLayout llImgs = v.findViewById(R.id.ll_add_sub_pr_imgs);
                ImageView imageView = v.findViewById(R.id.img);

                final EditText edAnswer = v.findViewById(R.id.ed_answer);
                TextView units = v.findViewById(R.id.tv_units);

                // Captured per row, so each row's Done action sends that row's own sub-problem id.
                final OlimpiadBlock b = blockList.get(i);
                Glide.with(this).load(b.getImg()).into(imageView);
                // The title is replaced only for a non-empty number; otherwise the layout's own
                // text stays.
                if (b.getNumber() != null && !b.getNumber().equals("")) {
                    sub_pr_title.setText(b.getNumber());
                }

                // Only the Done action is handled; returning false for other actions leaves them
                // to the default handling.
                edAnswer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            hideKeyboard();
                            edAnswer.clearFocus();
                            edAnswer.setCursorVisible(false);
                            if (isOnline()) {
                                saveProblemAnswer(b.getSubProblemId(), edAnswer.getText().toString());
                            } else {
                                Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();

                            }

                            handled = true;
                        }
                        return handled;
                    }
                });

                // Points get a plus prefix, so 5 is shown as "+5".
                tvPoints.setText("+" + b.getPoints());
                units.setText(b.getUnits());
            }
        }

    }

    /**
     * The body carries the user, olympiad, division, problem and sub-problem ids along with the
     * answer text exactly as typed, which may be empty; the progress dialog shown here is
     * dismissed in every callback path.
     */
    private void saveProblemAnswer(int subProblemId, String answer) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("olympiadId", olympiadProblem.getOlympId());
        jsonObject.addProperty("division", olympiadProblem.getDivision());
        jsonObject.addProperty("problemId", olympiadProblem.getId());
        jsonObject.addProperty("subProblemId", subProblemId);
        jsonObject.addProperty("answer", answer);

        progressDialog.show();
        // Sent with the stored token as a Bearer header and queued asynchronously; on Android,
        // Retrofit delivers these callbacks on the main thread, so they can touch views.
        getRequestService().saveAnswer("application/json", "Bearer " + getStorage().getCredentials().getToken(),
                jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            try {
                                // The error body is expected to be JSON with an "error" key; if it
                                // cannot be read or parsed, the exception is only logged and the
                                // user sees nothing.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Snackbar.make(coordinatorLayout, jObjError.getString("error"), Snackbar.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Log.d(TAG, " exception : " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * An inner class so that ticks can write the activity's myMillis and update its views.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            myMillis = millisUntilFinished;
            // The remaining time is passed together with the fixed 180000 ms total, not the time
            // the countdown started from.
            progressBar.setProgress(Util.getProgressPercentage(millisUntilFinished, MILLIS));
            String time = Util.milliSecondsToTimer(millisUntilFinished);
            tvTimeIs.setText(time);
        }

        @Override
        public void onFinish() {
            // myMillis is not changed here, so it keeps the value from the last tick.
            tvTimeIs.setText("Time is off");
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelled first so no tick can change myMillis while it is being saved. The time is
        // stored per division: division 1 goes to Div1, any other value to Div2. Without a problem
        // the division is unknown and nothing is stored.
        myCountDownTimer.cancel();
        if (olympiadProblem != null && olympiadProblem.getDivision() == 1) {
            getStorage().saveMillisDiv1(myMillis);
        } else if (olympiadProblem != null) {
            getStorage().saveMillisDiv2(myMillis);
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * The toolbar back button takes the same path as the system Back, so the remaining time is
     * saved either way.
     */
    @OnClick(R.id.btn_back)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed other than by Back, such as on a turn, stops its countdown too.
        myCountDownTimer.cancel();
    }

}
