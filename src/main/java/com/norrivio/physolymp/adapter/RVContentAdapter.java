/*
 * Shows a list of subchapters in a RecyclerView, building each row's content while it is bound.
 * The row view is inflated once per holder. Each bind then fills the title and parallax image,
 * turns every Block into an inflated card in llAdd (chosen by its type string), and turns every
 * Article into a card in llAddArt. The problem and numeric-problem builders set status and pin
 * badges, and can write to Realm to reset a block's solution date. filter rewrites the shown list
 * from a copy taken at construction. Taps start article or problem screens, passing ids as intent
 * extras.
 */
package com.norrivio.physolymp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;
import com.gjiazhe.scrollparallaximageview.parallaxstyle.VerticalMovingStyle;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Article;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.model.Solution;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.ui.ArticlesActivity;
import com.norrivio.physolymp.ui.NumProblemActivity;
import com.norrivio.physolymp.ui.ProblemActivity;

import io.realm.Realm;
import io.realm.RealmList;

public class RVContentAdapter extends RecyclerView.Adapter<RVContentAdapter.ViewHolder> {
    /**
     * Default Realm instance opened in the constructor; here it is used only for the transactions
     * that reset a block's date to show its solution.
     */
    Realm realm;
    View view;
    Context mContext;
    int maxTextureSize;
    private ViewHolder holder;
    /**
     * The caller's own list object, not a copy, so filter clears and refills the caller's list as
     * well; getItemCount and every bind read it.
     */
    RealmList<SubChapter> subChaptersAdapter;
    RealmList<SubChapter> subChaptersCopy; // unfiltered copy used by search
    private static String TAG = "myTag/RVContentAdapter";
    /**
     * Passed to startActivityForResult for ProblemActivity, so the hosting Activity can recognise
     * the returned result by this code.
     */
    private static int REQUEST_CODE_PROBLEM = 1111;

    public RVContentAdapter(Context context, RealmList<SubChapter> subChs){
        this.mContext = context;
        this.subChaptersAdapter = subChs;
        // The snapshot is taken once, here, before any filter call clears subChaptersAdapter;
        // items added to the caller's list later are never seen by filter.
        this.subChaptersCopy = new RealmList<>(); // search
        this.subChaptersCopy.addAll(this.subChaptersAdapter);
        this.realm = Realm.getDefaultInstance();
        this.maxTextureSize = AppStorage.getInstance(mContext).getMaxTextureSize();
    }

    /**
     * ButterKnife.bind fills these fields through the generated binding class; llAdd receives the
     * block cards and llAddArt the article cards.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_to_add)
        LinearLayout llAdd;
        @BindView(R.id.ll_add_horizontal)
        LinearLayout llAddArt;
        @BindView(R.id.tv_text_item)
        TextView tvTitle;

        @BindView(R.id.img)
        ScrollParallaxImageView image;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching to RecyclerView.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_content_act, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled holder keeps the image matrix set for its previous row; resetting it under
        // the MATRIX scale type makes the next bind start from an identity matrix.
        if(holder.image!=null) {
            holder.image.setScaleType(ImageView.ScaleType.MATRIX);
            Matrix mat= holder.image.getImageMatrix();
            mat.reset();
            holder.image.setImageMatrix(mat);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvTitle.setText(subChaptersAdapter.get(position).getName());
        // A recycled holder still holds the cards added for its previous row; without clearing
        // both containers, the old blocks and articles would stay and the new ones would be
        // appended after them.
        holder.llAdd.removeAllViews();
        holder.llAdd.removeAllViewsInLayout();
        holder.llAddArt.removeAllViews();
        holder.llAddArt.removeAllViewsInLayout();
        holder.image.setParallaxStyles(new VerticalMovingStyle());

        // Blocks become cards in llAdd in list order; a subchapter with a null or empty block list
        // adds no block cards.
        if(subChaptersAdapter.get(position).getBlocks()!=null && subChaptersAdapter.get(position).getBlocks().size() > 0) {

            RealmList<Block> blocks = new RealmList<>();
            blocks.addAll(subChaptersAdapter.get(position).getBlocks());

            for (int i = 0; i < blocks.size() ; i++) {

                // equals is called on getType, so every block must have a non-null type; types
                // other than the four strings below add no view.
                if( blocks.get(i).getType().equals("text block") ){
                    setTextBlock( blocks.get(i), holder );
                }
                else if( blocks.get(i).getType().equals("example") ){
                    setExampleBlock( blocks.get(i), holder, position );
                }
                else if( blocks.get(i).getType().equals("problem") ){
                    setProblemBlock( blocks.get(i), holder, position );
                }
                else if( blocks.get(i).getType().equals("numProb") ){
                    setNumProbBlock( blocks.get(i), holder, position );
                }

            }

        }

        if(subChaptersAdapter.get(position).getArticles()!=null && subChaptersAdapter.get(position).getArticles().size() > 0) {

            for (Article article : subChaptersAdapter.get(position).getArticles()) {

                // Each article gives one card, inflated with no root, so the card's root layout
                // attributes are dropped and addView gives it the container's default params; the
                // 30 px padding is set in code for that reason.
                LayoutInflater inflatera = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("ViewHolder") View artView = inflatera.inflate(R.layout.rv_item_article, null);

                artView.setPadding(30, 30, 30, 30);

                TextView tvArticle = artView.findViewById(R.id.tv_article);
                ImageView imgArticle = artView.findViewById(R.id.img_article);

                String img = article.getImg();
                Glide.with(mContext).load(img).into(imgArticle);

                tvArticle.setText(article.getTitle());

                holder.llAddArt.addView(artView);

                // The listener reads subChaptersAdapter when clicked, using the position captured
                // at bind; filter calls notifyDataSetChanged, so rows are rebound and positions
                // stay in line with the list.
                final String artId = article.getId();

                imgArticle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, ArticlesActivity.class);
                        intent.putExtra("SUB_ID", subChaptersAdapter.get(position).getId());
                        intent.putExtra("ART_ID", artId);
                        mContext.startActivity(intent);

                    }
                });


            }


        }

    }

    /**
     * Rebuilds the shown list from subChaptersCopy. An empty query restores every item; otherwise
     * a subchapter is kept when any tag value contains the lowercased query. For example, "Opt"
     * becomes "opt" and matches the tag "optics" but not "Optics", because tag values are not
     * lowercased. charText must be non-null.
     */
    public void filter(String charText) { // search

        subChaptersAdapter.clear();
        if (charText.isEmpty()) {
            subChaptersAdapter.addAll(subChaptersCopy);

        } else {
            String ct = charText.toLowerCase();
            for(SubChapter subChapter : subChaptersCopy) {

                for (int i = 0; i < subChapter.getTags().size(); i++) {
                    if (subChapter.getTags().get(i).getValue().contains(ct)) {
                        subChaptersAdapter.add(subChapter);
                        // Stops at the first matching tag, so a subchapter with several matching
                        // tags is added only once.
                        break;
                    }
                }

            }
        }

        // The whole list may have changed, so every row is rebound.
        notifyDataSetChanged();

    }

    /**
     * Adds one text card to llAdd only when the block has fields, and loads each field's content
     * URL as an image into the card's image column, in field order.
     */
    private void setTextBlock(Block block, ViewHolder holder){

        if(block.getFields()!=null && block.getFields().size() > 0) {
            RealmList<Field> fields = block.getFields();

            LayoutInflater inflaterb = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("ViewHolder") View mLinearLayout = inflaterb.inflate(R.layout.rv_item_text_block, null);
            holder.llAdd.addView(mLinearLayout);

            final LinearLayout llTextViewAdd = mLinearLayout.findViewById(R.id.ll_text_block_imgs);
            llTextViewAdd.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            for(Field field : fields){

                final ImageView imageView = new ImageView(mContext);

                final String url = field.getContent();

                Glide.with(mContext).load(url).into(imageView);

                // The ImageView is sized and added to the card inside a Runnable posted on that
                // view, not directly during bind.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {

                        Glide.with(mContext).load(url).into(imageView);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        llTextViewAdd.addView(imageView);
                        // With adjustViewBounds, the ImageView resizes its bounds to keep the
                        // loaded image's aspect ratio inside the MATCH_PARENT params.
                        imageView.setAdjustViewBounds(true);
                        imageView.setPadding(0, 0, 0, 20);

                    }
                });

            }

        }

    }

    /**
     * Builds an example card: the field images go into one column and the solution images into a
     * second column of the same card.
     */
    private void setExampleBlock(Block block, ViewHolder holder, int position){

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ViewHolder") View mLinearLayout = inflater.inflate(R.layout.rv_item_block_example, null);

        if(block.getFields()!=null && block.getFields().size() > 0) {
            RealmList<Field> fields = block.getFields();

            holder.llAdd.addView(mLinearLayout);

            final LinearLayout llExampleViewAdd = mLinearLayout.findViewById(R.id.ll_examples_images);
            llExampleViewAdd.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            TextView tvTitle = mLinearLayout.findViewById(R.id.tv_example_title);
            // The header is "EXAMPLE " followed by the block number, so number 3 shows "EXAMPLE
            // 3".
            tvTitle.setText("EXAMPLE " + block.getNumber());

            for(Field field : fields){

                final ImageView imageView = new ImageView(mContext);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                imageView.setLayoutParams(lp);

                final String url = field.getContent();

                imageView.post(new Runnable() {
                    @Override
                    public void run() {

                        Glide.with(mContext).load(url).into(imageView);
                        llExampleViewAdd.addView(imageView);
                        imageView.setAdjustViewBounds(true);

                        imageView.setPadding(0, 0, 0, 20);
                    }
                });

            }

        }
        // Unlike the field images above, solution images are added to their column right away
        // during bind, in solution order, with 20 px bottom padding.
        if(block.getSolutions()!=null && block.getSolutions().size() > 0 ) {
            RealmList<Solution> solutions = block.getSolutions();

            final LinearLayout llExampleSolutionAdd = mLinearLayout.findViewById(R.id.ll_examples_solution_images);
            llExampleSolutionAdd.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            for(Solution solution : solutions){

                final ImageView imageView = new ImageView(mContext);

                String url = solution.getContent();

                Glide.with(mContext).load(url).into(imageView);

                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

                llExampleSolutionAdd.addView(imageView);
                imageView.setAdjustViewBounds(true);

                imageView.setPadding(0, 0, 0, 20);

            }

        }


    }

    /**
     * Builds a problem card: a header, a status badge with an optional countdown label, a pin icon
     * and the problem images. Both the card and its show-more button open ProblemActivity for this
     * block.
     */
    private void setProblemBlock(Block block, ViewHolder holder, final int position){

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ViewHolder") View mLinearLayout = inflater.inflate(R.layout.rv_item_block_problem, null);

        holder.llAdd.addView(mLinearLayout);

        final LinearLayout llProblemViewAdd = mLinearLayout.findViewById(R.id.ll_problem_imgs);
        llProblemViewAdd.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        ImageView prStatus = mLinearLayout.findViewById(R.id.pr_stat);
        TextView tvHeader = mLinearLayout.findViewById(R.id.tv_problem_header);
        TextView tvOneDay = mLinearLayout.findViewById(R.id.tv_one_day);
        LinearLayout llPr = mLinearLayout.findViewById(R.id.ll_pr);
        ImageView btnShowMore = mLinearLayout.findViewById(R.id.btn_show_more);

        final String prId = block.getId();


        tvHeader.setText("PROBLEM ".concat(String.valueOf( block.getNumber() )));

        // Both listeners send the same extras and cast mContext to Activity to call
        // startActivityForResult, so the adapter must be built with an Activity context.
        btnShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ProblemActivity.class);
                intent.putExtra("SUBCH_ID", subChaptersAdapter.get(position).getId());
                intent.putExtra("PR_ID", prId );

                intent.putExtra("ACT_RES", 1);
                intent.putExtra("ADAPTER_POS", position );

                ( (Activity)mContext ).startActivityForResult(intent, REQUEST_CODE_PROBLEM);

            }
        });

        llPr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProblemActivity.class);
                intent.putExtra("SUBCH_ID", subChaptersAdapter.get(position).getId());
                intent.putExtra("PR_ID", prId );

                intent.putExtra("ADAPTER_POS", position );
                intent.putExtra("ACT_RES", 1);

                ( (Activity)mContext ).startActivityForResult(intent, REQUEST_CODE_PROBLEM);

            }
        });

        // equals is called on getStatus, so the status must be non-null here, unlike in
        // setNumProbBlock. A status other than "new", "wait" or "solved" leaves the badge and
        // label as inflated.
        if( block.getStatus().equals("new") ) {

            prStatus.setBackground(null);
            tvOneDay.setVisibility(View.GONE);
        }
        else if( block.getStatus().equals("wait")) {

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.problem_status_wait);
            prStatus.setBackground(drawable);

            // When a date is stored, an empty string from Util.getDaysLeftToShowSolution resets
            // the date to 0 in a Realm transaction. On this bind the label keeps its inflated
            // text; on later binds the else branch hides it.
            if( block.getDateToShowSolution() > 0){
                String text = Util.getDaysLeftToShowSolution( block.getDateToShowSolution() );
                if( text.equals("") ){
                    realm.beginTransaction();
                    block.setDateToShowSolution( 0L );
                    realm.commitTransaction();
                }
                else{
                    tvOneDay.setText(text);
                }
            }
            else {
                tvOneDay.setVisibility(View.GONE);
            }

        }
        else if( block.getStatus().equals("solved") ) {

            tvOneDay.setVisibility(View.GONE);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.problem_status_solved);
            prStatus.setBackground(drawable);

        }

        // The pin icon is drawn as the image over the status background. Unpinned rows clear the
        // image and give a visible countdown label 10, 10, 10, 30 px padding.
        if(  block.getPin().equals("pinned") ){
            prStatus.setImageResource(R.mipmap.pin_topbar);
        }
        else{
            prStatus.setImageResource(0);
            if(tvOneDay.getVisibility() == View.VISIBLE) {
                tvOneDay.setPadding(10, 10, 10, 30);
            }
        }

        // Problem images are added inside posted Runnables with 10 px bottom padding, in field
        // order.
        if(block.getFields()!=null && block.getFields().size() > 0) {
            RealmList<Field> fields = block.getFields();

            for(Field field : fields){

                final ImageView imageView = new ImageView(mContext);

                final String url = field.getContent();

                imageView.post(new Runnable() {
                    @Override
                    public void run() {

                        Glide.with(mContext).load(url).into(imageView);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        llProblemViewAdd.addView(imageView);
                        imageView.setAdjustViewBounds(true);

                        imageView.setPadding(0, 0, 0, 10);
                    }
                });
            }

        }


    }

    /**
     * Builds a numeric-problem card: a title, an optional points frame, one solution image, and
     * status and pin badges. Tapping the card starts NumProblemActivity with startActivity, so no
     * result comes back.
     */
    private void setNumProbBlock(Block block, ViewHolder holder, final int position){

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ViewHolder") View mLinearLayout = inflater.inflate(R.layout.rv_item_block_num_prob, null);

        holder.llAdd.addView(mLinearLayout);

        LinearLayout llCard = mLinearLayout.findViewById(R.id.ll_card);
        TextView tvHeader = mLinearLayout.findViewById(R.id.tv_problem_header);
        FrameLayout frame = mLinearLayout.findViewById(R.id.frame);
        TextView tvPoints = mLinearLayout.findViewById(R.id.tv_points);
        ImageView prStatus = mLinearLayout.findViewById(R.id.pr_stat);
        TextView tvOneDay = mLinearLayout.findViewById(R.id.tv_one_day);

        LinearLayout llNumProbImgs = mLinearLayout.findViewById(R.id.ll_problem_imgs);
        final String numPrId = block.getId();

        tvHeader.setText(block.getTitle());

        // The points frame is shown only for nonzero points; 5 points shows "+5", and 0 hides the
        // frame.
        if(block.getPoints() != 0) {

            if(frame.getVisibility() == View.GONE){
                frame.setVisibility(View.VISIBLE);
            }
            String points = "+".concat(String.valueOf(block.getPoints()));
            tvPoints.setText(points);

        }
        else{
            frame.setVisibility(View.GONE);
        }

        // Only one ImageView is made here, and it loads block.getSolution(), not the block's
        // fields.
        final ImageView imageView = new ImageView(mContext);

        imageView.post(new Runnable() {
            @Override
            public void run() {

                Glide.with(mContext).load(block.getSolution()).into(imageView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                imageView.setLayoutParams(params);
                llNumProbImgs.addView(imageView);
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(0, 0, 0, 10);

            }
        });

        llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, NumProblemActivity.class);
                intent.putExtra("SUBCH_ID", subChaptersAdapter.get(position).getId());
                intent.putExtra("NUM_PR_ID", numPrId );

                mContext.startActivity(intent);

            }
        });

        // A null status or pin skips its badge logic, leaving the inflated badge and label
        // unchanged.
        if( block.getStatus() != null ){

            if (block.getStatus().equals("new")) {

                prStatus.setBackground(null);
                tvOneDay.setVisibility(View.GONE);

            } else if (block.getStatus().equals("wait")) {

                Drawable drawable = mContext.getResources().getDrawable(R.drawable.problem_status_wait);
                prStatus.setBackground(drawable);

                if (block.getDateToShowSolution() > 0) {

                    // The text is set before the empty check, so an empty result blanks the label
                    // and resets the stored date to 0; later binds then hide the label.
                    String text = Util.getDaysLeftToShowSolution(block.getDateToShowSolution());
                    tvOneDay.setText(text);

                    if (text.equals("")) {
                        realm.beginTransaction();
                        block.setDateToShowSolution(0L);
                        realm.commitTransaction();
                    }
                } else {
                    tvOneDay.setVisibility(View.GONE);
                }

            } else if (block.getStatus().equals("solved")) {

                tvOneDay.setVisibility(View.GONE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.problem_status_solved);
                prStatus.setBackground(drawable);

            }

        }

        if(block.getPin() != null ) {
            if (block.getPin().equals("pinned")) {
                prStatus.setImageResource(R.mipmap.pin_topbar);
            } else {
                prStatus.setImageResource(0);
                if (tvOneDay.getVisibility() == View.VISIBLE) {
                    tvOneDay.setPadding(10, 10, 10, 30);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filter only matching subchapters are laid out.
        return subChaptersAdapter.size();
    }
}
