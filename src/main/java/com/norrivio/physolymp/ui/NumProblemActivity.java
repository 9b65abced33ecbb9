/*
 * Loads one numeric-problem block from the local Realm database, using the sub chapter and problem
 * ids from the launching intent. It then shows one of five panel layouts (modes 0–4), chosen from
 * the block's stored status, score and attempt fields. Answer checks go through RealmHelper, which
 * reports back through onAnswerSavingComplete. Status, statistics and pin changes are posted as
 * JSON with the stored bearer token. When the server replies with "success" equal to "true", each
 * change is written into the same Realm object inside a transaction. The fields status, date and
 * MODE carry state between a request and its callback, and one progress dialog is reused by every
 * request.
 */
package com.norrivio.physolymp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.piasy.biv.view.BigImageView;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.OnRealmHelperListener;
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.service.AlarmReceiver;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import katex.hourglass.in.mathlib.MathView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRealmHelperListener so the RealmHelper created in onCreate can call back here; only
 * onAnswerSavingComplete does any work.
 */
public class NumProblemActivity extends BaseActivity implements  OnRealmHelperListener
{
    private static String TAG = "myTag/NumProbActivity";

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.all)
    RelativeLayout rlAll;
    @BindView(R.id.toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.im_task)
    BigImageView imTask;
    @BindView(R.id.img_task)
    ImageView imgTask;
    @BindView(R.id.tv_num_prob_title)
    TextView tvNumProbTitle;
    @BindView(R.id.tv_num_prob_points)
    TextView tvNumProbPoints;

    @BindView(R.id.ll_image_expr)
    LinearLayout llImageExpr;
    @BindView(R.id.img_expr)
    ImageView imgExpr;
    @BindView(R.id.img_exp_2)
    ImageView imgExp2;

    Realm realm;
    int maxTextureSize;
    Calendar calendar;

    @BindView(R.id.mathviewVar)
    MathView mathViewVar;
    @BindView(R.id.mathviewExpr)
    MathView mathViewExpr;
    @BindView(R.id.tv_equal)
    TextView tvEquals;

    @BindView(R.id.ll_image_left)
    LinearLayout llImageLeft;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_left_2)
    ImageView imgLeft2;

    @BindView(R.id.ll_answer_all)
    LinearLayout llAnswerAll;
    @BindView(R.id.im_answer)
    BigImageView bigImageViewAnswer;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;

    @BindView(R.id.ll_add_views)
    LinearLayout llAddViews;
    @BindView(R.id.ll_add_solutions)
    LinearLayout llAddSolutions;

    @BindView(R.id.btn_time)
    ImageView btnTime;

    @BindView(R.id.ll_panel_time_solve_btns) LinearLayout llPanelTimeSolveBtns;
    @BindView(R.id.ll_panel_input_answ) LinearLayout llPanelInputAnswer;
    @BindView(R.id.ll_panel_key_btn) LinearLayout llPanelKeyBtn;
    @BindView(R.id.ll_panel_second_chance) LinearLayout llPanelSecondChance;

    @BindView(R.id.frame_answ) FrameLayout frameAnsw;
    @BindView(R.id.ed_answer_input) EditText edAnswerInput;
    @BindView(R.id.btn_submit) Button btnSubmit;
    @BindView(R.id.img_key) ImageView imgKey;
    @BindView(R.id.img_solv_after_second_try_btn) ImageView imgSolveAfterSecondTryBtn;

    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.tv_rating) TextView tvRating;

    ProgressDialog progressDialog;

    Block numProblem;
    private String subChId;
    private String blockId;
    /**
     * Pin value read from the block and flipped by onPinProbClick before the request; it reaches
     * the block only when the server reports success.
     */
    private String statusP;
    /**
     * Working status sent by changeProblemStatus. The click handlers set it to "wait" or "solved"
     * before sending, and the callbacks and onBackPressed compare against it.
     */
    private String status;
    /**
     * Status as loaded in setInfo; every successful status change stores it as the block's
     * previous status.
     */
    private String prevStatus;
    /**
     * Unix time in whole seconds as a string, set when a request body is built and written to the
     * block by that request's callback. For example, 1234567 ms becomes "1234". A later request
     * overwrites it.
     */
    private String date;

    /**
     * Copied from the found block and sent as numProbId in the answer save and in every server
     * request.
     */
    int numProbId = 0;

    RealmHelper realmHelper;
    float answerInput = 0;
    /**
     * Statistics status sent by setProblemStats and stored on success; this class never assigns it
     * another value.
     */
    String stat = "stats_viewed";

    /**
     * Only mode 3 sets this; onKeyBtnClick then marks isSolutionShown, which onBackPressed uses to
     * turn leaving into a solve request.
     */
    boolean needToShowllPanelTimeSolveBtns = false;
    boolean isSolutionShown = false;
    /**
     * Each set*Mode method assigns its number here; onBackPressed reads it.
     */
    int MODE = 0;
    // 0 - inputAnsw, 1 - correct, 2 - incorrect, 3 - solution for first time, 4 - solution for second time

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_num_prob);
        ButterKnife.bind(this);

        // This Realm instance backs every transaction in the class and is closed in onDestroy.
        realm = getRealmDb();
        realmHelper = new RealmHelper(this);
        // Without this registration the result of saveAnswer would never reach
        // onAnswerSavingComplete.
        realmHelper.setOnRealmHelperListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Saving answer...");
        progressDialog.setCancelable(false);

        calendar = Calendar.getInstance();
        tvEquals.setVisibility(View.GONE);
        maxTextureSize = AppStorage.getInstance(this).getMaxTextureSize();

        mathViewVar.setVisibility(View.GONE);
        mathViewExpr.setVisibility(View.GONE);

        // The whole content stays hidden unless the block lookup below succeeds.
        rlAll.setVisibility(View.GONE);

        // Both extras must be present. Otherwise the ids stay null and the queries below find no
        // block.
        if (getIntent().getStringExtra("SUBCH_ID") != null && getIntent().getStringExtra("NUM_PR_ID") != null)
        {
            subChId = getIntent().getStringExtra("SUBCH_ID");
            blockId = getIntent().getStringExtra("NUM_PR_ID");
        }

        // Two fixed decimals, so a score of 12.5 shows as "12.50 pts".
        DecimalFormat dc = new DecimalFormat("0.00");
        String str = dc.format(RealmHelper.getMyScore());
        tvRating.setText(str.concat(" pts"));

        // An unknown sub chapter, or missing extras, leaves numProblem null like an unknown block.
        SubChapter subChapter = realm.where(SubChapter.class)
                .equalTo("id", subChId)
                .findFirst();
        RealmList<Block> blocks = subChapter == null ? null : subChapter.getBlocks();

        // Matches type "numProb" and the NUM_PR_ID extra parsed as an int; a non-numeric extra
        // makes parseInt throw NumberFormatException.
        numProblem = blocks == null ? null : blocks.where()
                .equalTo("type", "numProb")
                .equalTo("numProbId", Integer.parseInt(blockId))
                .findFirst();

        if (numProblem != null)
        {
            numProbId = numProblem.getNumProbId();
            // The pin state is kept apart from the block so onPinProbClick can flip it before the
            // server confirms.
            statusP = numProblem.getPin();

            tvNumProbPoints.setText(numProblem.getPoints() + " pts");
            rlAll.setVisibility(View.VISIBLE);
            // setInfo and every mode method it reaches dereference numProblem, so they run only on
            // this non-null path.
            setInfo();
        }
    }

    private void setInfo()
    {
        tvNumProbTitle.setText("PROBLEM " + numProblem.getNumber());
        status = numProblem.getStatus();
        // Both start equal; status may later change before a request, while prevStatus keeps the
        // loaded value for setPrevStatus.
        prevStatus = numProblem.getStatus();

        // The task is a URI string shown by the zoomable BigImageView; the plain ImageView is
        // hidden only when such a URI exists.
        if (numProblem.getTask() != null && numProblem.getTask().length() > 0)
        {
            imTask.showImage(Uri.parse(numProblem.getTask()));
            imgTask.setVisibility(View.GONE);
        }

        // The net result of these lines: both math views, the equals sign and llImageLeft are
        // hidden, and llImageExpr is visible.
        mathViewExpr.setVisibility(View.GONE);
        mathViewVar.setVisibility(View.GONE);
        tvEquals.setVisibility(View.GONE);
        llImageLeft.setVisibility(View.VISIBLE);
        llImageExpr.setVisibility(View.VISIBLE);
        llImageLeft.setVisibility(View.GONE);

        edAnswerInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edAnswerInput.setInputType(InputType.TYPE_CLASS_TEXT);

        // The checks run in order. "new" with score 0, a null status or an empty status goes to
        // mode 0. "solved" with a nonzero score goes to mode 1. "notsolved" with the first-attempt
        // flag and a nonzero first-attempt date goes to mode 2. "wait" with the same flag and date
        // is settled by time below. "solved" with score 0 goes to mode 4. Anything else goes to
        // mode 3, e.g. "notsolved" with the flag false.
        if (("new".equals(numProblem.getStatus()) && numProblem.getScore() == 0) || (numProblem.getStatus() == null) || (numProblem.getStatus().equals("")))//новая или вновь открытая (вдруг до этого была ошибка связи) задача
        {
            // Answer-variable and answer-expression pictures are loaded by Glide only when their
            // URL strings are non-empty.
            setInputAnswerMode();

            if (numProblem.getAnswerVariable() != null && numProblem.getAnswerVariable().length() > 0)
            {
                imgLeft2.setVisibility(View.VISIBLE);
                Glide.with(this).load(numProblem.getAnswerVariable()).into(imgLeft2);
            }

            llImageExpr.setVisibility(View.GONE);
            if (numProblem.getAnswerExpression() != null && numProblem.getAnswerExpression().length() > 0)
            {
                imgExp2.setVisibility(View.VISIBLE);
                Glide.with(this).load(numProblem.getAnswerExpression()).into(imgExp2);
            }
        }
        else if (numProblem.getStatus() != null && numProblem.getStatus().equals("solved") && numProblem.getScore() != 0)// решил правильно
        {
            // mode: 1
            setCorrectAnswerKeyMode();
        }
        else if (numProblem.getStatus() != null && numProblem.getStatus().equals("notsolved") && numProblem.isFirstAttempt() && numProblem.getFirstAttemptDate() != 0)// решил неправильно 1 попытку
        {
            // mode: 2
             setSecondChanceKeyMode();
        }
        else if (numProblem.getStatus() != null && numProblem.getStatus().equals("wait") && numProblem.isFirstAttempt() && numProblem.getFirstAttemptDate() != 0)// пробует повторить, мб и ошибка, или уже неправильный ответ на 2 попытку
        {
            // Both values are compared as milliseconds. diff <= 0 means the current time has not
            // passed the time Util derives from the stored status date.
            long current = new Date().getTime();
            long to = Util.getTimeSecondTryNumProbInput(numProblem.getStatusDate());

            long diff = current - to;

            // Before that time, and while the show-in-second-try flag is off, the second-chance
            // panel stays. Otherwise the block reopens for input, as in the new-problem branch.
            if (diff <= 0 && !numProblem.isShowInSolSecondTry())
            {
                // mode: 2
                setSecondChanceKeyMode();
            }
            else
            {
                // mode: 0
                setInputAnswerMode();

                if (numProblem.getAnswerVariable() != null && numProblem.getAnswerVariable().length() > 0)
                    Glide.with(this).load(numProblem.getAnswerVariable()).into(imgLeft2);

                llImageExpr.setVisibility(View.GONE);
                if (numProblem.getAnswerExpression() != null && numProblem.getAnswerExpression().length() > 0)
                    Glide.with(this).load(numProblem.getAnswerExpression()).into(imgExp2);
            }
        }
        else if (numProblem.getStatus() != null && numProblem.getStatus().equals("solved") && numProblem.getScore()==0) //решил неправильно 2 попытку
        {
            // mode: 4
            setSolutionIncorrectAnswerMode();
        }
        else // уже открыл решение в первый раз
        {
            // mode: 3
            setIncorrectAnswTimeSolveMode();
        }
    }


    /**
     * Mode 0 shows only the answer-input panel and hides the answer heading and image.
     */
    private void setInputAnswerMode()
    {
        MODE = 0;
        llPanelSecondChance.setVisibility(View.GONE);
        llPanelKeyBtn.setVisibility(View.GONE);
        llPanelTimeSolveBtns.setVisibility(View.GONE);
        llPanelInputAnswer.setVisibility(View.VISIBLE);

        tvAnswer.setVisibility(View.GONE);
        bigImageViewAnswer.setVisibility(View.GONE);
    }

    /**
     * Mode 1 ends by calling onKeyBtnClick, so a correctly solved problem opens with its solution
     * already shown.
     */
    private void setCorrectAnswerKeyMode()
    {
        MODE = 1;
        llPanelKeyBtn.setVisibility(View.VISIBLE);
        llPanelSecondChance.setVisibility(View.GONE);
        llPanelTimeSolveBtns.setVisibility(View.GONE);
        llPanelInputAnswer.setVisibility(View.GONE);

        tvAnswer.setVisibility(View.GONE);
        bigImageViewAnswer.setVisibility(View.GONE);
        onKeyBtnClick();
    }

    /**
     * Mode 2 ends by calling onSecondChanceClick. From a "notsolved" block this sends the "wait"
     * status request at once when online; from a "wait" block that call returns at its first
     * check.
     */
    private void setSecondChanceKeyMode()
    {
        MODE = 2;
        llPanelKeyBtn.setVisibility(View.GONE);
        llPanelSecondChance.setVisibility(View.VISIBLE);
        llPanelTimeSolveBtns.setVisibility(View.GONE);
        llPanelInputAnswer.setVisibility(View.GONE);

        tvAnswer.setVisibility(View.GONE);
        bigImageViewAnswer.setVisibility(View.GONE);
        onSecondChanceClick();
    }

    /**
     * Mode 3 shows the answer image and the key button. The flag set here lets a later key press
     * count as having viewed the solution.
     */
    private void setIncorrectAnswTimeSolveMode()//first time
    {
        MODE = 3;
        needToShowllPanelTimeSolveBtns = true;

        btnTime.setVisibility(View.GONE);
        llPanelSecondChance.setVisibility(View.GONE);
        llPanelKeyBtn.setVisibility(View.VISIBLE);
        llPanelTimeSolveBtns.setVisibility(View.GONE);
        llPanelInputAnswer.setVisibility(View.GONE);

        tvAnswer.setVisibility(View.VISIBLE);
        bigImageViewAnswer.setVisibility(View.VISIBLE);

        if (numProblem.getAnswer() != null && (!numProblem.getAnswer().equals("")))
          bigImageViewAnswer.showImage(Uri.parse(numProblem.getAnswer()));
    }

    /**
     * Mode 4 hides all action panels and shows the solution through onKeyBtnClick.
     */
    public void setSolutionIncorrectAnswerMode()// решил неправильно 2 попытку
    {
        MODE = 4;
        llPanelKeyBtn.setVisibility(View.GONE);
        llPanelSecondChance.setVisibility(View.GONE);
        llPanelTimeSolveBtns.setVisibility(View.GONE);
        llPanelInputAnswer.setVisibility(View.GONE);

        tvAnswer.setVisibility(View.GONE);
        bigImageViewAnswer.setVisibility(View.GONE);
        onKeyBtnClick();
    }

    @OnClick(R.id.img_solv_after_second_try_btn)
    public void onSolveAfterSecondTryClicked()
    {
        onSolveBtnClick();
    }

    @OnClick(R.id.btn_back)
    public void onBtnBackClicked()
    {
        onBackPressed();
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitClick()
    {
        // The length is checked on the untrimmed text, and trimming happens afterwards.
        if (edAnswerInput.getText().toString().length() > 0)
        {
            String str = edAnswerInput.getText().toString().trim();

            // Only one kind of separator is removed: dots if any are present, otherwise commas.
            // "3.14" becomes "314" and passes; "3.1,4" becomes "31,4" and fails. A leading minus
            // sign also fails the digit check.
            if (str.contains("."))
                str = str.replace(".", "");
            else  if (str.contains(","))
                str = str.replace(",", "");

            if (TextUtils.isDigitsOnly(str))
            {
                edAnswerInput.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edAnswerInput.getWindowToken(), 0);

                // The trimmed text still holding its separator is what is sent; the stripped copy
                // only serves the digit check.
                checkInputedAnswer(edAnswerInput.getText().toString().trim());
            }
            else
                Snackbar.make(coordinatorLayout, "Answer must be numeric.", Snackbar.LENGTH_SHORT).show();
        }
        else
            Snackbar.make(coordinatorLayout, "Entry field is required.", Snackbar.LENGTH_SHORT).show();
    }

    @OnClick(R.id.img_key)
    public void onSecondChanceClick()
    {
        // Runs only when the stored status is not already "wait", so re-entering mode 2 for a
        // waiting block sends nothing.
        if (!"wait".equals(numProblem.getStatus()))
        {
            if (isOnline())
            {
                status = "wait";

                Log.d(TAG, "status: " + status);
                // Clears the show-in-second-try flag before the request, so this write persists
                // even if the request fails.
                realm.beginTransaction();
                numProblem.setShowInSolSecondTry(false);
                realm.commitTransaction();

                Util.getTimeSecondTryNumProbInput();
                progressDialog.setTitle("Loading...");
                // Mode 2 makes the callback store a second-try date and schedule an alarm instead
                // of touching the show-in-second-try flag.
                changeProblemStatus(2);
            }
            else
                Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void checkInputedAnswer(String inputedAnswer)
    {
        if (isOnline())
        {
            progressDialog.show();
            // The progress dialog stays up until onAnswerSavingComplete dismisses it.
            realmHelper.saveAnswer(inputedAnswer, subChId, numProbId);
        }
        else
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_key)
    public void onKeyBtnClick()
    {
        tvAnswer.setText("SOLUTION");
        tvAnswer.setVisibility(View.VISIBLE);
        llPanelKeyBtn.setVisibility(View.GONE);

        // Both branches hide the time/solve panel. Only after mode 3 does the key press also set
        // isSolutionShown.
        if (needToShowllPanelTimeSolveBtns)
        {
            llPanelTimeSolveBtns.setVisibility(View.GONE);
            isSolutionShown = true;
        }
        else
            llPanelTimeSolveBtns.setVisibility(View.GONE);

        // The solution image is shown only when the block has a non-empty solution URI; otherwise
        // just the heading appears.
        if (numProblem.getSolution() != null && (!numProblem.getSolution().equals("")))
        {
            bigImageViewAnswer.showImage(Uri.parse(numProblem.getSolution()));
            bigImageViewAnswer.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_solve)
    public void onSolveBtnClick()
    {
        if (isOnline())
        {
            // Leads to setProblemStats, whose success callback sees "solved" and chains
            // changeProblemStatus(1), which then leaves the screen.
            status = "solved";

            progressDialog.setTitle("Loading...");
            setProblemStats();
        }
        else
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_time)
    public void onTimeBtnClick()
    {
        if (isOnline())
        {
            // Sends "wait" in mode 1, so the callback clears the show-in-second-try flag and the
            // activity stays open.
            status = "wait";
            realm.beginTransaction();
            numProblem.setSolShow(false);
            realm.commitTransaction();

            Util.getDayToShowSolution();
            progressDialog.setTitle("Loading...");
            changeProblemStatus(1);
        }
        else
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_pin)
    public void onPinProbClick()
    {
        // A null pin value throws here, because equals is called on statusP.
        if (statusP.equals("pinned"))
        {
            statusP = "notpinned";
            pinNumProb();

        } else
        {
            statusP = "pinned";
            pinNumProb();
        }
    }

    private void pinNumProb()
    {
        // The request body carries the flipped pin value and the current time in seconds.
        progressDialog.show();
        Calendar c = Calendar.getInstance();
        date = String.valueOf(c.getTimeInMillis() / 1000);

        JsonObject jo = new JsonObject();
        jo.addProperty("userId", getStorage().getCredentials().getId());
        jo.addProperty("chapterId", subChId);
        jo.addProperty("numProbId", numProbId);
        jo.addProperty("status", statusP);
        jo.addProperty("date", date);

        getRequestService().pinNumProblem("application/json", "Bearer " + getStorage().getCredentials().getToken(), jo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                if (response.isSuccessful())
                {
                    // On success the pin and pin date are stored. A status other than "solved" is
                    // then switched to "solved", and the stats-then-status chain runs, which ends
                    // by leaving the screen; an already solved problem leaves directly.
                    if (response.body().get("success").getAsString().equals("true"))
                    {
                        realm.beginTransaction();
                        numProblem.setPin(statusP);
                        numProblem.setPinDate(date);
                        realm.commitTransaction();

                        progressDialog.dismiss();
                        if (!"solved".equals(status))
                        {
                            status = "solved";
                            setProblemStats();
                        }
                        else
                            onBackPressed();
                    }
                    else
                        progressDialog.dismiss();
                }
                else
                {
                    progressDialog.dismiss();
                    try
                    {
                        // A failed response is expected to carry JSON with an "error" field, which
                        // is shown. Any parsing problem is only logged.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Log.d(TAG, " jObjError.getString.message : " + jObjError.getString("error"));

                        Snackbar.make(coordinatorLayout, jObjError.getString("error"), Snackbar.LENGTH_SHORT).show();
                    } catch (Exception e)
                    {
                        Log.d(TAG, " exception : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                progressDialog.dismiss();
                Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * modeStatus 1 comes from the solve and time paths, and 2 from the second-chance path. Only
     * mode 1 with status "solved" closes the screen after success.
     */
    private void changeProblemStatus(int modeStatus)
    {
        Log.d(TAG, "setProblemStatus, modeStatus: " + modeStatus + "; " + status);
        progressDialog.show();
        calendar = Calendar.getInstance();
        date = String.valueOf(calendar.getTimeInMillis() / 1000);

        JsonObject jo = new JsonObject();
        jo.addProperty("userId", getStorage().getCredentials().getId());
        jo.addProperty("chapterId", subChId);
        jo.addProperty("numProbId", numProbId);
        jo.addProperty("status", status);
        jo.addProperty("date", date);

        getRequestService().changeNumProblemStatus("application/json", "Bearer " + AppStorage.getInstance(this).getCredentials().getToken(), jo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body().get("success").getAsString().equals("true")) {
                        realm.beginTransaction();
                        // Status, previous status and status date are written together in one
                        // transaction with the mode-specific fields below.
                        numProblem.setStatus(status);
                        numProblem.setPrevStatus(prevStatus);
                        numProblem.setStatusDate(date);

                        if (modeStatus == 1)
                        {
                            if (numProblem.isShowInSolSecondTry())
                                numProblem.setShowInSolSecondTry(false);
                        }
                        else
                        {
                            // The second-try time from Util is stored on the block and passed on
                            // as the alarm time for this problem.
                            long timeO = Util.getTimeSecondTryNumProbInput();
                            numProblem.setSecondTryAvalaibleDate(timeO);
                            setAlarm(timeO);
                        }

                        realm.commitTransaction();

                        progressDialog.dismiss();
                        if (modeStatus == 1 && status.equals("solved"))
                            onBackPressed();
                    }
                    else
                        progressDialog.dismiss();
                }
                else
                {
                    progressDialog.dismiss();
                    try
                    {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Log.d(TAG, " jObjError.getString.message : " + jObjError.getString("error"));

                        Snackbar.make(coordinatorLayout, jObjError.getString("error"), Snackbar.LENGTH_SHORT).show();
                    }
                    catch (Exception e)
                    {
                        Log.d(TAG, " exception : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                progressDialog.dismiss();
                Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the statistics status. On success it stores that status and date and, when status is
     * "solved", continues with changeProblemStatus(1).
     */
    private void setProblemStats()
    {
        progressDialog.show();
        calendar = Calendar.getInstance();
        date = String.valueOf(calendar.getTimeInMillis() / 1000);

        JsonObject jo = new JsonObject();
        jo.addProperty("userId", getStorage().getCredentials().getId());
        jo.addProperty("chapterId", subChId);
        jo.addProperty("numProbId", numProbId);
        jo.addProperty("status", stat);
        jo.addProperty("date", date);

        getRequestService().updateNumProbStats("application/json", "Bearer " + AppStorage.getInstance(this).getCredentials().getToken(), jo).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body().get("success").getAsString().equals("true")) {
                        realm.beginTransaction();
                        numProblem.setStatsStatus(stat);
                        numProblem.setStatsDate(date);
                        realm.commitTransaction();
                        progressDialog.dismiss();

                        if (status.equals("solved"))
                            changeProblemStatus(1);
                    }
                    else
                        progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    try {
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

    private void setAlarm(long timeDiff)
    {
        AlarmReceiver alarm = new AlarmReceiver();
        // Schedules the alarm for this sub chapter and problem number, tagged "numProb".
        alarm.SetAlarm(this, subChId, numProblem.getNumProbId(), timeDiff, "numProb");
    }

    @OnClick(R.id.tv_report_error)
    public void onReportErrorClick()
    {
        realmHelper.reportClick(this, coordinatorLayout);
    }

    @Override
    public boolean isOnline()
    {
        // Returns true whenever an active network exists; the connected state is not checked.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null;
    }

    @Override
    public void onBackPressed()
    {
        // In mode 3, after the solution has been viewed and before the problem is marked solved,
        // back sends the solve request. That request's chain ends by calling this method again
        // with status "solved".
        if (!"solved".equals(status) && MODE == 3 && isSolutionShown)// если до этого уже открывал решение в первом try
            onSolveBtnClick();
         else if (getIntent().getIntExtra("ACT_RES", -1) == 1)
        {
            // When launched with ACT_RES 1, the adapter position is returned under POS with
            // RESULT_OK.
            int pos = getIntent().getIntExtra("ADAPTER_POS", -1);
            Intent intent = new Intent();
            intent.putExtra("POS", pos);
            setResult(RESULT_OK, intent);
            finish();
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate unless it is already closed.
        if (!realm.isClosed())
            realm.close();
    }

    @Override
    public void onContentLoadingComplete(boolean result) {

    }

    @Override
    public void onCheckUpdatesComplete(boolean updateAvailable, boolean result) {

    }

    @Override
    public void onAnswerSavingComplete(boolean saveComplete, boolean checkResult, float score, boolean isSecondChance, long secondTryDate)
    {
        // The dialog is dismissed here, whatever the outcome, before the result is handled.
        if(progressDialog.isShowing())
            progressDialog.dismiss();

        if(saveComplete)
        {
            edAnswerInput.setText("");
            edAnswerInput.clearFocus();

            // The mode switch runs before changeStatsStatus writes the new status. So
            // onSecondChanceClick, reached through mode 2, still sees the previously stored status
            // rather than "notsolved".
            if (checkResult) // ответил правильно
            {
                Snackbar.make(coordinatorLayout, "Your answer is correct!", Snackbar.LENGTH_SHORT).show();
                setCorrectAnswerKeyMode();
            }
            else // ответил неправильно
            {
                Snackbar.make(coordinatorLayout, "Sorry, your answer is incorrect!", Snackbar.LENGTH_SHORT).show();
                if (isSecondChance)
                    setSecondChanceKeyMode();
                else
                    setIncorrectAnswTimeSolveMode();
            }
            // Persists the outcome locally so setInfo picks the matching mode the next time this
            // problem is opened.
            changeStatsStatus(checkResult, score, isSecondChance, secondTryDate);
        }
        else
            Snackbar.make(coordinatorLayout, "Something wrong, try again.", Snackbar.LENGTH_SHORT).show();
    }

    private void changeStatsStatus(boolean result, float score, boolean isSecondChance, long secondTryDate)
    {
        // A correct answer stores "solved" and "stats_solved" with the current time in seconds. A
        // zero score leaves the stored score unchanged. The shown total is then recomputed.
        if (result)
        {
            realm.beginTransaction();
            numProblem.setStatus("solved");
            numProblem.setStatsStatus("stats_solved");
            String currentDay = String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000);
            numProblem.setStatsDate(currentDay);
            if (score != 0)
                numProblem.setScore(score);
            realm.commitTransaction();

            DecimalFormat dc = new DecimalFormat("0.00");
            String str = dc.format(RealmHelper.getMyScore());
            tvRating.setText(str.concat(" pts"));
        }
        else
        {
            realm.beginTransaction();
            numProblem.setStatus("notsolved");
            numProblem.setStatsStatus("stats_new");

            // The first-attempt flag and date stored here are the values setInfo tests before
            // offering mode 2.
            numProblem.setFirstAttempt(isSecondChance);
            numProblem.setFirstAttemptDate(secondTryDate);
            realm.commitTransaction();
        }
    }
}
