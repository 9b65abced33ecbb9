/*
 * Connects ChooseLevelActivity's annotated fields and click handlers to the views of its layout,
 * and disconnects them again in unbind. Required lookups fail with an exception naming the field
 * when an id is absent from the layout. Views that get click listeners are kept in fields so that
 * unbind can detach those listeners.
 */
package com.norrivio.physolymp.ui;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class ChooseLevelActivity_ViewBinding implements Unbinder {
  private ChooseLevelActivity target;

  private View btnBasicView;
  private View btnAdvancedView;
  private View imgBackView;

  public ChooseLevelActivity_ViewBinding(ChooseLevelActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseLevelActivity_ViewBinding(final ChooseLevelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_basic, "field 'btnBasic' and method 'onClickBasic'");
    target.btnBasic = Utils.castView(view, R.id.btn_basic, "field 'btnBasic'", LinearLayout.class);
    btnBasicView = view;
    // The debouncing listener ignores a click that follows another too quickly, so one tap cannot
    // start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBasic();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_advanced, "field 'btnAdvances' and method 'onClickAdvanced'");
    target.btnAdvances = Utils.castView(view, R.id.btn_advanced, "field 'btnAdvances'", LinearLayout.class);
    btnAdvancedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdvanced();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coord_level, "field 'coordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_back, "field 'imgBack' and method 'onBackClick'");
    target.imgBack = Utils.castView(view, R.id.ic_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'llAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChooseLevelActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBasic = null;
    target.btnAdvances = null;
    target.coordinatorLayout = null;
    target.imgBack = null;
    target.textView = null;
    target.llAll = null;

    // Detaching the listeners drops their references to the activity held by the views.
    btnBasicView.setOnClickListener(null);
    btnBasicView = null;
    btnAdvancedView.setOnClickListener(null);
    btnAdvancedView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
