package com.norrivio.physolymp.ui;

import static com.norrivio.physolymp.ui.MainActivityTest.tapSubChapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Block;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ContentActivity reached from the Content tab, its Adapter_RR rows, and the articles they open.
 */
public class ContentActivityTest extends AppTestBase {

    private static ActivityController<ContentActivity> open(String chapter, String subChapter) throws Exception {
        Intent intent = tapSubChapter(startMain(), chapter, subChapter);
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static String kind(RecyclerView.ViewHolder holder) {
        View title = holder.itemView.findViewById(R.id.tv_title);
        if (holder.itemView.findViewById(R.id.rv_horiz_artickles).getVisibility() == View.VISIBLE) {
            return "articles";
        }
        return title.getVisibility() == View.VISIBLE ? ((TextView) title).getText().toString() : "text";
    }

    @Test
    public void openSubChapterListsEveryUnblockedSubChapterOfTheLevelFromTheChosenOne() throws Exception {
        ContentActivity content = open("Optics", "Thin lenses").get();
        assertEquals("8", content.getIntent().getStringExtra("SUB_CH_ID"));
        RecyclerView rv = content.findViewById(R.id.rv_content_chapters);
        lay(rv);
        assertEquals(6, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());

        List<String> headers = new ArrayList<>();
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(rv, i);
            if (holder.itemView.findViewById(R.id.frame_parallax).getVisibility() == View.VISIBLE) {
                headers.add(text(holder.itemView, R.id.tv_text_item));
            }
            kinds.add(kind(holder));
        }
        assertEquals("[Ideal gas processes, Thin lenses, Interference]", headers.toString());
        assertEquals("[text, example 2, solution, problem 3, PROBLEM 4, articles, text, problem 2, PROBLEM 3, "
                + "text, PROBLEM 2]", kinds.toString());
    }

    @Test
    public void withoutASubChapterTheListStartsAtItsTop() throws Exception {
        signedIn();
        loadContent("advanced");
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        RecyclerView rv = content.findViewById(R.id.rv_content_chapters);
        lay(rv);
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void backWhileSearchingClosesTheSearchFirst() throws Exception {
        signedIn();
        loadContent("advanced");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("SUB_CH_ID", "8");
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        click(content.findViewById(R.id.btn_search));
        content.onBackPressed();
        assertEquals(View.GONE, content.findViewById(R.id.ed_toolbar_search).getVisibility());
        assertFalse(content.isFinishing());
        content.onBackPressed();
        assertTrue(content.isFinishing());
    }

    @Test
    public void blockedSubChapterOpensPurchase() throws Exception {
        Intent intent = tapSubChapter(startMain(), "Thermodynamics", "Heat engines");
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getExtras());
    }

    @Test
    public void articleCardOpensTheArticle() throws Exception {
        ContentActivity content = open("Thermodynamics", "Ideal gas processes").get();
        RecyclerView cards = row((RecyclerView) content.findViewById(R.id.rv_content_chapters), 5)
                .itemView.findViewById(R.id.rv_horiz_artickles);
        RecyclerView.ViewHolder card = row(cards, 0);
        assertEquals("Why the sky is cold up high", text(card.itemView, R.id.tv_article_horiz));
        card.itemView.performClick();

        Intent intent = shadowOf(content).getNextStartedActivity();
        assertEquals("6", intent.getStringExtra("SUB_ID"));
        assertEquals("a2", intent.getStringExtra("ART_ID"));
        ArticlesActivity article = Robolectric.buildActivity(ArticlesActivity.class, intent).setup().get();
        assertEquals("Why the sky is cold up high", text(article, R.id.tv_title_art));
        assertEquals(2, ((RecyclerView) article.findViewById(R.id.rv_art_imgs)).getAdapter().getItemCount());
    }

    @Test
    public void problemRowsOpenTheirScreensWithTheExtrasTheyReadAndTheReturnedRowIsRedrawn() throws Exception {
        ActivityController<ContentActivity> controller = open("Thermodynamics", "Ideal gas processes");
        ContentActivity content = controller.get();
        RecyclerView rv = content.findViewById(R.id.rv_content_chapters);

        row(rv, 3).itemView.findViewById(R.id.ll_all).performClick();
        ShadowActivity.IntentForResult problem = shadowOf(content).getNextStartedActivityForResult();
        assertEquals(ProblemActivity.class.getName(), problem.intent.getComponent().getClassName());
        assertEquals(1111, problem.requestCode);
        assertEquals("6", problem.intent.getStringExtra("SUBCH_ID"));
        assertEquals("17", problem.intent.getStringExtra("PR_ID"));
        assertEquals(1, problem.intent.getIntExtra("ACT_RES", -1));
        assertEquals(3, problem.intent.getIntExtra("ADAPTER_POS", -1));

        row(rv, 4).itemView.findViewById(R.id.ll_all).performClick();
        ShadowActivity.IntentForResult numProblem = shadowOf(content).getNextStartedActivityForResult();
        assertEquals(NumProblemActivity.class.getName(), numProblem.intent.getComponent().getClassName());
        assertEquals("6", numProblem.intent.getStringExtra("SUBCH_ID"));
        assertEquals("6", numProblem.intent.getStringExtra("NUM_PR_ID"));
        assertEquals(4, numProblem.intent.getIntExtra("ADAPTER_POS", -1));

        controller.pause();
        Block block = block("18");
        block.setStatus("solved");
        block.setStatsStatus("stats_solved");
        boolean[] refreshed = watchRow(rv, 4);
        shadowOf(content).receiveResult(numProblem.intent, Activity.RESULT_OK, new Intent().putExtra("POS", 4));
        controller.resume();
        idle();
        assertTrue(refreshed[0]);
        assertEquals(R.mipmap.top_green, resId(row(rv, 4).itemView.findViewById(R.id.ll_problem_header)));
    }

    @Test
    public void articleOfflineOffersRetry() throws Exception {
        startMain();
        NetworkInfo network = offline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlesActivity.class)
                .putExtra("SUB_ID", "6").putExtra("ART_ID", "a2");
        ArticlesActivity article = Robolectric.buildActivity(ArticlesActivity.class, intent).setup().get();
        idle();
        View all = article.findViewById(R.id.ll_all);
        assertEquals(View.GONE, all.getVisibility());
        View retry = viewWithText(article.getWindow().getDecorView(), "RETRY");
        assertNotNull(viewWithText(article.getWindow().getDecorView(), "No connection."));

        online(network);
        retry.performClick();
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals("Why the sky is cold up high", text(article, R.id.tv_title_art));
    }
}
