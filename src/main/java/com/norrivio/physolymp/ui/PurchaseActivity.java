/*
 * Lets the user buy a monthly or yearly subscription through the anjlab BillingProcessor, then
 * records the purchase and unlocks blocked content. onCreate builds the processor and starts it,
 * and the processor reports back through the IBillingHandler callbacks on this activity.
 * onBillingInitialized loads the listing details for both products and fills the description
 * views. A tap on either frame calls subscribe; a successful purchase reaches onProductPurchased,
 * which hands the purchase data to RealmHelper. RealmHelper answers through
 * onSubscribeSavingCompleted, which marks the user PREMIUM and unblocks every blocked SubChapter
 * before closing.
 */
package com.norrivio.physolymp.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.AppStorage;
import com.norrivio.physolymp.helpers.OnPurchaseProccessListener;
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.model.SubChapter;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends BaseActivity implements BillingProcessor.IBillingHandler, OnPurchaseProccessListener {

    private final String TAG = "myTag/PurchaseActivity";
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    private static final String SUBSCRIPTION_YEAR = "com.norrivio.physolymp.subs2";
    private static final String SUBSCRIPTION_MONTH = "com.norrivio.physolymp.subs1";
    private boolean readyToPurchase = false;
    FrameLayout frameMonth;
    FrameLayout frameYear;
    TextView tvTerms;
    TextView tvSubYearDesc;
    TextView tvSubMonthDesc;
    TextView tvContDesc;

    BillingProcessor bp;
    /**
     * subs1 holds the monthly listing and subs2 the yearly one; both stay null until
     * onBillingInitialized has run.
     */
    SkuDetails subs1;
    SkuDetails subs2;
    ProgressDialog progressDialog;

    RealmHelper realmHelper;

    @Override public void onProductPurchased(String productId, TransactionDetails details) {
        // The raw purchase response from the store is passed on as the subscription id, together
        // with the signed-in user's id from AppStorage.
        String id = details.purchaseInfo.responseData;
        // The dialog stays up until onSubscribeSavingCompleted dismisses it, whether the save
        // succeeds or fails.
        progressDialog.show();
        realmHelper.subscribe(AppStorage.getInstance(this).getCredentials().getId(), id);
    }

    @Override public void onPurchaseHistoryRestored() {
        Log.d(TAG, "onPurchaseHistoryRestored");
        for (String sku : bp.listOwnedProducts())
            Log.d(TAG, "Owned Managed Product: " + sku);
        for (String sku : bp.listOwnedSubscriptions())
            Log.d(TAG, "Owned Subscription: " + sku);
    }

    @Override public void onBillingError(int errorCode, Throwable error) {
    }

    @Override public void onBillingInitialized() {
        readyToPurchase = true;
        // Listings are fetched here because this callback is the point where the processor reports
        // that it is ready.
        subs1 = bp.getSubscriptionListingDetails(SUBSCRIPTION_MONTH);
        subs2 = bp.getSubscriptionListingDetails(SUBSCRIPTION_YEAR);
        // Descriptions appear only if both lookups returned details; if either is null the views
        // stay blank.
        updateTextViews();
        bp.getSubscriptionTransactionDetails(SUBSCRIPTION_MONTH);
        TransactionDetails details2 = bp.getSubscriptionTransactionDetails(SUBSCRIPTION_YEAR);
        if (details2 != null) {
            try {
                new JSONObject(details2.purchaseInfo.responseData).getString("purchaseTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(PurchaseActivity.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        realmHelper = new RealmHelper(this);
        realmHelper.setOnPurchaseProccessListener(this);

        // Only a warning: setup continues and the processor is still created.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }
        // Without LinkMovementMethod, links in the terms text would not respond to taps.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        // Passing this as the handler routes every billing callback back into this activity.
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, this);
        bp.initialize();

        tvSubYearDesc.setText("");
        tvSubMonthDesc.setText("");
        tvContDesc.setText("PhysOlymp Premium service provides access to unique content relevant to Physics Olympiads");
        tvContDesc.setGravity(Gravity.CENTER);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to a billing flow, so only
        // other results reach the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before billing is initialized both listings are null, so this does nothing; afterwards
        // it refills the descriptions.
        updateTextViews();
    }

    private void updateTextViews() {
        if (subs1 != null && subs2 != null) {
            tvSubMonthDesc.setText(subs1.description);
            tvSubYearDesc.setText(subs2.description);
        }
    }

    public void onSubMonthClick() {
        bp.getSubscriptionListingDetails(SUBSCRIPTION_MONTH);
        // The monthly purchase carries no extra payload, while the yearly one below sends the user
        // id.
        bp.subscribe(this, SUBSCRIPTION_MONTH);
    }

    public void onSubYearClick() {
        bp.getSubscriptionListingDetails(SUBSCRIPTION_YEAR);
        // Payload example: a user id of 42 gives "userId: 42".
        bp.subscribe(this, SUBSCRIPTION_YEAR, "userId: " + AppStorage.getInstance(this).getCredentials().getId());
    }

    public void onCloseClick() {
        onBackPressed();
        finish();
    }

    @Override
    public void onSubscribeSavingCompleted(boolean b) {
        // b is the result RealmHelper reports for saving the subscription.
        if (b){
            AppStorage.getInstance(this).setTypeOfUser("PREMIUM");

            Realm realm = Realm.getDefaultInstance();
            // Modifying Realm objects requires an open write transaction, so the query results are
            // unblocked between begin and commit; if none are blocked, the loop is empty and the
            // commit still runs.
            RealmResults<SubChapter> subChapter = realm.where(SubChapter.class).equalTo("isBlocked", true).findAll();
            realm.beginTransaction();
            for (SubChapter ch : subChapter) {
                ch.setBlocked(false);
            }
            realm.commitTransaction();

            // The guard avoids dismissing a dialog that was never shown.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            finish();
        } else {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            Toast.makeText(this, "Smth went wrong!", Toast.LENGTH_LONG).show();
        }
    }
}
