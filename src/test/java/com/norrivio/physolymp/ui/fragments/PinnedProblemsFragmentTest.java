/*
 * Checks the Pinned Problems screen, reached from the Solutions tab's edit button. Pins are made
 * on the server before the content load, so the loaded Realm content already carries them. The
 * test lists the pinned rows, opens one and clears them all through the shared "Clear all?"
 * confirmation, then reloads the content to see the unpinning on the server too. It also checks
 * that leaving the screen closes the fragment's Realm, and that a picture with a fractional height
 * still gets an image view.
 */
package com.norrivio.physolymp.ui.fragments;

import static com.norrivio.physolymp.ui.fragments.SolutionsFragmentTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The pinned problems, reached from the Solutions tab's pin button. */
public class PinnedProblemsFragmentTest extends AppTestBase {

    @Test
    public void pinnedProblemsAreListedAndCleared() throws Exception {
        signedIn();
        // Three pins in three chapters, two for problems and one for a numeric problem; once the
        // content loads they are blocks 17, 22 and 25.
        post("problem/pin", "chapterId", "6", "problemId", "4", "status", "pinned");
        post("problem/pin", "chapterId", "8", "problemId", "5", "status", "pinned");
        post("num-prob/pin", "chapterId", "9", "numProbId", 9, "status", "pinned");
        loadContent("advanced");
        MainActivity main = pinnedProblems();
        View root = main.getWindow().getDecorView();
        assertEquals("Pinned Problems", text(main, R.id.tv_toolbar_title));
        assertNotNull(viewWithText(root, "Thin lenses"));
        // Interference's row lies below the screen, not bound yet.
        assertNull(viewWithText(root, "Interference"));
        // The first row belongs to chapter 6, so its click must start the next screen with
        // subchapter 6 and problem 17.
        click(main.findViewById(R.id.ll_pr));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("6", next.getStringExtra("SUBCH_ID"));
        assertEquals("17", next.getStringExtra("PR_ID"));

        click(main.findViewById(R.id.btn_del));
        // confirm comes from SolutionsFragmentTest and presses OK in the dialog tagged
        // fragment_del_all.
        confirm(main);
        // Waits for both the empty view and the dialog's dismissal, so the server calls behind the
        // clear have finished before anything is checked.
        await(() -> main.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(viewWithText(root, "Thin lenses"));
        // Reloading from the server shows that the unpinning reached it and was not only done in
        // Realm.
        loadContent("advanced");
        assertEquals("notpinned", block("17").getPin());
        assertEquals("notpinned", block("22").getPin());
        assertEquals("notpinned", block("25").getPin());

        // The fragment is found by its class name as the tag, and it is kept so its Realm can be
        // checked after the screen is left.
        PinnedProblemsFragment pinned = (PinnedProblemsFragment) main.getSupportFragmentManager()
                .findFragmentByTag(PinnedProblemsFragment.class.getName());
        // On this screen the edit button leads back to the Solutions tab, which must close the
        // pinned fragment's Realm.
        click(main.findViewById(R.id.btn_edit));
        assertEquals("Solutions", text(main, R.id.tv_toolbar_title));
        assertTrue(pinned.realm.isClosed());
    }

    /** The Pinned Problems screen, reached from the Solutions tab. */
    private static MainActivity pinnedProblems() {
        // The content must already be loaded, because the activity is built fresh and reads the
        // pins from Realm.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTab(main, "Solutions");
        click(main.findViewById(R.id.btn_edit));
        return main;
    }

    @Test
    public void aPictureOfFractionalHeightIsShown() throws Exception {
        signedIn();
        post("problem/pin", "chapterId", "8", "problemId", "5", "status", "pinned");
        loadContent("advanced");
        String picture = block("22").getFields().get(0).getContent();
        // Keeps the picture's content but swaps in an img field 96 wide and 24.5 high; Gson's
        // lenient parsing of fromJson accepts the single quotes and unquoted names.
        block("22").getFields().set(0, new Gson().fromJson(
                "{type: 'img', content: '" + picture + "', width: '96', height: '24.5'}", Field.class));
        MainActivity main = pinnedProblems();
        // Exactly one image child shows that the height 24.5 did not keep the picture from being
        // added.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.ll_problem_imgs)).getChildCount());
    }
}
