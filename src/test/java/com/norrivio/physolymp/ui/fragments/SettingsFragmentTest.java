/*
 * Checks the settings screen from several sides: the signed-in user's figures when it is opened
 * from MainActivity's side menu, promo codes that the server refuses or accepts (also across a
 * pause and a recreate), the feedback and help rows, and signing out. Most tests begin with
 * settings(), which signs in, loads the advanced content and builds SettingsActivity. The promo
 * tests then open the dialog tagged fragment_promocode, type a code and press OK, and read the
 * results from storage, Realm and the screen. Sign-out is checked once with cancel and then for
 * the email, google and facebook login types in turn.
 */
package com.norrivio.physolymp.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Credentials;
import com.norrivio.physolymp.model.SubChapter;
import com.norrivio.physolymp.ui.LoginActivity;
import com.norrivio.physolymp.ui.MainActivity;
import com.norrivio.physolymp.ui.PurchaseActivity;
import com.norrivio.physolymp.ui.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

/**
 * Each test shares storage, Realm and the test server through AppTestBase, so each one signs in
 * again before it builds its screens.
 */
public class SettingsFragmentTest extends AppTestBase {

    @Test
    public void showsTheSignedInUserFromTheSideMenu() throws Exception {
        signedIn();
        loadContent("advanced");
        Realm realm = Realm.getDefaultInstance();
        // The scores are changed inside a Realm write transaction, because Realm objects can only
        // be modified in one.
        realm.beginTransaction();
        block("18").setScore(5);
        block("22").setScore(2.5f);
        realm.commitTransaction();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings button is in the side menu, which is attached to the window, so it is found
        // through the decor view once the menu is open.
        main.findViewById(R.id.btn_menu).performClick();
        idle();
        main.getWindow().getDecorView().findViewById(R.id.btn_settings).performClick();
        idle();

        Credentials user = storage().getCredentials();
        assertEquals(user.getName(), text(main, R.id.tvName));
        assertEquals(user.getEmail(), text(main, R.id.tvEmail));
        // Scores 5 and 2.5 add up to 7.5, shown with two decimals as "7.50 pts".
        assertEquals("7.50 pts", text(main, R.id.tv_points));
        assertEquals("STANDART", text(main, R.id.tv_sub_content_type));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_subscrr).getVisibility());
        // The version line is the string resource formatted with "2.6.5".
        assertEquals(main.getString(R.string.version, "2.6.5"), text(main, R.id.tv_version));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_edit).getVisibility());
        // Tapping the subscription row must start PurchaseActivity.
        main.findViewById(R.id.ll_subscrr).performClick();
        idle();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPromoCodeTheServerDoesNotKnowIsRefused() throws Exception {
        ActivityController<SettingsActivity> controller = settings();
        openPromoDialog(controller.get());
        sendPromoCode(controller.get(), "NO-SUCH-CODE");
        awaitText(controller.get(), "Invalid promo code.");
        assertFalse(fragment(controller.get()).progressDialog.isShowing());
        assertTrue(controller.get().findViewById(R.id.frame_add_promo_code).isEnabled());
        assertFalse(storage().getAccess());
        assertTrue(subChapter("7").isBlocked());
    }

    @Test
    public void aValidPromoCodeUnblocksEverySubchapterAndAccessIsCheckedAgain() throws Exception {
        ActivityController<SettingsActivity> controller = settings();
        assertTrue(subChapter("7").isBlocked());
        // nanoTime makes the code new on each run, so it is not one the server already knows.
        String code = "TEST-" + System.nanoTime();
        server().addPromoCode(code);
        openPromoDialog(controller.get());
        sendPromoCode(controller.get(), code);
        SettingsFragment fragment = fragment(controller.get());
        await(() -> storage().getAccess() && !fragment.progressDialog.isShowing());
        // No SubChapter row in Realm may still be blocked after the code is accepted.
        assertEquals(0, Realm.getDefaultInstance().where(SubChapter.class).equalTo("isBlocked", true).findAll().size());
        assertFalse(controller.get().findViewById(R.id.frame_add_promo_code).isEnabled());

        // The promo row must stay disabled after a pause and resume, not only right after the code
        // is accepted.
        controller.pause().resume();
        assertFalse(controller.get().findViewById(R.id.frame_add_promo_code).isEnabled());
    }

    @Test
    public void aPromoDialogThatOutlivesItsScreenAnswersTheNewOne() throws Exception {
        ActivityController<SettingsActivity> controller = settings();
        String code = "TEST-" + System.nanoTime();
        server().addPromoCode(code);
        openPromoDialog(controller.get());
        controller.recreate();
        idle();
        sendPromoCode(controller.get(), code);
        // The fragment is looked up only after the recreate, because the one from the old activity
        // is gone.
        SettingsFragment fragment = fragment(controller.get());
        await(() -> storage().getAccess() && !fragment.progressDialog.isShowing());
        assertFalse(controller.get().findViewById(R.id.frame_add_promo_code).isEnabled());
    }

    @Test
    public void feedbackAndHelpOpenAnEmailAppOrSayThereIsNone() throws Exception {
        SettingsActivity activity = settings().get();
        activity.findViewById(R.id.ll_send_feedback).performClick();
        idle();
        // With no mail app installed, the click starts nothing and shows "No e-mail app found."
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(viewWithText(activity.getWindow().getDecorView(), "No e-mail app found."));

        // Registers an activity in the shadow package manager with an ACTION_SENDTO filter for the
        // mailto scheme in the default category, so a mail intent can now resolve to it.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
        // Both rows must send the same kind of mail, whose subject names SettingsActivity.
        for (int row : new int[]{R.id.ll_send_feedback, R.id.ll_help}) {
            activity.findViewById(row).performClick();
            idle();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, sent.getAction());
            assertEquals("mailto", sent.getData().getScheme());
            assertEquals("PhysOlymp report: SettingsActivity", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void signingOutAsksFirstThenReturnsToLoginForEveryLoginType() throws Exception {
        SettingsActivity stays = settings().get();
        // The cancel path comes first: the activity keeps running and the credentials stay stored.
        DialogFragment dialog = signOutDialog(stays);
        dialog.getDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        idle();
        assertFalse(stays.isFinishing());
        assertNotNull(storage().getCredentials());

        for (String type : new String[]{"email", "google", "facebook"}) {
            // Signs in again on each pass, because the previous pass's sign-out cleared the
            // credentials.
            Credentials user = signedIn();
            // Stores the same user again with the login type as the last argument and an empty
            // fourth field.
            storage().saveCredentials(user.getId(), user.getEmail(), user.getName(), "", user.getToken(), type);
            // PREMIUM is set so that clearing the type of user to "" can be seen.
            storage().setTypeOfUser("PREMIUM");
            if (type.equals("facebook")) {
                // Only the facebook pass has a current access token, so the null check after the
                // loop shows that sign-out cleared it.
                AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-user"));
            }
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            signOutDialog(activity).getDialog().findViewById(R.id.btn_dialog_ok).performClick();
            await(activity::isFinishing);
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The login type is the assertion message, so a failure names the pass that failed.
            assertNull(type, storage().getCredentials());
            assertEquals("", storage().getTypeOfUser());
            // Sign-out must also empty Realm of every SubChapter row.
            assertEquals(0, Realm.getDefaultInstance().where(SubChapter.class).findAll().size());
        }
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /**
     * The signed-in user with the advanced content loaded, and SettingsActivity set up to resumed.
     */
    private static ActivityController<SettingsActivity> settings() throws Exception {
        signedIn();
        loadContent("advanced");
        return Robolectric.buildActivity(SettingsActivity.class).setup();
    }

    private static SettingsFragment fragment(SettingsActivity activity) {
        // SettingsActivity adds its fragment under the tag "fragment".
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    private static void openPromoDialog(SettingsActivity activity) {
        activity.findViewById(R.id.frame_add_promo_code).performClick();
        // The dialog is only added after the fragment manager runs its pending work, which is why
        // idle follows the click.
        idle();
    }

    /** Types the code into the open promo dialog and taps OK. */
    private static void sendPromoCode(SettingsActivity activity, String code) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_promocode");
        ((EditText) dialog.getDialog().findViewById(R.id.ed_promo_code)).setText(code);
        dialog.getDialog().findViewById(R.id.btn_promo_ok).performClick();
    }

    private static DialogFragment signOutDialog(SettingsActivity activity) {
        activity.findViewById(R.id.ll_sign_out).performClick();
        idle();
        // The log-out dialog is found by its tag, and its message is checked before the dialog is
        // returned to the caller.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_log_out");
        assertEquals("Would you really like to log out?", ((TextView) dialog.getDialog().findViewById(R.id.tv_msg)).getText().toString());
        return dialog;
    }
}
