/*
 * Shows the olympiad rating split into two divisions and refreshes the stored ratings on every
 * resume. The segmented control switches between Div1_Fragment and Div2_Fragment inside one
 * container. check runs getRating twice on a single-thread executor, requesting pages 1 and 2, and
 * each response writes User records into Realm. Each background run also posts a main-thread step
 * that counts runs in cnt. When offline, an indefinite snackbar offers a retry that reruns check
 * and rebuilds the current tab.
 */
package com.norrivio.physolymp.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.arasthel.asyncjob.AsyncJob;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrivio.physolymp.R;
import com.norrivio.physolymp.model.User;
import com.norrivio.physolymp.ui.fragments.Div1_Fragment;
import com.norrivio.physolymp.ui.fragments.Div2_Fragment;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.realm.Realm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

  private static String TAG = "myTag/RatingActivity";
  SegmentedGroup segmentControl;
  RadioButton btnDiv1;
  RadioButton btnDiv2;
  ImageView btnBack;
  ImageView btnSearch;
  EditText edSearch;
  ImageView btnCancelSearch;
  CoordinatorLayout coordinatorLayout;

  /**
   * Counts main-thread posts from check. On the first resume the second post sees 2 and re-checks
   * division 1. cnt is never reset, so later resumes skip that step.
   */
  int cnt = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rating);
    ButterKnife.bind(this);
    segmentControl.setOnCheckedChangeListener(this);
    // Division 1 is the default tab when the screen opens.
    segmentControl.check(R.id.btn_div1);
    changeFragment(new Div1_Fragment());
  }

  private void check() {
    if (isOnline()) {
      AsyncJob.OnBackgroundJob backgroundJob = new AsyncJob.OnBackgroundJob() {
        // division belongs to the single job object submitted twice, so the first run requests
        // page 1 and the second page 2. The single-thread executor runs them one after the other,
        // so the increments never overlap.
        int division = 1;
        @Override
        public void doOnBackground() {
          // getRating only enqueues the request; the Realm write happens later in the Retrofit
          // callback.
          getRating(division++);

          AsyncJob.doOnMainThread(new AsyncJob.OnMainThreadJob() {
            @Override
            public void doInUIThread() {
              if (cnt == 2){
                segmentControl.check(R.id.btn_div1);
              }
              cnt++;

            }
          });
        }
      };

      ExecutorService executor = Executors.newSingleThreadExecutor();

      // Two submissions, one for each division page.
      for (int i = 0; i < 2; i++) {
        AsyncJob.doInBackground(backgroundJob, executor);
      }
      // shutdown accepts no new jobs but lets the two queued ones finish.
      executor.shutdown();

    }else{
      Snackbar snackbar = Snackbar
          .make(coordinatorLayout, "No connection.", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
            @Override public void onClick(View view) {
              check();
              // Reapplying the checked id rebuilds the fragment of the visible tab after the
              // retry.
              onCheckedChanged(segmentControl, segmentControl.getCheckedRadioButtonId());
            }
          });
      snackbar.show();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    check();
  }

  public void onClickBack() {
    onBackPressed();
  }

  public void onSearchClick() {
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    switch (checkedId) {
      case R.id.btn_div1:
        changeFragment(new Div1_Fragment());
        break;
      case R.id.btn_div2:
        changeFragment(new Div2_Fragment());
        break;
    }
  }

  private void changeFragment(Fragment fragment) {
    // Replacing under one tag keeps only one division fragment in the container at a time.
    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, "fragment").setTransitionStyle(
        FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
  }

  public void onCancelSearchClick() {
  }

  private void getRating(int page) {
    // The stored token is sent as a bearer header, and page selects which division's rating is
    // returned.
    getRequestService().getOlympiadRating("Bearer " + getStorage().getCredentials().getToken(), page).enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

        if (response.isSuccessful()) {
          JsonArray jArr = response.body().get("rating").getAsJsonArray();

          // medals is reassigned for every user, and set to empty when a user has no medals, so no
          // user keeps the previous one's value.
          String medals = "";
          Realm realm = Realm.getDefaultInstance();
          realm.beginTransaction();
          for (JsonElement jEl : jArr) {
            JsonObject jobj = jEl.getAsJsonObject();
            User user = new User();
            user.setId(jobj.get("id").getAsInt());
            user.setRegistrDate(jobj.get("registrationDate").getAsLong());
            user.setAvatar(jobj.get("avatar").getAsString());
            user.setName(jobj.get("name").getAsString());
            user.setRating(jobj.get("rating").getAsInt());

            if (jobj.has("medals")) {
              JsonObject jObjMed = jobj.get("medals").getAsJsonObject();
              // Example: gold 2, silver 0, bronze 1 gives "gold:2,silver:0,bronze:1".
              medals = "gold:" + jObjMed.get("gold").getAsString() + ",silver:" + jObjMed.get("silver").getAsString() + ",bronze:" + jObjMed.get("bronze").getAsString();
            } else {
              medals = "";
            }
            user.setMedals(medals);
            // copyToRealmOrUpdate overwrites a stored user with the same primary key, so
            // refreshing updates records instead of duplicating them.
            realm.copyToRealmOrUpdate(user);
          }
          realm.commitTransaction();
          realm.close();
        } else {
          try {
            // The error body is read as JSON with an "error" field; any parse or read failure is
            // only logged.
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            Log.d(TAG, " jObjError.getString.message : " + jObjError.getString("error"));
          } catch (Exception e) {
            Log.d(TAG, " exception : " + e.getMessage());
          }
        }
      }

      @Override
      public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
        Log.d(TAG, "onFailure: " + t.getMessage());
      }
    });
  }
}
