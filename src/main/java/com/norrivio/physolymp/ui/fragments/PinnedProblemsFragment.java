/*
 * Lists the problems the user has pinned, grouped by subchapter at the level read from AppStorage,
 * and lets the user clear every pin at once. onCreateView opens the Realm, sets up the activity's
 * toolbar buttons and measures the screen, so it must run before onResume, which queries the
 * subchapters and builds the list. Building the chapter adapter also refills prBlocks, the list
 * that clear-all walks. After confirmation, unPinnProblems sends one asynchronous request per
 * block. Each successful reply writes "notpinned" to Realm and rebuilds the whole list. A tap on a
 * card opens SolutionsActivity for that block.
 */
package com.norrivio.physolymp.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.ui.BaseActivity;
import com.norrivio.physolymp.ui.SolutionsActivity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PinnedProblemsFragment extends Fragment implements Dialog1.DialogListener{

    private static String TAG = "myTag/PinnProblFrag" ;
    private View parentView ;

    CoordinatorLayout coordinatorLayout ;
    DisplayMetrics displaymetrics ;
    /**
     * Set in onCreateView to the screen width in pixels minus twice Util.pxFromDp(20). The
     * adapters shown here scale by screenWidth instead.
     */
    float probMaxW = 0 ;
    /**
     * Width of the display in pixels. The block adapter scales every image to this width.
     */
    int screenWidth ;

    /**
     * Subchapters that have at least one pinned problem, in the order of the query. getSubCharters
     * only appends to it, so each caller supplies a fresh list first.
     */
    List<SubChapter> subChaptersToShow ;

    /**
     * Every subchapter at the current level, whether or not it has pins. onResume queries it again
     * each time.
     */
    RealmResults<SubChapter> subChapters;

    @BindView(R.id.rv_pinned_problems)
    RecyclerView rvPinnedProblems ;

    RVPinnedChaptAdapter rvPinnedChapterAdapter ;

    /**
     * The host activity, stored in onAttach. The toolbar pin button calls it.
     */
    onPinnedEventListener pinnedEventListener ;

    /**
     * The delete button in the activity's toolbar, not the one on each card. checkEmptyRV hides it
     * while nothing is pinned.
     */
    ImageView btnDel ;

    Realm realm ;

    List<Block> prBlocks ;

    LinearLayoutManager llm ;

    /**
     * A new confirmation dialog is created on each tap of the toolbar delete button. Both dialog
     * callbacks dismiss it.
     */
    Dialog1 dlg1 ;

    @BindView(R.id.tv_empty)
    TextView tvEmpty ;

    /**
     * Fragment needs a public no-argument constructor so the system can re-create it.
     */
    public PinnedProblemsFragment() {
    }

    /**
     * OK in the confirmation dialog. The host must be a BaseActivity, or the cast throws
     * ClassCastException. When offline, the only result is a snackbar in the coordinator layout
     * found in onCreateView.
     */
    @Override
    public void onDialogPositiveClick() {
        dlg1.dismiss();
        if(((BaseActivity)getActivity()).isOnline()) {
            unPinnProblems();


        }else{
            // no connection message

            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onDialogNegativeClick() {
        dlg1.dismiss();
    }

    /**
     * Implemented by the host activity to switch from this list to the solutions screen.
     */
    public interface onPinnedEventListener{
        public void pinnToSolutions() ;
    }

    /**
     * Stops at attach time with a ClassCastException if the host does not implement the listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            pinnedEventListener = (onPinnedEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onSomeEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is bound right after inflation, so rvPinnedProblems and tvEmpty are set
        // before anything else uses them.
        parentView = inflater.inflate(R.layout.pinned_problems_fragment, container, false);
        ButterKnife.bind(this, parentView);


        ((TextView)(getActivity().findViewById(R.id.tv_toolbar_title))).setText("Pinned Problems");
        // The title, the coordinator, the edit button and the delete button all belong to the
        // activity. findViewById returns null for a missing id, and the calls that follow would
        // then throw NullPointerException.
        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coord_main);

        // set button in toolbar
        final ImageView btnEditToolbar = (ImageView) getActivity().findViewById(R.id.btn_edit);
        // The edit button is reused as a pin button that hands control to the host activity.
        btnEditToolbar.setVisibility(View.VISIBLE);
        btnEditToolbar.setImageResource(R.mipmap.pin_topbar_nopress);
        btnEditToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinnedEventListener.pinnToSolutions();
            }
        });


        btnDel = (ImageView)getActivity().findViewById(R.id.btn_del);
        btnDel.setImageResource(R.mipmap.ic_del);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentManager fm = getFragmentManager();
                // setCancelable(false) leaves the two buttons as the only way to close the dialog.
                // The target fragment is this one, with request code 300.
                dlg1 =  Dialog1.newInstance("Clear all?", "Would you really like to clear all pinned problems?", "OK", "Cancel");

                dlg1.setCancelable(false);
                dlg1.setTargetFragment(PinnedProblemsFragment.this, 300);
                dlg1.show(fm, "fragment_del_all");

            }
        });

        // prBlocks is filled afresh whenever a chapter adapter is built. It is the list that
        // unPinnProblems walks.
        prBlocks = new ArrayList<>();
        // This instance serves every query here and the write transactions run in the network
        // callbacks. It is closed with the view.
        realm = Realm.getDefaultInstance();

        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        // For example, a 1080 px screen where Util.pxFromDp returns 60 for 20 gives 1080 − 120 =
        // 960.
        probMaxW = screenWidth - (Util.pxFromDp(getActivity(), (float) 20.0))*2;

        return parentView ;
    }

    /**
     * Runs the query again on every resume, so pins changed while away from this screen show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        subChapters = realm.where(SubChapter.class).equalTo("level", AppStorage.getInstance(getActivity()).getLevel()).findAll();
        subChaptersToShow = new ArrayList<>() ;
        getSubCharters();
        checkEmptyRV();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The network callbacks check realm.isClosed(), so replies that arrive after this point
        // write nothing.
        realm.close();
    }

    /**
     * Keeps a subchapter only when its pinned problem or numProb query finds at least one block;
     * the query runs twice per subchapter. Subchapters with 2, 0 and 1 pins give two rows and
     * three entries in prBlocks.
     */
    private void getSubCharters(){
        for(SubChapter sbB : subChapters) {
            if (realm.where(Block.class).equalTo("subChapterId", sbB.getId())
                    .beginGroup().equalTo("type", "problem").or().equalTo("type", "numProb").endGroup()
                    .equalTo("pin", "pinned")
                    .findAll() != null &&
                    realm.where(Block.class).equalTo("subChapterId", sbB.getId())
                    .beginGroup().equalTo("type", "problem").or().equalTo("type", "numProb").endGroup()
                    .equalTo("pin", "pinned")
                    .findAll().size() > 0) {
                subChaptersToShow.add(sbB);
            }
        }

        // Building the adapter fills prBlocks afresh with the pinned blocks of these rows.
        rvPinnedChapterAdapter = new RVPinnedChaptAdapter(subChaptersToShow);
        // Each rebuild attaches a new layout manager and adapter, so scroll position is not kept.
        llm = new LinearLayoutManager(getActivity());
        rvPinnedProblems.setLayoutManager(llm);
        rvPinnedProblems.setAdapter(rvPinnedChapterAdapter);

        checkEmptyRV();
    }

    // unpin problems
    private void unPinnProblems(){

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // The calendar is read once, so every request in one clear-all carries the same date. The
        // date is in whole seconds: 123456789 ms becomes "123456".
        Calendar cal = Calendar.getInstance() ;

        // The token is read once and sent in a "Bearer" authorization header with every request.
        final String token = ((BaseActivity)getActivity()).getStorage().getCredentials().getToken();


        for(int i = 0 ; i < prBlocks.size() ; i++){
            // Copied to a final local so the callback can update this same Realm object later.
            final Block problem = prBlocks.get(i) ;

            progressDialog.show();

            final String date = String.valueOf(cal.getTimeInMillis() / 1000L);


            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("userId", ((BaseActivity)getActivity()).getStorage().getCredentials().getId());
            // chapterId carries the subchapter id. A block whose type is not "problem" is sent as
            // numProbId.
            jsonObject.addProperty("chapterId", prBlocks.get(i).getSubChapterId());
            if(prBlocks.get(i).getType().equals("problem"))
                jsonObject.addProperty("problemId", prBlocks.get(i).getProblemId());
            else
                jsonObject.addProperty("numProbId", prBlocks.get(i).getNumProbId());
            jsonObject.addProperty("status", "notpinned");
            jsonObject.addProperty("date", date);


            // Problems and numeric problems use separate pin endpoints. Each receives status
            // "notpinned", which is what removes the pin.
            if(prBlocks.get(i).getType().equals("problem")) {
                Call<JsonObject> call = ((BaseActivity) getActivity()).getRequestService().pinProblem("application/json",
                        "Bearer " + token, jsonObject);

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {

                            // Once the view is gone its Realm is closed; then only the dialog
                            // is dismissed.
                            if (response.body().get("success").getAsString().equals("true") && !realm.isClosed()) {

                                // The managed Block is changed inside a write transaction and gets
                                // the request date as its pin date.
                                realm.beginTransaction();
                                problem.setPin("notpinned");
                                problem.setPinDate(date);

                                realm.commitTransaction();

                                progressDialog.dismiss();

                                // A fresh list is needed because getSubCharters appends.
                                // Rebuilding also re-collects prBlocks for the new rows.
                                subChaptersToShow = new ArrayList<>();
                                getSubCharters();
                                checkEmptyRV();
                            } else {
                                // The server answered but not with "true", or the view is gone;
                                // the block keeps its pin.
                                progressDialog.dismiss();
                            }
                        } else {
                            // error message
                            progressDialog.dismiss();
                            // On an HTTP error the body is read and parsed as JSON. Any exception
                            // from that is only logged, nothing is shown to the user, and the
                            // block keeps its pin.
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {
                                Log.d(TAG, " exception : " + e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // The request did not complete, for example because there was no network.
                        // Only the dialog is closed.
                        progressDialog.dismiss();
                    }
                });
            }else{
                // Numeric problems follow the same reply handling through the numeric-problem
                // endpoint.
                Call<JsonObject> call = ((BaseActivity) getActivity()).getRequestService().pinNumProblem("application/json",
                        "Bearer " + token, jsonObject);

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {

                            // The same check as for problems: the reply must say "true" and the
                            // Realm must still be open.
                            if (response.body().get("success").getAsString().equals("true") && !realm.isClosed()) {

                                realm.beginTransaction();
                                problem.setPin("notpinned");
                                problem.setPinDate(date);

                                realm.commitTransaction();

                                progressDialog.dismiss();
                                subChaptersToShow = new ArrayList<>();
                                getSubCharters();
                                checkEmptyRV();


                            } else {
                                progressDialog.dismiss();
                            }
                        } else {
                            // error message
                            progressDialog.dismiss();
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                            } catch (Exception e) {

                                Log.d(TAG, " exception : " + e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        Log.d(TAG, "onFailure");
                    }
                });
            }

        }
    }

    // adapter for parent recycler
    public class RVPinnedChaptAdapter extends RecyclerView.Adapter<RVPinnedChaptAdapter.ViewHolder> {

        /**
         * The same list object the fragment passed in. One row is shown per entry.
         */
        List<SubChapter> subChaptersList ;
        View view ;

        /**
         * Besides storing the rows, the constructor fills the fragment's prBlocks, so building a
         * new adapter changes what clear-all will unpin.
         */
        public RVPinnedChaptAdapter(List<SubChapter> subCh) {
            super();

            this.subChaptersList = subCh ;
            // Clearing first keeps blocks from an earlier rebuild from being counted twice.
            prBlocks.clear();
            // Clear-all unpins the pinned blocks of every listed row, bound or not, once each.
            for (SubChapter sbB : subCh) {
                prBlocks.addAll(pinnedBlocks(sbB.getId()));
            }
        }

        /** The blocks a row lists: its pinned problems. */
        private RealmResults<Block> pinnedBlocks(String subChapterId) {
            return realm.where(Block.class).equalTo("subChapterId", subChapterId)
                    .beginGroup().equalTo("type", "problem").or().equalTo("type", "numProb").endGroup()
                    .equalTo("pin", "pinned")
                    .findAll();
        }

        @Override
        public RVPinnedChaptAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the header layout, which holds a title and a nested RecyclerView.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_solutions_header, parent, false);

            RVPinnedChaptAdapter.ViewHolder viewHolder = new RVPinnedChaptAdapter.ViewHolder(view);

            return viewHolder ;

        }


        /**
         * Each bind runs the pinned-block query again and attaches a new block adapter, so the row
         * shows what Realm holds at that moment.
         */
        @Override
        public void onBindViewHolder(RVPinnedChaptAdapter.ViewHolder holder, int position) {

            holder.tvChapterTitle.setText(subChaptersList.get(position).getName());
            holder.rvBlocks.setLayoutManager(new LinearLayoutManager(getActivity()));

            RVPinnBlockAdapter rvPinnedBlocksAdapter ;

            // get blocks for each subChapter

            RealmResults<Block> results = pinnedBlocks(subChaptersList.get(position).getId());

            // set data to recycler adapter
            rvPinnedBlocksAdapter = new RVPinnBlockAdapter(results, subChaptersList.get(position).getId());

            holder.rvBlocks.setAdapter(rvPinnedBlocksAdapter);

        }

        @Override
        public int getItemCount() {
            return this.subChaptersList.size();
        }

        /**
         * Fields are filled by ButterKnife.bind from the row view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_text_item)
            TextView tvChapterTitle ;
            @BindView(R.id.rv_sol_items)
            RecyclerView rvBlocks ;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v) ;

            }
        }

    }

    /**
     * Draws the pinned blocks of one subchapter as cards. Blocks of type "problem" show their
     * image fields; any other type shows its title and one task image. Tapping a card opens that
     * block in SolutionsActivity.
     */
    public class RVPinnBlockAdapter extends RecyclerView.Adapter<RVPinnBlockAdapter.ViewHolder>{

        View view ;
        /**
         * Results of the Realm query, read on every bind, so the Realm must still be open.
         */
        RealmResults<Block> problemBlocks ;

        /**
         * Passed to SolutionsActivity as SUBCH_ID.
         */
        String subChId ;

        public RVPinnBlockAdapter(RealmResults<Block> prBlocks, String subChId) {
            super();
            this.problemBlocks = prBlocks ;
            this.subChId = subChId ;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_solution_block, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder ;

        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT) ;

            params.gravity = Gravity.TOP ;

            // Holders are reused, so the images of an earlier bind are removed first.
            holder.llAddImgs.removeAllViews();

            // Every type other than "problem", such as numProb, takes the else branch.
            if(problemBlocks.get(position).getType().equals("problem")) {


                // set title for pr
                if((problemBlocks.get(position).getNumber() != 0)){
                    holder.prHeader.setText("PROBLEM " + problemBlocks.get(position).getNumber());
                }

                // add fields for block
                if(problemBlocks.get(position).getFields() != null && problemBlocks.get(position).getFields().size() > 0) {
                    RealmList<Field> fields = problemBlocks.get(position).getFields() ;

                    for(int iF = 0 ; iF < fields.size() ; iF++){

                        // Only fields of type "img" are drawn; other field types are skipped.
                        if(fields.get(iF).getType().equals("img")){

                            // if img ->

                            ImageView img = new ImageView(getActivity()) ;
                            // Scales the image to the screen width while keeping its aspect ratio.
                            // Width "600" and height "300" on a 1080 px screen give coeff 1.8 and
                            // a height of 540 px. The width and height are strings: non-numeric
                            // values throw NumberFormatException, and a width of "0" makes coeff
                            // infinite.
                            float coeff = (float) screenWidth / Float.parseFloat(fields.get(iF).getWidth()) ;
                            float vertSize = Float.parseFloat(fields.get(iF).getHeight())*coeff ;

                            img.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    (int) vertSize));

                            // Glide loads the field's content into the view asynchronously, after
                            // the height is already fixed.
                            Glide.with(getActivity()).load(fields.get(iF).getContent())
                                    .into(img);

                            img.setScaleType(ImageView.ScaleType.FIT_START);

                            holder.llAddImgs.addView(img) ;
                            img.setPadding(30, 30, 30, 30);

                        }
                    }
                }
            }else{

                // A null or empty title leaves the header text as it is.
                if(problemBlocks.get(position).getTitle() != null && !problemBlocks.get(position).getTitle().equals("")){
                    holder.prHeader.setText(problemBlocks.get(position).getTitle());
                }

                // add img for numeric problem

                ImageView img = new ImageView(getActivity()) ;

                // A numeric problem gets an image only when its task string is non-empty.
                if(problemBlocks.get(position).getTask() != null && problemBlocks.get(position).getTask().length() > 0){
                    // if img ->
                    float coeff = 0 ;
                    float taskH = 0;
                    // taskWidth 540 and taskHeight 200 on a 1080 px screen give coeff 2 and a
                    // height of 400 px. A taskWidth of 0 keeps coeff at 0, and the image then uses
                    // MATCH_PARENT height.
                    if(problemBlocks.get(position).getTaskWidth() != 0 )
                        coeff  = (float) screenWidth / (float)problemBlocks.get(position).getTaskWidth() ;
                    if(coeff != 0)
                        taskH = problemBlocks.get(position).getTaskHeight()*coeff ;

                    if(coeff != 0) {
                        img.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                (int) taskH));
                    }else{
                        img.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                    }

                    Glide.with(getActivity()).load(problemBlocks.get(position).getTask())
                            .into(img);

                    img.setScaleType(ImageView.ScaleType.FIT_START);
                    holder.llAddImgs.addView(img);
                    img.setPadding(30, 30, 30, 30);

                }
            }


            // The listener uses the position captured in this bind. It sends the subchapter id,
            // the block type and the block id to SolutionsActivity.
            holder.llCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // activity for problem to show solutions

                    // pass problem block id
                    Intent intent = new Intent(getActivity(), SolutionsActivity.class);

                    intent.putExtra("SUBCH_ID", subChId) ;
                    intent.putExtra("TYPE", problemBlocks.get(position).getType());

                    intent.putExtra("PR_ID", problemBlocks.get(position).getId()) ;
                    startActivity(intent);
                }
            });

            // Each card's button shows the pin icon, tinted with colorPrimaryDark.
            holder.btnDel.setImageResource(R.mipmap.pin_topbar);
            holder.btnDel.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
            holder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the size of the live query results.
            return problemBlocks.size();
        }


        /**
         * Fields are filled by ButterKnife.bind from the card view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.card_cont_item)
            CardView card ;
            @BindView(R.id.ll_problem_imgs)
            LinearLayout llAddImgs ;
            @BindView(R.id.ll_pr)
            LinearLayout llCard ;
            @BindView(R.id.btn_show_more)
            ImageView btnDel ;
            @BindView(R.id.tv_problem_header)
            TextView prHeader ;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v) ;
            }
        }
    }

    /**
     * Depends on rvPinnedChapterAdapter being built, so it must run after getSubCharters. With no
     * rows it hides the toolbar delete button and the list and shows the empty text; otherwise it
     * does the reverse.
     */
    private void checkEmptyRV(){

        if(rvPinnedChapterAdapter.getItemCount() == 0){
            btnDel.setVisibility(View.INVISIBLE);

            rvPinnedProblems.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);

        }else{
            btnDel.setVisibility(View.VISIBLE);

            tvEmpty.setVisibility(View.GONE);
            rvPinnedProblems.setVisibility(View.VISIBLE);

        }
    }

}
