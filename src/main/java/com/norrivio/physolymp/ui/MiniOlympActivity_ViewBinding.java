/*
 * Binds five views of MiniOlympActivity's layout into its fields and sends clicks on the back
 * button and the two division buttons to onClickBack, onClickDivision1 and onClickDivision2. For
 * each clickable view it finds the view once, casts it into the activity field, keeps the plain
 * View in a private field and attaches a DebouncingOnClickListener. The two text views are only
 * looked up and cast. unbind clears the activity fields, then removes each stored listener, and it
 * throws if called a second time.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class MiniOlympActivity_ViewBinding implements Unbinder {
  private MiniOlympActivity target;

  /**
   * Kept so that unbind can remove the listener even after the matching activity field has been
   * nulled.
   */
  private View btnBackView;

  private View btnDivision1View;

  private View btnDivision2View;

  @UiThread
  public MiniOlympActivity_ViewBinding(MiniOlympActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiniOlympActivity_ViewBinding(final MiniOlympActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error for a missing view lists
    // every binding that depends on it.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled. A
    // quick double tap therefore runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack();
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_division_1, "field 'btnDivision_1' and method 'onClickDivision1'");
    target.btnDivision_1 = Utils.castView(view, R.id.btn_division_1, "field 'btnDivision_1'", LinearLayout.class);
    btnDivision1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDivision1();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_division_2, "field 'btnDivision_2' and method 'onClickDivision2'");
    target.btnDivision_2 = Utils.castView(view, R.id.btn_division_2, "field 'btnDivision_2'", LinearLayout.class);
    btnDivision2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDivision2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiniOlympActivity target = this.target;
    // A second call would try to clear listeners through view fields that are already null, so it
    // fails here first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvDate = null;
    target.tvTime = null;
    target.btnDivision_1 = null;
    target.btnDivision_2 = null;

    // Removing the listeners stops later clicks from reaching the activity through the target the
    // listeners captured.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnDivision1View.setOnClickListener(null);
    btnDivision1View = null;
    btnDivision2View.setOnClickListener(null);
    btnDivision2View = null;
  }
}
