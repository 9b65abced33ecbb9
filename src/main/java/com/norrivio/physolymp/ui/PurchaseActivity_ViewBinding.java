/*
 * Connects PurchaseActivity to its layout through ButterKnife. The constructor looks up each
 * required view by id, casts it, stores it in the activity's field and attaches debouncing click
 * listeners. These call onSubMonthClick, onSubYearClick and onCloseClick. The three clickable
 * views are kept in fields so unbind can detach their listeners later. unbind clears everything
 * and works once; a second call throws.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
  private PurchaseActivity target;

  private View view2131296431;

  private View view2131296436;

  private View view2131296453;

  @UiThread
  public PurchaseActivity_ViewBinding(PurchaseActivity target) {
    // The window's decor view is the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.frame_month, "field 'frameMonth' and method 'onSubMonthClick'");
    target.frameMonth = Utils.castView(view, R.id.frame_month, "field 'frameMonth'", FrameLayout.class);
    view2131296431 = view;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so one tap
    // starts one subscribe flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubMonthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_year, "field 'frameYear' and method 'onSubYearClick'");
    target.frameYear = Utils.castView(view, R.id.frame_year, "field 'frameYear'", FrameLayout.class);
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubYearClick();
      }
    });
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    target.tvSubYearDesc = Utils.findRequiredViewAsType(source, R.id.tv_year_sub_desc, "field 'tvSubYearDesc'", TextView.class);
    target.tvSubMonthDesc = Utils.findRequiredViewAsType(source, R.id.tv_month_sub_desc, "field 'tvSubMonthDesc'", TextView.class);
    target.tvContDesc = Utils.findRequiredViewAsType(source, R.id.tv_cont, "field 'tvContDesc'", TextView.class);
    // The close image has a handler but no field on the activity.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onCloseClick'");
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseActivity target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameMonth = null;
    target.frameYear = null;
    target.tvTerms = null;
    target.tvSubYearDesc = null;
    target.tvSubMonthDesc = null;
    target.tvContDesc = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
  }
}
