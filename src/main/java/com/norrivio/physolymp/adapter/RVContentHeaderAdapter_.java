/*
 * Lists sub-chapters, with each row showing the sub-chapter's name above a nested vertical list of
 * its blocks. onBindViewHolder gives the row's nested RecyclerView a new layout manager and a new
 * RVContentBlocksAdapter_ built on that sub-chapter's block list. As a result, a recycled row
 * replaces whatever list it showed before.
 */
package com.norrivio.physolymp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.SubChapter;

import io.realm.Realm;
import io.realm.RealmList;

public class RVContentHeaderAdapter_  extends  RecyclerView.Adapter<RVContentHeaderAdapter_.ViewHolder>  {
    private RealmList<SubChapter> subchapters;
    Context mContext;
    Realm realm;
    int maxTextureSize;
    private static String TAG = "myTag/RVContHeaderAd";

    public RVContentHeaderAdapter_(Context context, RealmList<SubChapter> subchapters){
        this.mContext=context;
        this.subchapters=subchapters;
    }
    View view;
    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching keeps the root element's layout
        // attributes; RecyclerView adds the view itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_content_header_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(subchapters.get(position).getName());

        // A LayoutManager can be attached to only one RecyclerView, so each bind creates its own
        // instead of sharing one across rows.
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        holder.recyclerView.setLayoutManager(lm);
        // The nested adapter reads this sub-chapter's block list directly, so each row shows the
        // blocks of the sub-chapter at its position.
        RVContentBlocksAdapter_ contBlocksAdapter= new RVContentBlocksAdapter_(mContext, subchapters.get(position).getBlocks());
        holder.recyclerView.setAdapter(contBlocksAdapter);
    }

    @Override
    public int getItemCount() {
                return subchapters.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
