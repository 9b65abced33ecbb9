/*
 * Hosts one fragment at a time behind a slide-in side menu and keeps the toolbar, the menu
 * highlight and a stored tab index in step with it. Menu clicks, a notification intent and state
 * restore all go through changeFragment, while tab_sel records the choice so onSaveInstanceState
 * can bring it back after recreation. The activity also handles RealmHelper and fragment
 * callbacks: makeChaptRequests starts a full download or an update check, and the completion
 * callbacks chain into an access check or a reload while one shared progress dialog is shown. On
 * resume it refreshes the menu header, score, star rating and the count of waiting solutions from
 * the local Realm database.
 */
package com.norrivio.physolymp.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrivio.physolymp.R;
import com.norrivio.physolymp.custom_views.ResideMenu;
import com.norrivio.physolymp.custom_views.ResideMenuItem;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.OnCustomEventListener;
import com.norrivio.physolymp.helpers.OnRealmHelperListener;
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.helpers.Util;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Chapter;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.ui.fragments.ContentFragment;
import com.norrivio.physolymp.ui.fragments.OlympsFragment;
import com.norrivio.physolymp.ui.fragments.PinnedProblemsFragment;
import com.norrivio.physolymp.ui.fragments.RecentFragment;
import com.norrivio.physolymp.ui.fragments.SettingsFragment;
import com.norrivio.physolymp.ui.fragments.SolutionsFragment;
import com.norrivio.physolymp.ui.fragments.StatsFragment;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Main screen that also receives callbacks from ContentFragment, SettingsFragment,
 * SolutionsFragment, PinnedProblemsFragment and RealmHelper, so content loading and fragment
 * switching triggered elsewhere end up here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        ContentFragment.onSomeEventListener, OnRealmHelperListener,  SettingsFragment.onSomeEventListener,
        SolutionsFragment.onPinnEventListener, PinnedProblemsFragment.onPinnedEventListener, SolutionsFragment.onSolutionsDelListener,
        OnCustomEventListener, RealmHelper.OnHasAccessListener {

    private static String TAG = "myTag/MainActivity";
    /**
     * Fade from opaque to transparent over 500 ms; a repeat count of 3 plays it four times, about
     * two seconds, and the one instance is shared by every star started in setStars.
     */
    Animation animation;
    /**
     * Replaced with an empty list by each someEvent handler.
     */
    RealmList<SubChapter> subChapterRealmList;
    @BindView(R.id.star1)
    ImageView star1;
    @BindView(R.id.star2)
    ImageView star2;
    @BindView(R.id.star3)
    ImageView star3;
    @BindView(R.id.ll_rating)
    LinearLayout llRating;
    @BindView(R.id.tv_points_all)
    TextView tvPointsAll;
    @BindView(R.id.toolbar_title)
    TextView toolBarTitle;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.btn_back_search)
    ImageView btnBackSearch;
    @BindView(R.id.btn_edit)
    ImageView btnEdit;
    @BindView(R.id.btn_del)
    ImageView btnDel;
    @BindView(R.id.btn_cancel_search)
    ImageView btnCancelSearch;
    ImageView btnSettings;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.btn_menu)
    ImageView btnMenu;
    /**
     * Star views inside the side menu header, looked up in setInfoToView; they are separate from
     * the toolbar stars star1 to star3.
     */
    ImageView imgStar1, imgStar2, imgStar3;
    RealmHelper realmHelper;
    /**
     * Shared with RealmHelper; its title is changed before each step so the user sees which
     * request is running.
     */
    ProgressDialog dialog;
    OrderedRealmCollectionChangeListener<RealmResults<Block>> collectionChangeListener;
    RealmChangeListener<RealmResults<Block>> realmChangeListener;
    Realm realm;
    int cnt = 0;
    int cntAll = 0;
    String tmpLevel = "";
    private ResideMenu resideMenu;
    private ResideMenuItem itemRecent;
    private ResideMenuItem itemContent;
    private ResideMenuItem itemSolutions;
    private ResideMenuItem itemStats;
    private ResideMenuItem itemOlymps;
    private FragmentManager fragmentManager;
    /**
     * Selected screen: 0 Recent, 1 Content, 2 Solutions, 3 Stats, 4 Olymps, 5 Settings. Value 5
     * has no menu item, so it is never passed to setItemSelected.
     */
    private int tab_sel = 0;
    private String lastId;
    /**
     * Both callbacks are empty.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
        }

        @Override
        public void closeMenu() {
        }
    };
    private boolean shouldUpdate = false;
    /**
     * Bundle key under which tab_sel is saved and restored.
     */
    private static final String KEY_TAB = "TAB";
    public static int REQUEST_CODE_PROBLEM = 1111;
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before any @BindView field is used, such as toolBarTitle a few lines below.
        ButterKnife.bind(this);
        realm = getRealmDb();
        resideMenu = new ResideMenu(this);
        // Clears the number badge on the launcher icon whenever the main screen is created.
        ShortcutBadger.removeCount(getApplicationContext());
        dialog = new ProgressDialog(this);
        dialog.setTitle("Loading...");
        fragmentManager = getSupportFragmentManager();
        realmHelper = new RealmHelper(this, dialog);
        realmHelper.setOnRealmHelperListener(this);
        toolBarTitle.setText("PhysOlymp");

        int maxTextureSize = Util.getMaximumTextureSize();
        AppStorage.getInstance(this).saveMaxTextureSize(maxTextureSize);

        subChapterRealmList = new RealmList<>();
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(3);
        // On a fresh start this commits RecentFragment, so the notification branch below replaces
        // it when the SOLUTION extra is set.
        setUpMenu(savedInstanceState);

        // getIntent() returns the same intent after recreation, so this block runs only on the
        // first creation; a recreation applies the saved tab below.
        if (getIntent().getExtras() != null && savedInstanceState == null) {
            // A SOLUTION extra of 1 opens the Solutions tab directly and resets the stored
            // notification count to 0.
            if (getIntent().getIntExtra("SOLUTION", 0) == 1) {
                getStorage().saveNumNotif(0);
                btnBackSearch.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
                btnEdit.setImageResource(R.mipmap.ic_edit);
                btnDel.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                btnCancelSearch.setVisibility(View.GONE);
                llRating.setVisibility(View.GONE);
                resideMenu.setItemSelected(2);
                tab_sel = 2;
                toolBarTitle.setText("Solutions");
                changeFragment(new SolutionsFragment());
            }
        }

        // After recreation the fragment manager keeps the previous fragment, so tabs 0 and 1 only
        // reset the title, while tabs 2 to 5 are replaced with a fresh instance.
        if (savedInstanceState != null) {
            tab_sel = savedInstanceState.getInt(KEY_TAB, 0);
            View btnView = new View(this);
            // Settings (5) has no menu entry to highlight.
            if (tab_sel != 5) {
                resideMenu.setItemSelected(tab_sel);
            }
            btnBackSearch.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            btnEdit.setImageResource(R.mipmap.ic_edit);
            btnDel.setVisibility(View.GONE);
            btnSearch.setVisibility(View.GONE);
            llRating.setVisibility(View.GONE);
            btnCancelSearch.setVisibility(View.GONE);
            Fragment myFragment = fragmentManager.findFragmentByTag("fragment");
            switch (tab_sel) {
                case 0:
                    toolBarTitle.setText("PhysOlymp");
                    // Only the Recent tab shows the rating row in the toolbar.
                    llRating.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    toolBarTitle.setText("Content");
                    break;
                case 2:
                    toolBarTitle.setText("Solutions");
                    changeFragment(new SolutionsFragment());
                    break;
                case 3:
                    toolBarTitle.setText("Stats");
                    changeFragment(new StatsFragment());
                    break;
                case 4:
                    toolBarTitle.setText("Olymps");
                    changeFragment(new OlympsFragment());
                    break;
                case 5:
                    toolBarTitle.setText("Settings");
                    changeFragment(new SettingsFragment());
                    break;

            }

        }
    }


    /**
     * When the problem screen returns RESULT_OK, its POS extra (-1 if absent) is passed to the
     * RecentFragment found by the class-name tag that changeFragment assigns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PROBLEM) {
            if (resultCode == RESULT_OK && data != null) {
                RecentFragment fragment = (RecentFragment) getSupportFragmentManager().findFragmentByTag(RecentFragment.class.getName());
                fragment.change(data.getIntExtra("POS", -1));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to rebuild the toolbar and menu highlight for the same tab.
        outState.putInt(KEY_TAB, tab_sel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Parallax is registered only while the activity is in the foreground and is paired with
        // registerParallax in onResume.
        resideMenu.unregisterParallax();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resideMenu.registerParallax();
        // Refreshes the menu header and solutions badge each time the screen returns, then the
        // toolbar stars; note the arguments go in reverse, so the first star drawable lands in
        // star3.
        setInfoToView();
        setStars(Util.getStars(this), star3, star2, star1);
    }

    /**
     * Builds the side menu and its five items, all on side 0, the same side opened by btn_menu.
     * tab_sel values follow the order in which the items are added here.
     */
    private void setUpMenu(Bundle savedInstanceState) {
        resideMenu.setBackgroundColor(getResources().getColor(R.color.color));
        resideMenu.setBackground(R.mipmap.shutterstock_light);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.8f);
        resideMenu.setFitsSystemWindows(false);

        // create menu items;
        CircularImageView userImage = (CircularImageView) resideMenu.getLeftMenuView().findViewById(R.id.img_user);
        btnSettings = (ImageView) resideMenu.getLeftMenuView().findViewById(R.id.btn_settings);
        btnSettings.setOnClickListener(this);


        itemRecent = new ResideMenuItem(this);
        itemRecent.setTitle("Recent");

        itemContent = new ResideMenuItem(this);
        itemContent.setTitle("Content");

        itemSolutions = new ResideMenuItem(this);
        itemSolutions.setTitle("Solutions");

        itemStats = new ResideMenuItem(this);
        itemStats.setTitle("Stats");


        itemOlymps = new ResideMenuItem(this);
        itemOlymps.setTitle("Olymps");
        itemOlymps.setInfoTv("i");

        itemContent.setOnClickListener(this);
        itemStats.setOnClickListener(this);
        itemSolutions.setOnClickListener(this);
        itemOlymps.setOnClickListener(this);


        itemRecent.setOnClickListener(this);


        resideMenu.addMenuItem(itemRecent, 0);
        resideMenu.addMenuItem(itemContent, 0);
        resideMenu.addMenuItem(itemSolutions, 0);
        resideMenu.addMenuItem(itemStats, 0);
        resideMenu.addMenuItem(itemOlymps, 0);

        // Turns off swiping for direction 1; the items and the menu button only use direction 0.
        resideMenu.setSwipeDirectionDisable(1);


        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(0);
            }
        });

        // Only on a fresh start; after recreation onCreate restores the tab from the bundle
        // instead.
        if (savedInstanceState == null) {
            changeFragment(new RecentFragment());
            resideMenu.setItemSelected(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the activity goes to resideMenu first, and its return value is reported
        // as the result.
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Handles both the side-menu items and the settings button in the menu header: it hides all
     * toolbar controls, then opens the chosen screen, records tab_sel and sets the title. Settings
     * sets tab_sel to 5 without highlighting a menu item, and only Recent shows tvPointsAll again.
     */
    @Override
    public void onClick(View view) {
        tvPointsAll.setVisibility(View.GONE);
        llRating.setVisibility(View.GONE);
        btnBackSearch.setVisibility(View.GONE);
        btnEdit.setVisibility(View.GONE);
        // Puts the edit icon back in case a fragment had swapped it.
        btnEdit.setImageResource(R.mipmap.ic_edit);
        btnDel.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        btnCancelSearch.setVisibility(View.GONE);
        if (view == itemContent) {
            changeFragment(new ContentFragment());
            resideMenu.setItemSelected(1);
            tab_sel = 1;
            toolBarTitle.setText("Content");

        } else if (view == itemOlymps) {
            resideMenu.setItemSelected(4);
            tab_sel = 4;
            changeFragment(new OlympsFragment());
            toolBarTitle.setText("Olymps");

        } else if (view == itemRecent) {
            tvPointsAll.setVisibility(View.VISIBLE);
            resideMenu.setItemSelected(0);
            tab_sel = 0;
            toolBarTitle.setText("PhysOlymp");
            changeFragment(new RecentFragment());

        } else if (view == itemSolutions) {

            resideMenu.setItemSelected(2);
            tab_sel = 2;
            toolBarTitle.setText("Solutions");
            changeFragment(new SolutionsFragment());

        } else if (view == itemStats) {

            resideMenu.setItemSelected(3);
            tab_sel = 3;
            toolBarTitle.setText("Stats");
            changeFragment(new StatsFragment());
        } else if (view == btnSettings) {
            Log.d(TAG, "onSettings click");
            changeFragment(new SettingsFragment());
            toolBarTitle.setText("Settings");
            tab_sel = 5;
        }

        // Closes the menu after every click, including one that matched no branch.
        resideMenu.closeMenu();
    }

    /**
     * Replaces the single fragment container, tagging the fragment with its class name so it can
     * later be found with findFragmentByTag, as onActivityResult does for RecentFragment. The
     * ignored-view list is cleared first so views registered by the old fragment stop affecting
     * the menu's gestures.
     */
    private void changeFragment(Fragment targetFragment) {
        resideMenu.clearIgnoredViewList();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_fragment, targetFragment, targetFragment.getClass().getName())
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * Fills the menu header from the stored credentials, if any, then updates the Solutions badge.
     * The badge counts, for each subchapter of the current level, numProb blocks with status wait
     * that have solShow or showInSolSecondTry set. Example: subchapters A, B and C with 2, 0 and 1
     * such blocks give i = 3 and two entries in chapt, so the badge shows 3; with none the badge
     * is hidden.
     */
    private void setInfoToView() {
        if (AppStorage.getInstance(getApplicationContext()).getCredentials() != null) {
            CircularImageView userImage = (CircularImageView) resideMenu.getLeftMenuView().findViewById(R.id.img_user);
            TextView name = (TextView) resideMenu.getLeftMenuView().findViewById(R.id.tv_name);
            TextView email = (TextView) resideMenu.getLeftMenuView().findViewById(R.id.tv_email);
            LinearLayout llRating = (LinearLayout) resideMenu.getLeftMenuView().findViewById(R.id.ll_rating);
            imgStar1 = (ImageView) resideMenu.getLeftMenuView().findViewById(R.id.star1);
            imgStar2 = (ImageView) resideMenu.getLeftMenuView().findViewById(R.id.star2);
            imgStar3 = (ImageView) resideMenu.getLeftMenuView().findViewById(R.id.star3);
            setStars(Util.getStars(this), imgStar3, imgStar2, imgStar1);
            name.setText(AppStorage.getInstance(getApplicationContext()).getCredentials().getName());
            // An empty email string leaves the field empty.
            if (AppStorage.getInstance(getApplicationContext()).getCredentials().getEmail().equals("")) {
                email.setText("");
            } else
                email.setText(AppStorage.getInstance(getApplicationContext()).getCredentials().getEmail());


            String uri = AppStorage.getInstance(getApplicationContext()).getCredentials().getAvatar();
            // A null or empty avatar uses the default user image; otherwise Picasso loads the URI
            // and shows the default until it arrives.
            if (uri == null || uri.equals("")) {
                userImage.setImageResource(R.mipmap.user);
            } else {
                Picasso.with(this)
                        .load(uri)
                        .placeholder(R.mipmap.user)
                        .into(userImage);
            }
        }

        RealmList<SubChapter> chapters = new RealmList<>();

        RealmList<SubChapter> chapt = new RealmList<>();

        // Only subchapters of the level saved in storage are counted.
        chapters.addAll(realm.where(SubChapter.class).equalTo("level", getStorage().getLevel()).findAll());
        int i = 0;
        for (SubChapter chapter : chapters) {
            if (realm.where(Block.class).equalTo("subChapterId", chapter.getId()).beginGroup().equalTo("solShow", true).or().equalTo("showInSolSecondTry", true).endGroup().equalTo("type", "numProb").equalTo("status", "wait").findAll() != null) {
                if (realm.where(Block.class).equalTo("subChapterId", chapter.getId()).beginGroup().equalTo("solShow", true).or().equalTo("showInSolSecondTry", true).endGroup().equalTo("type", "numProb").equalTo("status", "wait").findAll().size() > 0) {
                    i += realm.where(Block.class).equalTo("subChapterId", chapter.getId()).beginGroup().equalTo("solShow", true).or().equalTo("showInSolSecondTry", true).endGroup().equalTo("type", "numProb").equalTo("status", "wait").findAll().size();
                    chapt.add(chapter);
                }
            }
        }

        if (chapt.size() > 0) {
            itemSolutions.setInfoTv(i + "");

        } else {
            itemSolutions.setInfoTvInvisible();
        }
    }

    /**
     * Shows the total score and up to three star drawables in the given image views, in list
     * order. The score uses two decimals, so 12.5 becomes "12.50 pts". A list of two fills img1
     * and img2 and hides img3; a list with more than three entries leaves all three hidden.
     */
    private void setStars(List<Integer> starsList, ImageView img1, ImageView img2, ImageView img3) {
        DecimalFormat df = new DecimalFormat("0.00");
        String score = df.format(RealmHelper.getMyScore());
        llRating.setVisibility(View.GONE);
        // INVISIBLE keeps the text's space in the layout, unlike the GONE used for the rating row.
        tvPointsAll.setVisibility(View.INVISIBLE);
        tvPointsAll.setText(score.concat(" pts"));


        img1.setVisibility(View.INVISIBLE);
        img2.setVisibility(View.INVISIBLE);
        img3.setVisibility(View.INVISIBLE);

        String currStars = AppStorage.getInstance(this).getCurrStars();
        // A missing previous value is treated as empty, which always starts the animation.
        String prevStars = AppStorage.getInstance(this).getPrevStars() != null ? AppStorage.getInstance(this).getPrevStars() : "";

        // animate the stars only when they differ from the last animated set
        boolean repeat = prevStars.equals("") ? true : !currStars.equals(prevStars);

        if (starsList.size() == 0) {
            img1.setVisibility(View.INVISIBLE);
            img2.setVisibility(View.INVISIBLE);
            img3.setVisibility(View.INVISIBLE);
        } else if (starsList.size() == 1) {
            img1.setImageResource(starsList.get(0));
            img1.setVisibility(View.VISIBLE);
            if (repeat) {
                img1.startAnimation(animation);
                // The current stars are saved only after they have been animated, so the next call
                // with the same stars does not blink them again.
                AppStorage.getInstance(this).savePrevStars(currStars);
            }
            img2.setVisibility(View.INVISIBLE);
            img3.setVisibility(View.INVISIBLE);
        } else if (starsList.size() == 2) {
            img1.setImageResource(starsList.get(0));
            img2.setImageResource(starsList.get(1));

            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            if (repeat) {
                img1.startAnimation(animation);
                img2.startAnimation(animation);
                AppStorage.getInstance(this).savePrevStars(currStars);
            }
            img3.setVisibility(View.INVISIBLE);
        } else if (starsList.size() == 3) {
            img1.setImageResource(starsList.get(0));
            img2.setImageResource(starsList.get(1));
            img3.setImageResource(starsList.get(2));

            img1.setVisibility(View.VISIBLE);
            img2.setVisibility(View.VISIBLE);
            img3.setVisibility(View.VISIBLE);
            if (repeat) {
                img1.startAnimation(animation);
                img2.startAnimation(animation);
                img3.startAnimation(animation);
                AppStorage.getInstance(this).savePrevStars(currStars);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Reloads all content from the server and then refreshes the badge and header.
     */
    @Override
    public void someEvent(String s) {
        subChapterRealmList = new RealmList<>();
        realmHelper.getAllContent();
        setInfoToView();
    }

    /**
     * Gives the content list adapter to RealmHelper before requesting chapters, so the loaded data
     * can be shown in that list.
     */
    @Override
    public void someEvent(ContentFragment.RVContentAdapter adapter) {
        realmHelper.setAdapter(adapter);
        subChapterRealmList = new RealmList<>();
        makeChaptRequests();
        setInfoToView();
    }

    /**
     * True when nothing usable is stored: no subchapters at all, or none for the current level
     * even if other levels are stored.
     */
    private boolean checkIfNeedGetChaptersAsNew() {
        boolean b1 = realm.where(Chapter.class).findAll() == null || realm.where(SubChapter.class).findAll().size() == 0;
        boolean b2 = realm.where(SubChapter.class).findAll() == null || realm.where(SubChapter.class).findAll().size() == 0;
        boolean b3 = realm.where(SubChapter.class).equalTo("level", getStorage().getLevel()).findAll() == null || realm.where(SubChapter.class).equalTo("level", getStorage().getLevel()).findAll().size() == 0;
        return (b1 || b2 || b3);
    }

    /**
     * Shows the dialog, then either downloads everything when the local data is missing or only
     * asks for updates since now in milliseconds; both paths report back through
     * onContentLoadingComplete or onCheckUpdatesComplete.
     */
    private void makeChaptRequests() {
        if (dialog != null) {
            if (!dialog.isShowing()) dialog.show();
        }
        if (checkIfNeedGetChaptersAsNew()) {
            realmHelper.getAllContent();
        } else {
            dialog.setTitle("Checking updates...");
            realmHelper.checkUpdates(new Date().getTime());
        }
    }


    @Override
    public void onAnswerSavingComplete(boolean correct, boolean lastTask, float points, boolean isTaskProgressive, long mils) {

    }

    @Override
    public void onCheckingAccessCompleted(boolean hasAccess) {
        // Closes the dialog whatever the access result is.
        if (dialog.isShowing())
            dialog.dismiss();
    }


    @Override
    public void pinnToPinnedFrag(String link) {
        // Switches the fragment without changing tab_sel or the toolbar title.
        changeFragment(new PinnedProblemsFragment());
    }

    @Override
    public void pinnToSolutions() {
        changeFragment(new SolutionsFragment());
    }

    @Override
    public void solutionsItemsChanged() {
        setInfoToView();
    }

    @Override
    public void onEventHappend() {
        // Runs the same path as tapping the Content menu item in onClick.
        itemContent.callOnClick();
    }

    /**
     * Decides the next step after an update check. When an update is needed, all content is
     * reloaded. Otherwise it checks access when the access flag is set and blocked subchapters
     * exist, or reloads when the flag is not set and nothing is blocked; in the two other
     * combinations nothing more happens and the dialog stays closed. On failure a snackbar tells
     * whether the device is offline.
     */
    @Override
    public void onCheckUpdatesComplete(boolean success, boolean needUpdate) {
        if (dialog.isShowing())
            dialog.dismiss();
        if (success) {
            if (needUpdate) {
                dialog.setTitle("Updating content...");
                dialog.show();
                realmHelper.getAllContent();
            } else {

                boolean access = getStorage().getAccess();
                RealmResults<SubChapter> allSubChaps = realm.where(SubChapter.class).equalTo("isBlocked", true).findAll();
                int numSubChaps = allSubChaps != null ? allSubChaps.size() : 0;

                if (access && allSubChaps != null && numSubChaps > 0) {
                    dialog.setTitle("Checking access...");
                    dialog.show();
                    realmHelper.checkAccess(this);
                } else if (!access && allSubChaps != null && numSubChaps == 0) {
                    dialog.setTitle("Updating content...");
                    dialog.show();
                    realmHelper.getAllContent();
                }
            }
        } else {
            if (!isOnline()) {
                Snackbar.make(coordinatorLayout, "No connection!", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(coordinatorLayout, "Smth was going wrong!", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean isOnline() {
        // Any active network counts as online; the connection state of that network is not
        // checked.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return (netInfo != null);
    }

    /**
     * After a content load, an access check follows when the stored access flag is set and blocked
     * subchapters exist, keeping the dialog open; otherwise the dialog closes, and on success its
     * title goes back to the default for the next request.
     */
    @Override
    public void onContentLoadingComplete(boolean success) {
        boolean access = getStorage().getAccess();
        RealmResults<SubChapter> allSubChaps = realm.where(SubChapter.class).equalTo("isBlocked", true).findAll();
        int numSubChaps = allSubChaps != null ? allSubChaps.size() : 0;

        if (access && allSubChaps != null && numSubChaps > 0) {
            dialog.setTitle("Checking access...");
            dialog.show();
            realmHelper.checkAccess(this);
        } else {
            if (dialog.isShowing())
                dialog.dismiss();
            if (success) {
                dialog.setTitle("Loading...");
            }
        }
    }

    /**
     * Time in milliseconds of the last back press; it is static, so it lives as long as the
     * process, not just this activity.
     */
    private static long back_pressed;

    /**
     * Exits only on a second press within 2000 ms. Example: a press at 10000 shows the hint and
     * stores 10000; a press at 11500 passes because 12000 > 11500; a press at 12500 would show the
     * hint again and store the new time.
     */
    @Override
    public void onBackPressed() {

        if (back_pressed + 2000 > System.currentTimeMillis())
            super.onBackPressed();
        else {
            Snackbar.make(coordinatorLayout, "Press back once again to exit!", Snackbar.LENGTH_LONG).show();
        }
        back_pressed = System.currentTimeMillis();
    }
}
