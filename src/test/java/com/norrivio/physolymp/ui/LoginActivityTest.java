/*
 * Exercises LoginActivity's sign-in, sign-up, password reset, social sign-up and push-token paths
 * against the server. Each test checks the credentials left in storage and the screen that
 * follows. typed builds a fresh login screen with both fields filled, clickThrough presses a view
 * and waits for the hand-over to ChooseLevelActivity, and awaitMessage waits for text inside the
 * login layout. Social accounts are passed in through system properties that socialAccount sets
 * and forgetSocialAccounts clears after every test.
 */
package com.norrivio.physolymp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Credentials;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class LoginActivityTest extends AppTestBase {

    /**
     * An id, name and email property for each of the two social services.
     */
    private final String[] socialProperties = {"physolymp.facebook.id", "physolymp.facebook.name",
            "physolymp.facebook.email", "physolymp.google.id", "physolymp.google.name", "physolymp.google.email"};

    /**
     * System properties are global to the JVM, so clearing them keeps one test's social account
     * from reaching the next.
     */
    @After
    public void forgetSocialAccounts() {
        for (String property : socialProperties) {
            System.clearProperty(property);
        }
    }

    private static LoginActivity typed(String email, String password) {
        // The fields are filled after setup(), so whatever the screen does on start has already
        // run.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_email)).setText(email);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        return login;
    }

    /** Clicks the view and waits until the login screen has moved on to ChooseLevelActivity. */
    private static Credentials clickThrough(LoginActivity login, int viewId) {
        login.findViewById(viewId).performClick();
        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ChooseLevelActivity.class.getName(), next.getComponent().getClassName());
        // Returns the credentials the activity stored, so callers can check what was saved.
        return storage().getCredentials();
    }

    private static void awaitMessage(LoginActivity login, String message) {
        // Messages appear asynchronously inside coord_layout_login, so the test polls until the
        // text is there.
        await(() -> viewWithText(login.findViewById(R.id.coord_layout_login), message) != null);
    }

    /** Sets the account the Facebook or Google stand-in reports: unique, as the server keeps users. */
    private static String socialAccount(String service) {
        String id = String.valueOf(System.nanoTime());
        System.setProperty("physolymp." + service + ".id", id);
        System.setProperty("physolymp." + service + ".name", "Sam " + service);
        System.setProperty("physolymp." + service + ".email", service + id + "@example.org");
        return id;
    }

    @Test
    public void signInByEmailRefusesAWrongPasswordWithTheServersError() throws Exception {
        JsonObject user = newUser("secret1");
        String email = user.get("email").getAsString();
        LoginActivity login = typed(email, "wrong");
        login.findViewById(R.id.btn_sign_in).performClick();
        // A wrong password shows the server's own message, keeps the screen open and stores no
        // credentials.
        awaitMessage(login, "Wrong password.");
        assertFalse(login.isFinishing());
        assertNull(storage().getCredentials());

        ((EditText) login.findViewById(R.id.ed_password)).setText("secret1");
        Credentials credentials = clickThrough(login, R.id.btn_sign_in);
        // After the right password is typed, the stored id, email, type "email" and a non-empty
        // token must match the server's user.
        assertEquals(user.get("id").getAsString(), credentials.getId());
        assertEquals(email, credentials.getEmail());
        assertEquals("email", credentials.getType());
        assertFalse(credentials.getToken().isEmpty());
    }

    @Test
    public void offlineSignInSaysNoConnection() {
        LoginActivity login = typed("someone@example.org", "secret1");
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, so the message appears without any server call;
        // idle() runs the posted work.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login.findViewById(R.id.btn_sign_in).performClick();
        idle();
        assertNotNull(viewWithText(login.findViewById(R.id.coord_layout_login), "No connection."));
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpByEmailStoresTheNewUser() {
        String email = "new" + System.nanoTime() + "@example.org";
        Credentials credentials = clickThrough(typed(email, "secret2"), R.id.tv_sign_up);
        assertEquals(email, credentials.getEmail());
        assertEquals(email.substring(0, email.indexOf('@')), credentials.getName());
        assertEquals("email", credentials.getType());
        assertFalse(credentials.getId().isEmpty());
    }

    @Test
    public void facebookSignsUpTheReportedAccount() {
        String id = socialAccount("facebook");
        // Both fields are left empty because the social buttons take the account from the
        // properties.
        Credentials credentials = clickThrough(typed("", ""), R.id.btn_connect_facebook);
        assertEquals("facebook", credentials.getType());
        assertEquals("Sam facebook", credentials.getName());
        assertEquals("facebook" + id + "@example.org", credentials.getEmail());
        // A Facebook sign-up stores an empty avatar.
        assertEquals("", credentials.getAvatar());
    }

    @Test
    public void googleSignsUpTheReportedAccount() {
        String id = socialAccount("google");
        Credentials credentials = clickThrough(typed("", ""), R.id.btn_connect_google);
        assertEquals("google", credentials.getType());
        assertEquals("Sam google", credentials.getName());
        assertEquals("google" + id + "@example.org", credentials.getEmail());
    }

    @Test
    public void resetPasswordShowsTheServersAnswer() throws Exception {
        String email = newUser("secret1").get("email").getAsString();
        LoginActivity login = typed(email, "");
        // With a known email the reset answer names that address; with an unknown one the server's
        // "User not found." is shown and the screen stays.
        login.findViewById(R.id.iv_remember).performClick();
        awaitMessage(login, "A new password has been sent to " + email + ".");

        ((EditText) login.findViewById(R.id.ed_email)).setText("nobody" + System.nanoTime() + "@example.org");
        login.findViewById(R.id.iv_remember).performClick();
        awaitMessage(login, "User not found.");
        assertFalse(login.isFinishing());
    }

    @Test
    public void storedCredentialsSkipTheLoginScreen() throws Exception {
        signedIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Stored credentials make the screen finish during setup and start ChooseLevelActivity
        // straight away.
        assertTrue(login.isFinishing());
        assertEquals(ChooseLevelActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePushTokenIsSentBeforeGoingOn() throws Exception {
        // The push token is stored before sign-in so the login flow has one to send.
        storage().saveToken("push-token-1");
        JsonObject user = newUser("secret1");
        // Clearing the log first means only lines from this sign-in are searched.
        ShadowLog.clear();
        clickThrough(typed(user.get("email").getAsString(), "secret1"), R.id.btn_sign_in);
        // The success line must already be logged when the screen has finished, so the token is
        // saved before the hand-over.
        assertTrue(ShadowLog.getLogsForTag("myTag/LoginActivity").stream()
                .anyMatch(log -> log.msg.equals("onSaveTokenCompleted, success: true")));
    }
}
