/*
 * Shows the Solutions screen: for the sub-chapters of the stored level it lists the waiting
 * problems whose solutions are shown, opens one in SolutionsActivity on tap, and lets the user
 * reset one block or all listed blocks to their previous status on the server. onCreateView sets
 * up the toolbar buttons and opens a Realm instance, which the queries, adapters and callbacks
 * here share until onDestroyView closes it. onResume loads the sub-chapters and calls
 * getSubCharters, which builds the chapter adapter (filling allProblemsSolutions), and then
 * checkEmptyRV toggles the empty state. Resets go through deleteAllSolutions, steered by
 * DELETE_MODE and solToDelete; each successful reply writes the status locally and rebuilds the
 * list.
 */
package com.norrivio.physolymp.ui.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.OnCustomEventListener;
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

/**
 * Receives the confirmation dialog's button callbacks as a Dialog1.DialogListener. The host
 * activity must also implement the three listener types cast in onAttach.
 */
public class SolutionsFragment extends Fragment implements Dialog1.DialogListener {

    private static String TAG = "myTag/solutionsFragment";
    private View parentView;

    LinearLayout llNoSolutions;
    RecyclerView rvSolutions;
    FrameLayout llAll;
    TextView tvEmpty;
    ImageView btnDel;

    /**
     * Blocks sent by a "clear all"; each RVSolutionChapterAdapter constructor empties and refills
     * this list.
     */
    List<Block> allProblemsSolutions;
    /**
     * Sub-chapters that pass the filter in getSubCharters. It must be a fresh list before each
     * call, because that method only appends.
     */
    List<SubChapter> subChaptersToShow;

    /**
     * Status sent for the block being built in deleteAllSolutions; it is overwritten on every pass
     * of the loop.
     */
    String prevStatus = "";
    /**
     * Block picked by a card's delete button; it is read only when DELETE_MODE is 1.
     */
    Block solToDelete;
    /**
     * Every sub-chapter of the stored level, loaded in onResume and walked by getSubCharters.
     */
    RealmResults<SubChapter> subChapters;
    /**
     * Replaced by each getSubCharters call; checkEmptyRV reads its row count.
     */
    RVSolutionChapterAdapter rvSolutionChapterAdapter;
    RealmResults<Block> realmResultsProblems;
    /**
     * Opened in onCreateView and closed in onDestroyView. The network callbacks test isClosed
     * before they write through it.
     */
    Realm realm;
    int DELETE_MODE = 0; //  0 - "clear all" has been clicked  //1 - "delete PROBLEM" has been clicked
    int solIdDel = 0;
    String idSolToDel = "";
    LinearLayoutManager llm;
    CoordinatorLayout coordinatorLayout;
    /**
     * One dialog is shared by all requests of a reset, and any reply or failure dismisses it.
     */
    ProgressDialog progressDialog;
    DisplayMetrics displaymetrics;
    /**
     * Display width in pixels, read in onCreateView; the block adapter scales every image's height
     * to this width.
     */
    int screenWidth;
    float probMaxW = 0;

    /**
     * The last confirmation dialog shown; both dialog callbacks dismiss it.
     */
    Dialog1 dlg1;

    onPinnEventListener pinnEventListener;

    // container Activity must implement this interface
    public interface onPinnEventListener {
        /**
         * Called with an empty string when the toolbar pin button is tapped.
         */
        public void pinnToPinnedFrag(String search);
    }

    /**
     * Host callback, run after each successful status reset.
     */
    public interface onSolutionsDelListener {
        public void solutionsItemsChanged();
    }

    onSolutionsDelListener onSolutionsDeleteListener;


    OnCustomEventListener mListener;

    public SolutionsFragment() {
    }

    /**
     * Takes the three listeners from the host activity. If any cast fails, the attach throws a
     * ClassCastException carrying the activity's text.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            pinnEventListener = (onPinnEventListener) activity;
            onSolutionsDeleteListener = (onSolutionsDelListener) activity;
            mListener = (OnCustomEventListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The rest of this method changes views owned by the host activity's toolbar, so those ids
        // must exist in the activity layout.
        parentView = inflater.inflate(R.layout.solutions_fragment, container, false);
        ButterKnife.bind(this, parentView);

        realm = Realm.getDefaultInstance();

        TextView tvTitle = getActivity().findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("Solutions");

        coordinatorLayout = getActivity().findViewById(R.id.coord_main);


        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // On a 1080-pixel-wide screen, for example, every block image is laid out 1080 pixels
        // wide, with its height scaled to match.
        screenWidth = displaymetrics.widthPixels;

        probMaxW = screenWidth - Util.pxFromDp(getActivity(), 20) * 2;

        allProblemsSolutions = new ArrayList<>();
        progressDialog = new ProgressDialog(getActivity());

        ImageView btnSearch = getActivity().findViewById(R.id.btn_search);
        // On this screen, search is hidden and the edit button is reused as a pin button.
        btnSearch.setVisibility(View.GONE);

        ImageView btnEdit = getActivity().findViewById(R.id.btn_edit);
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setImageResource(R.mipmap.pin_topbar);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinnEventListener.pinnToPinnedFrag("");
            }
        });

        btnDel = getActivity().findViewById(R.id.btn_del);
        // The delete button's parent must be a RelativeLayout, or this cast throws; the button is
        // then aligned to the right edge.
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) btnDel.getLayoutParams();
        rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnDel.setLayoutParams(rllp);
        btnDel.setImageResource(R.mipmap.ic_del);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 makes deleteAllSolutions take every block in allProblemsSolutions once
                // the user confirms.
                DELETE_MODE = 0;
                FragmentManager fm = getFragmentManager();
                dlg1 = Dialog1.newInstance("Clear all?", "Would you really like to clear all solutions?", "OK", "Cancel");
                // Not cancelable, so only its buttons close it; the connection check waits for the
                // positive button.
                dlg1.setCancelable(false);
                // Registers this fragment as the dialog's target, with request code 300.
                dlg1.setTargetFragment(SolutionsFragment.this, 300);
                dlg1.show(fm, "fragment_del_all");
            }
        });

        return parentView;
    }

    /**
     * Rebuilds the list on every resume, so blocks changed in Realm while the screen was hidden
     * are picked up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only sub-chapters whose level equals the level saved in AppStorage are considered.
        subChapters = realm.where(SubChapter.class).equalTo("level", AppStorage.getInstance(getActivity().getApplicationContext()).getLevel()).findAll();
        subChaptersToShow = new ArrayList<>();

        // Must run before checkEmptyRV, which reads the adapter this call creates.
        getSubCharters();

        RealmResults<Block> blocksSolutionsRealmResult = realm.where(Block.class)
                .equalTo("type", "numProb")
                .equalTo("showInSolSecondTry", true)
                .equalTo("status", "wait")
                .equalTo("firstAttempt", true)
                .findAll();

        checkEmptyRV();

        // When the stored notification count is positive, showing this screen resets it to 0 and
        // cancels notification id 1.
        if(AppStorage.getInstance(getActivity()).getNumNotif()>0){
            AppStorage.getInstance(getActivity()).saveNumNotif(0);
            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the instance opened in onCreateView; the next view opens its own.
        realm.close();
    }

    /**
     * Resets blocks on the server to their previous status: in mode 0 every block in
     * allProblemsSolutions, in mode 1 only solToDelete, and nothing when that is null. One request
     * per block is enqueued in the loop without waiting. Each reply is handled on its own, so with
     * several blocks the list is rebuilt after every successful reply.
     */
    private void deleteAllSolutions() {
        List<Block> sList = new ArrayList<>();
        // allProblemsSolutions holds the blocks of every row of the chapter adapter last created.
        if (DELETE_MODE == 0) {
            sList.addAll(allProblemsSolutions);
        } else {
            if (solToDelete != null) {
                sList.add(solToDelete);
            }
        }

        // Taken once, so every block in one call is sent with the same timestamp.
        Calendar cal = Calendar.getInstance();

        // Bearer token from the stored credentials; the host must be a BaseActivity.
        String auth = ((BaseActivity) getActivity()).getStorage().getCredentials().getToken();

        for (int i = 0; i < sList.size(); i++) {
            final Block problem = sList.get(i);
            progressDialog.show();

            // Milliseconds are divided down to whole seconds, e.g. 12345678 ms becomes "12345".
            final String date = String.valueOf(cal.getTimeInMillis() / 1000);

            // A null or empty previous status is sent as "new"; otherwise the stored previous
            // status is restored.
            if (sList.get(i).getPrevStatus() != null && !sList.get(i).getPrevStatus().equals("")) {
                prevStatus = sList.get(i).getPrevStatus();
            } else {
                prevStatus = "new";
            }
            // each request restores the status of its own block
            final String newStatus = prevStatus;

            // The body carries the user id, the sub-chapter id, the id field matching the block
            // type, the status and the date.
            JsonObject body = new JsonObject();
            body.addProperty("userId", ((BaseActivity) getActivity()).getStorage().getCredentials().getId());
            body.addProperty("chapterId", sList.get(i).getSubChapterId());
            // problem blocks are identified by problemId, and every other type by numProbId.
            if (sList.get(i).getType().equals("problem")) {
                body.addProperty("problemId", sList.get(i).getProblemId());
            } else {
                body.addProperty("numProbId", sList.get(i).getNumProbId());
            }
            body.addProperty("status", prevStatus);
            body.addProperty("date", date);

            // The endpoint follows the block type; the two branches differ only in the service
            // call.
            if (sList.get(i).getType().equals("problem")) {
                ((BaseActivity) getActivity()).getRequestService().changeProblemStatus("application/json", "Bearer " + auth, body).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A successful HTTP reply counts only when the success field of its body
                        // reads "true".
                        if (response.isSuccessful()) {
                            boolean status = response.body().get("success").getAsString().equals("true");
                            // Once the view is gone its Realm is closed; then only the dialog is
                            // dismissed.
                            if (status && !realm.isClosed()) {

                                // Realm objects may change only inside a write transaction, so the
                                // status and date are set between begin and commit.
                                realm.beginTransaction();

                                problem.setStatus(newStatus);
                                problem.setStatusDate(date);

                                realm.commitTransaction();
                                progressDialog.dismiss();
                                //get again
                                subChaptersToShow = new ArrayList<>();
                                // Rebuilding from a fresh list recreates the adapter, which
                                // queries Realm again. A block whose restored status is no longer
                                // wait drops out, and the host is told afterwards.
                                getSubCharters();
                                checkEmptyRV();

                                onSolutionsDeleteListener.solutionsItemsChanged();
                            } else {
                                progressDialog.dismiss();
                            }
                        } else {
                            progressDialog.dismiss();
                            // On an HTTP error, the error body is read as JSON and its "error"
                            // text logged; any read or parse failure is only logged.
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Log.d(TAG, " jObjError.getString.message : " + jObjError.getString("error"));
                            } catch (Exception e) {
                                Log.d(TAG, " exception : " + e.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On a network failure the block keeps its local status, and only the
                        // dialog is closed.
                        progressDialog.dismiss();
                    }
                });
            } else if (sList.get(i).getType().equals("numProb")) {
                ((BaseActivity) getActivity()).getRequestService().changeNumProblemStatus("application/json", "Bearer " + auth, body).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            boolean status = response.body().get("success").getAsString().equals("true");
                            // Same handling as the problem branch, reached through the numProb
                            // endpoint.
                            if (status && !realm.isClosed()) {

                                realm.beginTransaction();

                                problem.setStatus(newStatus);
                                problem.setStatusDate(date);

                                realm.commitTransaction();
                                progressDialog.dismiss();
                                //get again
                                subChaptersToShow = new ArrayList<>();
                                getSubCharters();
                                checkEmptyRV();

                                onSolutionsDeleteListener.solutionsItemsChanged();
                            } else {
                                progressDialog.dismiss();
                            }
                        } else {
                            progressDialog.dismiss();
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Log.d(TAG, " jObjError.getString.message : " + jObjError.getString("error"));
                            } catch (Exception e) {
                                Log.d(TAG, " exception : " + e.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            }


        }

    }

    /**
     * Appends to subChaptersToShow every sub-chapter with at least one matching block, then
     * installs a new adapter and layout manager on the list. The callers reset subChaptersToShow
     * first; without that, rows would repeat.
     */
    private void getSubCharters() {
        for (SubChapter subChapter : subChapters
                ) {
            // A sub-chapter is listed only when it has an unpinned, waiting numProb block shown in
            // solutions. Its row then lists blocks through solutionBlocks, which also takes
            // problem blocks and does not test pin.
            RealmResults<Block> blocksFromSubChapter = realm.where(Block.class).equalTo("subChapterId", subChapter.getId())
                    .beginGroup().equalTo("solShow", true).or().equalTo("showInSolSecondTry", true).endGroup()
                    .equalTo("type", "numProb")
                    .equalTo("status", "wait")
                    .notEqualTo("pin", "pinned")
                    .findAll();

            // Realm's findAll returns empty results, not null, when nothing matches, so the size
            // test decides.
            if (blocksFromSubChapter != null && blocksFromSubChapter.size() > 0) {
                subChaptersToShow.add(subChapter);
            }
        }

        // Creating the adapter fills allProblemsSolutions afresh with the blocks of these rows.
        rvSolutionChapterAdapter = new RVSolutionChapterAdapter(subChaptersToShow);
        llm = new LinearLayoutManager(getActivity());
        rvSolutions.setLayoutManager(llm);
        rvSolutions.setAdapter(rvSolutionChapterAdapter);
    }

    /**
     * Hides the list and the clear-all button and shows the placeholder when there are no
     * sub-chapter rows; otherwise it does the reverse. getSubCharters must have run first.
     */
    private void checkEmptyRV() {
        if (rvSolutionChapterAdapter.getItemCount() == 0) {

            btnDel.setVisibility(View.INVISIBLE);
            rvSolutions.setVisibility(View.GONE);
            llNoSolutions.setVisibility(View.VISIBLE);
        } else {

            btnDel.setVisibility(View.VISIBLE);
            llNoSolutions.setVisibility(View.GONE);
            rvSolutions.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Confirmed "clear all": runs the reset and closes the dialog only when online. Offline, a
     * snackbar appears and the dialog stays open.
     */
    @Override
    public void onDialogPositiveClick() {
        boolean conn = ((BaseActivity) getActivity()).isOnline();
        if (conn) {
            deleteAllSolutions();
            dlg1.dismiss();
        } else {
            Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancel closes the dialog without touching DELETE_MODE or any block.
     */
    @Override
    public void onDialogNegativeClick() {
        dlg1.dismiss();
    }


    /**
     * One row per sub-chapter; each row holds a nested list bound to an RVSolutionBlockAdapter
     * over that sub-chapter's blocks.
     */
    public class RVSolutionChapterAdapter extends RecyclerView.Adapter<RVSolutionChapterAdapter.ViewHolder> {

        List<SubChapter> subChaptersList;
        View view;

        public RVSolutionChapterAdapter(List<SubChapter> subChaptersList) {
            // The list is held as passed, and its size is the row count.
            this.subChaptersList = subChaptersList;
            allProblemsSolutions.clear();
            // "clear all" sends the blocks of every listed row, bound or not, once each.
            for (SubChapter subChapter : subChaptersList) {
                allProblemsSolutions.addAll(solutionBlocks(subChapter.getId()));
            }
        }

        /** The blocks a row lists: its waiting problems whose solution is shown. */
        private RealmResults<Block> solutionBlocks(String subChapterId) {
            // Matches problem or numProb blocks of the sub-chapter that have status wait and
            // either solShow or showInSolSecondTry set; pin is not tested.
            return realm.where(Block.class).equalTo("subChapterId", subChapterId)
                    .beginGroup().equalTo("type", "problem").or().equalTo("type", "numProb").endGroup()
                    .equalTo("status", "wait")
                    .beginGroup().equalTo("solShow", true).or().equalTo("showInSolSecondTry", true).endGroup()
                    .findAll();
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_solutions_header, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Each bind queries Realm again and attaches a new block adapter and layout manager to the
         * row's nested list.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.tvChapterTitle.setText(subChaptersList.get(position).getName());
            holder.rvBlocks.setLayoutManager(new LinearLayoutManager(getActivity()));

            RealmResults<Block> blocksFromSubChapter = solutionBlocks(subChaptersList.get(position).getId());

            RVSolutionBlockAdapter rvSolutionBlockAdapter = new RVSolutionBlockAdapter(blocksFromSubChapter, subChaptersList.get(position).getId());
            holder.rvBlocks.setAdapter(rvSolutionBlockAdapter);

        }

        @Override
        public int getItemCount() {
            return subChaptersList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvChapterTitle;
            RecyclerView rvBlocks;

            public ViewHolder(View v) {
                super(v);

                ButterKnife.bind(this, v);
            }
        }
    }


    /**
     * Renders one card per block of a sub-chapter: a numbered header, images, and either a points
     * badge or a delete button. Tapping the card opens SolutionsActivity.
     */
    public class RVSolutionBlockAdapter extends RecyclerView.Adapter<RVSolutionBlockAdapter.ViewHolder> {

        View view;
        /**
         * Results of solutionBlocks for one sub-chapter. The click listeners look their block up
         * by the position captured at bind time.
         */
        RealmResults<Block> problemBlocks;
        String subChId;

        /**
         * subChapterId is later passed to SolutionsActivity as SUBCH_ID.
         */
        public RVSolutionBlockAdapter(RealmResults<Block> problemBlocks, String subChapterId) {
            this.problemBlocks = problemBlocks;
            this.subChId = subChapterId;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_solution_block, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // numProb blocks take one image from task with its stored size; every other type takes
            // images from its fields of type img.
            String type = problemBlocks.get(position).getType();

            // Holders are reused, so points, delete visibility and images are reset on every bind
            // before the type-specific settings.
            holder.framePoints.setVisibility(View.GONE);
            holder.btnDel.setVisibility(View.VISIBLE);
            holder.llAddImgs.removeAllViews();


            if (type.equals("numProb")) {

                holder.prHeader.setText("PROBLEM " + problemBlocks.get(position).getNumber());

                // Blocks shown on the second try display their points, e.g. 5 as "+5", and hide
                // the delete button, so they cannot be reset from the card.
                if (problemBlocks.get(position).isShowInSolSecondTry()) {
                    holder.framePoints.setVisibility(View.VISIBLE);
                    holder.tvPoints.setText("+" + String.valueOf(problemBlocks.get(position).getPoints()));
                    holder.btnDel.setVisibility(View.GONE);
                }

                // Only a non-null, non-empty task adds an image.
                if (problemBlocks.get(position).getTask() != null && problemBlocks.get(position).getTask().length() > 0) {

                    ImageView iv = new ImageView(getActivity());

                    // Height is scaled from the task size to the screen width: a 540x300 task on a
                    // 1080-pixel screen gives ratio 2 and height 600. A task width of 0 leaves
                    // ratio and height at 0, and the image then gets MATCH_PARENT height.
                    float ratio = 0, height = 0;
                    if (problemBlocks.get(position).getTaskWidth() != 0) {
                        ratio = (float) screenWidth / problemBlocks.get(position).getTaskWidth();
                    }
                    if (ratio != 0) {
                        height = problemBlocks.get(position).getTaskHeight() * ratio;
                    }

                    if (height != 0) {
                        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height));
                    } else {
                        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    }
                    // Glide loads the task into the new view asynchronously.
                    Glide.with(getActivity()).load(problemBlocks.get(position).getTask()).into(iv);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setScaleType(ImageView.ScaleType.FIT_START);
                    iv.setAdjustViewBounds(true);
                    holder.llAddImgs.addView(iv);

                    // Fixed pixel padding: 50 on the left and right, 10 on the top and bottom.
                    iv.setPadding(50, 10, 50, 10);

                }


                // Opens SolutionsActivity for this block, with its sub-chapter id, type and id as
                // extras.
                holder.llCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SolutionsActivity.class);
                        intent.putExtra("SUBCH_ID", subChId);
                        intent.putExtra("TYPE", problemBlocks.get(position).getType());
                        intent.putExtra("PR_ID", problemBlocks.get(position).getId());
                        startActivity(intent);
                    }
                });

                // Resets this single block at once, with no confirmation dialog.
                holder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, " delete click");
                        Log.d(TAG, " SOLUTION DEL PROB ID: " + problemBlocks.get(position).getNumProbId());
                        // Mode 1 with solToDelete set makes deleteAllSolutions send only this
                        // block.
                        DELETE_MODE = 1;
                        solToDelete = problemBlocks.get(position);

                        deleteAllSolutions();

                    }
                });


            } else {

                // A number of 0 leaves the header text unchanged.
                if (problemBlocks.get(position).getNumber() != 0) {
                    holder.prHeader.setText("PROBLEM " + problemBlocks.get(position).getNumber());
                }

                // Each field of type img becomes an image; other field types add nothing here.
                if (problemBlocks.get(position).getFields() != null && problemBlocks.get(position).getFields().size() > 0) {
                    RealmList<Field> fields = problemBlocks.get(position).getFields();

                    for (int i = 0; i < fields.size(); i++) {
                        if (fields.get(i).getType().equals("img")) {

                            ImageView iv = new ImageView(getActivity());
                            // Width and height are stored as strings and parsed here. For example,
                            // width "540" and height "300" on a 1080-pixel screen give ratio 2 and
                            // height 600. Text that is not a number throws NumberFormatException
                            // out of the bind.
                            float ratio = screenWidth / Float.parseFloat(fields.get(i).getWidth());
                            float height = Float.parseFloat(fields.get(i).getHeight()) * ratio;
                            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height));
                            Glide.with(getActivity()).load(fields.get(i).getContent()).into(iv);
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            iv.setScaleType(ImageView.ScaleType.FIT_START);
                            iv.setAdjustViewBounds(true);
                            holder.llAddImgs.addView(iv);

                            iv.setPadding(50, 10, 50, 10);

                        }


                    }

                }

                // Same target and extras as the numProb branch.
                holder.llCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SolutionsActivity.class);
                        intent.putExtra("SUBCH_ID", subChId);
                        intent.putExtra("TYPE", problemBlocks.get(position).getType());
                        intent.putExtra("PR_ID", problemBlocks.get(position).getId());
                        startActivity(intent);
                    }
                });

                // For these blocks the delete button stays visible, as set at the top of the bind.
                holder.btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DELETE_MODE = 1;
                        solToDelete = problemBlocks.get(position);
                        deleteAllSolutions();

                    }
                });

            }


        }

        @Override
        public int getItemCount() {
            // One card per matching block; the count follows the live results.
            return problemBlocks.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llAddImgs;
            CardView card;
            LinearLayout llCard;
            ImageView btnDel;
            TextView prHeader;
            FrameLayout framePoints;
            TextView tvPoints;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }



    /**
     * Forwards to the host's OnCustomEventListener, and does nothing while that listener is unset.
     */
    public void toContentClick() { //для обратной связи с активностью
        if (mListener != null) {
            mListener.onEventHappend();
        }
    }
}
