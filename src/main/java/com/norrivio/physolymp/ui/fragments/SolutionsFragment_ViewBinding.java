/*
 * Binds SolutionsFragment's list, empty-state views and outer container by id. It wires the
 * btn_to_content button to toContentClick through a debouncing listener. unbind clears those
 * fields and the listener, and throws if called a second time.
 */
package com.norrivio.physolymp.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class SolutionsFragment_ViewBinding implements Unbinder {
  private SolutionsFragment target;

  private View btnToContentView;

  public SolutionsFragment_ViewBinding(final SolutionsFragment target, View source) {
    this.target = target;

    View view;
    target.rvSolutions = Utils.findRequiredViewAsType(source, R.id.rv_solutions, "field 'rvSolutions'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llNoSolutions = Utils.findRequiredViewAsType(source, R.id.ll_no_solutions, "field 'llNoSolutions'", LinearLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", FrameLayout.class);
    // This button has no field in the fragment, so it is kept only here, letting unbind detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_to_content, "method 'toContentClick'");
    btnToContentView = view;
    btnToContentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContentClick();
      }
    });
  }

  @Override
  public void unbind() {
    SolutionsFragment target = this.target;
    // Because target is set to null below, this check is what makes repeated unbind calls fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSolutions = null;
    target.tvEmpty = null;
    target.llNoSolutions = null;
    target.llAll = null;

    btnToContentView.setOnClickListener(null);
    btnToContentView = null;
  }
}
