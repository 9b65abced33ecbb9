/*
 * Looks up thirteen views in MainActivity's layout by resource ID and stores them in the
 * activity's fields, then clears those fields again on unbind. The one-argument constructor uses
 * the window's decor view as the search root and passes it to the two-argument constructor, so the
 * activity's content must already be set. Each lookup goes through Utils.findRequiredViewAsType,
 * which fails with an exception naming the field if the ID is absent or the view has another type.
 * unbind may run only once per instance, and a second call throws.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets this to null, and that null is the only record
   * that the bindings were cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the root of the whole window, so every ID is found wherever it sits in the
    // content view. Call this only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolBarTitle'", TextView.class);
    target.btnMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btnMenu'", ImageView.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", ImageView.class);
    target.btnDel = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btnDel'", ImageView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
    target.btnCancelSearch = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancelSearch'", ImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coord_main, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.llRating = Utils.findRequiredViewAsType(source, R.id.ll_rating, "field 'llRating'", LinearLayout.class);
    target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
    target.btnBackSearch = Utils.findRequiredViewAsType(source, R.id.btn_back_search, "field 'btnBackSearch'", ImageView.class);
    // The resource ID ends with an underscore but the field name does not, so a rename has to keep
    // this pair in step.
    target.tvPointsAll = Utils.findRequiredViewAsType(source, R.id.tv_points_all_, "field 'tvPointsAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The check comes before anything is cleared, so a repeated call fails without touching the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any code in MainActivity that reads these fields sees null.
    target.toolBarTitle = null;
    target.btnMenu = null;
    target.btnEdit = null;
    target.btnDel = null;
    target.btnSearch = null;
    target.btnCancelSearch = null;
    target.coordinatorLayout = null;
    target.llRating = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.btnBackSearch = null;
    target.tvPointsAll = null;
  }
}
