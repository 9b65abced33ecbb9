/*
 * Opens ContentActivity the way the main screen does, through tapSubChapter from MainActivityTest.
 * It checks what the list shows and starts: where it scrolls to, which rows it has, which screens
 * and extras a tap sends, how a returned result redraws a row, and how waiting problems show the
 * days left. Further tests build RVContentAdapter, RVInnerSubContentAdapter_, RVTempAdapter,
 * RVContentBlocksAdapter_ and RVSolAdapter on the same Realm data, bind rows by hand and check
 * that a reused holder shows only its own block. Article screens are checked both online and
 * offline.
 */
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.adapter.RVContentAdapter;
import com.norrivio.physolymp.adapter.RVContentBlocksAdapter_;
import com.norrivio.physolymp.adapter.RVInnerSubContentAdapter_;
import com.norrivio.physolymp.adapter.RVSolAdapter;
import com.norrivio.physolymp.adapter.RVTempAdapter;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Field;
import com.norrivio.physolymp.model.Solution;
import com.norrivio.physolymp.model.SubChapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * ContentActivity reached from the Content tab, its Adapter_RR rows, and the articles they open;
 * the other content lists bound on its data.
 */
public class ContentActivityTest extends AppTestBase {

    /**
     * Builds ContentActivity from the intent the tap produced, so its extras match a real tap. The
     * controller is returned so callers can pause and resume the activity.
     */
    private static ActivityController<ContentActivity> open(String chapter, String subChapter) throws Exception {
        Intent intent = tapSubChapter(startMain(), chapter, subChapter);
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Classifies a row: a visible horizontal article list gives "articles", otherwise a visible
     * title gives its text (such as "example 2"), and anything else gives "text". The article
     * check comes first, so a row with both counts as articles.
     */
    private static String kind(RecyclerView.ViewHolder holder) {
        View title = holder.itemView.findViewById(R.id.tv_title);
        if (holder.itemView.findViewById(R.id.rv_horiz_artickles).getVisibility() == View.VISIBLE) {
            return "articles";
        }
        return title.getVisibility() == View.VISIBLE ? ((TextView) title).getText().toString() : "text";
    }

    /** A list of the content list's size showing the adapter's rows. */
    private static RecyclerView list(ContentActivity content, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(content);
        list.setLayoutManager(new LinearLayoutManager(content));
        list.setAdapter(adapter);
        View shown = content.findViewById(R.id.rv_content_chapters);
        // Laying it out at the activity list's width and height gives the standalone adapter real
        // space, so rows can be created from it.
        list.layout(0, 0, shown.getWidth(), shown.getHeight());
        return list;
    }

    private static long inThreeDays() {
        // Now plus 259200000 ms (three days) minus 60000 ms (one minute) lands just short of three
        // days ahead; the rows show this as "3 days".
        return System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3) - TimeUnit.MINUTES.toMillis(1);
    }

    private static void assertThreeDaysLeft(RecyclerView.ViewHolder row, int id) {
        TextView days = row.itemView.findViewById(id);
        assertEquals(View.VISIBLE, days.getVisibility());
        assertEquals("3 days", days.getText().toString());
    }

    @Test
    public void openSubChapterListsEveryUnblockedSubChapterOfTheLevelFromTheChosenOne() throws Exception {
        ContentActivity content = open("Optics", "Thin lenses").get();
        assertEquals("8", content.getIntent().getStringExtra("SUB_CH_ID"));
        RecyclerView rv = content.findViewById(R.id.rv_content_chapters);
        lay(rv);
        // A first visible position of 6, rather than 0 as in the next test, shows the list was
        // scrolled to the chosen subchapter.
        assertEquals(6, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());

        List<String> headers = new ArrayList<>();
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(rv, i);
            // A row with a visible frame_parallax carries a subchapter header, and its header text
            // is collected.
            if (holder.itemView.findViewById(R.id.frame_parallax).getVisibility() == View.VISIBLE) {
                headers.add(text(holder.itemView, R.id.tv_text_item));
            }
            kinds.add(kind(holder));
        }
        // Heat engines, which opens purchase in a later test, has no header here. The list skips
        // blocked subchapters.
        assertEquals("[Ideal gas processes, Thin lenses, Interference]", headers.toString());
        assertEquals("[text, example 2, solution, problem 3, PROBLEM 4, articles, text, problem 2, PROBLEM 3, "
                + "text, PROBLEM 2]", kinds.toString());
    }

    @Test
    public void withoutASubChapterTheListStartsAtItsTop() throws Exception {
        signedIn();
        loadContent("advanced");
        // Built without an intent, so there is no SUB_CH_ID extra.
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
        // The first back press only hides the open search field; only the second one finishes the
        // activity.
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
        // The purchase intent carries no extras at all, unlike the ContentActivity intent with
        // SUB_CH_ID.
        assertNull(intent.getExtras());
    }

    @Test
    public void articleCardOpensTheArticle() throws Exception {
        ContentActivity content = open("Thermodynamics", "Ideal gas processes").get();
        // Position 5 is the "articles" row, and its horizontal list holds the article cards.
        RecyclerView cards = row((RecyclerView) content.findViewById(R.id.rv_content_chapters), 5)
                .itemView.findViewById(R.id.rv_horiz_artickles);
        RecyclerView.ViewHolder card = row(cards, 0);
        assertEquals("Why the sky is cold up high", text(card.itemView, R.id.tv_article_horiz));
        card.itemView.performClick();

        Intent intent = shadowOf(content).getNextStartedActivity();
        assertEquals("6", intent.getStringExtra("SUB_ID"));
        assertEquals("a2", intent.getStringExtra("ART_ID"));
        // ArticlesActivity is built from the exact intent the card started, so it reads the same
        // SUB_ID and ART_ID.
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
        // ADAPTER_POS equals the tapped row's position. The result sent back later carries the
        // same number as POS.
        assertEquals(3, problem.intent.getIntExtra("ADAPTER_POS", -1));

        row(rv, 4).itemView.findViewById(R.id.ll_all).performClick();
        ShadowActivity.IntentForResult numProblem = shadowOf(content).getNextStartedActivityForResult();
        assertEquals(NumProblemActivity.class.getName(), numProblem.intent.getComponent().getClassName());
        assertEquals("6", numProblem.intent.getStringExtra("SUBCH_ID"));
        assertEquals("6", numProblem.intent.getStringExtra("NUM_PR_ID"));
        assertEquals(4, numProblem.intent.getIntExtra("ADAPTER_POS", -1));

        // The activity is paused while block "18", the numeric problem behind row 4, is changed
        // and the result is delivered. It is then resumed, as when the user returns from the
        // problem screen.
        controller.pause();
        Block block = block("18");
        block.setStatus("solved");
        block.setStatsStatus("stats_solved");
        boolean[] refreshed = watchRow(rv, 4);
        shadowOf(content).receiveResult(numProblem.intent, Activity.RESULT_OK, new Intent().putExtra("POS", 4));
        controller.resume();
        idle();
        // The watched flag is read only after resume and idle, when the returned row should have
        // been redrawn with the solved header.
        assertTrue(refreshed[0]);
        assertEquals(R.mipmap.top_green, resId(row(rv, 4).itemView.findViewById(R.id.ll_problem_header)));
    }

    @Test
    public void articleOfflineOffersRetry() throws Exception {
        startMain();
        // The network is dropped only after the main screen has started, so only the article load
        // fails.
        NetworkInfo network = offline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlesActivity.class)
                .putExtra("SUB_ID", "6").putExtra("ART_ID", "a2");
        ArticlesActivity article = Robolectric.buildActivity(ArticlesActivity.class, intent).setup().get();
        idle();
        View all = article.findViewById(R.id.ll_all);
        assertEquals(View.GONE, all.getVisibility());
        // The RETRY view is captured while offline and clicked only after the network returns.
        View retry = viewWithText(article.getWindow().getDecorView(), "RETRY");
        assertNotNull(viewWithText(article.getWindow().getDecorView(), "No connection."));

        online(network);
        retry.performClick();
        // The article body shows right after RETRY, with no idle in between.
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals("Why the sky is cold up high", text(article, R.id.tv_title_art));
    }

    @Test
    public void waitingProblemRowsShowTheirDaysLeftAndAPassedDateIsClearedOnTheirOwnBlock() throws Exception {
        Intent intent = tapSubChapter(startMain(), "Thermodynamics", "Ideal gas processes");
        // The blocks are changed after the main screen starts but before ContentActivity is built,
        // so the list binds them in this state.
        block("17").setStatus("wait");
        block("17").setDateToShowSolution(inThreeDays());
        block("23").setStatus("wait");
        block("23").setFirstAttempt(false);
        block("23").setDateToShowSolution(System.currentTimeMillis() - 1000);
        // Block 18, in an earlier sub-chapter, has the same numeric problem id.
        java.lang.reflect.Field numProbId = Block.class.getDeclaredField("numProbId");
        numProbId.setAccessible(true);
        numProbId.setInt(block("18"), 8);
        block("18").setDateToShowSolution(1234L);
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        RecyclerView rv = content.findViewById(R.id.rv_content_chapters);

        // Row 3 is block "17"'s problem row, and its date just under three days ahead reads "3
        // days".
        assertThreeDaysLeft(row(rv, 3), R.id.tv_one_day1);
        // Binding row 8 is what clears the passed date. Block "23" drops to 0, while block "18",
        // with the same numProbId, keeps 1234.
        row(rv, 8);
        assertEquals(0L, block("23").getDateToShowSolution());
        assertEquals(1234L, block("18").getDateToShowSolution());
    }

    @Test
    public void waitingProblemsShowTheirDaysLeftInTheOtherContentLists() throws Exception {
        ContentActivity content = open("Thermodynamics", "Ideal gas processes").get();
        // Both the problem "17" and the numeric problem "18" of subchapter "6" now wait three
        // days.
        for (String id : new String[] {"17", "18"}) {
            block(id).setStatus("wait");
            block(id).setDateToShowSolution(inThreeDays());
        }
        RealmList<SubChapter> subChapters = new RealmList<>();
        subChapters.add(subChapter("6"));
        // The first day label of the sub-chapter's row is its problem's.
        assertThreeDaysLeft(row(list(content, new RVContentAdapter(content, subChapters)), 0), R.id.tv_one_day);

        RecyclerView blocks = list(content, new RVInnerSubContentAdapter_(subChapter("6").getBlocks(), content));
        // The inner list runs text, example, problem, numeric problem, so rows 2 and 3 carry the
        // two waiting labels.
        assertThreeDaysLeft(row(blocks, 2), R.id.tv_one_day);
        assertThreeDaysLeft(row(blocks, 3), R.id.tv_one_day_num);

        RealmList<RealmObject> parts = new RealmList<>();
        // Gson parses this JSON with unquoted keys and single quotes into a problem Field for
        // block "17". RVTempAdapter's last argument is block "18"'s task.
        parts.add(new Gson().fromJson("{id: '1', blockType: 'problem', subChId: '6', blockId: '17', content: 'task'}", Field.class));
        RVTempAdapter temp = new RVTempAdapter(content, parts, new ArrayList<>(), new ArrayList<>(), null,
                Collections.singletonList(block("18").getTask()));
        assertThreeDaysLeft(row(list(content, temp), 0), R.id.tv_one_day1);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void reusedBlockRowsShowTheirOwnBlockOnly() throws Exception {
        ContentActivity content = open("Thermodynamics", "Ideal gas processes").get();
        RecyclerView parent = content.findViewById(R.id.rv_content_chapters);
        // Text, example, problem and numeric problem cards, each bound twice, keep one image; a
        // solution block gets a row too.
        RealmList<Block> blocks = new RealmList<>();
        blocks.addAll(subChapter("6").getBlocks());
        Block solution = new Block();
        solution.setType("solution");
        blocks.add(solution);
        RecyclerView.Adapter cards = new RVContentBlocksAdapter_(content, blocks);
        // images[i] is the image container for the card type at position i; the numeric problem
        // card reuses the problem container.
        int[] images = {R.id.ll_text_block_imgs, R.id.ll_examples_images, R.id.ll_problem_imgs, R.id.ll_problem_imgs};
        for (int i = 0; i < images.length; i++) {
            RecyclerView.ViewHolder card = cards.createViewHolder(parent, cards.getItemViewType(i));
            cards.bindViewHolder(card, i);
            cards.bindViewHolder(card, i);
            assertEquals(1, ((ViewGroup) card.itemView.findViewById(images[i])).getChildCount());
        }
        // Position 4, the solution block, only has to bind without throwing.
        cards.bindViewHolder(cards.createViewHolder(parent, cards.getItemViewType(4)), 4);

        // A numeric-problem row shows its points again after a problem with none, and a problem
        // with no picture task does not open the one bound before.
        Block plain = new Block();
        plain.setType("numProb");
        RealmList<Block> numProblems = new RealmList<>();
        numProblems.add(block("18"));
        numProblems.add(plain);
        RecyclerView.Adapter inner = new RVInnerSubContentAdapter_(numProblems, content);
        // One holder of view type 0 is reused for both rows, bound in the order: plain block,
        // block "18", plain block.
        RecyclerView.ViewHolder row = inner.createViewHolder(parent, 0);
        inner.bindViewHolder(row, 1);
        inner.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.frame).getVisibility());
        inner.bindViewHolder(row, 1);
        // Activities started by earlier steps are cleared, so the null check sees only what this
        // click starts.
        shadowOf(content).clearNextStartedActivities();
        row.itemView.findViewById(R.id.ll_card).performClick();
        assertNull(shadowOf(content).getNextStartedActivityForResult());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void solutionListLoadsEachRowsOwnImage() throws Exception {
        ContentActivity content = open("Thermodynamics", "Ideal gas processes").get();
        RealmList<Solution> solutions = block("17").getSolutions();
        RecyclerView.Adapter list = new RVSolAdapter(content, solutions);
        RecyclerView.ViewHolder row = list.createViewHolder(content.findViewById(R.id.rv_content_chapters), 0);
        // A new holder is bound straight to position 1, so the check proves it asks the loader for
        // solution 1's address, not the first one's.
        list.bindViewHolder(row, 1);
        // The loader names a load by its address and the view's size.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.itemView.findViewById(R.id.img_sol))
                .startsWith(solutions.get(1).getContent() + "_"));
    }
}
