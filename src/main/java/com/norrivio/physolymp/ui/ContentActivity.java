/*
 * Shows every unblocked subchapter of the stored level as one scrolling list and keeps the
 * reader's place in it across returns, rotations and leaving the screen. onCreate reads the chosen
 * subchapter id from the intent and loads the subchapters from Realm in orderId order.
 * stableWithTempAdapter then flattens each subchapter's blocks, example solutions, numbered
 * problems, empty marker and articles into parallel lists for Adapter_RR. onResume first scrolls
 * to the chosen subchapter; later it restores the row and offset saved by onPause or
 * onConfigurationChanged, scaling the offset by 1.6 when the orientation has switched.
 * onBackPressed stores the first visible row and its subchapter id, and the search mode toggles
 * the toolbar views and rechecks whether the list is empty.
 */
package com.norrivio.physolymp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.adapter.Adapter_RR;
import com.norrivio.physolymp.adapter.RVTempAdapter;
import com.norrivio.physolymp.helpers.RealmHelper;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends BaseActivity {

    @BindView(R.id.toolbarT_tvTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.toolbarT_tvRating)
    AppCompatTextView tvRating;
    @BindView(R.id.toolbarT_btn_back)
    ImageView btnBack;
    @BindView(R.id.toolbarT_btn_search)
    ImageView btnSearch;
    @BindView(R.id.toolbarT_btn_cancelSearch)
    ImageView btnCancel;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.edSearch)
    EditText edSearch;

    @BindView(R.id.llStars)
    LinearLayout llScroll;
    @BindView(R.id.percentImg1)
    ImageView imgStar1;
    @BindView(R.id.percentImg2)
    ImageView imgStar2;
    @BindView(R.id.percentImg3)
    ImageView imgStar3;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.activity_container_problems)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.rvContentChapters)
    RecyclerView rvContentChapters;
    @BindView(R.id.tvEmpty)
    AppCompatTextView tvEmpty;

    /**
     * Shared by onResume, onBackPressed and onPause for scrolling and position reads; it is
     * created in onCreate before stableWithTempAdapter attaches it to the RecyclerView.
     */
    LinearLayoutManager llm;

    int screenWidth;
    private Animation animation;
    /**
     * Position of the chosen subchapter in subChapterRealmList, or -1 when the id is not among the
     * unblocked subchapters of this level; onResume uses it to pick an entry of subsPositions.
     */
    int index;
    private final int imageWidthPixels = 1024;
    private final int imageHeightPixels = 768;
    float probMaxW = 0;
    DisplayMetrics displaymetrics;

    RVTempAdapter adapter;
    Adapter_RR adapter_rr;
    RealmList<SubChapter> subChapterRealmList;
    RealmResults<SubChapter> subChapters;
    String chId, subChId;

    /**
     * realmObjects and the lists below are indexed by row: entry i of each list describes row i of
     * the RecyclerView, so every branch that adds a row appends to all of them.
     */
    RealmList<RealmObject> realmObjects;
    List<String> substitles;
    /**
     * Row index at which each subchapter starts, parallel to substitles.
     */
    List<Integer> subsPositions;
    List<String> urlsToShow;
    List<String> itemsTypes;

    /**
     * ch at -1 marks that onResume has not yet run its first scroll; indexx is the saved first
     * visible row (-1 for none) and top the pixel offset of that row from the list's top padding.
     */
    int ch = -1, indexx = -1, top = 0;
    /**
     * Set only when the chosen subchapter is the first one in the list.
     */
    boolean isFirstCh = false;


    private float offsetForRv;
    private Parcelable recyclerViewState;

    /**
     * portraitOrient and landscapeOrient remember the orientation whose saved position was last
     * applied, so onResume restores indexx and top once per switch.
     */
    boolean isOrientChange = false, portraitOrient = false, landscapeOrient = false;
    /**
     * Row reported back by the problem screen; onPause resets it so a value from an earlier visit
     * is not reused when no new result arrives.
     */
    int posToRefresh = -1;
    List<String> itemPoints, itemsPlace, itemsStatus, itemsDaysToShowSol, itemsPinned, itemsIsFirstAttempt, itemIds;
    TextWatcher searchWatcher;
    private String TAG = "myTag/ContentActivity";
    private int TYPE_EXAMPLE = 1, TYPE_PROBLEM = 2, TYPE_TEXT_BLOCK = 3;
    Realm realm;
    int tmp;
    private List<String> myUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // Views must be bound before anything below reads or changes them.
        ButterKnife.bind(this);

        // опредеение ориентации планшета
        if (getScreenOrientation() != 0) {
            // portrait
            portraitOrient = true;
            landscapeOrient = false;
        } else {
            // landscape
            landscapeOrient = true;
            portraitOrient = false;
        }
        // Stays empty when the intent has no SUB_CH_ID extra; the lookup below then finds no
        // subchapter and index becomes -1.
        chId = "";
        if (getIntent().getStringExtra("SUB_CH_ID") != null) {
            chId = getIntent().getStringExtra("SUB_CH_ID");
        }
        defineAnimation();

        realm = getRealmDb();


        subChapterRealmList = new RealmList<>();
        // Only subchapters of the level held in storage that are not blocked, ordered by orderId,
        // make up the list.
        subChapters = realm.where(SubChapter.class)
                .equalTo("level", getStorage().getLevel())
                .equalTo("isBlocked", false)
                .findAllSorted("orderId", Sort.ASCENDING);

        // Copied into a RealmList so indexOf can give the chosen subchapter's position within this
        // filtered order.
        subChapterRealmList.addAll(subChapters);

        // находим индекс текущей глвы по chId - Id ПОДГЛАВЫ (выбранной подглавы)
        SubChapter currentSubChapter = realm.where(SubChapter.class).equalTo("id", chId).findFirst();
        index = subChapterRealmList.indexOf(currentSubChapter);

        // если выбранная подглава является первой в списке подтем - isFirstCh = true
        if (index == 0) {
            isFirstCh = true;
        }

        llm = new LinearLayoutManager(this);

        // Saved even when it is -1, i.e. when the chosen subchapter was not found.
        getStorage().saveCh(index);
        getStorage().saveRecentLevel(getStorage().getLevel());

        stableWithTempAdapter();
    }

    /**
     * Builds one row per field, per example solution, per numbered problem, one for an empty
     * subchapter and one for a subchapter's articles, then attaches Adapter_RR. Each row appends
     * one value to urlsToShow, itemsTypes, itemsPlace, itemsStatus, itemsPinned,
     * itemsDaysToShowSol, itemPoints, itemsIsFirstAttempt and itemIds, keeping the lists the same
     * length.
     */
    private void stableWithTempAdapter() {
        realmObjects = new RealmList<>();
        substitles = new ArrayList<>();
        subsPositions = new ArrayList<>();

        urlsToShow = new ArrayList<>();
        itemsTypes = new ArrayList<>();
        itemPoints = new ArrayList<>();
        itemsDaysToShowSol = new ArrayList<>();
        itemsPinned = new ArrayList<>();
        itemsStatus = new ArrayList<>();
        itemsPlace = new ArrayList<>();
        itemsIsFirstAttempt = new ArrayList<>();
        itemIds = new ArrayList<>();

        realmObjects = new RealmList<>();
        subsPositions = new ArrayList<>();
        substitles = new ArrayList<>();

        for (int i = 0; i < subChapterRealmList.size(); i++) {
            substitles.add(subChapterRealmList.get(i).getName());
            // The row count so far is the subchapter's first row: if the first subchapter yields 5
            // rows, the second one's start is 5.
            subsPositions.add(realmObjects.size());

            if (subChapterRealmList.get(i).getBlocks() != null) {
                for (Block block : subChapterRealmList.get(i).getBlocks()) {
                    RealmList<Field> list = block.getFields();
                    // Each field of the block becomes its own row; a block with no fields adds
                    // none here.
                    if (list.size() > 0) {
                        realmObjects.addAll(list);

                        for (int j = 0; j < list.size(); j++) {
                            // Status
                            String status = null;
                            // Days to show Sol
                            String daysToShowSol = null;
                            // Pinned
                            String pin = null;

                            String idNumProb = String.valueOf(block.getNumber());
                            // Only the first field of a problem block carries its status, days to
                            // show the solution and pin; later fields of the same problem get null
                            // there but still share the problem id. Other blocks use the block
                            // number as id.
                            if (j == 0 && block.getType().equals("problem")) {
                                status = block.getStatus();
                                daysToShowSol = String.valueOf(block.getDateToShowSolution());
                                pin = block.getPin();
                                idNumProb = block.getProblemId();
                            } else {
                                if (block.getType().equals("problem")) {
                                    idNumProb = block.getProblemId();
                                }
                            }

                            urlsToShow.add(list.get(j).getContent());
                            itemsTypes.add(list.get(j).getBlockType());

                            // Marks where a row sits inside its block so it can be drawn as a
                            // group: one field gives "one", two give "top" and "bottom", three
                            // give "top", null and "bottom".
                            if (j == 0 && list.size() == 1) {
                                itemsPlace.add("one");
                            } else if (j == 0 && list.size() > 1) {
                                itemsPlace.add("top");
                            } else if (j != 0 && j == list.size() - 1) {
                                itemsPlace.add("bottom");
                            } else {
                                itemsPlace.add(null);
                            }

                            itemsStatus.add(status);
                            // DatePinned
                            itemsPinned.add(pin);
                            // Days to Show Sol
                            itemsDaysToShowSol.add(daysToShowSol);
                            itemIds.add(idNumProb);
                            // NumProblems Points
                            itemPoints.add(null);
                            // IsFirstAttempt
                            itemsIsFirstAttempt.add(null);
                        }
                    }

                    // для примера добавляем его решения (solution)
                    if (block.getType().equals("example")) {
                        RealmList<Solution> solutions = block.getSolutions();

                        if (solutions.size() > 0) {
                            realmObjects.addAll(solutions);
                        }
                        for (int j = 0; j < solutions.size(); j++) {

                            urlsToShow.add(solutions.get(j).getContent());
                            itemsTypes.add("solution");

                            if (j == 0 && solutions.size() == 1) {
                                itemsPlace.add("one");
                            } else if (j == 0 && solutions.size() > 1) {
                                itemsPlace.add("top");
                            } else if (j != 0 && j == solutions.size() - 1) {
                                itemsPlace.add("bottom");
                            } else {
                                itemsPlace.add(null);
                            }

                            itemIds.add(solutions.get(j).getId());

                            // Status
                            itemsStatus.add(null);
                            // DatePinned
                            itemsPinned.add(null);
                            // Days to show Sol
                            itemsDaysToShowSol.add(null);
                            // NumProblem Points
                            itemPoints.add(null);
                            itemsIsFirstAttempt.add(null);
                        }
                    }

                    // A numbered problem becomes a single row whose content is the task text;
                    // points get a plus sign, so 5 points shows as "+5", and its id is the
                    // numbered problem id.
                    if (block.getType().equals("numProb")) {
                        realmObjects.add(block);

                        urlsToShow.add(block.getTask());
                        itemsTypes.add(block.getType());

                        itemsStatus.add(block.getStatus());
                        itemsPlace.add("one");
                        // DateToPin
                        itemsPinned.add(block.getPin());
                        // Days to show Sol
                        itemsDaysToShowSol.add(String.valueOf(block.getDateToShowSolution()));
                        // NumProblem Points
                        itemPoints.add("+" + block.getPoints());
                        // IsFirstAttempt
                        itemsIsFirstAttempt.add(String.valueOf(block.isFirstAttempt()));
                        itemIds.add(String.valueOf(block.getNumProbId()));
                    }
                }
            }

            // пустая подглава: нет ни блоков, ни статей
            if ((subChapterRealmList.get(i).getArticles() == null && subChapterRealmList.get(i).getBlocks() == null)
                    || (subChapterRealmList.get(i).getBlocks() != null
                    && subChapterRealmList.get(i).getBlocks().size() == 0
                    && subChapterRealmList.get(i).getArticles() != null
                    && subChapterRealmList.get(i).getArticles().size() == 0)) {
                RealmString realmString = new RealmString("empty");
                realmObjects.add(realmString);

                urlsToShow.add(realmString.getValue());
                itemsTypes.add("empty");
                itemsPlace.add(null);
                // Status
                itemsStatus.add(null);
                // DatePinned
                itemsPinned.add(null);
                // Days to show Sol
                itemsDaysToShowSol.add(null);
                // NumProblem Points
                itemPoints.add(null);
                itemsIsFirstAttempt.add(null);
                itemIds.add(null);
            }

            // All articles of a subchapter share one row: its content is the text of a JSON array
            // of objects with img, title, id and subChId, and its id is the subchapter id.
            if (subChapterRealmList.get(i).getArticles() != null
                    && subChapterRealmList.get(i).getArticles().size() > 0) {
                // RealmObject
                RealmString realmString = new RealmString(subChapterRealmList.get(i).getId());
                realmObjects.add(realmString);

                JsonArray jsonArray = new JsonArray();
                JsonObject object = null;
                String img = null;
                String title = null;
                String id = null;
                String subId = null;
                // json array of articles
                for (int k = 0; k < subChapterRealmList.get(i).getArticles().size(); k++) {
                    object = new JsonObject();
                    img = subChapterRealmList.get(i).getArticles().get(k).getImg();
                    title = subChapterRealmList.get(i).getArticles().get(k).getTitle();
                    id = subChapterRealmList.get(i).getArticles().get(k).getId();
                    subId = subChapterRealmList.get(i).getArticles().get(k).getSubChId();
                    // json object (with article inside)
                    object.addProperty("img", img);
                    object.addProperty("title", title);
                    object.addProperty("id", id);
                    object.addProperty("subChId", subId);

                    jsonArray.add(object);
                }
                urlsToShow.add(jsonArray.toString());
                itemsTypes.add("article");
                itemsPlace.add(null);
                // Status
                itemsStatus.add(null);
                // DatePinned
                itemsPinned.add(null);
                // Days to Show Sol
                itemsDaysToShowSol.add(null);
                // NumProblem Points
                itemPoints.add(null);
                itemsIsFirstAttempt.add(null);
                itemIds.add(subChapterRealmList.get(i).getId());
            }
        }

        RealmList<Field> bigRealmList = new RealmList<>();
        bigRealmList.addAll(realm.where(Field.class).notEqualTo("blockType", "art").findAll());

        List<String> image = new ArrayList<>();

        rvContentChapters.setLayoutManager(llm);
        llm.setAutoMeasureEnabled(false);
        // With no item animator, the notifyItemChanged and notifyDataSetChanged calls in onResume
        // redraw rows without a change animation.
        rvContentChapters.setItemAnimator(null);

        // сконструировали адаптер
        adapter_rr = new Adapter_RR(this,
                urlsToShow,
                subsPositions,
                substitles,
                itemsTypes,
                itemPoints,
                itemsStatus,
                itemsDaysToShowSol,
                itemsPinned,
                itemsPlace,
                itemsIsFirstAttempt,
                itemIds);

        rvContentChapters.setAdapter(adapter_rr);
        rvContentChapters.setVerticalScrollBarEnabled(true);

        // проверяем наличие объектов в адаптере и в зависимости от этого изменяем видимости
        // tvEmpty & RecyclerView
        checkEmptyRV();
    }

    /**
     * Fades from fully opaque to transparent over 500 ms at a steady rate; a repeat count of 3
     * plays it four times in all.
     */
    private void defineAnimation() {
        // alpha
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(3);
    }

    /**
     * Same outcome as the system back key: closes an open search, otherwise leaves the screen.
     */
    public void onBackClick() {
        if (edSearch.getVisibility() == View.VISIBLE) {
            onClickSearchCancel();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // While the search field is shown, back closes the search and the screen stays. Else the
        // position is saved, only when the stored recent level still matches the current level,
        // and the screen is left.
        if (edSearch.getVisibility() == View.VISIBLE) {
            onClickSearchCancel();
        } else {
            if (getStorage().getRecentLevel().equals(getStorage().getLevel())) {

                // Stores the first visible row and, via the adapter, the subchapter that row
                // belongs to, so a later visit can return to this place.
                getStorage().saveCh(llm.findFirstVisibleItemPosition());
                int position = llm.findFirstVisibleItemPosition();

                int subId = adapter_rr.getSubIdByPosOfElement(position);
                getStorage().saveRecentSubChId(subId);
            }
            super.onBackPressed();
        }
    }

    /**
     * Swaps the title and search button for the input field and cancel button, focuses the field
     * and asks for the soft keyboard.
     */
    public void onSearchClick() {
        btnSearch.setVisibility(View.GONE);
        tvToolbarTitle.setVisibility(View.GONE);
        btnCancel.setVisibility(View.VISIBLE);
        edSearch.setVisibility(View.VISIBLE);

        edSearch.requestFocus();
        edSearch.setFocusableInTouchMode(true);
        edSearch.setFocusable(true);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edSearch, InputMethodManager.SHOW_IMPLICIT);

        // The watcher of an earlier search is removed first, so each edit runs checkEmptyRV once.
        edSearch.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit only rechecks whether the adapter has rows and switches between the
                // list and the empty text.
                checkEmptyRV();
            }
        };
        edSearch.addTextChangedListener(searchWatcher);

    }

    /**
     * Restores the toolbar and clears the field; clearing fires the watcher's afterTextChanged,
     * which rechecks the empty state.
     */
    public void onClickSearchCancel() {
        btnBack.setVisibility(View.VISIBLE);
        btnSearch.setVisibility(View.VISIBLE);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);
        edSearch.setVisibility(View.GONE);
        edSearch.setText("");
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the score in the toolbar on every resume, including returns from other
        // screens.
        setStars(Util.getStars(this));

        // index is -1 when the extra names no unblocked subchapter of this level: the list starts at
        // its top.
        int subChapPositionToScrollTo = index == -1 ? 0 : subsPositions.get(index);

        // первый показ: прокручиваем к выбранной подглаве
        if (ch == -1) {
            ch = 0;
            llm.scrollToPositionWithOffset(subChapPositionToScrollTo, 0);
        } else {
            if (indexx != -1) {
                // A saved position at the very top with no offset: after layout the adapter
                // rebinds every row and the list scrolls to row 0.
                if (indexx == 0 && top == 0) {
                    rvContentChapters.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter_rr.notifyDataSetChanged();
                            llm.scrollToPositionWithOffset(0, 0);
                        }
                    });
                } else if (getScreenOrientation() == 1 && portraitOrient == false) {
                    landscapeOrient = false;
                    portraitOrient = true;
                    llm.scrollToPositionWithOffset(indexx, top);
                } else if (getScreenOrientation() == 0 && landscapeOrient == false) {
                    landscapeOrient = true;
                    portraitOrient = false;
                    llm.scrollToPositionWithOffset(indexx, top);
                } else {
                    // возврат с задачи в пределах той же подглавы
                    if (posToRefresh != -1) {
                        adapter_rr.notifyItemChanged(posToRefresh);

                        // уведомляем об апдейте все элементы от первого до posToRefresh включительно
                        adapter_rr.notifyItemRangeChanged(0, posToRefresh + 1);
                    }
                }
            }
            // Runs on every resume after the first, whatever branch was taken above.
            checkEmptyRV();
        }
    }

    private void checkEmptyRV() {
        if (adapter_rr.getItemCount() == 0) {
            rvContentChapters.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            rvContentChapters.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the problem request that carries a POS extra sets the row to refresh;
        // the result arrives before onResume, which then uses it.
        if (data != null && requestCode == MainActivity.REQUEST_CODE_PROBLEM && data.getIntExtra("POS", -1) != -1) {
            posToRefresh = data.getIntExtra("POS", -1);
        }
    }

    private static int firstVisibleInListview;

    /**
     * Captures the first visible row and its offset while the old layout is still in place, scales
     * the offset for the new orientation, then calls onResume to apply it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isOrientChange = true;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rvContentChapters.getLayoutManager() != null) {

                LinearLayoutManager layoutManager = ((LinearLayoutManager) rvContentChapters.getLayoutManager());
                View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());

                if (view != null) {
                    View currentView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());

                    // saveItemState!!!
                    recyclerViewState = rvContentChapters.getLayoutManager().onSaveInstanceState();
                    indexx = llm.findFirstVisibleItemPosition();
                    View v = rvContentChapters.getChildAt(0);
                    // Offset of the first child below the top padding; it is negative when that
                    // row is partly scrolled off, e.g. -50.
                    top = (v == null) ? 0 : (v.getTop() - rvContentChapters.getPaddingTop());

                    // Going to landscape the offset grows by 1.6, so -50 becomes -80 after the int
                    // cast.
                    top = (int) (top * 1.6);
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rvContentChapters.getLayoutManager() != null) {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) rvContentChapters.getLayoutManager());
                View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());

                if (view != null) {
                    View currentView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());

                    // saveItemState!!!
                    recyclerViewState = rvContentChapters.getLayoutManager().onSaveInstanceState();
                    indexx = llm.findFirstVisibleItemPosition();
                    View v = rvContentChapters.getChildAt(0);
                    top = (v == null) ? 0 : (v.getTop() - rvContentChapters.getPaddingTop());

                    // Going to portrait the offset shrinks by 1.6, so -80 becomes -50.
                    top = (int) (top / 1.6);
                }
            }
        }
        // Since ch is no longer -1, onResume takes the saved-position branch, and it also
        // refreshes the score.
        onResume();
    }

    @Override
    public void onPause() {
        // Cleared here so only a result delivered before the next onResume causes a refresh.
        posToRefresh = -1;
        if (rvContentChapters.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvContentChapters.getLayoutManager();
            View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
            if (view != null) {
                View currentView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                recyclerViewState = rvContentChapters.getLayoutManager().onSaveInstanceState();
                indexx = llm.findFirstVisibleItemPosition();
                View v = rvContentChapters.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - rvContentChapters.getPaddingTop());
                // возвращение + 1,6 / -1,6 к размеру после перехода portrait <-> landscape
                if (getScreenOrientation() == 1) {
                    top = (int) (top / 1.6);
                } else {
                    top = (int) (top * 1.6);
                }
            }
        }
        super.onPause();
    }

    /**
     * Returns 1 for portrait and 0 for landscape or any other configuration value.
     */
    private int getScreenOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // portrait
            return 1;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // landscape
        }
        return 0;
    }


    /**
     * Shows the user's total score from RealmHelper with two decimals and a " pts" suffix, e.g.
     * 12.5 as "12.50 pts"; DecimalFormat uses the default locale's decimal separator, so some
     * locales show "12,50 pts".
     */
    private void setStars(List<Integer> stars) {
        DecimalFormat format = new DecimalFormat("0.00");
        // подсчет очков
        tvRating.setVisibility(View.VISIBLE);
        String score = format.format(RealmHelper.getMyScore());
        tvRating.setText(score.concat(" pts"));
    }

}
