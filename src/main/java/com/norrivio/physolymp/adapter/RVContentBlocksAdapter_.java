/*
 * Shows the blocks of one sub-chapter as rows, choosing a layout and holder from each block's type
 * string. getItemViewType turns the string into a view-type code, and onCreateViewHolder inflates
 * the layout for that code. onBindViewHolder recomputes the code, casts the holder back and calls
 * its bindData with the block. The inner holders use the adapter's context for new ImageViews and
 * Glide loads, and each shows at most one picture per row, taken from the first field or, for
 * numbered problems, from the block's solution. The adapter keeps no copy of the blocks and reads
 * the list in every callback.
 */
package com.norrivio.physolymp.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Field;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.realm.RealmList;

public class RVContentBlocksAdapter_ extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ImageLoader imageLoader;
    /**
     * Positions handed to the callbacks are used directly as indices into this list.
     */
    RealmList<Block> blocks;
    /**
     * Shared by every holder to create ImageViews, start Glide loads and read colours.
     */
    Context context;
    /**
     * Holds the row inflated by the latest onCreateViewHolder call; each call overwrites it.
     */
    View  normalView;
    View view;
    private static String TAG = "myTag/RVContItemsAd";

    /**
     * View type codes.
     */
    private static int ITEM_TYPE_PROBLEM =1;
    private static int ITEM_TYPE_NUM_PROBLEM =2;
    private static int ITEM_TYPE_EXAMPLE =3;
    private static int ITEM_TYPE_TEXT =4;
    /**
     * Solution blocks get this code, but onCreateViewHolder has no branch for it, so they become
     * empty placeholder rows.
     */
    private static int ITEM_TYPE_SOLUTION=5;
    private static int ITEM_TYPE_HEADER =6;

    public RVContentBlocksAdapter_(Context context, RealmList<Block> blocks){
        this.context=context;
        this.blocks=blocks;
    }

    @Override
    public int getItemCount() {

        // Counts every block, including those whose type gets only an empty placeholder row.
        return blocks.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "blocks.get(position).getType(): " +blocks.get(position).getType());
        // Mapping runs in two steps: the string picks 0 to 4, then that picks the ITEM_TYPE code.
        // For example, "text block" gives 3, which returns ITEM_TYPE_TEXT, 4. A string that
        // matches no case, such as "Problem", keeps -1 and falls to the default, whose base
        // implementation returns 0, a code that no holder branch handles.
        int typeCode = -1;

        String type=blocks.get(position).getType();

        // Matching is exact and case-sensitive, including the space in "text block"; a null type
        // makes this switch throw NullPointerException.
        switch (type) {
            case  "problem":
                typeCode = 0;
                break;
            case "numProb":
                typeCode = 1;
                break;
            case "example":
                typeCode = 2;
                break;
            case "text block":
                typeCode = 3;
                break;
            case "solution":
                typeCode = 4;
                break;

        }
        switch (typeCode){
            case 0:
                return ITEM_TYPE_PROBLEM;
            case 1:
                return ITEM_TYPE_NUM_PROBLEM;
            case 2:
                return ITEM_TYPE_EXAMPLE;
            case 3:
                return ITEM_TYPE_TEXT;
            case 4:
                return ITEM_TYPE_SOLUTION;
            default:
                return super.getItemViewType(position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "viewType: " + viewType);
        // Only the example, numbered problem, problem and text types get a holder of their own;
        // any other type gets an empty view. Each holder's ButterKnife binding needs the ids
        // present in its own layout.
        if (viewType == ITEM_TYPE_EXAMPLE) {
            // Inflating with a null parent drops the layout_* attributes of the layout's root
            // element, so the row gets the layout params RecyclerView assigns by default.
            normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_block_example, null);
            return new ExampleViewHolder(normalView);

        }

        else if(viewType==ITEM_TYPE_NUM_PROBLEM){
            normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_block_num_prob, null);
            return new NumProbViewHolder(normalView);

        }
        else if (viewType==ITEM_TYPE_PROBLEM){
            normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_block_problem, null);
            return new ProblemViewHolder(normalView);

        }
        else if (viewType==ITEM_TYPE_TEXT){
            normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_text_block, null);
            return new TextViewHolder(normalView);
        }


        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the bare View
        // shows nothing, and onBindViewHolder leaves it untouched.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Block block = blocks.get(position);
        // The casts below rely on this code matching the one that chose the holder in
        // onCreateViewHolder; RecyclerView reuses a holder only for the same view type.
        int itemType = getItemViewType(position);
        Log.d(TAG, "itemType: " + itemType);
        if (itemType == ITEM_TYPE_PROBLEM){
            ProblemViewHolder problemViewHolder = (ProblemViewHolder) holder;
            problemViewHolder.bindData(block);
        }
        else if (itemType == ITEM_TYPE_NUM_PROBLEM){
            NumProbViewHolder numProbViewHolder = (NumProbViewHolder) holder;
            numProbViewHolder.bindData(block);
        }
        else if (itemType == ITEM_TYPE_EXAMPLE){
            ExampleViewHolder exViewHolder = (ExampleViewHolder) holder;
            exViewHolder.bindData(block);
        }
        else if(itemType==ITEM_TYPE_TEXT){
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.bindData(block);
        }


    }

   /**
    * Row for "problem" blocks: a numbered header plus the first field's content loaded as an
    * image.
    */
   public class ProblemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llProblemViewAdd;
        ImageView imgStatusProblem;
        TextView tvProblemHeader;
        TextView tvOneDay;
        LinearLayout llPr;
        ImageView btnShowMore;

        FrameLayout headerFrame;
        ScrollParallaxImageView parallaxImg;
        TextView headerTitle;

        public ProblemViewHolder(View itemView) {
            super(itemView);
            // Fills the view fields through the matching _ViewBinding class; bindData depends on
            // them being set.
            ButterKnife.bind(this, itemView);

        }
        public void bindData(Block block){
            // A block numbered 7 shows "PROBLEM 7".
            tvProblemHeader.setText("PROBLEM " +block.getNumber());
            // Holders are reused for other blocks, so the container is emptied first; without
            // this, images from earlier blocks would pile up.
            llProblemViewAdd.removeAllViews();


            // A null or empty field list leaves the image container empty. Only fields.get(0)
            // is shown.
            if (block.getFields()!=null&&block.getFields().size()>0){
                RealmList<Field> fields=block.getFields();

                if (fields.size() > 0) {
                    Field field = fields.get(0);

                    ImageView imageView = new ImageView(context);
                    String filePath = field.getContent();
                    // The field content is the load source for Glide, which sets the picture on
                    // the ImageView when the load completes.
                    Glide.with(context).load(filePath).into(imageView);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    llProblemViewAdd.addView(imageView);
                    imageView.setAdjustViewBounds(true);
                    // setPadding takes raw pixels, so this is a 10-pixel bottom gap, not 10 dp.
                    imageView.setPadding(0,0,0,10);

                }
            }

        }
    }
    /**
     * Row for "numProb" blocks: a title, an optional points badge and the block's solution
     * picture.
     */
    public  class NumProbViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumProbTitle;
        TextView tvNumProbPoints;
        TextView tvOneDay;
        ImageView imgStatusNumProb;
        LinearLayout llAllNumProb;
        LinearLayout llNumProbImgs;
        FrameLayout framePoints;

        FrameLayout headerFrame;

        ScrollParallaxImageView parallaxImg;

        TextView headerTitle;

        public NumProbViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(Block block) {

            block.getId();

            Log.d(TAG, "block.getScore(): " + block.getScore());

            tvNumProbTitle.setText(block.getTitle());

            // Zero points hide the whole points frame; any other value shows it with a leading
            // plus sign.
            if (block.getPoints()!=0F){
                // A recycled holder may still have the frame hidden from a zero-point block, so it
                // is made visible again before the points are shown.
                if (framePoints.getVisibility() == View.GONE) {
                    framePoints.setVisibility(View.VISIBLE);
                }
                tvNumProbPoints.setText("+" + String.valueOf(block.getPoints()));
            }
            else {
                framePoints.setVisibility(View.GONE);
            }

            // Here the picture comes from block.getSolution() rather than from the field list, and
            // a new ImageView is added on every bind after the container is emptied.
            llNumProbImgs.removeAllViews();
            ImageView imageView = new ImageView(context);
            imageView.setVisibility(View.GONE);
            String filePath = block.getSolution();
            Glide.with(context).load(filePath).into(imageView);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            llNumProbImgs.addView(imageView);
            imageView.setAdjustViewBounds(true);
            imageView.setPadding(0, 0, 0, 10);
            imageView.setVisibility(View.VISIBLE);

        }


    }

    /**
     * Row for "example" blocks: a numbered header, the first field's image, and the solutions
     * area, which every bind makes visible.
     */
    public  class ExampleViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llExampleViewAdd;
        TextView tvExHeader;


        RecyclerView rvSol;
        LinearLayout llSolutionsExample;

        FrameLayout headerFrame;
        ScrollParallaxImageView parallaxImg;
        TextView headerTitle;

        public ExampleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(Block block) {
            tvExHeader.setText("EXAMPLE " + block.getNumber());

            // fields must not be null here, since its size is read without the null check the
            // problem row has.
            RealmList<Field> fields = block.getFields();
            llExampleViewAdd.removeAllViews();
            if (fields.size() > 0) {
                    Field field = fields.get(0);
                ImageView imageView = new ImageView(context);
                imageView.setVisibility(View.GONE);
                // These are plain ViewGroup params; LinearLayout converts them into its own kind
                // when the view is added.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                String filePath = field.getContent();
                Glide.with(context).load(filePath).into(imageView);
                llExampleViewAdd.addView(imageView);
                imageView.setAdjustViewBounds(true);
                // Example and text rows pad the bottom by 20 pixels, twice the 10 used by problem
                // rows.
                imageView.setPadding(0, 0, 0, 20);
                imageView.setVisibility(View.VISIBLE);
                }


            llSolutionsExample.setVisibility(View.VISIBLE);


        }

    }
    /**
     * Row for "text block" blocks: a white container holding the first field's image.
     */
    public  class TextViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llTextViewAdd;
        FrameLayout headerFrame;
        ScrollParallaxImageView parallaxImg;
        TextView headerTitle;

        public TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(Block block) {
            // The background is set to white from the colour resource on every bind.
            llTextViewAdd.setBackgroundColor(context.getResources().getColor(R.color.white));
            // As in the example row, a null field list throws at fields.size().
            RealmList<Field> fields = block.getFields();

            llTextViewAdd.removeAllViews();
            if ( fields.size() > 0) {

                Field field = fields.get(0);

                ImageView imageView = new ImageView(context);
                imageView.setVisibility(View.GONE);
                String filePath = field.getContent();
                Glide.with(context).load(filePath).into(imageView);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                llTextViewAdd.addView(imageView);
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(0, 0, 0, 20);
                imageView.setVisibility(View.VISIBLE);

            }
        }

    }
  }
