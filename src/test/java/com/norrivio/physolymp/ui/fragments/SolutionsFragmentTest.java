/*
 * Checks the Solutions tab of MainActivity: listing due solutions, opening one, undoing one,
 * clearing all, the empty state and a second try. The static helpers mainWithDue, badge,
 * notifications, listEmpty and confirm are also used by other tests. mainWithDue makes numeric
 * problems due through SolutionsActivityTest.due before MainActivity is built, and badge reads the
 * side menu's Solutions count from the view tree. The server's copy is checked by reloading the
 * content after a change, and a replaced token makes the server refuse an undo.
 */
package com.norrivio.physolymp.ui.fragments;

import static com.norrivio.physolymp.ui.SolutionsActivityTest.due;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.custom_views.ResideMenuItem;
import com.norrivio.physolymp.ui.MainActivity;
import com.norrivio.physolymp.ui.SolutionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Solutions tab of MainActivity: the waiting solutions of the level, opening and undoing
 * them, and the side menu's badge that counts them.
 */
public class SolutionsFragmentTest extends AppTestBase {

    /** The signed-in user's main screen once these numeric problems' solutions came due. */
    static MainActivity mainWithDue(int... numProbIds) throws Exception {
        // due comes from SolutionsActivityTest and must run before the activity is built, so the
        // list and badge see the due solutions.
        due(numProbIds);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The side menu's Solutions badge, "" when it is hidden. */
    static String badge(MainActivity main) {
        return badge(main.getWindow().getDecorView());
    }

    /**
     * A depth-first search of the view tree for the ResideMenuItem titled "Solutions"; it returns
     * null when there is none, "" when its tv_info is hidden, or else that text.
     */
    private static String badge(View view) {
        String found = null;
        if (view instanceof ResideMenuItem && "Solutions".contentEquals(((TextView) view.findViewById(R.id.tv_title)).getText())) {
            TextView info = view.findViewById(R.id.tv_info);
            found = info.getVisibility() == View.VISIBLE ? info.getText().toString() : "";
        }
        // The loop stops at the first result that is not null, so a hidden badge's "" also ends
        // the search.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = badge(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    static NotificationManager notifications() {
        // The application's NotificationManager, whose shadow lets the tests read or miss
        // notification id 1.
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static boolean listEmpty(MainActivity main) {
        // ll_no_solutions is the empty state, so its being visible means the list has no rows.
        return main.findViewById(R.id.ll_no_solutions).getVisibility() == View.VISIBLE;
    }

    /** Presses OK in the open "Clear all?" dialog. */
    static void confirm(MainActivity main) {
        // The dialog tagged fragment_del_all is a Dialog1, and it must already be open before
        // confirm is called.
        Dialog1 dialog = (Dialog1) main.getSupportFragmentManager().findFragmentByTag("fragment_del_all");
        click(dialog.getDialog().findViewById(R.id.btn_dialog_ok));
    }

    @Test
    public void waitingSolutionIsListedAndOpens() throws Exception {
        signedIn();
        MainActivity main = mainWithDue(6);
        // One due solution makes the badge read "1".
        assertEquals("1", badge(main));
        openTab(main, "Solutions");
        View root = main.getWindow().getDecorView();
        assertNotNull(viewWithText(root, "Ideal gas processes"));
        assertNotNull(viewWithText(root, "PROBLEM 4"));
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_solutions).getVisibility());
        // the list clears the alarm's count and notification
        assertEquals(0, storage().getNumNotif());
        assertNull(shadowOf(notifications()).getNotification(1));

        click(main.findViewById(R.id.ll_pr));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SolutionsActivity.class.getName(), next.getComponent().getClassName());
        // Numeric problem 6 of chapter 6 is block 18, and it opens SolutionsActivity with the type
        // numProb.
        assertEquals("6", next.getStringExtra("SUBCH_ID"));
        assertEquals("numProb", next.getStringExtra("TYPE"));
        assertEquals("18", next.getStringExtra("PR_ID"));
    }

    @Test
    public void alarmsNotificationOpensTheSolutions() throws Exception {
        signedIn();
        due(6);
        // The notification's content intent is read back from its shadow and used to start
        // MainActivity, as a tap would.
        Intent tap = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals("Solutions", text(main, R.id.tv_toolbar_title));
        assertNotNull(viewWithText(main.getWindow().getDecorView(), "PROBLEM 4"));
        // Opening through the notification also resets the stored notification count to 0.
        assertEquals(0, storage().getNumNotif());
    }

    @Test
    public void undoRestoresThePreviousStatus() throws Exception {
        signedIn();
        // The status is set to notsolved before the solution comes due, so an undo must restore
        // notsolved and not "new".
        post("num-prob/change-status", "chapterId", "6", "numProbId", 6, "status", "notsolved");
        MainActivity main = mainWithDue(6);
        assertEquals("1", badge(main));
        openTab(main, "Solutions");
        click(main.findViewById(R.id.btn_show_more));
        await(() -> listEmpty(main));
        assertEquals("", badge(main));
        assertEquals("notsolved", block("18").getStatus());
        // Reloading the content shows that the server keeps notsolved too.
        loadContent("advanced");
        assertEquals("notsolved", block("18").getStatus());
    }

    @Test
    public void clearAllRestoresEverySolution() throws Exception {
        signedIn();
        // Three due numeric problems, 6, 8 and 9, give the badge "3".
        MainActivity main = mainWithDue(6, 8, 9);
        assertEquals("3", badge(main));
        openTab(main, "Solutions");
        assertNotNull(viewWithText(main.getWindow().getDecorView(), "Thin lenses"));
        // Interference's row lies below the screen, not bound yet.
        assertNull(viewWithText(main.getWindow().getDecorView(), "Interference"));
        click(main.findViewById(R.id.btn_del));
        confirm(main);
        await(() -> listEmpty(main) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", badge(main));
        loadContent("advanced");
        // Blocks 18, 23 and 25 had no status before they came due, so clearing all returns each to
        // "new".
        assertEquals("new", block("18").getStatus());
        assertEquals("new", block("23").getStatus());
        assertEquals("new", block("25").getStatus());
    }

    @Test
    public void emptyListLeadsToContent() throws Exception {
        MainActivity main = startMain();
        openTab(main, "Solutions");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_solutions).getVisibility());
        // The delete button is INVISIBLE rather than GONE when the list is empty.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_del).getVisibility());
        click(main.findViewById(R.id.btn_to_content));
        assertEquals("Content", text(main, R.id.tv_toolbar_title));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(ContentFragment.class.getName()));
    }

    @Test
    public void secondTryShowsItsPointsAndIsNotUndoneAlone() throws Exception {
        signedIn();
        // An answer saved before the solution comes due makes this the second try.
        post("num-prob/save-answer", "chapterId", "8", "numProbId", 8, "answer", "3");
        MainActivity main = mainWithDue(8);
        assertEquals("1", badge(main));
        openTab(main, "Solutions");
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_points).getVisibility());
        // The second try shows its points, "+5.0", and has no undo button.
        assertEquals("+5.0", text(main, R.id.tv_points1));
        assertEquals(View.GONE, main.findViewById(R.id.btn_show_more).getVisibility());
    }

    @Test
    public void undoRefusedByTheServerKeepsTheSolution() throws Exception {
        signedIn();
        MainActivity main = mainWithDue(6);
        openTab(main, "Solutions");
        // Rewrites the credentials with the token "revoked", so the undo request that follows is
        // refused by the server.
        storage().saveCredentials(storage().getCredentials().getId(), "x@example.org", "Test User", "", "revoked", "email");
        click(main.findViewById(R.id.btn_show_more));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_solutions).getVisibility());
        // After the refusal the row stays, block 18 is still "wait" and the badge still reads "1".
        assertEquals("wait", block("18").getStatus());
        assertEquals("1", badge(main));
    }
}
