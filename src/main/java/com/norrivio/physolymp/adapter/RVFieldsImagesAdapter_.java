/*
 * Adapter that shows one image row per item of a RealmList of Realm objects. onCreateViewHolder
 * inflates rv_item_image, ButterKnife fills each holder's ImageView, and the item count follows
 * the list size. Binding reads the item at the holder's adapter position.
 */
package com.norrivio.physolymp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Field;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

public class RVFieldsImagesAdapter_ extends RecyclerView.Adapter<RVFieldsImagesAdapter_.ViewHolder> {

    private Context context;
    private RealmList<Field> fieldRealmList;
    private RealmList<RealmObject> realmObjects;
    private final String TAG = "myTag/RVFieldsAdapter";
    Realm realm;


    /**
     * Opens the default Realm on the calling thread; the list is stored by reference, not copied.
     */
    public RVFieldsImagesAdapter_(Context context, RealmList<RealmObject> realmObjects) {
        this.context = context;
        this.realmObjects = realmObjects;
        this.realm = Realm.getDefaultInstance();


    }

    @NonNull
    @Override
    public RVFieldsImagesAdapter_.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new RVFieldsImagesAdapter_.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RVFieldsImagesAdapter_.ViewHolder holder, int position) {
        RealmObject realmObject = realmObjects.get(holder.getAdapterPosition());


    }

    @Override
    public int getItemCount() {
        return realmObjects.size();
    }

    //viewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds RVFieldsImagesAdapter_$ViewHolder_ViewBinding from the
            // holder's class name and sets imageView through it.
            ButterKnife.bind(this, itemView);
        }
    }
}
