/*
 * Fills each row of a RecyclerView from a mixed list of Realm objects (Field, Block, Solution and
 * RealmString), all using one item layout whose sections are shown or hidden per object type.
 * onBindViewHolder picks a branch by runtime type, reads the matching Block or SubChapter from the
 * default Realm instance, and loads the image whose URL sits at the same index in urlsToShow. Rows
 * whose position is listed in subsNewPositions also get a parallax header titled from subsTitles.
 * getSubIdByPosOfElement maps any position back to the id of the sub-chapter whose section
 * contains it. Tapping a problem's image or header starts a problem screen for result, passing ids
 * and the adapter position.
 */
package com.norrivio.physolymp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.github.piasy.biv.view.BigImageView;
import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;
import com.gjiazhe.scrollparallaximageview.parallaxstyle.VerticalMovingStyle;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Article;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.model.RealmString;
import com.norrivio.physolymp.model.Solution;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.ui.NumProblemActivity;
import com.norrivio.physolymp.ui.ProblemActivity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RVTempAdapter extends RecyclerView.Adapter<RVTempAdapter.ViewHolder> {
    private static final String TAG = "myTag/RVTmpAdaper";
    /**
     * Parallel to realmObjects: index i holds the image URL shown for row i, so both lists must
     * share order and length for every row that shows an image.
     */
    private List<String> urlsToShow;
    private RealmList<Field> allFields;
    /**
     * The item source; its size is the item count and its order the row order.
     */
    private RealmList<RealmObject> realmObjects;
    private Context context;
    /**
     * Default instance obtained in the constructor. It is used for Block and SubChapter queries
     * and for resetting a block's solution date.
     */
    Realm realm;
    RealmObject realmObj;
    ProgressIndicator progressIndicator;
    ProgressPieIndicator progressPieIndicator;
    View view;
    int cntEx = 0;
    int cntText = 0;
    int cntPr = 0;
    int cntNum = 0;
    int cntSol = 0;
    String prevSubId = "";
    int lastPosNewSubList = 0;

    /**
     * Parallel lists: subsNewPositions.get(i) is the row where a section starts, and
     * subsTitles.get(i) is that section's header title and sub-chapter name.
     */
    List<Integer> subsNewPositions;
    List<String> subsTitles;

    /**
     * Searched by id in the RealmString branch to fetch a sub-chapter's articles.
     */
    RealmResults<SubChapter> subs;

    /**
     * Request code for both problem screens; the launching activity receives it back in
     * onActivityResult.
     */
    private static int REQUEST_CODE_PROBLEM = 1111;

    /**
     * Keeps the given lists by reference, so later changes made by the caller show up on the next
     * bind.
     */
    public RVTempAdapter(Context context, RealmList<RealmObject> realmObjects, List<Integer> subsNewPositions, List<String> subsTitles, RealmResults<SubChapter> subs, List<String> urlsToShow) {
        this.context = context;
        this.realmObjects = realmObjects;
        this.realm = Realm.getDefaultInstance();
        this.subsNewPositions = subsNewPositions;
        this.subsTitles = subsTitles;

        this.urlsToShow = urlsToShow;
        this.subs = subs;
    }

    /**
     * Rows read urlsToShow only while binding, so new URLs appear only after the caller triggers a
     * rebind.
     */
    public void setUrlsToShow(List<String> urlsToShow) {
        this.urlsToShow = new ArrayList<>();
        this.urlsToShow = urlsToShow;
    }

    @Override
    public RVTempAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; rows differ only by the visibility choices
        // made in onBindViewHolder.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_tmp_img_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RVTempAdapter.ViewHolder holder, final int position) {
        // The object is read by the holder's adapter position, while the header and URL lookups
        // below use the position argument.
        realmObj = realmObjects.get(holder.getAdapterPosition());

        //show header-parallax for chapter with new material
        if (subsNewPositions.contains(position)) {
            holder.frameParallax.setVisibility(View.VISIBLE);
            // Example: with subsNewPositions [0, 5] and titles [A, B], position 5 has indexOf 1,
            // so the header reads "B".
            holder.tvHeader.setText(subsTitles.get(subsNewPositions.indexOf(position)));
            holder.img_parallax.setParallaxStyles(new VerticalMovingStyle());
        } else holder.frameParallax.setVisibility(View.GONE);

        if (realmObj instanceof Field) {
            Field field = (Field) realmObj;
            // Finds the Field's parent Block by sub-chapter id and block id. partsCnt, its number
            // of fields, identifies the last part.
            Block block = realm.where(Block.class).equalTo("subChapterId", field.getSubChId()).equalTo("id", field.getBlockId()).findFirst();
            int partsCnt = block.getFields().size();

            // Field ids are 1-based part numbers stored as strings: "1" is the first part and
            // String.valueOf(partsCnt) the last. For a three-field block, the title or header goes
            // on "1" and the bottom bar on "3".
            if (field.getBlockType().equals("example")) {
                cntEx++;
                if (field.getId().equals("1")) {
                    holder.decorExample.setVisibility(View.VISIBLE);
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText(field.getBlockType() + " " + block.getNumber());
                } else {
                    holder.tvTitle.setVisibility(View.GONE);
                    holder.decorExample.setVisibility(View.GONE);
                }
                holder.llDecorAll.setVisibility(View.VISIBLE);
                holder.decorSolution.setVisibility(View.GONE);
                holder.rvArticles.setVisibility(View.GONE);
                holder.llProblem.setVisibility(View.GONE);
                holder.rlProbHeader.setVisibility(View.GONE);
                // Each branch sets every section it depends on, because the same layout serves all
                // object types.
                holder.mBigImg.setVisibility(View.VISIBLE);
                holder.mBigImg.showImage(Uri.parse(urlsToShow.get(position)));
            }
            else if (field.getBlockType().equals("text block")) {
                holder.llDecorAll.setVisibility(View.VISIBLE);
                holder.decorSolution.setVisibility(View.GONE);
                holder.rvArticles.setVisibility(View.GONE);
                holder.llProblem.setVisibility(View.GONE);
                holder.rlProbHeader.setVisibility(View.GONE);
                holder.decorExample.setVisibility(View.GONE);
                holder.tvTitle.setVisibility(View.GONE);
                holder.mBigImg.setVisibility(View.VISIBLE);
                holder.mBigImg.setOptimizeDisplay(false);
                holder.mBigImg.showImage(Uri.parse(urlsToShow.get(position)));
            }
            else if (field.getBlockType().equals("problem")) {

                holder.llDecorAll.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.GONE);

                holder.decorSolution.setVisibility(View.GONE);
                holder.rvArticles.setVisibility(View.GONE);
                holder.decorExample.setVisibility(View.GONE);
                holder.llProblem.setVisibility(View.VISIBLE);
                holder.mBigImg.setVisibility(View.GONE);
                holder.frameNumProb.setVisibility(View.GONE);
                holder.btnShowMore.setVisibility(View.VISIBLE);

                // Only the first part of a problem carries the header with title, status
                // background, days-left label and pin icon.
                if (field.getId().equals("1")) {
                    //region header
                        holder.rlProbHeader.setVisibility(View.VISIBLE);
                        holder.tvPrTitle.setText(field.getBlockType() + " " + block.getNumber());
                        // Status picks the header background: "new", "wait" and "solved" each map
                        // to their own mipmap.
                        if (block.getStatus().equals("new")) {
                            holder.rlProbHeader.setBackgroundResource(R.mipmap.top_upd);
                            holder.tvDaysLeft.setVisibility(View.GONE);
                        } else if (block.getStatus().equals("wait")) {
                            holder.rlProbHeader.setBackgroundResource(R.mipmap.top_blue);
                            // The days-left label shows only while a positive date is stored. When
                            // the helper returns an empty string, the date is reset to 0 inside a
                            // write transaction, which Realm requires for any change. Later binds
                            // then take the else branch and hide the label.
                            if(block.getDateToShowSolution() > 0) {
                               holder.tvDaysLeft.setText(Util.getDaysLeftToShowSolution(block.getDateToShowSolution()));
                               holder.tvDaysLeft.setVisibility(View.VISIBLE);
                               if(Util.getDaysLeftToShowSolution(block.getDateToShowSolution()).equals("")){
                                   realm.beginTransaction();
                                   block.setDateToShowSolution(0);
                                   realm.commitTransaction();
                                }
                            }
                            else holder.tvDaysLeft.setVisibility(View.GONE);
                        } else if (block.getStatus().equals("solved")) {
                            holder.tvDaysLeft.setVisibility(View.GONE);
                            holder.rlProbHeader.setBackgroundResource(R.mipmap.top_green);
                        }

                        if (block.getPin().equals("pinned")) {
                            holder.impPinnPr.setVisibility(View.VISIBLE);
                        } else holder.impPinnPr.setVisibility(View.INVISIBLE);

                        // Click handling is attached only when the content ends in .png, .jpg or
                        // .jpeg, compared case-insensitively; for example "task.JPG" qualifies.
                        if (field.getContent().toLowerCase().endsWith(".png") || field.getContent().toLowerCase().endsWith(".jpg") || field.getContent().toLowerCase().endsWith(".jpeg")) {
                            holder.rlProbHeader.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // getAdapterPosition() is read at click time, so the current
                                    // row position is sent, not the one from bind.
                                    onProblemClick(block.getSubChapterId(), block.getId(), holder.getAdapterPosition());
                                }
                            });
                        }
                        //endregion
                } else holder.rlProbHeader.setVisibility(View.GONE);

                // set image for problem
                holder.mBigProblemImage.setVisibility(View.VISIBLE);
                holder.mBigProblemImage.setOptimizeDisplay(false);
                holder.mBigProblemImage.showImage(Uri.parse(urlsToShow.get(position)));

                //region on click image listener
                    if (field.getContent().toLowerCase().endsWith(".png") || field.getContent().toLowerCase().endsWith(".jpg") || field.getContent().toLowerCase().endsWith(".jpeg")) {
                        holder.mBigProblemImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onProblemClick(block.getSubChapterId(), block.getId(), holder.getAdapterPosition());
                            }
                        });
                    }
                //endregion

                // bottom part is shown only for the last field of the problem
                if (field.getId().equals(String.valueOf(partsCnt))) {
                    holder.llProblemBottom.setVisibility(View.VISIBLE);
                } else holder.llProblemBottom.setVisibility(View.GONE);
            }
        }
        //Block: numbered problem
        else if (realmObj instanceof Block) {
            Block block = (Block)realmObj;
            // Only blocks of type "numProb" change the row's views here.
            if (block.getType().equals("numProb")) { //only "numProb"
                holder.llDecorAll.setVisibility(View.VISIBLE);
                holder.decorSolution.setVisibility(View.GONE);
                holder.rvArticles.setVisibility(View.GONE);
                holder.decorExample.setVisibility(View.GONE);
                holder.tvTitle.setVisibility(View.GONE);
                holder.llProblem.setVisibility(View.VISIBLE);
                holder.mBigImg.setVisibility(View.GONE);
                holder.btnShowMore.setVisibility(View.GONE);
                holder.frameNumProb.setVisibility(View.VISIBLE);

                holder.rlProbHeader.setVisibility(View.VISIBLE);
                // The title prefix is the fixed text "PROBLEM ", whereas Field problems use the
                // block type.
                holder.tvPrTitle.setText("PROBLEM " + block.getNumber());

                // Points show as a badge; for example 5 becomes "+5". Zero hides the badge frame.
                if(block.getPoints() != 0) {
                    holder.tvPointsCnt.setText("+".concat(String.valueOf(block.getPoints())));
                } else {
                    holder.frameNumProb.setVisibility(View.GONE);
                }
                // A null status leaves the header untouched. A "wait" block still on its first
                // attempt also changes nothing, since the second condition fails.
                if (block.getStatus() != null) {
                    if (block.getStatus().equals("new")) {
                        holder.rlProbHeader.setBackgroundResource(R.mipmap.top_upd);
                        holder.tvDaysLeft.setVisibility(View.GONE);
                    } else if (block.getStatus().equals("wait") && !block.isFirstAttempt()) {
                        holder.rlProbHeader.setBackgroundResource(R.mipmap.top_blue);
                        if (block.getDateToShowSolution() > 0) {
                            holder.tvDaysLeft.setText(Util.getDaysLeftToShowSolution(block.getDateToShowSolution()));
                            holder.tvDaysLeft.setVisibility(View.VISIBLE);
                            if (Util.getDaysLeftToShowSolution(block.getDateToShowSolution()).equals("")) {
                                realm.beginTransaction();
                                block.setDateToShowSolution(0);
                                realm.commitTransaction();
                            }
                        } else holder.tvDaysLeft.setVisibility(View.GONE);
                    } else if (block.getStatus().equals("solved")) {
                        holder.tvDaysLeft.setVisibility(View.GONE);
                        holder.rlProbHeader.setBackgroundResource(R.mipmap.top_green);
                    }
                }
                if(block.getPin() != null) {
                    if (block.getPin().equals("pinned")) {
                        holder.impPinnPr.setVisibility(View.VISIBLE);
                    } else holder.impPinnPr.setVisibility(View.INVISIBLE);
                }
                holder.mBigProblemImage.setVisibility(View.VISIBLE);
                // The image and both click listeners are set only when the task ends in an image
                // extension; otherwise the image view is made visible but nothing is loaded into
                // it.
                if (block.getTask().toLowerCase().endsWith(".png") || block.getTask().toLowerCase().endsWith(".jpg") || block.getTask().toLowerCase().endsWith(".jpeg")) {
                    holder.mBigProblemImage.setOptimizeDisplay(false);
                    holder.mBigProblemImage.showImage(Uri.parse(urlsToShow.get(position)));
                    holder.mBigProblemImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the position captured at bind time rather than the holder's
                            // current position.
                            onNumProbClick(block.getSubChapterId(), block.getId(), position);
                        }
                    });
                    holder.rlProbHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onNumProbClick(block.getSubChapterId(), block.getId(), position);
                        }
                    });
                }
            }
        } else if (realmObj instanceof Solution) {
            cntSol++;
            Solution solution = (Solution) realmObj;
            // Finds the Solution's parent Block. partsCnt is its solution count: id "1" gets the
            // title, and the id equal to partsCnt gets the closing decor. With two solutions, "2"
            // shows decorSolution.
            Block block = realm.where(Block.class).equalTo("subChapterId", solution.getSubId()).equalTo("id", solution.getBlockId()).findFirst();
            int partsCnt = block.getSolutions().size();

            holder.llDecorAll.setVisibility(View.VISIBLE);
            holder.decorExample.setVisibility(View.GONE);
            holder.rvArticles.setVisibility(View.GONE);
            holder.llProblem.setVisibility(View.GONE);
            holder.rlProbHeader.setVisibility(View.GONE);
            holder.mBigImg.setVisibility(View.VISIBLE);
            holder.mBigProblemImage.setVisibility(View.GONE);
            if (solution.getId().equals("1")) {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(solution.getBlockType());
            } else {
                holder.tvTitle.setVisibility(View.GONE);
            }


            holder.mBigImg.setOptimizeDisplay(false);
            holder.mBigImg.showImage(Uri.parse(urlsToShow.get(position)));
            if (solution.getId().equals(String.valueOf(partsCnt))) {
                holder.decorSolution.setVisibility(View.VISIBLE);
            } else holder.decorSolution.setVisibility(View.GONE);
        }  else if (realmObj instanceof RealmString) {
            String res = ((RealmString)realmObj).getValue();
            // The value "empty" hides the whole decor wrapper. Any other value is taken as a
            // sub-chapter id whose articles are listed.
            if (res.equals("empty")) {
                holder.llDecorAll.setVisibility(View.GONE);
            } else {
                holder.llProblemBottom.setVisibility(View.GONE);
                holder.llDecorAll.setVisibility(View.VISIBLE);
                holder.decorSolution.setVisibility(View.GONE);
                holder.decorExample.setVisibility(View.GONE);
                holder.tvTitle.setVisibility(View.GONE);
                holder.llProblem.setVisibility(View.GONE);
                holder.mBigImg.setVisibility(View.GONE);
                holder.btnShowMore.setVisibility(View.GONE);
                holder.frameNumProb.setVisibility(View.GONE);
                holder.rlProbHeader.setVisibility(View.GONE);
                holder.rvArticles.setVisibility(View.VISIBLE);

                String subId = ((RealmString)realmObj).getValue();
                // Each bind builds a new horizontal layout manager and articles adapter for that
                // sub-chapter's article list.
                RealmList<Article> articles = (subs.where().equalTo("id", subId).findFirst()).getArticles();
                RVArticlesHorizAdapter rvArticlesHorizAdapter = new RVArticlesHorizAdapter(articles, context);
                holder.rvArticles.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.rvArticles.setAdapter(rvArticlesHorizAdapter);
            }
        }
    }

    // finds the sub-chapter whose section starts at or before the given position
    public int getSubIdByPosOfElement(int pos) {
        // Walks back from the last section start to find the nearest start below pos. Example:
        // with starts [0, 5, 12], pos 7 skips 12 and stops at 5, and pos 5 matches directly. If no
        // start is below pos, posInSubList stays 0.
        int response = 0;
        int posInSubList = 0;
        if (subsNewPositions.contains(pos)) {
            posInSubList = pos;
        } else {
            for (int i = subsNewPositions.size() - 1; i >=0; i--) {
                if (pos > subsNewPositions.get(i)) {
                    posInSubList = subsNewPositions.get(i);
                    break;
                }
            }
        }

        // The section's title is the SubChapter name used for lookup. Its id is converted with
        // Integer.valueOf, so it must be a numeric string.
        String subTitle = subsTitles.get(subsNewPositions.indexOf(posInSubList));
        SubChapter subChapter = realm.where(SubChapter.class).equalTo("name", subTitle).findFirst();
        response = Integer.valueOf(subChapter.getId());

        return response;
    }


    /**
     * Fields are package-private so the generated binding class can assign them during
     * ButterKnife.bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        BigImageView mBigImg;
        TextView tvTitle;
        FrameLayout frameParallax;
        ScrollParallaxImageView img_parallax;
        TextView tvHeader;
        //wrapper for example and view
        LinearLayout llDecorAll;
        //vertical line near example
        View decorExample;
        View decorSolution;
        //wrapper
        LinearLayout llProblem;
        TextView tvDaysLeft;
        TextView tvPrTitle;
        BigImageView mBigProblemImage;
        LinearLayout rlProbHeader;
        LinearLayout llProblemBottom;
        LinearLayout llProbCenter;
        ImageView impPinnPr;
        ImageView btnShowMore;
        FrameLayout frameNumProb;
        TextView tvPointsCnt;
        RecyclerView rvArticles;

        private RealmObject realmObj;
        private Block block;
        public ViewHolder(View itemView) {
            super(itemView);
            // Resolves every view field at construction, so binding code can use any of them
            // without null checks.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.d(TAG, "onViewDetachedFromWindow");
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.d(TAG, "onViewAttachedToWindow");
    }

    /**
     * Starts ProblemActivity for result with the sub-chapter id, problem id and row position, plus
     * ACT_RES fixed at 1. The context must be an Activity for the cast to succeed.
     */
    private void onProblemClick(String subId, String prId, int adapterPos) {
        Intent inProblem = new Intent(context, ProblemActivity.class);
        inProblem.putExtra("SUBCH_ID", subId);
        inProblem.putExtra("PR_ID", prId);
        inProblem.putExtra("ACT_RES", 1);
        inProblem.putExtra("ADAPTER_POS", adapterPos);
        ((Activity)context).startActivityForResult(inProblem, REQUEST_CODE_PROBLEM);
    }

    /**
     * Same as onProblemClick, but it starts NumProblemActivity and sends the problem id under
     * "NUM_PR_ID".
     */
    private void onNumProbClick(String subId, String prId, int adapterPos) {
        Intent inProblem = new Intent(context, NumProblemActivity.class);
        inProblem.putExtra("SUBCH_ID", subId);
        inProblem.putExtra("NUM_PR_ID", prId);
        inProblem.putExtra("ACT_RES", 1);
        inProblem.putExtra("ADAPTER_POS", adapterPos);
        ((Activity)context).startActivityForResult(inProblem, REQUEST_CODE_PROBLEM);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // One row per object in realmObjects.
        return realmObjects.size();
    }
}
