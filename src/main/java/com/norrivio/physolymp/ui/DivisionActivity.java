/*
 * Runs one timed division of an olympiad. It lists that division's problems from the local Realm
 * database, refreshes them from the server each time the screen resumes, and counts the time down
 * in the toolbar and progress bar. onCreate reads the olympiad id, division id and date from the
 * intent, picks the starting time from storage or saved state, and starts the timer. onResume then
 * calls check, which fetches the problems only when online and otherwise offers a retry. The fetch
 * writes problems, blocks, solutions and fields in one transaction and re-queries the list the
 * adapter reads. Back and the exit button both open a confirm dialog whose Yes saves the time left
 * and closes the screen.
 */
package com.norrivio.physolymp.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.OlimpiadBlock;
import com.norrivio.physolymp.model.OlimpiadField;
import com.norrivio.physolymp.model.OlimpiadSolution;
import com.norrivio.physolymp.model.OlympiadProblem;
import com.norrivio.physolymp.ui.fragments.Dialog2Act;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the problems of one olympiad division with a countdown. The remaining time is saved per
 * division only when the user confirms leaving; a recreation keeps it in the saved instance state.
 */
public class DivisionActivity extends BaseActivity implements Dialog2Act.Dialog2Listener {
    @BindView(R.id.rv_olymp_problems)
    RecyclerView rvOlympProblems;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTimeIs;

    @BindView(R.id.coord)
    CoordinatorLayout coordinatorLayout;


    /**
     * Shown while a fetch runs; it is dismissed on success, on an error response and on failure.
     */
    ProgressDialog progressDialog;
    Realm realm;
    /**
     * The adapter reads this list by position; it is replaced after each fetch, so get and size
     * use the latest query.
     */
    RealmResults<OlympiadProblem> olympiadProblems;
    // full olympiad time, in milliseconds
    static private long MILLIS = 180000;

    /**
     * Stays -1 if the intent has no DIVID extra, and the storage branches then treat it like
     * division 2.
     */
    private int olympId = -1;
    private int divId = -1;
    private static String TAG = "myTag/DivisionAct";
    RVOlypmAdapter adapter;
    Dialog2Act dlg2;
    /**
     * Starting length of this run's countdown: the stored time for the division, overridden by a
     * saved instance value; 0 means a full countdown.
     */
    private long myCountDownMillisDiv = 0;
    MyCountDownTimer myCountDownTimer;
    /**
     * Updated on every tick. This value is saved on exit, put in the saved state and handed to a
     * problem screen. It stays 0 until the first tick.
     */
    private long myMillisLeft = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_division_layout);
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
        // The same Realm instance serves the first query, the fetch's transaction and the
        // re-query.
        realm = getRealmDb();

        olympId = getIntent().getIntExtra("OLYMPID", -1);
        divId = getIntent().getIntExtra("DIVID", -1);
        String date = getIntent().getStringExtra("DATE");

        tvDate.setText(date);
        // Queried before the adapter is created because the adapter's count and rows come straight
        // from this list; stored rows show as soon as check attaches the adapter.
        olympiadProblems = realm.where(OlympiadProblem.class).equalTo("division", divId).findAll();
        adapter = new RVOlypmAdapter();
        // Only the layout manager is set here; the adapter is attached in check, so while offline
        // the list stays empty.
        rvOlympProblems.setLayoutManager(new LinearLayoutManager(this));

        // Division 1 has its own stored time; every other division id, including -1, shares the
        // second slot.
        if (divId==1){
            myCountDownMillisDiv = getStorage().getMillisDiv1();
        } else {
            myCountDownMillisDiv = getStorage().getMillisDiv2();
        }
        // A recreation (e.g. a turn of the device) goes on from the time left at that moment.
        if (savedInstanceState != null && savedInstanceState.getLong("MILLIS_LEFT") != 0) {
            // A saved value of 0 is ignored, so a recreation before the first tick keeps the
            // stored time.
            myCountDownMillisDiv = savedInstanceState.getLong("MILLIS_LEFT");
        }

        // resume from the saved remaining time, or start a full countdown
        if (myCountDownMillisDiv == 0){
            // With nothing stored, the timer runs the full 180000 ms (three minutes) and ticks
            // every 1000 ms.
            myCountDownTimer = new MyCountDownTimer(MILLIS, 1000);
        } else {
            myCountDownTimer = new MyCountDownTimer(myCountDownMillisDiv, 1000);
        }

        // Started here and not in onResume, so going to a problem screen and back does not restart
        // it; it keeps counting until onDestroy or Yes in the dialog.
        myCountDownTimer.start();



    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The last tick's value is saved, not the starting length. For example, 95000 ms left
        // gives the new instance a 95000 ms timer.
        outState.putLong("MILLIS_LEFT", myMillisLeft);
    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen, however it is destroyed.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a problem screen fetches the division again.
        check();
    }

    private void check(){
        if (isOnline()) {
            // Setting the adapter again on each resume rebinds all rows; the progress bar drops to
            // 0 until the next tick redraws it.
            rvOlympProblems.setAdapter(adapter);
            getOlympProblems();
            progressBar.setProgress(0);
        } else {
            // The Snackbar stays until RETRY is tapped, which runs check again and shows another
            // Snackbar if still offline.
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            check();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it opens the same confirmation as the exit
        // button.
        onExitClick();
    }

    @OnClick(R.id.btn_exit)
    public void onExitClick() {
        FragmentManager fm = getSupportFragmentManager();
        dlg2 = Dialog2Act.newInstance("Attention","Would you really like to cancel olymp and back to previous screen?",
                "Yes", "No");
        // Not cancelable, so the back key or a tap outside does not dismiss the dialog.
        dlg2.setCancelable(false);
        dlg2.show(fm, "tag");
    }

    private void getOlympProblems() {
        progressDialog.show();
        // The stored token is sent with a Bearer prefix; olympId and divId select the problems.
        Call<JsonObject> call = getRequestService().getOlympiadProblems("Bearer " + getStorage().getCredentials().getToken(), olympId, divId);
        // Retrofit runs the request off the main thread and delivers both callbacks on it, so the
        // views and Realm are used on the UI thread.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    // The screen's own instance: a new one per fetch would never be closed.
                    Realm db = realm;
                    db.beginTransaction();
                    // Each element of olympiad_problems is read as an object; a key missing from
                    // it leaves the model's default value.
                    JsonArray array = response.body().getAsJsonArray("olympiad_problems");

                    for (JsonElement el : array
                            ) {
                        JsonObject problem = el.getAsJsonObject();
                        OlympiadProblem olympiadProblem = new OlympiadProblem();

                        if (problem.has("id")) {
                            olympiadProblem.setId(problem.get("id").getAsInt());
                        }

                        // The olympiad id comes from the intent, not from the response.
                        olympiadProblem.setOlympId(olympId);

                        if (problem.has("division")) {
                            olympiadProblem.setDivision(problem.get("division").getAsInt());
                        }

                        // Sum of the points of this problem's blocks. For example, blocks worth 3
                        // and 5 plus a third without points give 8, shown as +8 on the card.
                        int totalPoints = 0;

                        if (problem.has("blocks")) {
                            JsonArray blocks = problem.get("blocks").getAsJsonArray();
                            for (JsonElement block : blocks
                                    ) {
                                JsonObject blObj = block.getAsJsonObject();
                                OlimpiadBlock olimpiadBlock = new OlimpiadBlock();
                                // Reads the problem's id, so the id must be set before the blocks
                                // are parsed.
                                olimpiadBlock.setParentProblemId(olympiadProblem.getId());

                                if (blObj.has("id")) {
                                    olimpiadBlock.setId(blObj.get("id").getAsInt());
                                }

                                if (blObj.has("subProblemId")) {
                                    olimpiadBlock.setSubProblemId(blObj.get("subProblemId").getAsInt());
                                }

                                if (blObj.has("type")) {
                                    olimpiadBlock.setType(blObj.get("type").getAsString());
                                }

                                if (blObj.has("number")) {
                                    olimpiadBlock.setNumber(blObj.get("number").getAsString());
                                }

                                if (blObj.has("points")) {
                                    olimpiadBlock.setPoints(blObj.get("points").getAsInt());
                                    totalPoints = totalPoints + blObj.get("points").getAsInt();
                                }

                                if (blObj.has("answer")) {
                                    olimpiadBlock.setAnswer(blObj.get("answer").getAsString());
                                }

                                if (blObj.has("units")) {
                                    olimpiadBlock.setUnits(blObj.get("units").getAsString());
                                }

                                if (blObj.has("img")) {
                                    olimpiadBlock.setImg(blObj.get("img").getAsString());
                                }

                                if (blObj.has("solution")) {
                                    JsonArray sol = blObj.get("solution").getAsJsonArray();
                                    for (JsonElement elSol : sol
                                            ) {
                                        JsonObject solO = elSol.getAsJsonObject();
                                        OlimpiadSolution olimpiadSolution = new OlimpiadSolution();

                                        if (solO.has("id")) {
                                            olimpiadSolution.setId(solO.get("id").getAsInt());
                                        }

                                        if (solO.has("type")) {
                                            olimpiadSolution.setType(solO.get("type").getAsString());
                                        }

                                        if (solO.has("content")) {
                                            olimpiadSolution.setContent(solO.get("content").getAsString());
                                        }
                                        // Each solution is written before it is linked to the
                                        // block; copyToRealmOrUpdate replaces a stored object with
                                        // the same primary key, so a repeated fetch updates rows
                                        // instead of adding copies.
                                        db.copyToRealmOrUpdate(olimpiadSolution);
                                        olimpiadBlock.getSolutions().add(olimpiadSolution);
                                    }
                                }

                                if (blObj.has("fields")) {
                                    JsonArray fields = blObj.get("fields").getAsJsonArray();
                                    for (JsonElement elField : fields
                                            ) {
                                        JsonObject fieldO = elField.getAsJsonObject();
                                        OlimpiadField olympiadField = new OlimpiadField();

                                        if (fieldO.has("id")) {
                                            olympiadField.setId(fieldO.get("id").getAsInt());
                                        }

                                        if (fieldO.has("type")) {
                                            olympiadField.setType(fieldO.get("type").getAsString());
                                        }

                                        if (fieldO.has("content")) {
                                            olympiadField.setContent(fieldO.get("content").getAsString());
                                        }
                                        // As with solutions, each field is stored or updated first
                                        // and then linked to the block.
                                        db.copyToRealmOrUpdate(olympiadField);

                                        olimpiadBlock.getFields().add(olympiadField);
                                    }
                                }

                                olympiadProblem.getBlocks().add(olimpiadBlock);
                            }
                            olympiadProblem.setTotalPoints(totalPoints);
                            // Copying the problem also writes the blocks in its list, which are
                            // not copied on their own.
                            db.copyToRealmOrUpdate(olympiadProblem);
                        }
                    }

                    // All writes from one response land in a single commit.
                    db.commitTransaction();

                    // Re-queried and fully redrawn so the rows show the new points and images.
                    olympiadProblems = db.where(OlympiadProblem.class).equalTo("division", divId).findAll();
                    adapter.notifyDataSetChanged();

                } else {
                    progressDialog.dismiss();
                    try {
                        // The server's error text is shown; a body that can't be parsed only
                        // reaches the log.
                        Snackbar.make(coordinatorLayout, new JSONObject(response.errorBody().string()).getString("error"), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.d(TAG, " exception : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only hides the progress dialog; nothing is shown and nothing
                // is fetched again until the next resume.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Row adapter over olympiadProblems; titles are numbered by position, so the first row reads
     * PROBLEM 1.
     */
    class RVOlypmAdapter extends RecyclerView.Adapter<RVOlypmAdapter.ViewHolder> {
        View view;

        @Override
        public RVOlypmAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_olymp_pr, parent, false);
            DivisionActivity.RVOlypmAdapter.ViewHolder viewHolder = new DivisionActivity.RVOlypmAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(DivisionActivity.RVOlypmAdapter.ViewHolder holder, final int position) {
            holder.tvProblemTitle.setText("PROBLEM " + (position + 1));
            // Shows the total summed during the fetch, with a plus sign.
            holder.tvPoints.setText(("+" + olympiadProblems.get(position).getTotalPoints()));

            RealmList<OlimpiadBlock> block = olympiadProblems.get(position).getBlocks();

            // The card image comes from the first block: its img when set, otherwise the first
            // field with non-empty content, loaded as an image address. For example, a first block
            // with no img and fields that are empty, then filled, loads the second field's
            // content.
            if (block.size() > 0) {
                if (!(block.get(0).getImg() == null) && !block.get(0).getImg().equals("")) {
                    holder.img.setAdjustViewBounds(true);
                    holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.img.setScaleType(ImageView.ScaleType.FIT_END);
                    Glide.with(DivisionActivity.this).load(block.get(0).getImg()).into(holder.img);
                } else {
                    RealmList<OlimpiadField> fields = block.get(0).getFields();

                    if (fields.size() > 0) {
                        for (int i = 0; i < fields.size(); i++) {
                            if (!(fields.get(i).getContent() == null) && !fields.get(i).getContent().equals("")){
                                holder.img.setAdjustViewBounds(true);
                                holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
                                holder.img.setScaleType(ImageView.ScaleType.FIT_END);
                                Glide.with(DivisionActivity.this).load(fields.get(i).getContent()).into(holder.img);
                                break;
                            }
                        }
                    }

                }
            }

            // position is captured when the row is bound. The click opens the problem with its id,
            // its index and the time left at the moment of the click.
            holder.llCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DivisionActivity.this, OlympiadProblemActivity.class);
                    intent.putExtra("OLYMP_PROB_ID", olympiadProblems.get(position).getId());
                    intent.putExtra("POS", position);
                    intent.putExtra("MILLIS", myMillisLeft);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count is the size of the current query result.
            return olympiadProblems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_pr_title)
            TextView tvProblemTitle;
            @BindView(R.id.tv_points)
            TextView tvPoints;
            @BindView(R.id.ll_add)
            LinearLayout llAdd;
            @BindView(R.id.img)
            ImageView img;

            @BindView(R.id.ll_card)
            LinearLayout llCard;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the holder's fields from this row's view.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Yes cancels the timer and stores the last tick's remaining time in the division's slot
     * before closing, so reopening the division resumes from it.
     */
    @Override
    public void onDialogPositiveClick() {
        myCountDownTimer.cancel();
        if (divId == 1){
            getStorage().saveMillisDiv1(myMillisLeft);
        } else {
            getStorage().saveMillisDiv2(myMillisLeft);
        }
        finish();
    }

    @Override
    public void onDialogNegativeClick() {
        // No only dismisses the dialog; the timer has kept running the whole time.
        dlg2.dismiss();
    }

    /**
     * Ticks once a second; each tick records the time left and redraws the bar and the toolbar
     * text.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            myMillisLeft = millisUntilFinished;
            // Progress is measured against the full MILLIS, not against this run's starting
            // length.
            progressBar.setProgress(Util.getProgressPercentage(millisUntilFinished, MILLIS));
            tvTimeIs.setText(Util.milliSecondsToTimer(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // Finishing only changes the text; myMillisLeft keeps the value from the last tick.
            tvTimeIs.setText("Time is off");
        }
    }
}
