/*
 * Binds DivisionActivity's five view fields and connects the exit button's click to onExitClick,
 * and unbind reverses both. The exit button has no field of its own; only its view is kept here so
 * its listener can be removed.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class DivisionActivity_ViewBinding implements Unbinder {
  private DivisionActivity target;

  private View btnExitView;

  @UiThread
  public DivisionActivity_ViewBinding(DivisionActivity target) {
    // Looks the views up from the window's decor view, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DivisionActivity_ViewBinding(final DivisionActivity target, View source) {
    this.target = target;

    View view;
    target.rvOlympProblems = Utils.findRequiredViewAsType(source, R.id.rv_olymp_problems, "field 'rvOlympProblems'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTimeIs = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTimeIs'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coord, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The text names only the method because this button has no field to fill.
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onExitClick'");
    btnExitView = view;
    // The debouncing listener drops repeated taps until the main thread has handled the current
    // one, so a quick double tap opens one exit dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DivisionActivity target = this.target;
    // A second unbind throws rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOlympProblems = null;
    target.progressBar = null;
    target.tvDate = null;
    target.tvTimeIs = null;
    target.coordinatorLayout = null;

    // Removing the listener lets the button drop the anonymous listener that holds the activity.
    btnExitView.setOnClickListener(null);
    btnExitView = null;
  }
}
