/*
 * Renders sub-chapters as rows with a parallax header image, a title and two nested lists: a
 * vertical list of Block items and a horizontal list of Article items. Each bind builds fresh
 * inner adapters and layout managers for whichever lists have data. It hides the lists that are
 * null or empty. Recycling a row resets its image matrix, so a reused row starts without the
 * previous row's image transform.
 */
package com.norrivio.physolymp.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;
import com.gjiazhe.scrollparallaximageview.parallaxstyle.VerticalMovingStyle;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Article;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.SubChapter;

import io.realm.RealmList;

public class RVSubChaptersContentAdapter_ extends RecyclerView.Adapter<RVSubChaptersContentAdapter_.ViewHolder> {

    private RealmList<SubChapter> subChapterRealmList;
    private Context mContext;
    private final String TAG = "myTag/RVSubChAdapter";

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img) ScrollParallaxImageView parallaxImageView;
        @BindView(R.id.tv_text_item) TextView tvSubTitle;
        @BindView(R.id.rv_sub_content) RecyclerView rvSubContent;
        @BindView(R.id.rv_sub_articles) RecyclerView rvSubArticles;

        public ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public RVSubChaptersContentAdapter_(RealmList<SubChapter> subChapterRealmList, Context mContext) {
        this.subChapterRealmList = subChapterRealmList;
        this.mContext = mContext;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_subch_, parent, false);

        return new ViewHolder(view);
    }



    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.parallaxImageView != null) {
            holder.parallaxImageView.setScaleType(ImageView.ScaleType.MATRIX);

            Matrix mat = holder.parallaxImageView.getImageMatrix();
            mat.reset();
            holder.parallaxImageView.setImageMatrix(mat);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,int i) {

        // A new VerticalMovingStyle is set on every bind, replacing whatever style the reused
        // image view held.
        ScrollParallaxImageView iv = holder.parallaxImageView;
        VerticalMovingStyle vmStyle = new VerticalMovingStyle();

        iv.setParallaxStyles(vmStyle);



        TextView tv = holder.tvSubTitle;
        tv.setText(subChapterRealmList.get(i).getName());

        // Both nested lists start hidden. Without this, a reused row that showed blocks or
        // articles for another sub-chapter would keep showing them when this one has none.
        holder.rvSubContent.setVisibility(View.GONE);
        holder.rvSubArticles.setVisibility(View.GONE);

        // Null and empty block lists take the same path: the list stays hidden and no adapter is
        // set, so any earlier adapter stays attached but invisible.
        if (subChapterRealmList.get(i).getBlocks() != null && subChapterRealmList.get(i).getBlocks().size() > 0){

            holder.rvSubContent.setVisibility(View.VISIBLE);

            RealmList<Block> blockRealmList = subChapterRealmList.get(i).getBlocks();

            RVInnerSubContentAdapter_ adapter = new RVInnerSubContentAdapter_(blockRealmList, this.mContext);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

            holder.rvSubContent.setHasFixedSize(true);
            // The view cache holds as many off-screen items as there are blocks. For example, 5
            // blocks keep up to 5 detached views ready, so scrolling back reuses them without
            // rebinding.
            holder.rvSubContent.setItemViewCacheSize(blockRealmList.size());
            holder.rvSubContent.setLayoutManager(layoutManager);

            holder.rvSubContent.setAdapter(adapter);

        }

        // Articles go in a horizontal list, sized the same way as the blocks; for example, 3
        // articles set a cache of 3.
        if (subChapterRealmList.get(i).getArticles() != null && subChapterRealmList.get(i).getArticles().size() > 0){

            holder.rvSubArticles.setVisibility(View.VISIBLE);

            RealmList<Article> articleRealmList = subChapterRealmList.get(i).getArticles();

            RVArticlesHorizAdapter adapter = new RVArticlesHorizAdapter(articleRealmList, this.mContext);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

            holder.rvSubArticles.setHasFixedSize(true);
            holder.rvSubArticles.setItemViewCacheSize(articleRealmList.size());
            holder.rvSubArticles.setLayoutManager(layoutManager);

            holder.rvSubArticles.setAdapter(adapter);

        }

    }

    @Override
    public int getItemCount() {
        // Each SubChapter is one row, whether or not it has blocks or articles.
        return subChapterRealmList.size();
    }


}
