/*
 * Shows a subchapter's articles as horizontal cards. onCreateViewHolder inflates
 * rv_item_article_horiz and keeps its image and title views in a ViewHolder. onBindViewHolder
 * fills those views from the article at the position and sets the row's tap listener. getItemCount
 * reports the list's size.
 */
package com.norrivio.physolymp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Article;
import com.norrivio.physolymp.ui.ArticlesActivity;

import io.realm.RealmList;

/**
 * Article cards of one subchapter: the article's image and title per row. A tap opens the article
 * in ArticlesActivity, which finds it by its subchapter (SUB_ID) and its own id (ART_ID).
 */
public class RVArticlesHorizAdapter extends RecyclerView.Adapter<RVArticlesHorizAdapter.ViewHolder> {

    private static String TAG = "myTag/RVArticlesHoriz";

    /**
     * The adapter keeps the list it was given and reads it on every bind and count, so rows show
     * the list as it is when the RecyclerView asks.
     */
    private RealmList<Article> articles;
    /**
     * Serves both Glide's image loads and starting ArticlesActivity on a tap.
     */
    private Context context;

    public RVArticlesHorizAdapter(RealmList<Article> articles, Context context) {
        this.articles = articles;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgArticle;

        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            imgArticle = view.findViewById(R.id.img_article_horiz);
            tvTitle = view.findViewById(R.id.tv_article_horiz);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_article_horiz, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener can capture it. Because the listener is set again on each
        // bind, a recycled card opens the article it now shows, not the one it showed before.
        final Article article = articles.get(position);

        Glide.with(context).load(article.getImg()).into(holder.imgArticle);
        holder.tvTitle.setText(article.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArticlesActivity.class);
                intent.putExtra("SUB_ID", article.getSubChId());
                intent.putExtra("ART_ID", article.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no cards.
        return articles.size();
    }
}
