/*
 * Binds OlympiadProblemActivity's six view fields by id under the given root and routes btn_back
 * clicks to onBackClick. unbind clears the fields and the listener, and throws if it is called a
 * second time.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class OlympiadProblemActivity_ViewBinding implements Unbinder {
  private OlympiadProblemActivity target;

  /**
   * The activity has no field for btn_back, so this field is the only way to remove its listener
   * in unbind.
   */
  private View btnBackView;

  @UiThread
  public OlympiadProblemActivity_ViewBinding(OlympiadProblemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OlympiadProblemActivity_ViewBinding(final OlympiadProblemActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvProbTitle = Utils.findRequiredViewAsType(source, R.id.tv_prob_title, "field 'tvProbTitle'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    // tv_toolbar_title is bound to tvTimeIs, where the activity writes the countdown.
    target.tvTimeIs = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTimeIs'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coord, "field 'coordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * target is nulled first so that a repeat call throws; the listener is removed because it
   * captures the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    OlympiadProblemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tvProbTitle = null;
    target.tvPoints = null;
    target.llAdd = null;
    target.tvTimeIs = null;
    target.coordinatorLayout = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
