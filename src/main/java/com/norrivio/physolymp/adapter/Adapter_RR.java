/*
 * Fills a RecyclerView with subchapter content, one row per position: an optional subchapter
 * banner on top, then one image loaded from a URL, framed and labelled according to the row's type
 * (example, solution, text block, problem, numProb, article, empty). All row data arrives as
 * parallel lists indexed by adapter position, while integers lists the positions where a
 * subchapter starts, and subsTitles gives that subchapter's name at the same index. Problem rows
 * look up their Block in Realm for the shown number and the status colouring, and
 * getSubIdByPosOfElement maps any position to its subchapter id through those header positions.
 * Tapping a problem opens ProblemActivity or NumProblemActivity for a result, passing the
 * subchapter id and the position of the problem's top row.
 */
package com.norrivio.physolymp.adapter;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.piasy.biv.view.BigImageView;
import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;
import com.gjiazhe.scrollparallaximageview.parallaxstyle.VerticalMovingStyle;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Article;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.ui.NumProblemActivity;
import com.norrivio.physolymp.ui.ProblemActivity;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

public class Adapter_RR extends RecyclerView.Adapter<Adapter_RR.ViewHolder>{

    private static final String TAG = "myTag/Adapter_RR";
    private Context context;
    /**
     * Image URL per row; its size is the row count, so every other per-row list must be at least
     * this long.
     */
    private List<String> urlsToShow;
    private List<String> itemsPlace;
    private List<String> itemsIsFirstAttempt;
    /**
     * Header positions, scanned from the last entry backwards in getSubIdByPosOfElement, which
     * only works if they are in ascending order.
     */
    private List<Integer> integers;
    private List<String> itemsPinned;
    private List<String> subsTitles;
    private List<String> itemTypes;
    private List<String> itemPoints;
    private List<String> itemsStatus;
    private List<String> itemsDaysToShowSol;
    private List<String> itemsIds;
    /**
     * 20dp in pixels, set only by the full constructor; the short constructor leaves it at 0.
     */
    float px;
    String currSubch="";
    /**
     * Numbers appended to example and problem titles; each is set from itemsIds or Realm for the
     * row being bound, not counted up, and both are reset to 0 when a header row is bound.
     */
    private int cntEx = 0, cntPr = 0;
    /**
     * Request code used by both click handlers when starting a problem screen for a result.
     */
    private static int REQUEST_CODE_PROBLEM = 1111;

    public Adapter_RR(){}
    /**
     * Sets only the URL, header and type lists; of the type cases in onBindViewHolder, only "text
     * block", "empty" and unknown types read nothing beyond these.
     */
    public Adapter_RR(Context context, List<String> urlsToShow, List<Integer> integers, List<String> subsTitles,
                      List<String> itemTypes) {
        this.context = context;
        this.urlsToShow = urlsToShow;
        this.integers = integers;
        this.subsTitles = subsTitles;
        this.itemTypes = itemTypes;
    }
    public Adapter_RR(Context context, List<String> urlsToShow, List<Integer> integers, List<String> subsTitles,
                      List<String> itemTypes, List<String> itemPoints, List<String> itemsStatus,
                      List<String> itemsDaysToShowSol, List<String> itemsPinned, List<String> itemsPlace,
                      List<String> itemsIsFirstAttempt, List<String> itemsIds) {
        this.context = context;
        this.urlsToShow = urlsToShow;
        this.integers = integers;
        this.subsTitles = subsTitles;
        this.itemTypes = itemTypes;
        this.itemPoints = itemPoints;
        this.itemsStatus = itemsStatus;
        this.itemsDaysToShowSol = itemsDaysToShowSol;
        this.itemsPinned = itemsPinned;
        this.itemsPlace = itemsPlace;
        this.itemsIsFirstAttempt = itemsIsFirstAttempt;
        this.itemsIds = itemsIds;
        // Used as the left and right padding of problem frames in setAllProbBackgrounds.
        px = Util.pxFromDp(context, 20);
        Log.d(TAG,"px: (from 20dp): " + px);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout and viewType is not used; rows differ only in which
        // parts are made visible during binding.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A position listed in integers starts a subchapter; its index there selects the banner
        // title. Example: integers [0, 5], subsTitles [A, B], position 5 gives index 1 and banner
        // B.
        if(integers.contains(position)){
            holder.frameParallax.setVisibility(View.VISIBLE);
            holder.tvParallax.setText(subsTitles.get(integers.indexOf(position)));
            holder.imgParallax.setParallaxStyles(new VerticalMovingStyle());
            currSubch = subsTitles.get(integers.indexOf(position));
            cntEx=0; cntPr=0;
        }
        else {
            holder.frameParallax.setVisibility(View.GONE);
        }
        // The pin icon starts hidden on every bind, so a recycled row does not keep it from an
        // earlier item.
        holder.imgPinn.setVisibility(View.INVISIBLE);

        //сброс видимости переиспользуемой строки перед настройкой по типу элемента
        holder.llTop.setVisibility(View.VISIBLE);
        holder.llCenter.setVisibility(View.VISIBLE);
        holder.llBottom.setVisibility(View.VISIBLE);

        // The title shows the type string itself, for example "example", to which the example or
        // problem number is appended below; an empty or null type leaves the title as the recycled
        // holder had it.
        if (itemTypes.get(position)!= null && !itemTypes.get(position).equals("")) {
            holder.tvTitlaSub.setVisibility(View.VISIBLE);
            holder.tvTitlaSub.setText(itemTypes.get(position));}

        // Every optional part is hidden here so a recycled holder sheds the views of its previous
        // type; each case below turns back on only what it needs.
        holder.imgProbShowMore.setVisibility(View.GONE);
        holder.viewExample.setVisibility(View.GONE);
        holder.viewSolution.setVisibility(View.GONE);
        holder.frameNumProbScore.setVisibility(View.GONE);
        holder.tvDaysLeft.setVisibility(View.GONE);
        holder.rvArticles.setVisibility(View.GONE);
        holder.bigImageView.setVisibility(View.GONE);

        switch (itemTypes.get(position)) {
            case "example":
                setAllProbBackgrounds(0, false, holder);
                Log.d(TAG, "example itemsPlace.get(position): " + itemsPlace.get(position));
                // itemsPlace marks the row's part in a multi-row block: "top" starts it, "bottom"
                // ends it, "one" is a single-row block. Only a starting row gets the label and
                // number, e.g. itemsIds "3" gives the title "example 3".
                if (itemsPlace.get(position)!= null && (itemsPlace.get(position).equals("top") || itemsPlace.get(position).equals("one"))) {
                    cntEx = Integer.parseInt(itemsIds.get(position));
                    holder.viewExample.setVisibility(View.VISIBLE);
                    holder.tvTitlaSub.setText(holder.tvTitlaSub.getText().toString() + " " + cntEx);
                }
                holder.setUrlToShow(urlsToShow.get(position));
                break;
            case "solution":
                setAllProbBackgrounds(0, false, holder);
                // The solution label goes only on the last row of the block, or on its only row.
                if (itemsPlace.get(position)!= null && (itemsPlace.get(position).equals("bottom") || itemsPlace.get(position).equals("one")))
                        holder.viewSolution.setVisibility(View.VISIBLE);
                holder.setUrlToShow(urlsToShow.get(position));
                break;
            case "text block":
                setAllProbBackgrounds(0, false, holder);
                holder.tvTitlaSub.setVisibility(View.GONE);
                holder.setUrlToShow(urlsToShow.get(position));
                break;
            case "problem":
                // The image and the whole row area both open the problem, passing the position
                // captured at bind time.
                holder.setUrlToShow(urlsToShow.get(position));

                holder.bigImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.onProblemClicked(position);
                    }
                });

                // Problem rows get the framed top/center/bottom backgrounds and 20dp side padding;
                // the other types call the helper with 0 and false to clear them on reused
                // holders.
                setAllProbBackgrounds( (int)px, true, holder);
                holder.llAll.setOnClickListener(new View.OnClickListener() {//клик по всей площадке строки
                    @Override
                    public void onClick(View v) {
                        holder.onProblemClicked(position);
                    }
                });

                // Number, pin and status are set only on the block's starting row. Realm is looked
                // up by subchapter id plus problemId, and the Block's number is what the user
                // sees.
                if(itemsPlace.get(position)!= null && (itemsPlace.get(position).equals("one") || itemsPlace.get(position).equals("top"))) {
                    Realm realm = Realm.getDefaultInstance();
                    int subChId = getSubIdByPosOfElement(position);

                    //номер задачи показывается пользователю, id нужен для доступа к записи в realm
                    cntPr = (realm.where(Block.class)
                            .equalTo("subChapterId", String.valueOf(subChId))
                            .equalTo("problemId", itemsIds.get(position)).findFirst()).getNumber();
                    realm.close();
                    if (itemsPinned.get(position)!=null) {
                        holder.setPinnedProb(itemsPinned.get(position), position,
                                itemsIds.get(position));
                    }

                    // For example, type "problem" and Block number 7 give "problem 7".
                    holder.tvTitlaSub.setText(holder.tvTitlaSub.getText().toString() + " " + cntPr);
                    // The frame is drawn only when a status string is given, but
                    // setProblemStatusFrame then reads the status from the Block in Realm, not
                    // from this string.
                    if (itemsStatus.get(position) != null && !itemsStatus.get(position).equals("")) {

                        Log.d(TAG, " setProblemStatus Frame");
                        String itemStt = itemsStatus.get(position);
                        holder.setProblemStatusFrame(itemsStatus.get(position), itemsDaysToShowSol.get(position),
                                        itemsIds.get(position), position);
                    }
                }
                break;
            // These problems are keyed in Realm by an integer numProbId, so the id string is
            // parsed with Integer.parseInt; a non-numeric id throws NumberFormatException.
            case "numProb":
                setAllProbBackgrounds( (int)px, true, holder);
                holder.setUrlToShow(urlsToShow.get(position));

                holder.bigImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.onNumProblemClicked(position);
                    }
                });
                holder.llAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.onNumProblemClicked(position);
                    }
                });

                if(itemsPlace.get(position)!= null && (itemsPlace.get(position).equals("one") || itemsPlace.get(position).equals("top"))) {
                    holder.frameNumProbScore.setVisibility(View.VISIBLE);
                    Realm realm = Realm.getDefaultInstance();
                    int subChId = getSubIdByPosOfElement(position);
                    cntPr = (realm.where(Block.class)
                            .equalTo("subChapterId", String.valueOf(subChId))
                            .equalTo("numProbId", Integer.parseInt(itemsIds.get(position))).findFirst()).getNumber();
                    realm.close();

                    // Unlike the other types, the title is replaced rather than appended to the
                    // type text.
                    holder.tvTitlaSub.setText("PROBLEM " + cntPr);
                    if (itemsPinned.get(position)!=null) {
                      holder.setPinnedNumProb(itemsPinned.get(position), position, itemsIds.get(position));
                    }

                    // Points are set only when present, so otherwise tvPoints keeps the text from
                    // its last bind.
                    if (itemPoints.get(position) != null && !itemPoints.get(position).equals(""))
                        holder.tvPoints.setText(itemPoints.get(position));

                    if (itemsStatus.get(position) != null && !itemsStatus.get(position).equals("")) {

                        String itemStt = itemsStatus.get(position);
                        holder.setNumProbStatusFrame(itemsStatus.get(position), itemsIsFirstAttempt.get(position),
                                        itemsDaysToShowSol.get(position), itemsIds.get(position), position);
                    }
            }
                break;
            case "article":
                setAllProbBackgrounds(0, false, holder);
                holder.tvTitlaSub.setVisibility(View.GONE);
                holder.rvArticles.setVisibility(View.VISIBLE);
                // For article rows, itemsIds holds the subchapter id whose articles fill the
                // nested list.
                holder.setupArticles(position);
                break;
            case "empty":
                setAllProbBackgrounds(0, false, holder);
                holder.tvTitlaSub.setVisibility(View.GONE);
                break;
            default:
                break;
    }}

//метод, который обеспечивает единые бэкграунды и одинаковые размеры отступа от краёв для блоков 1, 2, 3
    public void setAllProbBackgrounds(int pxPadding, boolean needBackgr, ViewHolder holder) {
        Log.d(TAG, "setAllProbBackgrounds, pxPadding: " + pxPadding + "; needBackGr: " + needBackgr);
        holder.llCenter.setBackgroundResource(needBackgr ? R.mipmap.center_upd : 0);
        holder.llCenter.setPadding(pxPadding, 0, pxPadding, 0);
        holder.llTop.setPadding(pxPadding, 0, pxPadding, 0);
        holder.llTop.setBackgroundResource(needBackgr ? R.mipmap.top_upd : 0);
        holder.llBottom.setPadding(pxPadding, 0, pxPadding, 0);
        holder.llBottom.setBackgroundResource(needBackgr ? R.mipmap.bottom : 0);

    }

    @Override
    public int getItemCount() {
        return urlsToShow.size();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
            // Each recycled row asks Glide to trim its memory cache at the moderate level.
            Glide.get(context).trimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        }

    /**
     * Inner class, so it reads the adapter's lists and context directly; ButterKnife.bind fills
     * the fields below through the generated ViewBinding.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder{

        TextView tvTitlaSub;
        BigImageView bigImageView;

        FrameLayout frameParallax;
        ScrollParallaxImageView imgParallax;
        TextView tvParallax;

        View viewExample;
        LinearLayout llCenter;
        LinearLayout llTop;
        ImageView imgPinn;
        TextView tvDaysLeft;
        FrameLayout frameNumProbScore;
        TextView tvPoints;
        ImageView imgProbShowMore;
        LinearLayout llBottom;
        View viewSolution;
        RecyclerView rvArticles;
        LinearLayout llAll;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Builds a horizontal nested list of the subchapter's articles, found in Realm by the id
         * in itemsIds, and gives it a fresh adapter on every bind.
         */
        public void setupArticles(int position) {
            String subChapId = itemsIds.get(position);
            Realm realm = Realm.getDefaultInstance();
            SubChapter subHasArticles = realm.where(SubChapter.class).equalTo("id", subChapId).findFirst();
            RealmList<Article> articles = subHasArticles.getArticles();

            RVArticlesHorizAdapter myArtAdapt = new RVArticlesHorizAdapter(articles, context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rvArticles.setLayoutManager(layoutManager);
            rvArticles.setAdapter(myArtAdapt);
            rvArticles.setHasFixedSize(true);

            realm.close();
        }

        public void onProblemClicked(int position) {
            Log.d(TAG, "onProblemClicked, getAdapterPosition: " + getAdapterPosition() + "; position: " + position);
            // The position captured at bind time must still equal the holder's current adapter
            // position; if rows moved or changed since binding, the click does nothing.
            if(getAdapterPosition() == position) {
                Realm realm = Realm.getDefaultInstance();
                int subChId = getSubIdByPosOfElement(position);
                String id =  String.valueOf(subChId);

                // The Field whose content equals this row's URL within the subchapter supplies the
                // block id sent as PR_ID.
                Field field = realm.where(Field.class).equalTo("subChId", id)
                        .equalTo("content", urlsToShow.get(position)).findFirst();
                Intent intent1 = new Intent(context, ProblemActivity.class);
                intent1.putExtra("SUBCH_ID", id);
                intent1.putExtra("PR_ID", field.getBlockId());
                intent1.putExtra("ACT_RES", 1);

                realm.close();

                //позиция передаётся по верхнему блоку задачи
                if (itemsPlace.get(position) != null && (itemsPlace.get(position).equals("one") || itemsPlace.get(position).equals("top")) ) {
                    intent1.putExtra("ADAPTER_POS", position);
                }
                else {
                    position--;
                    while(itemsPlace.get(position) == null || !(itemsPlace.get(position).equals("one") || itemsPlace.get(position).equals("top")))
                        position--;
                    intent1.putExtra("ADAPTER_POS", position);
                }
                ((Activity) context).startActivityForResult(intent1,
                        REQUEST_CODE_PROBLEM);
                if(!realm.isClosed())
                    realm.close();
            }
        }



        public void onNumProblemClicked(final int position) {
            Log.d(TAG, "getAdapterPosition: " + getAdapterPosition() + "; getLayoutPosition: " + getLayoutPosition() + "; getOldPosition: " + getOldPosition() + "; position: " + position);
            Log.d(TAG, "onNumProblemClicked, position: " + position + "; itemsIds.get(position): " + itemsIds.get(position));
            Log.d(TAG, "getSubIdByPosOfElement(position): " + getSubIdByPosOfElement(position));

                // Same stale-position check as in onProblemClicked.
                if(position == getAdapterPosition()) {
                int subChId = getSubIdByPosOfElement(position);
                Log.d(TAG, "subChId: " + subChId);
                Realm realm = Realm.getDefaultInstance();
                Block block = realm.where(Block.class).equalTo("subChapterId", String.valueOf(subChId)).equalTo("numProbId", Integer.parseInt(itemsIds.get(position))).findFirst();
                // If no Block matches the subchapter and numProbId, the tap opens nothing.
                if(block!=null) {

                    Intent intent = new Intent(context, NumProblemActivity.class);
                    intent.putExtra("SUBCH_ID", String.valueOf(subChId));

                    Log.d(TAG, "realm.where(Block.class).equalTo(\"numProbId\",Integer.parseInt(itemsIds.get(position))).findFirst().getSubChapterId(): " + realm.where(Block.class).equalTo("numProbId",Integer.parseInt(itemsIds.get(position))).findFirst().getSubChapterId());
                    realm.close();


                    // The numeric problem id goes as the raw string from itemsIds, not as a Realm
                    // block id.
                    intent.putExtra("NUM_PR_ID", itemsIds.get(position));

                    intent.putExtra("ACT_RES", 1);
                    intent.putExtra("ADAPTER_POS", position);

                    ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PROBLEM);
                }
                if(!realm.isClosed())
                    realm.close();
            }
            }

        public void setUrlToShow(String urlToShow) {
            // Binding hid the image, so it is shown again before loading the URL.
            bigImageView.setVisibility(View.VISIBLE);
            bigImageView.showImage(Uri.parse(urlToShow));

        }

        public void setPinnedNumProb(String itemPinned, int position, String numProbId) {
            Realm realm = Realm.getDefaultInstance();
            // Looks up the Block by the subchapter of this position and the parsed numProbId;
            // findFirst's result is used without a null check.
            Block block = realm.where(Block.class).equalTo("subChapterId", String.valueOf(getSubIdByPosOfElement(position))).equalTo("numProbId", Integer.parseInt(numProbId)).findFirst();
            String blockPin = block.getPin();

            if (blockPin.equals("pinned"))
                imgPinn.setVisibility(View.INVISIBLE);
            else
                imgPinn.setVisibility(View.INVISIBLE);

            if (!realm.isClosed())
                realm.close();
        }

        public void setPinnedProb(String itemPinned, int position, String probId) {
            Realm realm = Realm.getDefaultInstance();
            Block block = realm.where(Block.class).equalTo("subChapterId", String.valueOf(getSubIdByPosOfElement(position))).equalTo("problemId", probId).findFirst();
            String blockPin = block.getPin();

            if (blockPin.equals("pinned"))
                imgPinn.setVisibility(View.INVISIBLE);
            else
                imgPinn.setVisibility(View.INVISIBLE);

            if (!realm.isClosed())
                realm.close();
        }

        /**
         * The string arguments are not read; status, stats status, solution date and first-attempt
         * flag all come from the Block in Realm. Top colouring: "wait" is blue; "solved" is green
         * when stats status is "stats_solved" and blue otherwise; "new" keeps the frame set by
         * onBindViewHolder.
         */
        public void setNumProbStatusFrame(String itemStatus, String itemIsFirstAttempt, String itemDaysToShowSol, String itemId, int position) {
            Realm realm = Realm.getDefaultInstance();
            Block block = realm.where(Block.class).equalTo("subChapterId", String.valueOf(getSubIdByPosOfElement(position))).equalTo("numProbId", Integer.parseInt(itemId)).findFirst();
            String blockStatus = block.getStatus();
            String blockStatsStatus = block.getStatsStatus();
            String blockDateToShowSol = String.valueOf(block.getDateToShowSolution());

            // The boolean is turned into "true" or "false" so it can be compared as a string
            // below.
            String blockIsFirstAttemp = String.valueOf(block.isFirstAttempt());

            if (blockStatus.equals("new")) {
                tvDaysLeft.setVisibility(View.GONE);
            }

            else if(blockStatus.equals("wait") && blockIsFirstAttemp.equals("false")){
                llTop.setBackgroundResource(R.mipmap.top_blue);
                // A countdown shows only when a positive solution date gives a non-empty day
                // string from Util.getDaysLeftToShowSolution.
                if (Long.parseLong(blockDateToShowSol) > 0L)

                    if (!Util.getDaysLeftToShowSolution(Long.parseLong(blockDateToShowSol)).equals("")) {
                        tvDaysLeft.setText(Util.getDaysLeftToShowSolution(Long.parseLong(blockDateToShowSol)));
                        tvDaysLeft.setVisibility(View.VISIBLE);
                    }
                    else {
                        // An empty day string for a positive date makes the date be written back
                        // as 0 in a transaction, so later binds take the no-countdown branch;
                        // tvDaysLeft stays hidden as set in onBindViewHolder.
                        realm.beginTransaction();
                        Block block1 = realm.where(Block.class).equalTo("subChapterId", block.getSubChapterId()).equalTo("numProbId", Integer.parseInt(itemId)).findFirst();
                        block1.setDateToShowSolution(0L);
                        realm.commitTransaction();
                        realm.close();
                    }
                else
                    tvDaysLeft.setVisibility(View.GONE);
            }

            else if( (blockStatus.equals("wait")) && blockIsFirstAttemp.equals("true")) {
                llTop.setBackgroundResource(R.mipmap.top_blue);
                tvDaysLeft.setVisibility(View.GONE);
            }

            else if(blockStatus.equals("solved")){
                tvDaysLeft.setVisibility(View.GONE);
                if(blockStatsStatus.equals("stats_solved")) {
                    llTop.setBackgroundResource(R.mipmap.top_green);
                }
                else llTop.setBackgroundResource(R.mipmap.top_blue);
            }

            if (!realm.isClosed())
                realm.close();
        }

        /**
         * The subchapter id here comes from the Field whose content matches this row's URL, not
         * from getSubIdByPosOfElement; the position argument only picks the URL.
         */
        public void setProblemStatusFrame(String itemStatus, String itemDaysToShowSol, String itemId, int position) {

            // The show-more icon appears on every problem row that has a status, whatever that
            // status is.
            imgProbShowMore.setVisibility(View.VISIBLE);
            Realm realm = Realm.getDefaultInstance();
            Field field = realm.where(Field.class).equalTo("content", urlsToShow.get(position)).findFirst();
            Block block = realm.where(Block.class).equalTo("subChapterId", field.getSubChId()).equalTo("problemId", itemId).findFirst();
            String blockStatus = block.getStatus();
            String blockStatsStatus = block.getStatsStatus();
            String blockDateToShowSol = String.valueOf(block.getDateToShowSolution());

            if (blockStatus.equals("new")) {
                // New problems get the default framed top again, undoing any status colour left on
                // a recycled holder.
                llTop.setBackgroundResource(R.mipmap.top_upd);
                tvDaysLeft.setVisibility(View.GONE);
            }
            else if(blockStatus.equals("wait")){
                llTop.setBackgroundResource(R.mipmap.top_blue);

                if (Long.parseLong(blockDateToShowSol) > 0L) {
                    if (!Util.getDaysLeftToShowSolution(Long.parseLong(blockDateToShowSol)).equals("")) {
                        tvDaysLeft.setText(Util.getDaysLeftToShowSolution(Long.parseLong(blockDateToShowSol)));
                        tvDaysLeft.setVisibility(View.VISIBLE);
                    }
                    else {
                        // Same date reset as in setNumProbStatusFrame: an empty day string clears
                        // the stored date to 0.
                        realm.beginTransaction();
                        Block block1 = realm.where(Block.class).equalTo("subChapterId", field.getSubChId()).equalTo("problemId", itemId).findFirst();
                        block1.setDateToShowSolution(0L);
                        realm.commitTransaction();
                        realm.close();
                    }
                }
                else
                    tvDaysLeft.setVisibility(View.GONE);
            }
            else if(blockStatus.equals("solved")){
                if(blockStatsStatus.equals("stats_solved")) {
                    llTop.setBackgroundResource(R.mipmap.top_green);
                }
                else llTop.setBackgroundResource(R.mipmap.top_blue);
                tvDaysLeft.setVisibility(View.GONE);
            }
            if (!realm.isClosed())
                realm.close();
        }
    }


    //находит ближайший заголовок подтемы не ниже позиции и возвращает id этой подтемы
    public int getSubIdByPosOfElement(int position) {
        // Walks the header positions from the last one back to the first header before the row,
        // then finds the SubChapter with that title and returns its id. Example: integers [0, 5,
        // 12], position 8: 8 > 12 fails, 8 > 5 picks 5, so the title comes from subsTitles index
        // 1. A header position maps to itself.
        int id;
        if (!integers.contains(position)) {
            for (int i = integers.size()-1; i >= 0; --i) {
                if (position > integers.get(i)) {
                    position = integers.get(i);
                    break;
                }
                // If no header lies before the row, position becomes 0, so a header is expected at
                // position 0; otherwise indexOf returns -1 and get throws.
                if(i==0)
                position = 0;
            }
        }
        String currSubCh = subsTitles.get(integers.indexOf(position));
        Realm realm = Realm.getDefaultInstance();
        SubChapter subChapter = realm.where(SubChapter.class).equalTo("name", currSubCh).findFirst();
        // The subchapter's stored id must be a numeric string, since Integer.valueOf throws
        // NumberFormatException on anything else.
        id = Integer.valueOf(subChapter.getId());
        realm.close();
        return id;
    }

}
