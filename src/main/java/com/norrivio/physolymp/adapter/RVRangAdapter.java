/*
 * Lists users from a RealmList in rv_item_rating rows, each with an avatar loaded by Glide or a
 * default icon, a name, a join date and a rating. ButterKnife fills each holder's four views, and
 * the row count follows the list size.
 */
package com.norrivio.physolymp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.User;
import com.mikhaellopez.circularimageview.CircularImageView;

import io.realm.RealmList;

public class RVRangAdapter extends RecyclerView.Adapter<RVRangAdapter.ViewHolder> {

    Context context;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;

    RealmList<User> users;

    private static String TAG = "myTag/RVRangAdapter";

    public RVRangAdapter(Context context, RealmList<User> users) {
        this.context = context;
        this.users = users;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircularImageView imgAvatar;

        TextView tvName;

        TextView tvCity;

        TextView tvRating;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the four fields through RVRangAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to the parent here; RecyclerView attaches the row itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_rating, parent, false);
        ViewHolder holder = new RVRangAdapter.ViewHolder(view);

        return holder;
    }




    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        User user = users.get(position);

        // A null or empty avatar URL falls to the placeholder branch.
        if(user.getAvatar() != null && !user.getAvatar().equals("")){
            Glide.with(context).load(user.getAvatar()).into(holder.imgAvatar);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so it cannot
            // later replace the placeholder set next.
            Glide.clear(holder.imgAvatar);
            holder.imgAvatar.setImageResource(R.mipmap.user);
        }

        if(user.getMedals() != null){
            String medals = user.getMedals();
            medals.equals("");
        }

        holder.tvName.setText(user.getName());
        // The city view shows "Joined: " followed by what Util.getDatee returns for the
        // registration date turned into a string.
        holder.tvCity.setText("Joined: " + Util.getDatee(String.valueOf(user.getRegistrDate())));

        // A rating of 0 shows the layout's "0". A non-zero rating is shown as a plain number,
        // for example 42 as "42".
        if(user.getRating() != 0){
            holder.tvRating.setText(user.getRating() + "");
        } else {
            holder.tvRating.setText("0");
        }

    }

    @Override
    public int getItemCount() {
        return users.size();
    }


}
