/*
 * Shows one article from the local Realm database. onCreate reads the article and subchapter ids
 * from the launching intent and loads the article and its fields, then check fills the screen.
 * Each field's content is parsed as an image URI and shown as a zoomable image in a vertical list,
 * while the article's own image goes into the collapsing header. With no network, the body stays
 * hidden and an indefinite Snackbar lets the user run check again.
 */
package com.norrivio.physolymp.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.github.piasy.biv.view.BigImageView;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Article;
import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.model.SubChapter;

import io.realm.RealmList;

public class ArticlesActivity extends BaseActivity {

    private static String TAG = "myTag/ArticlesAct";

    int screenWidth;
    DisplayMetrics displaymetrics;
    Article article;
    RealmList<Field> fields;

    // Views are bound by ArticlesActivity_ViewBinding
    RecyclerView rvArticlesImgs;
    ImageView imgCollapse;
    TextView tvTitleArticle;
    CoordinatorLayout coordinatorLayout;
    LinearLayout llAll;
    ScrollView scrollView;
    BigImageView bigImageViewCollapse;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // This call must follow setContentView, because the binding looks the views up in the
        // inflated layout. The view fields are null until it runs.
        ButterKnife.bind(this);

        fields = new RealmList<>();

        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Keeps two thirds of the display width: for a 1080-pixel display, 1080 - 360 = 720.
        screenWidth = displaymetrics.widthPixels - displaymetrics.widthPixels / 3;

        // The body stays hidden until check sees a connection, so an offline start shows no
        // article content.
        llAll.setVisibility(View.GONE);

        String id = "";
        String idSub = "";

        // The ids are read only when both extras are present. If either extra is missing, both ids
        // stay empty strings.
        if (getIntent().getStringExtra("ART_ID") != null && getIntent().getStringExtra("SUB_ID") != null) {
            id = getIntent().getStringExtra("ART_ID");
            idSub = getIntent().getStringExtra("SUB_ID");
        }

        SubChapter subChapter = getRealmDb().where(SubChapter.class).equalTo("id", idSub).findFirst();
        // The article is searched within the subchapter's own article list, not across the
        // database, so SUB_ID must name the subchapter that holds the article.
        article = subChapter.getArticles().where().equalTo("id", id).findFirst();
        // The adapter indexes this list by row position, so the order of the list is the order the
        // images appear in.
        fields = article.getFields();

        rvArticlesImgs.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        check();
    }

    /**
     * The Snackbar's retry action runs this method again. Each online run sets a fresh adapter and
     * reloads the header image, so repeated runs start over rather than add to the screen.
     */
    private void check() {
        if (isOnline()) {

            String url = "";
            if (article.getImg() != null && !article.getImg().equals("")) {
                url = article.getImg();
            }

            llAll.setVisibility(View.VISIBLE);

            rvArticlesImgs.setAdapter(new RVArticlesImgsAdapter(url));

            tvTitleArticle.setText(article.getTitle());

            // The plain ImageView is hidden and the BigImageView, which loads the URI itself,
            // takes its place.
            imgCollapse.setVisibility(View.GONE);
            bigImageViewCollapse.setVisibility(View.VISIBLE);
            bigImageViewCollapse.showImage(Uri.parse(url));
        } else {
            // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or RETRY runs check.
            // If the device is still offline, that run shows another Snackbar.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            check();
                        }
                    });
            snackbar.setActionTextColor(getResources().getColor(R.color.white));
            snackbar.show();
        }

    }

    /**
     * The back button's click listener calls this method; ArticlesActivity_ViewBinding sets that
     * listener up.
     */
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An inner, non-static class, so it reads the activity's fields list directly and shows one
     * row per field.
     */
    public class RVArticlesImgsAdapter extends RecyclerView.Adapter<RVArticlesImgsAdapter.ViewHolder> {

        View rowView;
        String headerUrl;

        public RVArticlesImgsAdapter(String headerUrl) {
            this.headerUrl = headerUrl;
        }

        @Override
        public RVArticlesImgsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
            // rowView keeps only the most recently created row.
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_art_act, parent, false);
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(RVArticlesImgsAdapter.ViewHolder holder, int position) {
            // These steps run on every bind, so a recycled holder always gets the views, indicator
            // and URI for its new position.
            holder.imgArt.setVisibility(View.GONE);
            holder.bigImageViewArt.setVisibility(View.VISIBLE);
            holder.bigImageViewArt.setProgressIndicator(new ProgressPieIndicator());
            // Each field's content string is parsed as the image URI for the row at the same
            // index.
            holder.bigImageViewArt.showImage(Uri.parse(fields.get(position).getContent()));

        }

        @Override
        public int getItemCount() {
            return fields.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            // Views are bound by ArticlesActivity$RVArticlesImgsAdapter$ViewHolder_ViewBinding
            BigImageView bigImageViewArt;
            ImageView imgArt;

            public ViewHolder(View rowView) {
                super(rowView);
                // Fills bigImageViewArt and imgArt before onBindViewHolder reads them.
                ButterKnife.bind(this, rowView);
            }
        }
    }
}
