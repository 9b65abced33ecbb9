/*
 * Shows the chapter list as cards. Each card shows the share of its problems solved and, when
 * tapped, expands a nested list of sub-chapters for the level stored in AppStorage. onCreateView
 * opens a Realm instance, loads all Chapter rows into chapters and builds RVContentAdapter over
 * them. Both adapters read through that Realm and the fragment's activity, so they only work
 * between onCreateView and onDestroyView. The adapter is handed to the host activity through
 * onSomeEventListener, and onResume rebinds every row so progress is recomputed. Tapping a
 * sub-chapter opens ContentActivity for it, or PurchaseActivity when it is blocked.
 */
package com.norrivio.physolymp.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Chapter;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.ui.ContentActivity;
import com.norrivio.physolymp.ui.PurchaseActivity;
import com.norrivio.physolymp.ui.SettingsActivity;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class ContentFragment extends Fragment {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    LinearLayoutManager llm;
    /**
     * Opened in onCreateView and closed in onDestroyView. chapters and every sub-chapter query
     * made by the adapters are results tied to this instance.
     */
    Realm realm;
    onSomeEventListener someEventListener;
    private static String TAG = "myTag/ContentFrag";
    /**
     * Holds all Chapter rows, unfiltered and in query order. Adapter positions index straight into
     * this list.
     */
    RealmResults<Chapter> chapters;
    private List<SubChapter> subChapterNames;
    private List<Chapter> chapterNames;
    RVContentAdapter chaptNamesAdapter;
    private Activity activity;
    private View parentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            someEventListener = (ContentFragment.onSomeEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so its fields persist while only the view
        // is rebuilt. onAttach still runs for the new activity and replaces someEventListener.
        // onCreateView reassigns realm, chapters and the adapter.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.content_fragment, container, false);
        ButterKnife.bind(this, parentView);
        realm = Realm.getDefaultInstance();
        // The settings button belongs to the host activity's layout, so it is looked up through
        // getActivity(). If the host layout has no btn_edit, findViewById returns null and the
        // next call throws a NullPointerException.
        ImageView btnEdit = (ImageView) getActivity().findViewById(R.id.btn_edit);
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setImageResource(R.drawable.ic_icon_settings);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });
        llm = new LinearLayoutManager(getActivity());
        rvContent.setLayoutManager(llm);
        // Must run before the adapter is attached, because getItemCount reads chapters.size().
        chapters = realm.where(Chapter.class).findAll();
        chaptNamesAdapter = new RVContentAdapter();
        rvContent.setAdapter(chaptNamesAdapter);
        // The host activity receives the adapter on every view creation, after the adapter has
        // been attached to rvContent.
        someEventListener.someEvent(chaptNamesAdapter);
        chaptNamesAdapter.notifyDataSetChanged();
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding every row recomputes each chapter's progress percentage and sub-chapter
        // listener, which may have changed while another screen was in front.
        if (chaptNamesAdapter!=null){
        chaptNamesAdapter.notifyDataSetChanged();}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView opens a new instance each time the view is built again.
        realm.close();
    }

    // Container Activity must implement this interface
    public interface onSomeEventListener {
        /**
         * Called from onCreateView with the adapter just created for rvContent.
         */
        public void someEvent(RVContentAdapter adapter);

        public void someEvent(String message);
    }

    /**
     * Binds rows from the outer chapters list and queries sub-chapters through the outer realm, so
     * it relies on the fragment's current view lifetime.
     */
    public class RVContentAdapter extends RecyclerView.Adapter<RVContentAdapter.ViewHolder> {

        View view;

        @Override
        public RVContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view field is overwritten by each holder created, so it refers only to the most
            // recently inflated row.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_content_item, parent, false);
            RVContentAdapter.ViewHolder vh = new RVContentAdapter.ViewHolder(view);

            return vh;
        }

        @Override
        public void onBindViewHolder(final RVContentAdapter.ViewHolder holder, final int position) {

            // Every bind starts the row collapsed, so a recycled holder that was expanded for
            // another chapter does not show that chapter's nested list.
            holder.llAll.setVisibility(View.VISIBLE);
            holder.rvSubChapters.setVisibility(View.GONE);
            holder.separ.setVisibility(View.GONE);
            holder.chapterName.setText(chapters.get(position).getName());

            LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) holder.card.getLayoutParams();
            // cardParams and the cast on the next line are the same params object, so both
            // branches edit the card's margins in place. The last card gets a bottom margin of 40
            // instead of 10. Values passed to setMargins are pixels.
            if (position == getItemCount() - 1) {
              ((LinearLayout.LayoutParams) holder.card.getLayoutParams()).setMargins(32, 10, 32, 40);
            } else {
                cardParams.setMargins(32,10,32,10);
            }
            // The result of getPercentSolved is multiplied by 100 and truncated toward zero by the
            // int cast. For example, 0.456 gives 45, shown as "45 %".
            int progress = (int) (RealmHelper.getPercentSolved(chapters.get(position).getId(), getActivity()) * 100);
            holder.progressBar.setProgress(progress);
            holder.tvProgress.setText(progress + " %");
            // The row gets a click listener only when at least one sub-chapter at the current
            // level exists; a reused row drops the listener of the chapter it showed before.
            holder.cardChapter.setOnClickListener(null);
            // The same parent-and-level query runs up to three times. Only the third, sorted by
            // orderId ascending, is kept for the nested list. With no matching sub-chapters, the
            // row stays without a listener.
            if (realm.where(SubChapter.class).equalTo("parent", chapters.get(position).getId()).
                    equalTo("level", AppStorage.getInstance(getActivity()).getLevel()).findAll() != null) {
                if (realm.where(SubChapter.class).equalTo("parent", chapters.get(position).getId()).
                        equalTo("level", AppStorage.getInstance(getActivity()).getLevel()).findAll().size() > 0) {
                    // subs is captured by the click listener, so tapping later shows the
                    // sub-chapters matched for this chapter and level at bind time.
                    final RealmResults<SubChapter> subs = realm.where(SubChapter.class).equalTo("parent", chapters.get(position).getId()).
                            equalTo("level", AppStorage.getInstance(getActivity()).getLevel()).findAllSorted("orderId", Sort.ASCENDING);
                    holder.cardChapter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                         // Expanding builds a new layout manager and RVChapterItemAdapter on each
                         // tap. Collapsing only hides the list and its separator.
                         if(holder.rvSubChapters.getVisibility()==View.GONE){
                             holder.rvSubChapters.setVisibility(View.VISIBLE);
                             holder.separ.setVisibility(View.VISIBLE);
                             holder.rvSubChapters.setLayoutManager(new LinearLayoutManager(getActivity()));
                             holder.rvSubChapters.setAdapter(new RVChapterItemAdapter(subs));
                             holder.rvSubChapters.getAdapter().notifyDataSetChanged();
                         }else{
                             holder.rvSubChapters.setVisibility(View.GONE);
                             holder.separ.setVisibility(View.GONE);
                         }
                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            // Reads the outer chapters field, so the count is only valid after onCreateView has
            // assigned it.
            return chapters.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_progress)
            TextView tvProgress;
            @BindView(R.id.tv_chapter_name)
            TextView chapterName;
            @BindView(R.id.progress_bar)
            ProgressBar progressBar;
            @BindView(R.id.card_chapter)
            LinearLayout cardChapter;
            @BindView(R.id.separ)
            View separ;
            @BindView(R.id.rv_chapters)
            RecyclerView rvSubChapters;
            @BindView(R.id.card)
            CardView card;
            @BindView(R.id.ll_all)
            LinearLayout llAll;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * Lists one chapter's sub-chapters in the order of the results passed in. From the chapter
     * card, that is orderId ascending.
     */
    public class RVChapterItemAdapter extends RecyclerView.Adapter<RVChapterItemAdapter.ViewHolder> {

        RealmResults<SubChapter> subChapters;
        View view;

        public RVChapterItemAdapter(RealmResults<SubChapter> subs) {
            subChapters = subs;
        }

        @Override
        public RVChapterItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_chapter, parent, false);
            RVChapterItemAdapter.ViewHolder vh = new RVChapterItemAdapter.ViewHolder(view);

            return vh;
        }

        @Override
        public void onBindViewHolder(RVChapterItemAdapter.ViewHolder holder, final int position) {
            holder.tvName.setText(subChapters.get(position).getName());
            // The separator under the last row is hidden so the list ends without a trailing line.
            if (position == this.getItemCount() - 1) {
                holder.separ.setVisibility(View.GONE);
            } else {
                holder.separ.setVisibility(View.VISIBLE);
            }

            // Only blocks of type problem or numProb with a non-null status count. A "solved"
            // status sets green, a "wait" status sets wait, and any other status is ignored.
            if (subChapters.get(position).getBlocks() != null &&
                    subChapters.get(position).getBlocks().size() > 0) {
                boolean green = false;
                boolean wait = false;
                for (Block block : subChapters.get(position).getBlocks()) {
                    if ((block.getType().equals("problem") || block.getType().equals("numProb")) &&
                            block.getStatus() != null) {
                        if (block.getStatus().equals("solved")) {
                            green = true;

                        } else if (block.getStatus().equals("wait")) {
                            wait = true;
                        }
                    }
                }
                // A blocked sub-chapter shows the lock whatever its blocks say. Otherwise any
                // waiting block gives dot_sol, with or without solved ones. Solved with nothing
                // waiting gives dot_green, and neither gives dot_empty. Example: statuses solved,
                // wait and null give dot_sol.
                if (subChapters.get(position).isBlocked()) {
                    holder.dot.setImageResource(R.mipmap.lock_1);
                } else {
                    if (green && wait) {
                        holder.dot.setImageResource(R.drawable.dot_sol);
                    } else if (!wait && green) {
                        holder.dot.setImageResource(R.drawable.dot_green);
                    } else if (!green && wait) {
                        holder.dot.setImageResource(R.drawable.dot_sol);
                    } else {
                        holder.dot.setImageResource(R.drawable.dot_empty);
                    }
                }
            }
            // A new listener replaces the old one on every bind. isBlocked is read again at click
            // time, so the choice between ContentActivity and PurchaseActivity follows the
            // sub-chapter's state when tapped.
            holder.llSubCat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!subChapters.get(position).isBlocked()) {
                        Intent intent = new Intent(getActivity(), ContentActivity.class);
                        intent.putExtra("SUB_CH_ID", subChapters.get(position).getId());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), PurchaseActivity.class));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return subChapters.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img_dot)
            ImageView dot;
            @BindView(R.id.rv_name)
            TextView tvName;
            @BindView(R.id.separ1)
            View separ;
            @BindView(R.id.ll_subCat)
            LinearLayout llSubCat;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }

}
