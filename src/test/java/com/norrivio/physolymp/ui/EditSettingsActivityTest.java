package com.norrivio.physolymp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Credentials;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EditSettingsActivityTest extends AppTestBase {

    @Test
    public void savedProfileIsStoredAndShownInTheSettings() throws Exception {
        signedIn();
        loadContent("advanced");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        EditSettingsActivity edit = openEdit(settings.get());
        String email = "ann-" + System.nanoTime() + "@example.org";
        type(edit, R.id.ed_name, "Ann Example");
        type(edit, R.id.ed_email_edit, email);
        type(edit, R.id.ed_old_pass, "secret1");
        type(edit, R.id.ed_new_pass, "secret2");
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);

        assertEquals("Ann Example", storage().getCredentials().getName());
        assertEquals(email, storage().getCredentials().getEmail());
        settings.pause().stop().restart().resume();
        assertEquals("Ann Example", ((TextView) settings.get().findViewById(R.id.tvName)).getText().toString());
        assertEquals(email, ((TextView) settings.get().findViewById(R.id.tvEmail)).getText().toString());
        assertEquals(200, signIn(email, "secret2"));
        assertEquals(401, signIn(email, "secret1"));
    }

    @Test
    public void anEmptyNameIsRefusedByTheServerAndItsErrorShown() throws Exception {
        Credentials before = signedIn();
        EditSettingsActivity edit = Robolectric.buildActivity(EditSettingsActivity.class).setup().get();
        type(edit, R.id.ed_name, "");
        edit.findViewById(R.id.btn_save).performClick();
        await(() -> viewWithText(edit.getWindow().getDecorView(), "Name and email must not be empty.") != null);
        assertFalse(edit.isFinishing());
        assertEquals(before.getName(), storage().getCredentials().getName());
    }

    private static EditSettingsActivity openEdit(SettingsActivity settings) {
        settings.findViewById(R.id.btn_edit).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(EditSettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getExtras());
        EditSettingsActivity edit = Robolectric.buildActivity(EditSettingsActivity.class, intent).setup().get();
        assertEquals(storage().getCredentials().getName(), ((EditText) edit.findViewById(R.id.ed_name)).getText().toString());
        return edit;
    }

    private static void type(EditSettingsActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int signIn(String email, String password) throws Exception {
        String json = "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}";
        Request request = new Request.Builder().url(server().baseUrl() + "api/v1/signin")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }
}
