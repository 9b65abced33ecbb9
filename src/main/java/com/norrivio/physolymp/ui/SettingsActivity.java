/*
 * Hosts SettingsFragment and reloads all content when the fragment reports a change. someEvent
 * stores the fragment's string and calls check. check resets the stored counter and asks
 * RealmHelper for all content if online, or shows a retry snackbar if not. Results arrive on the
 * EventBus, which delivers MessageEvent and ChaptersDoneEvent on the main thread only while the
 * activity is started. Any message other than "ALL" or "YES" shows an error toast.
 */
package com.norrivio.physolymp.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.norrivio.physolymp.R;
import com.norrivio.physolymp.helpers.RealmHelper;
import com.norrivio.physolymp.model.ChaptersDoneEvent;
import com.norrivio.physolymp.model.MessageEvent;
import com.norrivio.physolymp.ui.fragments.SettingsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseActivity implements SettingsFragment.onSomeEventListener {

  private static String TAG = "myTag/SettingsAct";
  CoordinatorLayout coordinatorLayout;

  private FragmentManager fragmentManager;

  String change;

  RealmHelper realmHelper;
  /**
   * progressDialog is handed to RealmHelper; dialog is the one dismissed on every MessageEvent.
   */
  ProgressDialog progressDialog, dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    ButterKnife.bind(this);
    dialog = new ProgressDialog(this);

    progressDialog = new ProgressDialog(this);
    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialogInterface) {

      }
    });
    realmHelper = new RealmHelper(this, progressDialog);

    // change starts empty and later holds the last string passed to someEvent.
    change = "";

    getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new SettingsFragment(), "fragment").setTransitionStyle(
        FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
  }

  public void onEditClick() {
    startActivity(new Intent(this, EditSettingsActivity.class));
  }

  public void onClickBack() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void someEvent(String str) {
    change = str;
    check();
  }

  private void check() {
    if (isOnline()) {
      // The counter is set to 0 before getAllContent starts, so the reload begins from zero.
      getStorage().saveCh(0);
      realmHelper.getAllContent();
    } else {
      // The snackbar stays until the user taps RETRY, which runs the whole check again.
      Snackbar snackbar = Snackbar.make(coordinatorLayout, "No connection.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
        @Override public void onClick(View view) {
          check();
        }
      });
      snackbar.show();
    }

  }



  @Override
  public void onStart() {
    super.onStart();
    // Registering in onStart and unregistering in onStop limits delivery to the visible period, so
    // events posted while stopped never reach this activity.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent event) {
    // The dialog is dismissed for any message, success or not.
    dialog.dismiss();
    if (!event.message.equals("ALL")) {
      Toast.makeText(SettingsActivity.this, "Smth going wrong", Toast.LENGTH_LONG).show();
    }
  }

  // Shows a toast, so it has to run on the main thread
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChaptDoneEvent(ChaptersDoneEvent event) {
    // Only the exact message "YES" counts as success; any other value shows the error toast.
    if (!event.message.equals("YES")) {
      Toast.makeText(SettingsActivity.this, "Smth going wrong", Toast.LENGTH_LONG).show();
    }
  }



}
