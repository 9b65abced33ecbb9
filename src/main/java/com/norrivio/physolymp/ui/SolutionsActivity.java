/*
 * Shows one problem or numeric problem from a subchapter. The user can reveal its solution, pin or
 * unpin it, or, for a numeric problem, submit an answer, and each outcome is reported to the
 * server and saved to the local Realm copy of the problem. onCreate finds the Block from the
 * intent extras, then check waits for a connection before setProblemInfo picks either the
 * answer-input layout or the solution layout. A submitted answer goes through
 * RealmHelper.saveAnswer and its result comes back in onAnswerSavingComplete. The request methods
 * share the fields status, statusP, stat and date, and on success they chain into one another
 * (pinProblem or setProblemStats into changeProblemStatus); each chain ends by calling
 * onBackPressed.
 */
package com.norrivio.physolymp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.piasy.biv.view.BigImageView;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.OnRealmHelperListener;
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.model.Solution;
import com.norrivio.physolymp.model.SubChapter;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnRealmHelperListener so that the RealmHelper created in onCreate can report
 * answer-checking results back to this activity.
 */
public class SolutionsActivity extends BaseActivity implements OnRealmHelperListener{
    private static String TAG="myTag/SolutionsAct";
    /**
     * Realm instance from getRealmDb; every local write below wraps setters on problem in
     * beginTransaction and commitTransaction on this instance.
     */
    Realm realm;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.tv_points)
    TextView tvPoints;

    @BindView(R.id.tv_error)
    TextView tvError;

    @BindView(R.id.frame_points)
    FrameLayout framePoints;

    @BindView(R.id.ll_card)
    LinearLayout llCard;


    @BindView(R.id.ed_answer_input)
    EditText edAnswerInput;

    @BindView(R.id.btn_ok)
    ImageView btnOk;

    @BindView(R.id.img_left2)
    ImageView imgLeft2;

    @BindView(R.id.img_exp2)
    ImageView imgExp2;

    @BindView(R.id.btn_key)
    ImageView btnKey;

    @BindView(R.id.img_answer)
    ImageView imgAnswer;

    @BindView(R.id.bv_answer)
    BigImageView bigImageAnswer;

    @BindView(R.id.ll_prob)
    LinearLayout llProb;

    @BindView(R.id.ll_input_answer)
    LinearLayout llInputAnswer;

    @BindView(R.id.tv_prtitle)
    TextView tvPrTitle;

    @BindView(R.id.tv_answer)
    TextView tvAnswer;

    @BindView(R.id.toolbar2)
    TextView tvToolbar;

    @BindView(R.id.bv_task)
    BigImageView bigImageTask;

    @BindView(R.id.ll_add_solutions)
    LinearLayout llAddSolutions;

    @BindView(R.id.ll_adding_views)
    LinearLayout llAddingViews;


    ProgressDialog progressDialog;
    DisplayMetrics displaymetrics;
    /**
     * Filled in onCreate from the default display's metrics.
     */
    int screenWidth=0, screenHeight=0;
    /**
     * Screen width minus a 20 dp margin on each side, computed once in onCreate.
     */
    float probMaxW=0;

    /**
     * The Block being shown, a managed Realm object looked up in onCreate; its setters must run
     * inside a transaction on realm.
     */
    Block problem;
    /**
     * subId and blId come from the SUBCH_ID and PR_ID extras. prId is the server problem id, sent
     * only for the "problem" type. status is the value changeProblemStatus sends. statusP is the
     * pin state, "pinned" or "notpinned", sent by pinProblem. date is a seconds timestamp set by
     * each request method and stored by that request's callback.
     */
    String subId="",
            blId="",
            prId="",
            status="",
            statusP="",
            date="";

    RealmHelper realmHelper;
    Calendar calendar;
    int SOL_MODE=-1;
    /**
     * Set to 1 only in setInCorrectAnswerKeyMode; onBackPressed reads it to decide whether leaving
     * should mark the problem solved.
     */
    int NUM_PROB_MODE=0;
    /**
     * Set by setSolution; setProblemStats reads it to choose between stats_viewed and
     * stats_solved, and it also gates the back-press chain.
     */
    boolean isSolutionShown;
    /**
     * Stats value chosen by setProblemStats and read again in its callback to store locally.
     */
    String stat="";

    /**
     * True once the server accepts a numeric answer as correct; it makes setProblemStats report
     * stats_solved even though the solution is then shown.
     */
    boolean isAnswerCorrect=false;
    /**
     * Either "numProb" or "problem"; it picks which Block is loaded and which layout
     * setProblemInfo builds.
     */
    String type="";

    /**
     * Starts at 0. It becomes 1 on the first key press, or at once in setSolutionProbMode when the
     * problem is already pinned.
     */
    private int MODE=0;
    /*
    *MODE 0 - key mode, pressing key means that you want to see solutions
    * MODE 1 - pin mode, pressing pin means that want to pin or unpin this problem
    * */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        // Binds the @BindView fields, so every view access below depends on this running after
        // setContentView.
        ButterKnife.bind(this);
        realm= getRealmDb();

        MODE=0;
        isSolutionShown=false;
        tvToolbar.setText("Solutions");
        progressDialog=new ProgressDialog(this);

        displaymetrics = new DisplayMetrics();
        // The listener is registered here, before any saveAnswer call can happen, so that
        // onAnswerSavingComplete reaches this activity.
        realmHelper=new RealmHelper(this);
        realmHelper.setOnRealmHelperListener(this);
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // Two margins of pxFromDp(this, 20) are subtracted; if that call returns 60, a
        // 1080-pixel-wide screen gives 960.
        probMaxW= screenWidth- Util.pxFromDp(this, 20)*2;

        // The extras are read only when both ids are present. If either is missing, subId and blId
        // stay empty strings and the Realm query below looks up an empty id.
        if(getIntent().getStringExtra("SUBCH_ID") !=null
                && getIntent().getStringExtra("PR_ID") !=null){
            this.subId= getIntent().getStringExtra("SUBCH_ID");
            this.blId= getIntent().getStringExtra("PR_ID");

            type=getIntent().getStringExtra("TYPE");
        }
        llCard.setMinimumHeight(screenHeight/3);
        SubChapter subChapter=realm.where(SubChapter.class).equalTo("id", subId).findFirst();
        RealmList<Block> concepts=subChapter.getBlocks();

        // Reads TYPE again for the case where the block above was skipped because an id extra was
        // missing.
        if(type==null || type.equals(""))
            type=getIntent().getStringExtra("TYPE");

        // The Block is searched only within this subchapter's block list, matching both type and
        // id. prId takes the numeric-problem id for numProb and the problem id otherwise; for
        // example, a numProbId of 7 becomes "7".
        if(type.equals("numProb")){
            problem=concepts.where().equalTo("type", "numProb").equalTo("id", blId).findFirst();
            prId=String.valueOf(problem.getNumProbId());

        }else if(type.equals("problem")){
            problem=concepts.where().equalTo("type", "problem").equalTo("id", blId).findFirst();
            prId=problem.getProblemId();
        }

        // Filling the screen needs the network, so it goes through check rather than running
        // directly.
        check();
    }

    /**
     * When offline, the RETRY action of the indefinite Snackbar calls check again, so
     * setProblemInfo runs only once a connection is found.
     */
    private void check() {
        if(isOnline()) {
            setProblemInfo();
        }else{

            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            check();
                        }
                    })
                    .show();
        }
    }

    /**
     * Fills the header and content from problem, then chooses one of two layouts. statusP and
     * status start from the stored Block here and are later changed by the request methods.
     */
    private void setProblemInfo() {
        tvPrTitle.setText("PROBLEM "+problem.getNumber());
        // A missing pin is treated as "notpinned", so later equals checks on statusP compare
        // against a real value.
        if(problem.getPin()!=null){
            statusP=problem.getPin();
        }else{
            statusP="notpinned";
        }
        status=problem.getStatus();
        tvError.setClickable(true);
        // Hidden by default and shown only for numeric problems, which carry points; for example,
        // 5 points show as "+5".
        framePoints.setVisibility(View.GONE);

        //numProb
        if(type.equals("numProb")){
            Log.d(TAG, "type.equals(\"numProb\")");
            framePoints.setVisibility(View.VISIBLE);
            tvPoints.setText("+"+problem.getPoints());
            bigImageTask.setVisibility(View.VISIBLE);

            // A null or empty task link leaves the task view blank.
            if(problem.getTask()!=null && problem.getTask().length()>0){
                bigImageTask.showImage(Uri.parse(problem.getTask()));
            }

        }else{
            if(llAddingViews.getVisibility()==View.GONE){
                Log.d(TAG, "llAddingViews.getVisibility()==View.GONE");

                llAddingViews.setVisibility(View.VISIBLE);
            }
            bigImageTask.setVisibility(View.GONE);
            // Only fields of type img become views; other field types are skipped. Each one gets
            // its own full-width, wrap-content ImageView loaded by Glide, and the views are
            // appended in list order to llAddingViews.
            if(problem.getFields()!=null && problem.getFields().size()>0){

                RealmList<Field> fields=problem.getFields();
                for(int i=0; i<fields.size(); i++){
                    if(fields.get(i).getType().equals("img")){
                        ImageView iv;
                        iv = new ImageView(this.getApplicationContext());
                        LinearLayout.LayoutParams ps=new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        iv.setLayoutParams(ps);

                        Glide.with(this)
                                .load(fields.get(i).getContent())
                                .into(iv);
                        iv.setScaleType(ImageView.ScaleType.FIT_START);

                        llAddingViews.addView(iv);
                        // adjustViewBounds lets the wrap-content height follow the loaded image's
                        // aspect ratio.
                        iv.setAdjustViewBounds(true);

                    }
                }
            }
        }

        // A numeric problem flagged for a second try opens with the answer input. Every other
        // case, including a numeric problem without the flag, opens the solution layout.
        if(problem.getType().equals("numProb") && problem.isShowInSolSecondTry()){
            //show input answer layout


            setNumProbInputAnswerMode();
        }else{
            //show solution layout

            setSolutionProbMode();
        }
    }

    /**
     * Swaps the problem card for the answer-entry row. The answer variable and expression images
     * load only when their links are non-empty, and the keyboard offers a Done action on a plain
     * text field.
     */
    private void setNumProbInputAnswerMode(){
        llProb.setVisibility(View.GONE);
        llInputAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setVisibility(View.GONE);

        if(problem.getAnswerVariable()!=null && problem.getAnswerVariable().length()>0) {

            Glide.with(this)
                    .load(problem.getAnswerVariable())
                    .into(imgLeft2);
        }
        if( problem.getAnswerExpression()!=null && problem.getAnswerExpression().length()>0) {
            Glide.with(this)
                    .load(problem.getAnswerExpression())
                    .into(imgExp2);
        }

        edAnswerInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edAnswerInput.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void setSolutionProbMode(){
        llProb.setVisibility(View.VISIBLE);
        llInputAnswer.setVisibility(View.GONE);
        tvAnswer.setVisibility(View.VISIBLE);
        // A pinned problem shows its solution at once and starts in MODE 1, so the key button
        // toggles the pin instead of revealing the solution.
        if(statusP.equals("pinned")) {
            btnKey.setImageResource(R.mipmap.btn_pin);
            btnOk.setBackground(null);
            btnOk.setPadding(0, 0, 0, 0);
            btnOk.setImageResource(R.mipmap.btn_ok);
            //if pinned - show solution of the problem strictly!
            setSolution();
            MODE=1;

        }else{
            btnKey.setImageResource(R.mipmap.btn_key);
            // The answer image shows only when its link is non-empty. MODE stays 0, so the first
            // key press reveals the solution.
            if(problem.getAnswer()!=null && !problem.getAnswer().equals("")){
                if(bigImageAnswer.getVisibility()==View.GONE){
                    bigImageAnswer.setVisibility(View.VISIBLE);
                }
                bigImageAnswer.showImage(Uri.parse(problem.getAnswer()));
            }
        }
    }

    /**
     * With an empty field, this only shows a Snackbar and sends nothing. Otherwise it drops focus,
     * hides the soft keyboard and passes on the trimmed text.
     */
    public void onSubmitClick(){
        if(edAnswerInput.getText().toString().length()>0){
            edAnswerInput.getText().toString().replace(".", "");
            edAnswerInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edAnswerInput.getWindowToken(), 0);
            checkInputedAnswer(edAnswerInput.getText().toString().trim());
        }

        else
            Snackbar.make(coordinatorLayout, "Entry field is required.", Snackbar.LENGTH_SHORT)
                    .show();
    }

    /**
     * The progress dialog opened here is closed in onAnswerSavingComplete, which RealmHelper calls
     * with the result. When offline, nothing is sent, the field keeps its text, and the Snackbar
     * has no retry action, unlike check.
     */
    private void checkInputedAnswer(String ans){
        if(isOnline()){
            progressDialog.show();

            realmHelper.saveAnswer(ans, problem.getSubChapterId(), problem.getNumProbId());
        }else{
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Uses a new RealmHelper with no listener attached, separate from the one that handles
     * answers.
     */
    public void onReportClick(){
        RealmHelper rh=new RealmHelper(this);
        rh.reportClick(this, coordinatorLayout);
    }

    /**
     * Routes the toolbar back button through onBackPressed, so the same solved-marking check
     * applies.
     */
    public void onClickBack(){

        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        // NUM_PROB_MODE becomes 1 only after a wrong numeric answer. The first back press then
        // goes through onClickSolved, setProblemStats and changeProblemStatus, which calls
        // onBackPressed again. By then the stored status is "solved", so the second call finishes
        // the activity instead of looping. If any request in that chain fails, the screen stays open
        // and the next back press runs the chain again.
        if(NUM_PROB_MODE==1 && isSolutionShown && !"solved".equals(problem.getStatus())){

            //once the solution is shown, going back marks the problem as solved
            onClickSolved();
        }else{
            super.onBackPressed();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * status is set before the request so that a successful stats update goes on to the status
     * change.
     */
    public void onClickSolved(){
        if(isOnline()) {
            if(MODE==1){
                status = "solved";
                setProblemStats();
           }
            else{
                status = "solved";
                setProblemStats();
            }
        }else{
            // When offline, RETRY calls onClickSolved again, so the stats and status chain starts
            // only once the device is online.
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickSolved();
                        }
                    })
                    .show();
        }
    }

    /**
     * MODE 0: the first press reveals the solution and switches the key button to pin/unpin (MODE
     * 1). Both buttons are hidden while their icons are swapped, then shown again. MODE 1: each press
     * flips statusP and sends it at once.
     */
    public void onClickKey(){
        if(isOnline()) {
            if (MODE == 0) {

                btnKey.setVisibility(View.GONE);
                btnOk.setVisibility(View.GONE);

                btnKey.setImageResource(R.mipmap.btn_pin);
                btnOk.setBackground(null);
                btnOk.setPadding(0, 0, 0, 0);
                btnOk.setImageResource(R.mipmap.btn_ok);
                btnKey.setVisibility(View.VISIBLE);
                btnOk.setVisibility(View.VISIBLE);
                //if you press key - show solution !
                setSolution();
                // MODE changes to 1 right after setSolution, so later presses go to the pin branch
                // and never append the solution views a second time.
                MODE = 1;
            } else if (MODE == 1) {
                //if pin is active
                if (statusP.equals("pinned")) {
                    // statusP is changed first because pinProblem sends the field's current value;
                    // the Block's stored pin is written only after the server confirms.
                    statusP = "notpinned";
                    pinProblem();
                } else {
                    //pin is on!
                    statusP = "pinned";
                    pinProblem();
                }
            }
        }else {

            // RETRY re-enters onClickKey with MODE unchanged, so the pending reveal or pin toggle
            // runs once the device is online.
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickKey();
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends statusP for this problem and, on confirmed success, stores the pin locally. If status
     * is already "solved", it then calls onBackPressed; otherwise it sets status to "solved" and
     * runs changeProblemStatus, which also ends in onBackPressed. So a pin or unpin the server
     * accepts also leads to a solved status request unless status was already "solved".
     */
    private void pinProblem(){
        progressDialog.show();
        calendar=Calendar.getInstance();
        // Integer division turns milliseconds into whole seconds; for example, 12,345 ms becomes
        // "12".
        date=String.valueOf(calendar.getTimeInMillis()/1000);//date in seconds
        JsonObject params=new JsonObject();
        params.addProperty("userId", getStorage().getCredentials().getId());
        params.addProperty("chapterId", subId);

        // Plain problems are keyed by prId and numeric ones by numProbId, and the endpoint below
        // is picked by the same type.
        if(problem.getType().equals("problem")){
            params.addProperty("problemId", prId);
        }else{
            params.addProperty("numProbId", problem.getNumProbId());
        }
        params.addProperty("status", statusP);
        params.addProperty("date", date);

        if(problem.getType().equals("problem")){
            getRequestService().pinProblem("application/json",
                    "Bearer "+ getStorage().getCredentials().getToken(), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if(response.isSuccessful()){
                        // The body's success flag is compared as the string "true"; any other
                        // value only closes the dialog, with no message.
                        if(response.body().get("success").getAsString().equals("true")){
                            // problem is a managed Realm object, so its pin setters run inside
                            // this transaction.
                            realm.beginTransaction();
                            problem.setPin(statusP);
                            problem.setPinDate(date);
                            realm.commitTransaction();
                            progressDialog.dismiss();

                            if(status.equals("solved")){
                                onBackPressed();
                            }else{
                                status="solved";
                                changeProblemStatus();
                            }
                        }else{
                            progressDialog.dismiss();
                        }
                    }else{
                        progressDialog.dismiss();
                        try{
                            // Error bodies are read as JSON and their error text is shown. Any
                            // exception while reading or parsing is caught, and then nothing is
                            // shown.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Snackbar.make(coordinatorLayout, jObjError.getString("error"), Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) { }
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On network failure the dialog closes with a generic message and nothing is
                    // stored locally.
                    progressDialog.dismiss();
                    Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
                }
            });
        }else{
            // Same flow as the branch above, through the numeric-problem endpoint.
            getRequestService().pinNumProblem("application/json",
                    "Bearer "+ getStorage().getCredentials().getToken(), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if(response.isSuccessful()){
                        if(response.body().get("success").getAsString().equals("true")){
                            realm.beginTransaction();
                            problem.setPin(statusP);
                            problem.setPinDate(date);
                            realm.commitTransaction();
                            progressDialog.dismiss();

                            if(status.equals("solved")){
                                onBackPressed();
                            }else{
                                status="solved";
                                changeProblemStatus();
                            }
                        }else{
                            progressDialog.dismiss();
                        }
                    }else{
                        progressDialog.dismiss();
                        try{
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Snackbar.make(coordinatorLayout, jObjError.getString("error"), Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) { }
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
                }
            });
        }



    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Marks the solution as shown, which onBackPressed and setProblemStats both read, then
     * displays it. A "problem" Block appends one BigImageView per img solution to llAddSolutions,
     * while a numeric Block replaces the image in bigImageAnswer with its solution link.
     */
    private void setSolution(){
        tvAnswer.setVisibility(View.VISIBLE);
        isSolutionShown=true;
        tvAnswer.setText("SOLUTION");
        imgAnswer.setVisibility(View.GONE);
        llAddSolutions.setVisibility(View.VISIBLE);
        // One LayoutParams instance, full width and centred horizontally, is shared by all the
        // solution views added below.
        LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.gravity=Gravity.CENTER_HORIZONTAL;

        if(problem.getType().equals("problem")){
            if(problem.getSolutions()!=null && problem.getSolutions().size()>0){
                RealmList<Solution> solutions=problem.getSolutions();
                for(int i=0; i<solutions.size(); i++){
                    if(solutions.get(i).getType().equals("img")){
                        ImageView iv;
                        iv = new ImageView(this.getApplicationContext());

                        BigImageView big=new BigImageView(this);
                        big.setInitScaleType(3);
                        big.setOptimizeDisplay(false);
                        big.setLayoutParams(p);

                        big.showImage(Uri.parse(solutions.get(i).getContent()));
                        llAddSolutions.addView(big);
                        big.setPadding(10, 30, 10, 30);
                    }
                }
            }

        }else{
            // A null or empty solution link leaves bigImageAnswer as it was.
            if(problem.getSolution()!=null && !problem.getSolution().equals("")){
                bigImageAnswer.setVisibility(View.VISIBLE);
                bigImageAnswer.showImage(Uri.parse(problem.getSolution()));
            }

        }
    }

    /**
     * Sends the current status with a fresh seconds timestamp. On confirmed success it writes
     * status and statusDate to the Block and calls onBackPressed. It is the last request of both
     * the pin chain and the stats chain.
     */
    private void changeProblemStatus(){
        progressDialog.show();
        calendar=Calendar.getInstance();
        date=String.valueOf(calendar.getTimeInMillis()/1000);//date in seconds
        JsonObject params=new JsonObject();
        params.addProperty("userId", getStorage().getCredentials().getId());
        params.addProperty("chapterId", subId);

        if(problem.getType().equals("problem")){
            params.addProperty("problemId", prId);
        }else{
            params.addProperty("numProbId", problem.getNumProbId());
        }
        params.addProperty("status", status);
        params.addProperty("date", date);

        if(problem.getType().equals("problem")){
            getRequestService().changeProblemStatus("application/json",
                    "Bearer "+ AppStorage.getInstance(this).getCredentials().getToken(), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if(response.isSuccessful()){
                        if(response.body().get("success").getAsString().equals("true")){
                            realm.beginTransaction();
                            problem.setStatus(status);
                            problem.setStatusDate(date);
                            realm.commitTransaction();
                            progressDialog.dismiss();
                            // With the stored status now "solved", the condition in onBackPressed
                            // is false, so this call closes the screen.
                            onBackPressed();
                        }else{
                            progressDialog.dismiss();
                        }
                    }else{
                        progressDialog.dismiss();
                        try{
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Snackbar.make(coordinatorLayout, jObjError.getString("error"), Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) { }
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
                }
            });
        }else{
            // Same flow as the branch above, through the numeric-problem status endpoint.
            getRequestService().changeNumProblemStatus("application/json",
                    "Bearer "+ AppStorage.getInstance(this).getCredentials().getToken(), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if(response.isSuccessful()){
                        if(response.body().get("success").getAsString().equals("true")){
                            realm.beginTransaction();
                            problem.setStatus(status);
                            problem.setStatusDate(date);
                            realm.commitTransaction();
                            progressDialog.dismiss();
                            onBackPressed();
                        }else{
                            progressDialog.dismiss();
                        }
                    }else{
                        progressDialog.dismiss();
                        try{
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Snackbar.make(coordinatorLayout, jObjError.getString("error"), Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) { }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
                }
            });
        }



    }


    /**
     * Examples of how stat is chosen: after the key reveals a plain problem, stat is stats_viewed.
     * After a correct numeric answer, setSolution has set isSolutionShown, but the override below
     * still makes it stats_solved. With no reveal at all, it is stats_solved.
     */
    private void setProblemStats(){
        progressDialog.show();
        calendar=Calendar.getInstance();
        date=String.valueOf(calendar.getTimeInMillis()/1000);//date in seconds
        if(isSolutionShown){
            stat="stats_viewed";
        }else{
            stat="stats_solved";
        }
        if(problem.getType().equals("numProb") && isAnswerCorrect){
            stat="stats_solved";
        }

        JsonObject params=new JsonObject();
        params.addProperty("userId", getStorage().getCredentials().getId());
        params.addProperty("chapterId", subId);

        if(problem.getType().equals("problem")){
            params.addProperty("problemId", prId);
        }else{
            params.addProperty("numProbId", problem.getNumProbId());
        }
        params.addProperty("status", stat);
        params.addProperty("date", date);

        if(problem.getType().equals("problem")){
            getRequestService().updateProblemStats("application/json",
                    "Bearer "+ AppStorage.getInstance(this).getCredentials().getToken(), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if(response.isSuccessful()){
                        if(response.body().get("success").getAsString().equals("true")){
                            realm.beginTransaction();
                            problem.setStatsStatus(stat);
                            problem.setStatsDate(date);
                            realm.commitTransaction();
                            progressDialog.dismiss();
                            // Continues to changeProblemStatus when status is "solved", which
                            // onClickSolved sets before calling this method.
                            if(status.equals("solved")){
                                changeProblemStatus();
                            }
                        }else{
                            progressDialog.dismiss();
                        }
                    }else{
                        progressDialog.dismiss();
                        try{
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Snackbar.make(coordinatorLayout, jObjError.getString("error"), Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) { }
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
                }
            });
        }else{
            getRequestService().updateNumProbStats("application/json",
                    "Bearer "+ AppStorage.getInstance(this).getCredentials().getToken(), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if(response.isSuccessful()){
                        if(response.body().get("success").getAsString().equals("true")){

                            realm.beginTransaction();
                            problem.setStatsStatus(stat);
                            problem.setStatsDate(date);
                            realm.commitTransaction();
                            progressDialog.dismiss();
                            if(status.equals("solved")){

                                changeProblemStatus();
                            }
                        }else{
                            progressDialog.dismiss();
                        }
                    }else{
                        progressDialog.dismiss();
                        try{
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Snackbar.make(coordinatorLayout, jObjError.getString("error"), Snackbar.LENGTH_SHORT).show();
                        } catch (Exception e) { }
                    }


                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Snackbar.make(coordinatorLayout, "Error.", Snackbar.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * After a correct numeric answer, the input row is hidden and the solution is shown in its
     * place.
     */
    private void setCorrectAnswerKeyMode(){
        llInputAnswer.setVisibility(View.GONE);
        setSolution();
    }

    /**
     * After a wrong numeric answer, the card returns with the answer image and the key icon. MODE
     * is still 0, since input mode never changes it, so a key press reveals the solution.
     * NUM_PROB_MODE lets a later back press mark the problem solved.
     */
    private void setInCorrectAnswerKeyMode(){
        llProb.setVisibility(View.VISIBLE);
        llInputAnswer.setVisibility(View.GONE);
        NUM_PROB_MODE=1;

        tvAnswer.setVisibility(View.VISIBLE);
        bigImageAnswer.setVisibility(View.VISIBLE);
        if(problem.getAnswer()!=null && !problem.getAnswer().equals("")){
            bigImageAnswer.showImage(Uri.parse(problem.getAnswer()));
        }
        btnOk.setBackground(null);
        btnOk.setPadding(0, 0, 0, 0);
        btnOk.setImageResource(R.mipmap.btn_ok);
        btnKey.setImageResource(R.mipmap.btn_key);

    }

    /**
     * Receives the result of the saveAnswer call started in checkInputedAnswer, and closes the
     * dialog on every outcome. When the answer was saved, the input is cleared and the result is
     * written straight to the Block. showInSolSecondTry is cleared on both correct and wrong
     * answers, so reopening this problem goes to the solution layout instead of the input.
     */
    @Override
    public void onAnswerSavingComplete(boolean saved, boolean isCorrectAnswer, float score, boolean tryAgain, long secondsToWait) {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
        if(saved){

            edAnswerInput.setText("");
            edAnswerInput.clearFocus();

            if(isCorrectAnswer){
                Snackbar.make(coordinatorLayout, "Your answer is correct!", Snackbar.LENGTH_SHORT).show();
                isAnswerCorrect=true;
                setCorrectAnswerKeyMode();

                realm.beginTransaction();
                problem.setStatus("solved");
                problem.setStatsStatus("stats_solved");
                String date=String.valueOf(Calendar.getInstance().getTimeInMillis()/1000);

                problem.setShowInSolSecondTry(false);
                problem.setStatsDate(date);
                // A zero score leaves the stored score as it was.
                if(score!=0){
                    problem.setScore(score);
                }

                realm.commitTransaction();
                // status mirrors the stored value, so a later pin request that succeeds goes
                // straight to onBackPressed instead of sending the status again.
                status="solved";

            }else{

                Snackbar.make(coordinatorLayout, "Sorry, your answer is incorrect!", Snackbar.LENGTH_SHORT).show();
                isAnswerCorrect=false;

                realm.beginTransaction();
                // On a wrong answer only the status, the second-try flag and the score change; the
                // stats status and date are left untouched.
                problem.setStatus("notsolved");
                String date=String.valueOf(Calendar.getInstance().getTimeInMillis()/1000);

                problem.setShowInSolSecondTry(false);
                if(score!=0){
                    problem.setScore(score);
                }

                realm.commitTransaction();

                setInCorrectAnswerKeyMode();

            }

        }else{
            // When the answer was not saved, the typed text stays in the field so it can be sent
            // again.
            Snackbar.make(coordinatorLayout, "Something wrong, try again.", Snackbar.LENGTH_SHORT).show();

        }

    }

    /**
     * Left empty; this screen acts only on answer-saving results.
     */
    @Override
    public void onCheckUpdatesComplete(boolean isDataOld, boolean isAppOld) {

    }

    @Override
    public void onContentLoadingComplete(boolean isComplete) {

    }




}
