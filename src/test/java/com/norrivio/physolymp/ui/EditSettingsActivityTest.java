/*
 * Checks profile editing on the server through the UI. A new name, email and password saved from
 * EditSettingsActivity, opened from SettingsActivity, must be stored, shown and used for sign-in.
 * An empty name must be refused, with the server's message shown and the stored credentials
 * unchanged. openEdit follows the settings button's intent and checks that the edit form starts
 * filled from storage.
 */
package com.norrivio.physolymp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Credentials;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EditSettingsActivityTest extends AppTestBase {

    @Test
    public void savedProfileIsStoredAndShownInTheSettings() throws Exception {
        signedIn();
        loadContent("advanced");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        EditSettingsActivity edit = openEdit(settings.get());
        // nanoTime makes the email new on every run, so the server never holds it already.
        String email = "ann-" + System.nanoTime() + "@example.org";
        type(edit, R.id.ed_name, "Ann Example");
        type(edit, R.id.ed_email_edit, email);
        type(edit, R.id.ed_old_pass, "secret1");
        type(edit, R.id.ed_new_pass, "secret2");
        edit.findViewById(R.id.btn_save).performClick();
        // The screen finishes only after the server's answer arrives, so the test waits for that.
        await(edit::isFinishing);

        assertEquals("Ann Example", storage().getCredentials().getName());
        assertEquals(email, storage().getCredentials().getEmail());
        // Pausing, stopping and resuming the settings screen makes it show the stored profile
        // again, as it does when the user comes back from editing.
        settings.pause().stop().restart().resume();
        assertEquals("Ann Example", text(settings.get(), R.id.tvName));
        assertEquals(email, text(settings.get(), R.id.tvEmail));
        // The new password must sign in with status 200 and the old one must be refused with 401,
        // so the password changed on the server itself.
        signIn(email, "secret2", 200);
        signIn(email, "secret1", 401);
    }

    @Test
    public void anEmptyNameIsRefusedByTheServerAndItsErrorShown() throws Exception {
        Credentials before = signedIn();
        EditSettingsActivity edit = Robolectric.buildActivity(EditSettingsActivity.class).setup().get();
        type(edit, R.id.ed_name, "");
        edit.findViewById(R.id.btn_save).performClick();
        // The refusal text comes from the server's reply; the screen stays open and the stored
        // name is the one from before.
        awaitText(edit, "Name and email must not be empty.");
        assertFalse(edit.isFinishing());
        assertEquals(before.getName(), storage().getCredentials().getName());
    }

    private static EditSettingsActivity openEdit(SettingsActivity settings) {
        settings.findViewById(R.id.btn_edit).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(EditSettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getExtras());
        EditSettingsActivity edit = Robolectric.buildActivity(EditSettingsActivity.class, intent).setup().get();
        assertEquals(storage().getCredentials().getName(), text(edit, R.id.ed_name));
        return edit;
    }

    private static void type(EditSettingsActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in on the server, which must answer with this status. */
    private static void signIn(String email, String password, int status) throws Exception {
        // The email and password are posted to the signin endpoint as a JSON object.
        call(api("signin").post(json("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}")), status);
    }
}
