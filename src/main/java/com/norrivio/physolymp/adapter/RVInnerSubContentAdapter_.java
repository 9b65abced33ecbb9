/*
 * Turns a RealmList of Block records into rows of one layout, rv_item_content_new, which holds a
 * section for each of four block types. onBindViewHolder hides every section, then by the block's
 * type string hands the row to one define*Block method that shows and fills its section. Clicks on
 * problem and numbered-problem rows start ProblemActivity or NumProblemActivity for a result,
 * passing ids and the row position. Example rows nest a RVSolImagesAdapter_ list of solutions, and
 * a waiting block whose day text comes back empty gets its solution date reset to 0 in the
 * adapter's Realm.
 */
package com.norrivio.physolymp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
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

import com.github.piasy.biv.view.BigImageView;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.ui.NumProblemActivity;
import com.norrivio.physolymp.ui.ProblemActivity;

import io.realm.Realm;
import io.realm.RealmList;

public class RVInnerSubContentAdapter_ extends RecyclerView.Adapter<RVInnerSubContentAdapter_.ViewHolder> {

    /**
     * Loads drawables and starts activities; it must be an Activity, since both click handlers
     * cast it to one.
     */
    private Context context;
    private RealmList<Block> blocksRealmList;
    private final String TAG = "myTag/RVSubInnerAdapter";
    /**
     * Shared request code, so results from both detail screens reach the host Activity's
     * onActivityResult as 1111.
     */
    private static int REQUEST_CODE_PROBLEM = 1111;
    /**
     * Default Realm opened in the constructor; used only to wrap the date reset, since Realm
     * rejects changes to a managed object outside a write transaction.
     */
    Realm realm;



    /**
     * The Realm belongs to the calling thread, so the adapter must be created on the thread that
     * binds its rows.
     */
    public RVInnerSubContentAdapter_(RealmList<Block> blocksRealmList, Context context) {
        this.blocksRealmList = blocksRealmList;
        this.context = context;
        this.realm = Realm.getDefaultInstance();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_content_new, parent, false));
    }

    /**
     * Holders are reused across block types, so one may arrive still showing another block's
     * section; the four GONE calls clear that before the switch picks the section for
     * block.getType().
     */
    @Override
    public void onBindViewHolder( final ViewHolder holder, int position) {
        Block block = blocksRealmList.get(position);

        final String type = block.getType();

        //hide all blocks, then show the one matching the type
        holder.llExample.setVisibility(View.GONE);
        holder.llNumProblem.setVisibility(View.GONE);
        holder.llProblem.setVisibility(View.GONE);
        holder.llText.setVisibility(View.GONE);


        // Matching is exact and case-sensitive, "text block" including its space; any other value
        // only logs, leaving every section hidden, and a null type throws NullPointerException.
        switch (type) {
            case "problem": defineProblemBlock(block, holder, position); break;
            case "numProb": defineNumProbBlock(block, holder, position); break;
            case "example": defineExampleBlock(block, holder, position); break;
            case "text block": defineTextBlock(block, holder, position); break;
            default: Log.d(TAG, "NO SUCH TYPE!"); break;
        }

    }

    private void defineTextBlock(Block block, ViewHolder holder, int position) {
        holder.llText.setVisibility(View.VISIBLE);

        if(block.getFields() != null) {
            int lastVisiblePos = block.getFields().size() - 1;
        }

    }

    /**
     * Sets title, points badge, status and days label, pin icon, then the task image with its
     * click handlers; the listeners capture block and position as they are at bind time.
     */
    private void defineNumProbBlock(Block block, ViewHolder holder, final int position) {
        holder.llNumProblem.setVisibility(View.VISIBLE);

        // Number 3 gives "PROBLEM 3".
        holder.tvNumProbTitle.setText("PROBLEM " + block.getNumber());

        // Zero points hides the badge; 5 points shows "+5".
        if(block.getPoints() != 0){
            holder.framePoints.setVisibility(View.VISIBLE);
            holder.tvNumProbPoints.setText("+".concat(String.valueOf(block.getPoints())));
        } else {
            holder.framePoints.setVisibility(View.GONE);
        }

        //set the status (new, solved, wait)
        if(block.getStatus() != null) {
            // "new" clears the background and hides the days label, "wait" and "solved" set their
            // drawables, and other values change neither view.
            if(block.getStatus().equals("new")){
                holder.imNumProbStatus.setBackground(null);
                holder.tvNumPrDays.setVisibility(View.GONE);

            } else if(block.getStatus().equals("wait")){
                holder.imNumProbStatus.setBackground(context.getResources().getDrawable(R.drawable.problem_status_wait));
                // A date of 0 hides the label. Otherwise the helper's text is shown, and when it
                // is empty the date is set to 0, so the next bind of this block hides the label.
                if(block.getDateToShowSolution() > 0){
                    String days = Util.getDaysLeftToShowSolution(block.getDateToShowSolution());
                    holder.tvNumPrDays.setText(days);
                    if(!days.equals("")){
                        holder.tvNumPrDays.setVisibility(View.VISIBLE);
                    } else {
                        realm.beginTransaction();
                        block.setDateToShowSolution(0);
                        realm.commitTransaction();
                    }

                } else {
                    holder.tvNumPrDays.setVisibility(View.GONE);

                }
            } else if(block.getStatus().equals("solved")){
                holder.tvNumPrDays.setVisibility(View.GONE);

                holder.imNumProbStatus.setBackground(context.getResources().getDrawable(R.drawable.problem_status_solved));
            }

        }


        // "pinned" sets the pin as the status view's image over its background; other values clear
        // the image with resource 0.
        if(block.getPin() != null){
            if(block.getPin().equals("pinned")){
                holder.imNumProbStatus.setImageResource(R.mipmap.pin_topbar);
            } else {
                holder.imNumProbStatus.setImageResource(0);
                //adjust padding for TV_DAYS
                if(holder.tvNumPrDays.getVisibility() == View.VISIBLE){
                    holder.tvNumPrDays.setPadding(10, 10, 10, 30);
                }
            }
        }

       // Only a non-empty task whose URL ends in .png, .jpg or .jpeg is shown. Lowercasing makes
       // "A.PNG" match as well. Other tasks get no click handlers, and lose those of a row before.
       holder.imTaskNumProb.setOnClickListener(null);
       holder.llNumProb.setOnClickListener(null);
       if(block.getTask() != null && !block.getTask().equals("")){
           String url = block.getTask();

           if(url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".jpeg") ){

               // showImage takes a Uri, so the URL string is parsed first.
               holder.imTaskNumProb.showImage(Uri.parse(url));

               holder.imTaskNumProb.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       onNumProbClick(block.getSubChapterId(), block.getId(), position);
                   }
               });

               holder.llNumProb.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       onNumProbClick(block.getSubChapterId(), block.getId(), position);
                   }
               });
           }
       }
    }

    /**
     * Same flow as defineNumProbBlock for the problem section, without points or task image;
     * status and pin must be non-null here, since equals is called on them directly.
     */
    private void defineProblemBlock(Block block, ViewHolder holder, int position) {

        holder.llProblem.setVisibility(View.VISIBLE);

        holder.tvProblemHeaderTitle.setText("PROBLEM " + block.getNumber());

        if(block.getStatus().equals("new")){
            holder.imProblemStatus.setBackground(null);
            holder.tvProblemDays.setVisibility(View.GONE);

        } else if(block.getStatus().equals("wait")){
            holder.imProblemStatus.setBackground(context.getResources().getDrawable(R.drawable.problem_status_wait));
            if(block.getDateToShowSolution() > 0){
                String days = Util.getDaysLeftToShowSolution(block.getDateToShowSolution());
                holder.tvProblemDays.setText(days);
                if(!days.equals("")){
                    holder.tvProblemDays.setVisibility(View.VISIBLE);
                } else {
                    realm.beginTransaction();
                    block.setDateToShowSolution(0);
                    realm.commitTransaction();
                }
            } else {
                holder.tvProblemDays.setVisibility(View.GONE);

            }
        } else if(block.getStatus().equals("solved")){
            holder.tvProblemDays.setVisibility(View.GONE);

            holder.imProblemStatus.setBackground(context.getResources().getDrawable(R.drawable.problem_status_solved));
        }


        // Unpinned rows with a visible days label get 30 pixels of bottom padding.
        if(block.getPin().equals("pinned")){
            holder.imProblemStatus.setImageResource(R.mipmap.pin_topbar);
        } else {
            holder.imProblemStatus.setImageResource(0);
            //adjust padding for TV_DAYS
            if(holder.tvProblemDays.getVisibility() == View.VISIBLE){
                holder.tvProblemDays.setPadding(10, 10, 10, 30);
            }
        }


        if(block.getFields() != null) {
            int size = block.getFields().size();
        }

        // The image list and the whole section both open ProblemActivity for this block, with the
        // position captured at bind time.
        holder.rvProblemImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProblemClick(block.getSubChapterId(), block.getId(), position);
            }
        });

        holder.llProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProblemClick(block.getSubChapterId(), block.getId(), position);
            }
        });

    } //end defineProblemBlock

    /**
     * Number 2 gives "EXAMPLE 2"; the solution title and list show only when the block has at
     * least one solution.
     */
    private void defineExampleBlock(Block block, ViewHolder holder, int position) {
        holder.llExample.setVisibility(View.VISIBLE);
        holder.tvExTitle.setText("EXAMPLE " + block.getNumber());

        if(block.getFields() != null && block.getFields().size() > 0){
            block.getFields();
        }

        if(block.getSolutions() != null && block.getSolutions().size() > 0){
            holder.tvSolTitle.setVisibility(View.VISIBLE);
            holder.rvSolImages.setVisibility(View.VISIBLE);

            // A new inner adapter is built on every bind of this row.
            RVSolImagesAdapter_ solImagesAdapter_ = new RVSolImagesAdapter_(context, block.getSolutions());

            holder.rvSolImages.setHasFixedSize(true);
            // The cache holds as many off-screen rows as there are solutions, so scrolled-away
            // solution rows are reattached without rebinding.
            holder.rvSolImages.setItemViewCacheSize(block.getSolutions().size());
            holder.rvSolImages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            holder.rvSolImages.setAdapter(solImagesAdapter_);

        } else {
            holder.tvSolTitle.setVisibility(View.GONE);
            holder.rvSolImages.setVisibility(View.GONE);
        }

    } //end defineExampleBlock

    /**
     * Starts NumProblemActivity for a result with the subchapter id as SUBCH_ID, problem id as
     * NUM_PR_ID, ACT_RES 1 and the row position as ADAPTER_POS; the cast throws ClassCastException
     * if context is not an Activity.
     */
    private void onNumProbClick(String id, String pr_id, int position) {
        Intent intent = new Intent(context, NumProblemActivity.class);
        intent.putExtra("SUBCH_ID", id);
        intent.putExtra("NUM_PR_ID", pr_id);
        intent.putExtra("ACT_RES", 1);
        intent.putExtra("ADAPTER_POS", position);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PROBLEM);
    }

    /**
     * Same as onNumProbClick but for ProblemActivity, with the problem id under PR_ID.
     */
    private void onProblemClick(String id, String pr_id, int position) {
        Intent intent = new Intent(context, ProblemActivity.class);
        intent.putExtra("SUBCH_ID", id);
        intent.putExtra("PR_ID", pr_id);
        intent.putExtra("ACT_RES", 1);
        intent.putExtra("ADAPTER_POS", position);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PROBLEM);
    }


    @Override
    public int getItemCount() {
        // One row per block, including blocks of unknown type.
        return blocksRealmList.size();
    }

    //viewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        //Example
        LinearLayout llExample;

        CardView cardExample;

        TextView tvExTitle;

        RecyclerView rvExImages;

        TextView tvSolTitle;

        RecyclerView rvSolImages;

        //Text Block
        LinearLayout llText;

        RecyclerView rvTextImages;

        //Num Problem
        LinearLayout llNumProblem;

        CardView cardNumProb;

        LinearLayout llNumProb;

        TextView tvNumProbTitle;

        FrameLayout framePoints;

        TextView tvNumProbPoints;

        ImageView imNumProbStatus;

        TextView tvNumPrDays;

        RecyclerView rvNumProbImages;

        BigImageView imTaskNumProb;

        //Problem
        LinearLayout llProblem;

        CardView cardProblem;

        TextView tvProblemHeaderTitle;

        ImageView imShowMore;

        ImageView imProblemStatus;

        TextView tvProblemDays;

        RecyclerView rvProblemImages;

        /**
         * ButterKnife.bind fills all 25 fields through
         * RVInnerSubContentAdapter_$ViewHolder_ViewBinding; a layout lacking any of their ids
         * throws here.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
