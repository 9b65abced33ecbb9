/*
 * Lists solution images full size in a RecyclerView, with one BigImageView per Solution. Each
 * item's content string is parsed as a Uri and shown. Rows come from rv_item_image, and
 * ButterKnife binds their views in the holder. A row whose content is blank keeps its image
 * hidden.
 */
package com.norrivio.physolymp.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.piasy.biv.view.BigImageView;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Solution;

import io.realm.RealmList;

public class RVSolImagesAdapter_ extends RecyclerView.Adapter<RVSolImagesAdapter_.ViewHolder> {

    private RealmList<Solution> solutionRealmList;
    private Context context;
    private final String TAG = "myTag/RVSolImgsAdapter";

    public RVSolImagesAdapter_(Context context, RealmList<Solution> solutionRealmList) {

        this.context = context;
        this.solutionRealmList = solutionRealmList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it; the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // When content is null or empty, the view is hidden and no Uri is parsed, so a reused item
        // shows no other solution's image.
        viewHolder.image.setVisibility(View.GONE);
        if (!(solutionRealmList.get(i).getContent() == null ||
                solutionRealmList.get(i).getContent().equals(""))) {

            viewHolder.image.setVisibility(View.VISIBLE);
            // The content is read from the list again here rather than kept in a local, so it is
            // fetched three or four times per bind.
            viewHolder.image.showImage(Uri.parse(solutionRealmList.get(i).getContent()));

        }

    }

    @Override
    public int getItemCount() {
        // Every Solution counts as a row, including those with blank content, which then show
        // nothing.
        return solutionRealmList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mBigImage)
        BigImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
