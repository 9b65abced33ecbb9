/*
 * Drives MainActivity with a signed-in user and the advanced content loaded. It checks tab
 * switching and menu selection across recreation and rotation, the header's name, stars and score,
 * and the Content tab's chapter progress and subchapter dots. It also covers the Solutions badge,
 * the content update and access checks, the double back-press exit, and the Recent list's rows,
 * scroll position and redraw after a returned result. Realm records fetched through block and
 * subChapter are changed in the tests, and a pause and resume or a tab switch then makes the
 * screen read them again.
 */
package com.norrivio.physolymp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.custom_views.ResideMenuItem;
import com.norrivio.physolymp.model.Credentials;
import com.norrivio.physolymp.ui.fragments.OlympsFragment;
import com.norrivio.physolymp.ui.fragments.RecentFragment;
import com.norrivio.physolymp.ui.fragments.SolutionsFragment;
import com.norrivio.physolymp.ui.fragments.StatsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The main screen as the level screen opens it: its side menu, header, badge, content sync,
 * the Recent list and the paths into ContentActivity, PurchaseActivity and ArticlesActivity.
 */
public class MainActivityTest extends AppTestBase {

    /**
     * A null intent builds the plain launch; credentials and content are in place before the
     * activity is created.
     */
    private static ActivityController<MainActivity> main(Intent intent) throws Exception {
        signedIn();
        loadContent("advanced");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static String title(Activity activity) {
        return text(activity, R.id.tv_toolbar_title);
    }

    private static Fragment shown(MainActivity main) {
        // The fragment currently in the main_fragment container, which is how the tests tell which
        // tab is showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static ResideMenuItem menuItem(MainActivity main, String title) {
        // The title must be a side-menu item's text: the climb from that text view only stops at a
        // ResideMenuItem.
        View view = viewWithText(main.findViewById(R.id.layout_left_menu), title);
        while (!(view instanceof ResideMenuItem)) {
            view = (View) view.getParent();
        }
        return (ResideMenuItem) view;
    }

    /** Opens the Content tab and waits until the sync it starts has ended. */
    private static void openContent(MainActivity main) {
        openTab(main, "Content");
        // Opening Content starts a sync behind the activity's dialog, so the content is only ready
        // once that dialog closes.
        await(() -> !main.dialog.isShowing());
    }

    private static View up(View view, int id) {
        // Checks the view itself first, then its ancestors, until one has the id.
        return view.getId() == id ? view : up((View) view.getParent(), id);
    }

    /** Content tab, a tap on the chapter's card, then a tap on the subchapter row: what it starts. */
    static Intent tapSubChapter(MainActivity main, String chapter, String subChapter) {
        openContent(main);
        RecyclerView rv = main.findViewById(R.id.rv_content);
        // Tapping the chapter card expands it; lay() then lays out the list so the new subchapter
        // rows exist before they are searched.
        up(viewWithText(rv, chapter), R.id.card_chapter).performClick();
        lay(rv);
        up(viewWithText(rv, subChapter), R.id.ll_subCat).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuSwitchesTabsAndRecreationKeepsTitleAndTab() throws Exception {
        ActivityController<MainActivity> controller = main(null);
        openTab(controller.get(), "Olymps");
        assertEquals("Olymps", title(controller.get()));
        assertTrue(shown(controller.get()) instanceof OlympsFragment);

        // After recreation the Olymps tab, its title and its menu selection come back, and Recent
        // is no longer selected.
        MainActivity main = controller.recreate().get();
        idle();
        assertEquals("Olymps", title(main));
        assertTrue(shown(main) instanceof OlympsFragment);
        assertTrue(menuItem(main, "Olymps").isSelected());
        assertFalse(menuItem(main, "Recent").isSelected());

        openTab(main, "Recent");
        main = controller.recreate().get();
        idle();
        // The Recent tab shows the app title rather than a tab name.
        assertEquals("PhysOlymp", title(main));
        assertTrue(shown(main) instanceof RecentFragment);
        assertTrue(menuItem(main, "Recent").isSelected());
    }

    @Test
    public void headerShowsNameEmailStarsAndScore() throws Exception {
        Credentials user = signedIn();
        // Both answers are posted before the content is loaded, so the stored blocks already count
        // them as solved.
        post("num-prob/save-answer", "chapterId", "6", "numProbId", "6", "answer", "40");
        post("num-prob/save-answer", "chapterId", "8", "numProbId", "8", "answer", "15");
        loadContent("advanced");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View menu = (View) main.findViewById(R.id.layout_left_menu).getParent();
        assertEquals("Test User", text(menu, R.id.tv_name));
        assertEquals(user.getEmail(), text(menu, R.id.tv_email));
        assertEquals(R.mipmap.user, resId(menu.findViewById(R.id.img_user)));
        // 2 of the 6 problems solved: one star of three, the first one going into star3.
        assertEquals(R.drawable.star_full, resId(menu.findViewById(R.id.star3)));
        assertEquals(R.drawable.star_empty, resId(menu.findViewById(R.id.star2)));
        assertEquals(R.drawable.star_empty, resId(menu.findViewById(R.id.star1)));
        // Each of the two solved numeric problems is worth 5 points: 5 + 5 = 10.00.
        assertEquals("10.00 pts", text(main, R.id.tv_points_all_));
    }

    @Test
    public void chaptersShowTheirSolvedShareAndSubChapterDots() throws Exception {
        signedIn();
        // Problem 6 gets a right answer and problem 8 is set to wait, which gives the solved and
        // waiting dots below.
        post("num-prob/save-answer", "chapterId", "6", "numProbId", "6", "answer", "40");
        post("num-prob/change-status", "chapterId", "8", "numProbId", "8", "status", "wait");
        loadContent("advanced");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openContent(main);
        RecyclerView rv = main.findViewById(R.id.rv_content);
        // Thermodynamics: 1 of its 3 problems solved (the blocked subchapter's included).
        assertEquals("33 %", text(row(rv, 0).itemView, R.id.tv_progress));

        // Both chapters are expanded so their inner subchapter lists are bound.
        row(rv, 0).itemView.findViewById(R.id.card_chapter).performClick();
        row(rv, 1).itemView.findViewById(R.id.card_chapter).performClick();
        RecyclerView thermo = row(rv, 0).itemView.findViewById(R.id.rv_chapters);
        RecyclerView optics = row(rv, 1).itemView.findViewById(R.id.rv_chapters);
        // In Thermodynamics the first row holds the solved problem and the second the blocked
        // subchapter; in Optics the waiting problem shows dot_sol and the untouched row shows
        // dot_empty.
        assertEquals(R.drawable.dot_green, resId(row(thermo, 0).itemView.findViewById(R.id.img_dot)));
        assertEquals(R.mipmap.lock_1, resId(row(thermo, 1).itemView.findViewById(R.id.img_dot)));
        assertEquals(R.drawable.dot_sol, resId(row(optics, 0).itemView.findViewById(R.id.img_dot)));
        assertEquals(R.drawable.dot_empty, resId(row(optics, 1).itemView.findViewById(R.id.img_dot)));
    }

    @Test
    public void aChapterLeftWithoutSubChaptersAtTheLevelDoesNotExpand() throws Exception {
        ActivityController<MainActivity> controller = main(null);
        openContent(controller.get());
        // Moving both Thermodynamics subchapters to basic leaves the chapter with none at the
        // advanced level, so after resume a tap leaves rv_chapters hidden.
        subChapter("6").setLevel("basic");
        subChapter("7").setLevel("basic");
        controller.pause().resume();
        View thermo = row((RecyclerView) controller.get().findViewById(R.id.rv_content), 0).itemView;
        thermo.findViewById(R.id.card_chapter).performClick();
        assertEquals(View.GONE, thermo.findViewById(R.id.rv_chapters).getVisibility());
    }

    @Test
    public void solutionsBadgeCountsWaitingNumericProblemsWithTheirSolutionShown() throws Exception {
        ActivityController<MainActivity> controller = main(null);
        TextView badge = menuItem(controller.get(), "Solutions").findViewById(R.id.tv_info);
        // With no counted problems the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());

        // Block 18 counts through showInSolSecondTry and block 23 through solShow, so after resume
        // the badge shows 2.
        block("18").setStatus("wait");
        block("18").setShowInSolSecondTry(true);
        block("23").setStatus("wait");
        block("23").setSolShow(true);
        // Not counted: a waiting numeric problem whose solution is not shown, and a problem.
        block("25").setStatus("wait");
        block("17").setStatus("wait");
        block("17").setSolShow(true);
        controller.pause().resume();

        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void solutionNotificationOpensSolutionsAndKeepsItAcrossRecreation() throws Exception {
        // Three stored notifications are reset to 0 when the screen opens with the SOLUTION extra.
        storage().saveNumNotif(3);
        ActivityController<MainActivity> controller = main(
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("SOLUTION", 1));
        // The loop checks the first screen and then the screen after one recreation; the second
        // recreate() gives the instance used below.
        for (int i = 0; i < 2; i++) {
            idle();
            assertEquals(0, storage().getNumNotif());
            assertEquals("Solutions", title(controller.get()));
            assertTrue(shown(controller.get()) instanceof SolutionsFragment);
            assertTrue(menuItem(controller.get(), "Solutions").isSelected());
            controller.recreate();
        }
        // A tab chosen afterwards is the one a recreation shows.
        openTab(controller.get(), "Recent");
        MainActivity main = controller.recreate().get();
        idle();
        assertEquals("PhysOlymp", title(main));
        assertTrue(shown(main) instanceof RecentFragment);
    }

    @Test
    public void turningTheDeviceKeepsTheScreenAndTheStatsTab() throws Exception {
        ActivityController<MainActivity> controller = main(null);
        MainActivity main = controller.get();
        openTab(main, "Stats");
        // The copy changes only the orientation, so this is a pure rotation.
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // The same instance survives, so the activity handles the rotation itself instead of being
        // recreated.
        assertSame(main, controller.get());
        assertTrue(shown(main) instanceof StatsFragment);
        // The stats content loads asynchronously and only becomes visible later.
        await(() -> main.findViewById(R.id.ll_all).getVisibility() == View.VISIBLE);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain();
        // back_pressed is a static field, so it is set with a null target, 2.5 s in the past,
        // outside the two-second window.
        Field backPressed = MainActivity.class.getDeclaredField("back_pressed");
        backPressed.setAccessible(true);
        backPressed.set(null, System.currentTimeMillis() - 2500);

        // The first press falls outside the window and only shows the hint; the second comes at
        // once, inside the window, and finishes the screen.
        main.onBackPressed();
        idle();
        assertFalse(main.isFinishing());
        assertNotNull(viewWithText(main.getWindow().getDecorView(), "Press back once again to exit!"));

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void openingContentReloadsChangedContent() throws Exception {
        MainActivity main = main(null).get();
        // A last update time of 0 forces a reload, which replaces the local "solved" on block 17
        // with the server's "new" and stores a fresh update time.
        storage().saveLastUpdateTime(0);
        block("17").setStatus("solved");

        openContent(main);

        assertEquals("new", block("17").getStatus());
        assertTrue(storage().getLastUpdateTime() > 0);
        assertEquals("Thermodynamics", text(row((RecyclerView) main.findViewById(R.id.rv_content), 0).itemView,
                R.id.tv_chapter_name));
    }

    @Test
    public void unchangedContentIsCheckedForAccessOrReloadedAsMainActivityReadsTheAnswers() throws Exception {
        MainActivity main = main(null).get();
        // Access stored but a subchapter still blocked: access is asked again; the server says no.
        storage().setAccess(true);
        openContent(main);
        assertFalse(storage().getAccess());
        assertTrue(subChapter("7").isBlocked());

        // No access but nothing blocked (unblocked on the device): the content is reloaded.
        subChapter("7").setBlocked(false);
        // Switching to Recent and back to Content runs the check on opening again.
        openTab(main, "Recent");
        openContent(main);
        assertTrue(subChapter("7").isBlocked());

        // The stored level has no subchapters yet: its content is loaded.
        storage().saveLevel("basic");
        openTab(main, "Recent");
        openContent(main);
        assertEquals("basic", subChapter("1").getLevel());
    }

    @Test
    public void failedUpdateCheckSaysWhetherTheConnectionIsMissing() throws Exception {
        MainActivity main = main(null).get();
        Credentials user = storage().getCredentials();
        // The stored token is replaced by one the server will not accept, so the update check
        // fails for a reason other than the connection.
        storage().saveCredentials(user.getId(), user.getEmail(), user.getName(), "", "not-a-token", "email");

        NetworkInfo network = offline();
        // Offline, the failure is reported as a missing connection.
        openContent(main);
        assertNotNull(viewWithText(main.getWindow().getDecorView(), "No connection!"));
        // The short snackbar goes before the next one shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Back online, the refused token gives the generic error text instead.
        online(network);
        openTab(main, "Recent");
        openContent(main);
        assertNotNull(viewWithText(main.getWindow().getDecorView(), "Smth was going wrong!"));
    }

    @Test
    public void recentListShowsTheLevelAndScrollsToWhereTheUserLeftOff() throws Exception {
        MainActivity main = startMain();
        // Opening Thin lenses in ContentActivity and leaving it records that subchapter as where
        // the user left off.
        Intent open = tapSubChapter(main, "Optics", "Thin lenses");
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, open).setup().get();
        idle();
        content.onBackPressed();

        openTab(main, "Recent");
        RecyclerView rv = main.findViewById(R.id.rv_content_chapters);
        lay(rv);
        // Subchapters 6, 8 and 9 (7 is blocked): 6 + 3 + 2 rows.
        assertEquals(11, rv.getAdapter().getItemCount());
        // Rows 0 to 5 belong to subchapter 6, so position 6 is the first row of the next
        // subchapter, which is Thin lenses.
        assertEquals(6, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("Thin lenses", text(rv.findViewHolderForAdapterPosition(6).itemView, R.id.tv_text_item));
    }

    @Test
    public void recentNumericProblemRowOpensItsScreenAndTheReturnedRowIsRedrawn() throws Exception {
        ActivityController<MainActivity> controller = main(null);
        MainActivity main = controller.get();
        RecyclerView rv = main.findViewById(R.id.rv_content_chapters);
        // Row 4 is a numeric problem whose header starts as top_upd; tapping it starts
        // NumProblemActivity.
        RecyclerView.ViewHolder holder = row(rv, 4);
        assertEquals(R.mipmap.top_upd, resId(holder.itemView.findViewById(R.id.ll_problem_header)));
        holder.itemView.findViewById(R.id.ll_all).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NumProblemActivity.class.getName(), started.getComponent().getClassName());

        // The screen is paused before block 18 is marked solved, as it would be while the problem
        // screen is open.
        controller.pause();
        block("18").setStatus("solved");
        block("18").setStatsStatus("stats_solved");
        boolean[] refreshed = watchRow(rv, 4);
        // The result carries POS 4; watchRow records whether that row is redrawn once the screen
        // resumes.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("POS", 4));
        controller.resume();
        idle();
        assertTrue(refreshed[0]);
        // The redrawn row shows the solved header.
        assertEquals(R.mipmap.top_green, resId(row(rv, 4).itemView.findViewById(R.id.ll_problem_header)));
    }
}
