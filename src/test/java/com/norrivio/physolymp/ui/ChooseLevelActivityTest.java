/*
 * Exercises ChooseLevelActivity from its storage permission request, through content loading, to
 * MainActivity, and its log-out path back to LoginActivity. Helpers build the screen, confirm it
 * asked for permissions and answer that request. Tests then wait for the screen to finish or start
 * an activity, and inspect the Realm content and stored settings. The cases are a fresh load, no
 * network with retry, a denied permission, unchanged versus changed server content, a refused
 * token, premium blocking, and log-out for each login type.
 */
package com.norrivio.physolymp.ui;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.NetworkInfo;

import com.facebook.AccessToken;
import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Block;
import com.norrivio.physolymp.model.Chapter;
import com.norrivio.physolymp.model.Credentials;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.ui.fragments.Dialog1;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.realm.Realm;

public class ChooseLevelActivityTest extends AppTestBase {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The level screen, its storage permission request taken by the system. */
    private static ChooseLevelActivity started() {
        ChooseLevelActivity level = Robolectric.buildActivity(ChooseLevelActivity.class).setup().get();
        // Robolectric records the permission request as a started activity. Taking it here leaves
        // the next started activity for the screen each test expects.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(level).getNextStartedActivity().getAction());
        return level;
    }

    /** The level screen once the system has answered its storage permission request. */
    private static ChooseLevelActivity answered(int result) {
        ChooseLevelActivity level = started();
        // Both entries of the result array carry the same value, so one grant or denial covers
        // write and read alike.
        level.onRequestPermissionsResult(11111, STORAGE, new int[]{result, result});
        return level;
    }

    private static String nextScreen(ChooseLevelActivity level) {
        // This takes the next started activity off the queue, so a second call sees the one after
        // it.
        return shadowOf(level).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void grantingStorageLoadsTheAdvancedContentAndOpensMain() throws Exception {
        signedIn();
        ChooseLevelActivity level = answered(PERMISSION_GRANTED);
        await(level::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(level));
        assertEquals("advanced", storage().getLevel());
        Realm realm = Realm.getDefaultInstance();
        // The counts check that chapters, subchapters and each subchapter's nested blocks and
        // articles were all written to Realm, not only the top level.
        assertEquals(2, realm.where(Chapter.class).findAll().size());
        assertEquals(4, realm.where(SubChapter.class).equalTo("level", "advanced").findAll().size());
        assertEquals(4, subChapter("6").getBlocks().size());
        assertEquals(1, subChapter("6").getArticles().size());
        assertNotNull(block("25"));
    }

    @Test
    public void noNetworkOffersRetryAndADeniedPermissionStillGoesOn() throws Exception {
        signedIn();
        // The returned network info is what online later restores.
        NetworkInfo network = offline();
        ChooseLevelActivity offline = answered(PERMISSION_GRANTED);
        idle();
        // The failure message and its RETRY action are found by their text inside coord_level.
        assertNotNull(viewWithText(offline.findViewById(R.id.coord_level), "No connection."));
        assertFalse(offline.progressDialog.isShowing());
        assertFalse(offline.isFinishing());
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertEquals(0, Realm.getDefaultInstance().where(SubChapter.class).findAll().size());

        online(network);
        // With the network back, RETRY runs the load again, and this time the screen finishes into
        // MainActivity.
        viewWithText(offline.findViewById(R.id.coord_level), "RETRY").performClick();
        await(offline::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(offline));

        ChooseLevelActivity denied = answered(PERMISSION_DENIED);
        // With a denied permission the screen still moves on. The test waits for a started
        // activity rather than for a finish.
        await(() -> shadowOf(denied).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextScreen(denied));
    }

    @Test
    public void storedContentIsLoadedAgainOnlyWhenTheServerReportsAChange() throws Exception {
        Credentials me = signedIn();
        loadContent("advanced");
        // This reference is compared by identity below: the same object means subchapter "6" was
        // not reloaded, a different one means it was written again.
        SubChapter stored = subChapter("6");

        // Nothing changed since the load: MainActivity opens over this screen and the content stays.
        ChooseLevelActivity unchanged = answered(PERMISSION_GRANTED);
        await(() -> shadowOf(unchanged).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextScreen(unchanged));
        // On the unchanged path the screen starts MainActivity but does not finish itself.
        assertFalse(unchanged.isFinishing());
        assertSame(stored, subChapter("6"));

        // Content changed after the last load: it is loaded again, then MainActivity opens.
        storage().saveLastUpdateTime(0);
        ChooseLevelActivity changed = answered(PERMISSION_GRANTED);
        await(changed::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(changed));
        assertNotSame(stored, subChapter("6"));

        // The server does not answer the check (token refused): the screen says so and stays.
        storage().saveCredentials(me.getId(), me.getEmail(), me.getName(), "", "refused", "email");
        ChooseLevelActivity refused = answered(PERMISSION_GRANTED);
        // The test waits for the error text rather than a finish, then checks that no screen was
        // started.
        await(() -> viewWithText(refused.findViewById(R.id.coord_level), "Smth was going wrong!") != null);
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void loadingKeepsPremiumBlockedWithoutAccessAndStatsDatesInMilliseconds() throws Exception {
        signedIn();
        // The stats date goes up in seconds. After loading, the block whose statsDateLong is
        // 1700000000 × 1000 = 1700000000000 is block "18", which shows the conversion to
        // milliseconds.
        post("num-prob/update-stats", "chapterId", "6", "numProbId", 6, "status", "stats_viewed", "date", "1700000000");
        loadContent("advanced");
        assertTrue(subChapter("7").isBlocked());
        assertFalse(subChapter("6").isBlocked());
        Block viewed = Realm.getDefaultInstance().where(Block.class).equalTo("statsDateLong", 1700000000000L).findFirst();
        assertEquals("18", viewed.getId());
    }

    @Test
    public void logOutClearsEverythingAndReturnsToLoginForEachLoginType() throws Exception {
        // Each pass signs in again and sets its own login type, so the log-out path runs
        // separately for email, facebook and google.
        for (String type : new String[]{"email", "facebook", "google"}) {
            signedIn();
            storage().saveType(type);
            // Only the facebook pass has a current Facebook AccessToken; the last assertion checks
            // that log-out leaves none.
            AccessToken.setCurrentAccessToken(type.equals("facebook") ? new AccessToken("fb-token", "10001") : null);
            loadContent("advanced");
            ChooseLevelActivity level = started();
            level.onBackPressed();
            idle();
            // A back press shows Dialog1 under the tag "tag", and its OK button confirms the
            // log-out.
            Dialog1 dialog = (Dialog1) level.getSupportFragmentManager().findFragmentByTag("tag");
            dialog.getView().findViewById(R.id.btn_dialog_ok).performClick();
            await(level::isFinishing);
            // The login type is passed as the assertion message, so a failure names the pass it
            // came from.
            assertEquals(type, LoginActivity.class.getName(), nextScreen(level));
            assertNull(type, storage().getCredentials());
            assertNull(type, storage().getLevel());
            assertEquals(type, 0, Realm.getDefaultInstance().where(SubChapter.class).findAll().size());
            assertNull(type, AccessToken.getCurrentAccessToken());
        }
    }
}
