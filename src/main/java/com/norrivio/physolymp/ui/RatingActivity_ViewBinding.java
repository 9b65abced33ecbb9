/*
 * Connects RatingActivity to its layout through ButterKnife. The constructor fills eight fields:
 * the segmented control, both division buttons, the back, search and cancel images, the search
 * field and the coordinator layout. It then attaches debouncing click listeners to the back,
 * search and cancel images, which call onClickBack, onSearchClick and onCancelSearchClick. Those
 * three views are also kept in their own fields, so unbind can remove their listeners. unbind
 * nulls every activity field and listener and may run only once; a second call throws. The
 * segmented control, radio buttons, search field and layout get fields only, with no listener.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class RatingActivity_ViewBinding implements Unbinder {
  private RatingActivity target;

  private View view2131296307;

  private View view2131296328;

  private View view2131296310;

  @UiThread
  public RatingActivity_ViewBinding(RatingActivity target) {
    // Lookups start from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RatingActivity_ViewBinding(final RatingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, throwing if the id is missing or the
    // view has another type.
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segmented2, "field 'segmentControl'", SegmentedGroup.class);
    target.btnDiv1 = Utils.findRequiredViewAsType(source, R.id.btn_div1, "field 'btnDiv1'", RadioButton.class);
    target.btnDiv2 = Utils.findRequiredViewAsType(source, R.id.btn_div2, "field 'btnDiv2'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view2131296307 = view;
    // Debouncing drops rapid repeat taps, so one tap gives one back navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onSearchClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", ImageView.class);
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    // The search field is bound as a field only and gets no listener.
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_toolbar_search, "field 'edSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelSearch' and method 'onCancelSearchClick'");
    target.btnCancelSearch = Utils.castView(view, R.id.btn_cancel, "field 'btnCancelSearch'", ImageView.class);
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelSearchClick();
      }
    });
    // The coordinator layout is the anchor the activity uses for its offline snackbar.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coord, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentControl = null;
    target.btnDiv1 = null;
    target.btnDiv2 = null;
    target.btnBack = null;
    target.btnSearch = null;
    target.edSearch = null;
    target.btnCancelSearch = null;
    target.coordinatorLayout = null;

    // Listeners are detached before the view references are dropped, so the views no longer call
    // into the activity.
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
  }
}
