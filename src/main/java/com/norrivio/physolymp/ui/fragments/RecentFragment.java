/*
 * Shows the content of one level as a single scrolling list and keeps the reader's place in it.
 * onCreateView flattens every unblocked sub-chapter of the stored recent level, in orderId order,
 * into parallel per-row lists and gives them to Adapter_RR. onPause saves the first visible row
 * and its offset into static fields. onResume scrolls back to that saved spot, or else to the
 * first row of the stored recent sub-chapter. One Realm instance is opened in onCreate and closed
 * in onDestroy.
 */
package com.norrivio.physolymp.ui.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.adapter.Adapter_RR;
import com.norrivio.physolymp.adapter.Adapter_Realm;
import com.norrivio.physolymp.adapter.RVTempAdapter;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.model.RealmString;
import com.norrivio.physolymp.model.Solution;
import com.norrivio.physolymp.model.SubChapter;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class RecentFragment extends Fragment {


    private final String SOME_VALUE_KEY = "someValueToSave";

    /**
     * Static, so the saved scroll spot is shared by every instance of this fragment; -1 means
     * nothing saved yet.
     */
    public static int index1 = -1;
    /**
     * Pixel offset of the saved first visible row's top from the list's top padding; it is only
     * read when index1 is not -1.
     */
    public static int top1 = -1;
    private static String TAG = "myTag/RecentFrag";
    private static String ARGS_SCROLL_POS = "ARGS_SCROLL_POS";
    private static String ARGS_SCROLL_OFFSET = "ARGS_SCROLL_OFFSET";


    @BindView(R.id.rv_content_chapters) RecyclerView rvContentChapters;
    @BindView(R.id.tv_empty) TextView tvEmpty;
    RVTempAdapter adapter;
    Adapter_Realm adapter_realm;
    Adapter_RR adapter_rr;

    private View parentView;

    Realm realm;
    RealmResults<SubChapter> subChapters;
    RealmList<SubChapter> subChapterRealmList;
    RealmList<RealmObject> realmObjects;

    /**
     * These lists run in parallel: index n of each one describes adapter row n, so every branch in
     * fillUpItemsListsForAdapter adds exactly one entry to each list per row.
     */
    List<String> urlsToShow;
    List<String> itemsTypes;
    List<String> itemsPinned;
    List<String> itemsDaysToShowSol;
    List<String> itemsPlace;
    List<String> itemsStatus;
    List<String> itemPoints;
    List<String> itemIds;
    List<String> itemsIsFirstAttempt;
    /**
     * For each sub-chapter, the adapter index of its first row, in the same order as substitles.
     */
    List<Integer> subsPositions;
    List<String> substitles;

    LinearLayoutManager llm;
    int tmp;
    int topView;
    int maxHeight = 3500;
    int positionIndex;
    private Parcelable recyclerViewState;
    int prevTop = 0;
    int screenWidth;

    DisplayMetrics displaymetrics;
    int ch = 0;


    int index = -1;
    int indexx = -1;
    int top = 0;

    int newTopL;
    int newTopP;

    float probMaxW = 0;

    EditText edSearch;
    ImageView btnSearch;
    ImageView searchClose;
    TextView tvToolbarTitle;
    ImageView btnMenu;
    ImageView btnBackSearch;

    LinearLayout llRating;
    ImageView imgStar1;
    ImageView imgStar2;
    ImageView imgStar3;


    boolean isOrientChange = false;
    boolean portraitOrient = false;
    boolean landscapeOrient = false;


    boolean needToScrollToRecentItem = true;
    int rvLastItemIndex = 0;
    int rvRecentItemIndex = -1;
    private int someStateValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment instance is kept across configuration changes, so its fields outlive a
        // rotation while its views are rebuilt.
        setRetainInstance(true);

        // Получаем экземпляр Realm с настройками по умолчанию
        realm = Realm.getDefaultInstance();




        // Clears any spot saved by an earlier instance, so onResume falls back to the recent
        // sub-chapter until this instance itself is paused.
        index1 = -1;
        needToScrollToRecentItem = true;

        // getScreenOrientation returns 0 for every orientation other than portrait.
        if (getScreenOrientation()==0) {
            landscapeOrient = true;
            portraitOrient = false;
        } else {
            portraitOrient = true;
            landscapeOrient = false;
        }
    }

    @Override
    public void onPause() {
        // Records the first visible row and how far its top sits from the top padding, so onResume
        // can restore the exact spot. A missing first child counts as offset 0.
        if (rvContentChapters.getLayoutManager() != null) {
            index1 = ((LinearLayoutManager) rvContentChapters.getLayoutManager()).findFirstVisibleItemPosition();
            View v = rvContentChapters.getChildAt(0);
            top1 = (v == null) ? 0 : (v.getTop() - rvContentChapters.getPaddingTop());

        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.recent_fragment, container, false);
        ButterKnife.bind(this, parentView);


        // ch and rvRecentItemIndex both take the same stored value.
        ch = AppStorage.getInstance(getActivity()).getCh();
        rvRecentItemIndex = AppStorage.getInstance(getActivity()).getCh();
        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        // Screen width minus twice the pixel value Util.pxFromDp gives for 20 dp.
        probMaxW = screenWidth - Util.pxFromDp(getActivity(),20)*2;


        // Stored id of the most recently opened sub-chapter; 0 leaves the initial scroll in
        // onResume switched off.
        recentSubChId = AppStorage.getInstance(getActivity()).getRecentSubChId();


        subChapterRealmList = new RealmList<>();

        // These toolbar and rating views belong to the hosting activity's layout, not to this
        // fragment's own view.
        edSearch = (EditText) getActivity().findViewById(R.id.ed_toolbar_search);
        btnSearch = (ImageView) getActivity().findViewById(R.id.btn_search);
        searchClose = (ImageView) getActivity().findViewById(R.id.btn_cancel);
        tvToolbarTitle = (TextView) getActivity().findViewById(R.id.tv_toolbar_title);
        btnMenu = (ImageView) getActivity().findViewById(R.id.btn_menu);
        btnBackSearch = (ImageView) getActivity().findViewById(R.id.btn_back_search);

        ImageView btnEdit = (ImageView) getActivity().findViewById(R.id.btn_edit);
        btnEdit.setVisibility(View.GONE);


        llRating = (LinearLayout) getActivity().findViewById(R.id.ll_rating);
        imgStar1 = (ImageView) getActivity().findViewById(R.id.star1);
        imgStar2 = (ImageView) getActivity().findViewById(R.id.star2);
        imgStar3 = (ImageView) getActivity().findViewById(R.id.star3);



        llm = new LinearLayoutManager(getActivity());
        if (llm == null) {
            Log.d(TAG, "onCreateView llm==null");
        }
        rvContentChapters.setLayoutManager(llm);
        // The list uses its own laid-out height instead of measuring its rows.
        llm.setAutoMeasureEnabled(false);


        rvContentChapters.setItemAnimator(null);


        // Builds and attaches the adapter here, so it already exists when onResume scrolls or
        // refreshes it.
        fillUpItemsListsForAdapter();



        return parentView;
    }



    private void fillUpItemsListsForAdapter(){


        // The list is cleared first, so calling this method again rebuilds the rows from scratch.
        subChapterRealmList.clear();
        subChapters = realm.where(SubChapter.class).
                equalTo("level",AppStorage.getInstance(getActivity()).getRecentLevel()).
                equalTo("isBlocked",false).
                findAllSorted("orderId", Sort.ASCENDING);

        subChapterRealmList.addAll(subChapters);

        urlsToShow = new ArrayList<>();
        itemsTypes = new ArrayList<>();
        itemPoints = new ArrayList<>();
        itemsDaysToShowSol = new ArrayList<>();
        itemsPinned = new ArrayList<>();
        itemsStatus = new ArrayList<>();
        itemsPlace = new ArrayList<>();
        itemsIsFirstAttempt = new ArrayList<>();
        itemIds = new ArrayList<>();

        RealmList<Field> fields;
        RealmList<Solution> solutions;
        RealmList<Field> list = new RealmList<>();
        realmObjects = new RealmList<>();

        subsPositions = new ArrayList<>();
        substitles = new ArrayList<>();

        String probId;


        for (int i=0;i<subChapterRealmList.size();i++) {

            substitles.add(subChapterRealmList.get(i).getName());

            // realmObjects gains exactly one element per row, so its size is the index of this
            // sub-chapter's first row. For example, if the first sub-chapter makes 3 rows, the
            // second one starts at 3.
            subsPositions.add(realmObjects.size());


            // subId is unboxed for the comparison with the int id, so the values are compared, not
            // the objects.
            Integer subId = Integer.valueOf(subChapterRealmList.get(i).getId());
            if (subId==recentSubChId){
                rvIndToScroll = subsPositions.get(i);
            }

            if (subChapterRealmList.get(i).getBlocks()!=null) {
                for (Block block : subChapterRealmList.get(i).getBlocks()) {


                    fields = block.getFields();

                    if (fields.size() > 0) {
                        realmObjects.addAll(fields);

                        for (int k = 0; k < fields.size(); k++) {


                            String status = null;
                            String dateToShowSol = null;
                            String pin = null;

                            // By default a row's id is the block number. Problem blocks replace it
                            // with their problem id.
                            probId = String.valueOf(block.getNumber());

                            // Only the first field of a problem block carries its status, solution
                            // date and pin. Later fields of that block get nulls for these, but
                            // still get the problem id.
                            if (k == 0 && block.getType().equals("problem")) {
                                status = block.getStatus();
                                dateToShowSol = String.valueOf(block.getDateToShowSolution());
                                pin = block.getPin();
                                probId = block.getProblemId();
                            }else{
                                if (block.getType().equals("problem")) {
                                    probId = block.getProblemId();
                                }
                            }


                            urlsToShow.add(fields.get(k).getContent());
                            itemsTypes.add(fields.get(k).getBlockType());


                            // The place marks where a row sits inside its group: one field gives
                            // "one", and three fields give "top", null, "bottom".
                            if (k == 0 && fields.size() == 1) {
                                itemsPlace.add("one");
                            } else if (k == 0 && fields.size() > 1) {
                                itemsPlace.add("top");
                            } else if (k != 0 && k == (fields.size() - 1)) {
                                itemsPlace.add("bottom");
                            } else {
                                itemsPlace.add(null);
                            }
                            itemsStatus.add(status);
                            itemsPinned.add(pin);
                            itemsDaysToShowSol.add(dateToShowSol);
                            itemIds.add(probId);
                            itemPoints.add(null);
                            itemsIsFirstAttempt.add(null);
                        }


                    }
                    // Example blocks are followed by their solutions, each shown as a separate row
                    // of type "solution", grouped with the same place markers.
                    if (block.getType().equals("example")) {
                        solutions = block.getSolutions();

                        if (solutions.size() > 0) {
                            realmObjects.addAll(solutions);
                        }
                        for (int k = 0; k < solutions.size(); k++) {
                            urlsToShow.add(solutions.get(k).getContent());
                            itemsTypes.add("solution");



                            if (k == 0 && solutions.size() == 1) {
                                itemsPlace.add("one");
                            } else if (k == 0 && solutions.size() > 1) {
                                itemsPlace.add("top");
                            } else if (k != 0 && k == (solutions.size() - 1)) {
                                itemsPlace.add("bottom");
                            } else {
                                itemsPlace.add(null);
                            }
                            probId = solutions.get(k).getId();
                            itemIds.add(probId);
                            itemsStatus.add(null);
                            itemsPinned.add(null);
                            itemsDaysToShowSol.add(null);
                            itemPoints.add(null);
                            itemsIsFirstAttempt.add(null);
                        }
                    }
                    // A numProb block is one row, built from the block itself and not from its
                    // fields. Its points get a plus sign, so 5 becomes "+5".
                    if (block.getType().equals("numProb")) {

                        realmObjects.add(block);

                        urlsToShow.add(block.getTask());
                        itemsTypes.add(block.getType());
                        itemsStatus.add(block.getStatus());
                        itemsPlace.add("one");
                        itemsPinned.add(block.getPin());
                        itemsDaysToShowSol.add(String.valueOf(block.getDateToShowSolution()));
                        itemPoints.add("+"+block.getPoints());
                        itemsIsFirstAttempt.add(String.valueOf(block.isFirstAttempt()));


                        probId = String.valueOf(block.getNumProbId());
                        itemIds.add(probId);

                    }
                }
            }



            // All articles of the sub-chapter are packed into a single row whose content is a JSON
            // array of objects with the keys img, title, id and subChId. Its id is the sub-chapter
            // id.
            if (subChapterRealmList.get(i).getArticles()!=null && subChapterRealmList.get(i).getArticles().size()>0){

                RealmString artInfo = new RealmString(subChapterRealmList.get(i).getId());
                realmObjects.add(artInfo);

                JsonArray jsonArray = new JsonArray();
                JsonObject jsonArticle;

                for (int k = 0; k < subChapterRealmList.get(i).getArticles().size(); k++) {

                    jsonArticle = new JsonObject();


                    String img = subChapterRealmList.get(i).getArticles().get(k).getImg();
                    String title = subChapterRealmList.get(i).getArticles().get(k).getTitle();
                    String id = subChapterRealmList.get(i).getArticles().get(k).getId();
                    String subChId = subChapterRealmList.get(i).getArticles().get(k).getSubChId();


                    jsonArticle.addProperty("img", img);
                    jsonArticle.addProperty("title", title);
                    jsonArticle.addProperty("id", id);
                    jsonArticle.addProperty("subChId", subChId);

                    jsonArray.add(jsonArticle);

                }
                urlsToShow.add(jsonArray.toString());
                itemsTypes.add("article");
                itemsPlace.add(null);
                itemsStatus.add(null);
                itemsPinned.add(null);
                itemsDaysToShowSol.add(null);
                itemPoints.add(null);
                itemsIsFirstAttempt.add(null);
                itemIds.add(subChapterRealmList.get(i).getId());
            }

            // Adds an "empty" placeholder row when blocks and articles are both null, or when both
            // lists exist and are both empty.
            if ((subChapterRealmList.get(i).getArticles()==null && subChapterRealmList.get(i).getBlocks()==null) ||
                    (subChapterRealmList.get(i).getBlocks()!=null &&
                            subChapterRealmList.get(i).getBlocks().size()==0 && subChapterRealmList.get(i).getArticles()!=null && subChapterRealmList.get(i).getArticles().size()==0)) {

                RealmString artInfo = new RealmString("empty");
                realmObjects.add(artInfo);

                urlsToShow.add(artInfo.getValue());
                itemsTypes.add("empty");
                itemsPlace.add(null);
                itemsStatus.add(null);
                itemsPinned.add(null);
                itemsDaysToShowSol.add(null);
                itemPoints.add(null);
                itemsIsFirstAttempt.add(null);
                itemIds.add(null);
            }


        }



        list.addAll(realm.where(Field.class).notEqualTo("blockType", "art").findAll());


        // The adapter receives the header positions and titles separately from the rows, together
        // with the per-row lists.
        adapter_rr = new Adapter_RR(getActivity(), urlsToShow, subsPositions, substitles, itemsTypes, itemPoints,
                itemsStatus, itemsDaysToShowSol, itemsPinned, itemsPlace, itemsIsFirstAttempt, itemIds);
        rvContentChapters.setAdapter(adapter_rr);



        checkEmptyRV();

    }






    // 1 for portrait, 0 otherwise
    private int getScreenOrientation()
    {
        // Configuration.ORIENTATION_PORTRAIT is the platform constant 1, so the method returns 1
        // or 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        else{
            return 0;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isOrientChange = true;
    }





    private void checkEmptyRV(){
        // Shows the empty-state text instead of the list when the adapter has no items.
        if (adapter_rr.getItemCount()==0){
            rvContentChapters.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }else{
            tvEmpty.setVisibility(View.GONE);
            rvContentChapters.setVisibility(View.VISIBLE);
        }
    }







    private int TYPE_EXAMPLE = 1;
    private int TYPE_PROBLEM = 2;
    private int TYPE_TEXT_BLOCK = 3;

    int tmpIndexx = -1;




    @Override
    public void onResume() {
        super.onResume();

        // A spot saved by onPause in this instance is restored first, after refreshing every row.
        // Otherwise, if a recent sub-chapter id is stored, the first row of that sub-chapter is
        // scrolled to the top.
        if (index1 != -1) {
            adapter_rr.notifyDataSetChanged();
            llm.scrollToPositionWithOffset(index1, top1);
        }else if (recentSubChId!=0){
            llm.scrollToPositionWithOffset(rvIndToScroll, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the Realm instance opened in onCreate.
        realm.close();
    }



    int topOffset = 0;



    private int mFirstItem = 0;

    private float mOffset = 0;


    /**
     * Redraws only the row at adapter position pos.
     */
    public void change(int pos){
        adapter_rr.notifyItemChanged(pos);

    }




    private int recentSubChId = 0;
    private int adapterPosForRecentSubId = 0;

    /**
     * Adapter index of the recent sub-chapter's first row, set while the rows are built.
     */
    private int rvIndToScroll = 0;


}
