/*
 * Tests PurchaseActivity under Robolectric. With no billing service, the screen shows a message
 * and empty plan descriptions and buys nothing. A purchase handed straight to onProductPurchased
 * is saved on the server, which makes the user PREMIUM and unblocks every subchapter, and a
 * purchase the server refuses changes nothing. testPurchase builds TransactionDetails from JSON
 * purchase data for MONTH, so no store is involved. Subchapter "7" is the blocked content each
 * test checks.
 */
package com.norrivio.physolymp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.norrivio.physolymp.AppTestBase;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.Credentials;
import com.norrivio.physolymp.model.SubChapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

public class PurchaseActivityTest extends AppTestBase {

    /**
     * The monthly subscription's product id, used both as the purchased SKU and inside the
     * purchase JSON.
     */
    private static final String MONTH = "com.norrivio.physolymp.subs1";

    @Test
    public void withNoAppStoreTheScreenSaysSoAndNothingIsBought() throws Exception {
        signedIn();
        loadContent("advanced");
        // The controller is kept so the test can destroy the activity at its end.
        ActivityController<PurchaseActivity> controller = Robolectric.buildActivity(PurchaseActivity.class).setup();
        PurchaseActivity purchase = controller.get();
        // idle() runs queued main-looper work, so the billing-unavailable toast has been shown
        // before it is read.
        idle();
        assertEquals("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16",
                ShadowToast.getTextOfLatestToast());
        assertEquals("PhysOlymp Premium service provides access to unique content relevant to Physics Olympiads",
                text(purchase, R.id.tv_cont));
        // No product details arrive without billing, so both plan descriptions stay empty.
        assertEquals("", text(purchase, R.id.tv_month_sub_desc));
        assertEquals("", text(purchase, R.id.tv_year_sub_desc));

        purchase.findViewById(R.id.frame_month).performClick();
        idle();
        purchase.findViewById(R.id.frame_year).performClick();
        idle();
        // Tapping either plan with no billing starts no purchase activity and shows no dialog.
        assertNull(shadowOf(purchase).getNextStartedActivity());
        assertFalse(purchase.progressDialog.isShowing());
        assertNotEquals("PREMIUM", storage().getTypeOfUser());
        assertTrue(subChapter("7").isBlocked());

        purchase.findViewById(R.id.img_close).performClick();
        assertTrue(purchase.isFinishing());
        // destroy() takes the activity through onDestroy after the close button finished it.
        controller.destroy();
    }

    @Test
    public void aPurchaseIsSavedOnTheServerAndUnblocksTheContent() throws Exception {
        signedIn();
        loadContent("advanced");
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // The purchase callback is called directly, so the test drives the saving step without a
        // store.
        purchase.onProductPurchased(MONTH, testPurchase());
        // The dialog shows at once, before the server answers.
        assertTrue(purchase.progressDialog.isShowing());
        await(purchase::isFinishing);
        assertFalse(purchase.progressDialog.isShowing());
        assertEquals("PREMIUM", storage().getTypeOfUser());
        // Once the purchase is saved, no SubChapter in Realm is left with isBlocked set.
        assertEquals(0, Realm.getDefaultInstance().where(SubChapter.class).equalTo("isBlocked", true).findAll().size());

        // Reloading from the server checks that the unblocking holds beyond local storage.
        loadContent("advanced");
        assertFalse(subChapter("7").isBlocked());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("PREMIUM", text(settings, R.id.tv_sub_content_type));
        // For a PREMIUM user, settings hides the subscription section.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_subscrr).getVisibility());
    }

    @Test
    public void aPurchaseTheServerRefusesLeavesTheUserStandard() throws Exception {
        Credentials user = signedIn();
        loadContent("advanced");
        // The same user is saved again with the token "expired-token", so the server refuses the
        // save.
        storage().saveCredentials(user.getId(), user.getEmail(), user.getName(), "", "expired-token", "email");
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        purchase.onProductPurchased(MONTH, testPurchase());
        await(() -> "Smth went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open and its dialog is closed again.
        assertFalse(purchase.isFinishing());
        assertFalse(purchase.progressDialog.isShowing());
        assertNotEquals("PREMIUM", storage().getTypeOfUser());
        assertTrue(subChapter("7").isBlocked());
    }

    /** A store purchase made up by the test; nothing in the app can make one. */
    private static TransactionDetails testPurchase() {
        String json = "{\"orderId\":\"TEST.0001\",\"packageName\":\"com.norrivio.physolymp\",\"productId\":\"" + MONTH
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"test-token\",\"autoRenewing\":true}";
        // The signature "test-signature" goes with the JSON into the PurchaseInfo.
        return new TransactionDetails(new PurchaseInfo(json, "test-signature"));
    }
}
