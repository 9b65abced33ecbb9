/*
 * Shows a list of Solution images in a RecyclerView, one row per solution, and loads each image
 * through the shared ImageLoader singleton. Rows are inflated from rv_item_solution, and
 * ButterKnife binds their views in the holder. When there is more than one solution, each bind
 * also starts loading every solution's image into throwaway hidden views.
 */
package com.norrivio.physolymp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Solution;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.realm.RealmList;

public class RVSolAdapter extends RecyclerView.Adapter<RVSolAdapter.ViewHolder> {

    Context context;
    RealmList<Solution> solutions;
    public ImageLoader imageLoader;
    private static final String TAG = "myTag/RVSolAd";

    public RVSolAdapter(Context context, RealmList<Solution> solutions) {
        this.context = context;
        this.solutions = solutions;

        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null root gives no parent to build layout params from, so the layout's
        // root layout_ attributes are not applied to the row.
        View item_rv = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_solution, null);
        ViewHolder holder = new ViewHolder(item_rv);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // With a single solution, the row's own image is the only load. The other branch does the
        // same load first and then loops over the whole list.
        if (solutions.size() == 1) {

            imageLoader.displayImage(solutions.get(position).getContent(), holder.imgSol);

        } else {

            imageLoader.displayImage(solutions.get(position).getContent(), holder.imgSol);

            // Besides the row's own image, loads every solution image into hidden, detached views
            for (Solution solution : solutions) {

                ImageView image = new ImageView(context);
                image.setVisibility(View.GONE);

                String source = solution.getContent();

                imageLoader.displayImage(source, image);

            }
        }

    }

    @Override
    public int getItemCount() {
        // The item count is the list's size, read on each call.
        return solutions.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_sol)
        ImageView imgSol;

        @BindView(R.id.ll_add)
        LinearLayout llAdd;


        public ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
