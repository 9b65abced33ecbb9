/*
 * Screen for one olympiad that shows its date and time and offers two division buttons, each of
 * which opens DivisionActivity. onCreate sets the layout and calls ButterKnife.bind before it
 * reads the Intent, because the bound text views are used right after. Both click handlers forward
 * the olympiad ID and date kept in fields from the Intent, and they differ only in the division
 * number they pass.
 */
package com.norrivio.physolymp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrivio.physolymp.R;

public class MiniOlympActivity extends BaseActivity{

    private static String TAG = "myTag/MiniOlympAct";

    Intent intent;
    /**
     * Stays 0 when the starting Intent has no "OLID" extra.
     */
    int olId = 0;

    /**
     * onCreate overwrites this with getStringExtra, which returns null, not this empty default,
     * when the extra is missing.
     */
    String date = "";
    String time = "";

    @BindView(R.id.btn_back) ImageView btnBack;
    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.tv_time) TextView tvTime;

    @BindView(R.id.btn_division_1) LinearLayout btnDivision_1;
    @BindView(R.id.btn_division_2) LinearLayout btnDivision_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_olymp_layout);
        // Fills the @BindView fields. They are null until this runs, so it must come after
        // setContentView and before setText.
        ButterKnife.bind(this);

        olId = getIntent().getIntExtra("OLID", 0);
        date = getIntent().getStringExtra("DATE");
        time = getIntent().getStringExtra("TIME");

        tvDate.setText(date);
        tvTime.setText(time);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_division_1)
    public void onClickDivision1() {

        intent = new Intent(MiniOlympActivity.this, DivisionActivity.class);
        // Only the olympiad ID, division number 1 and the date are passed on. The time shown on
        // this screen is not forwarded.
        intent.putExtra("OLYMPID", olId);
        intent.putExtra("DIVID", 1);
        intent.putExtra("DATE", date);
        startActivity(intent);
        // Passing zero for both animation resources switches off the transition to the new
        // activity.
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.btn_division_2)
    public void onClickDivision2() {

        intent = new Intent(MiniOlympActivity.this, DivisionActivity.class);
        intent.putExtra("OLYMPID", olId);
        // Same extras as onClickDivision1, except that DIVID is 2 here.
        intent.putExtra("DIVID", 2);
        intent.putExtra("DATE", date);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
