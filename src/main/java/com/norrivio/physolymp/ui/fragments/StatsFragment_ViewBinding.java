/*
 * Connects a StatsFragment to the views of an inflated layout. The constructor finds seventeen
 * child views of the given root by resource id, checks each against its expected class, and writes
 * it straight into a fragment field, so those fields must be visible from this package. unbind()
 * later nulls the same fields and drops the link to the fragment, and it can succeed only once per
 * instance.
 */
package com.norrivio.physolymp.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.norrivio.physolymp.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class StatsFragment_ViewBinding implements Unbinder {
  private StatsFragment target;

  /**
   * Lookups run in the order written. Utils.findRequiredViewAsType throws if an id is absent from
   * source or the view has another class, and it names the field in the error from its quoted
   * string. Fields assigned before such a failure stay set.
   */
  public StatsFragment_ViewBinding(StatsFragment target, View source) {
    this.target = target;

    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    target.imgStar = Utils.findRequiredViewAsType(source, R.id.str, "field 'imgStar'", ImageView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", TextView.class);
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segmented2, "field 'segmentControl'", SegmentedGroup.class);
    target.btnWeek = Utils.findRequiredViewAsType(source, R.id.btn_week, "field 'btnWeek'", RadioButton.class);
    target.btnMonth = Utils.findRequiredViewAsType(source, R.id.btn_month, "field 'btnMonth'", RadioButton.class);
    target.btnYear = Utils.findRequiredViewAsType(source, R.id.btn_year, "field 'btnYear'", RadioButton.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.llRating = Utils.findRequiredViewAsType(source, R.id.ll_rating, "field 'llRating'", LinearLayout.class);
    target.imgStar1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'imgStar1'", ImageView.class);
    target.imgStar2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'imgStar2'", ImageView.class);
    target.imgStar3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'imgStar3'", ImageView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before any views are cleared, so a
    // repeated call finds null and throws instead of clearing again.
    StatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the fragment outlive this layout without keeping these views
    // reachable.
    target.lineChart = null;
    target.barChart = null;
    target.imgUser = null;
    target.tvName = null;
    target.tvDays = null;
    target.imgStar = null;
    target.tvRating = null;
    target.segmentControl = null;
    target.btnWeek = null;
    target.btnMonth = null;
    target.btnYear = null;
    target.llAll = null;
    target.llRating = null;
    target.imgStar1 = null;
    target.imgStar2 = null;
    target.imgStar3 = null;
    target.tvPoints = null;
  }
}
