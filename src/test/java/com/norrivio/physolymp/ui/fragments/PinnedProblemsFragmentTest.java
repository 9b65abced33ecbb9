package com.norrivio.physolymp.ui.fragments;

import static com.norrivio.physolymp.ui.fragments.SolutionsFragmentTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The pinned problems, reached from the Solutions tab's pin button. */
public class PinnedProblemsFragmentTest extends AppTestBase {

    @Test
    public void pinnedProblemsAreListedAndCleared() throws Exception {
        signedIn();
        post("problem/pin", "chapterId", "8", "problemId", "5", "status", "pinned");
        post("num-prob/pin", "chapterId", "9", "numProbId", 9, "status", "pinned");
        loadContent("advanced");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTab(main, "Solutions");
        click(main.findViewById(R.id.btn_edit));
        View root = main.getWindow().getDecorView();
        assertEquals("Pinned Problems", text(main, R.id.tv_toolbar_title));
        assertNotNull(viewWithText(root, "Thin lenses"));
        assertNotNull(viewWithText(root, "Interference"));
        click(main.findViewById(R.id.ll_pr));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("8", next.getStringExtra("SUBCH_ID"));
        assertEquals("22", next.getStringExtra("PR_ID"));

        click(main.findViewById(R.id.btn_del));
        confirm(main);
        await(() -> main.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(viewWithText(root, "Interference"));
        loadContent("advanced");
        assertEquals("notpinned", block("22").getPin());
        assertEquals("notpinned", block("25").getPin());

        click(main.findViewById(R.id.btn_edit));
        assertEquals("Solutions", text(main, R.id.tv_toolbar_title));
    }
}
