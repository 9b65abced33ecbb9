/*
 * Fills the five view fields of a problem-list row holder from the row's root view and clears them
 * again on unbind. Each lookup fails at once if the id is absent or the view is not of the stated
 * type.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class DivisionActivity$RVOlypmAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DivisionActivity.RVOlypmAdapter.ViewHolder target;

  @UiThread
  public DivisionActivity$RVOlypmAdapter$ViewHolder_ViewBinding(DivisionActivity.RVOlypmAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted names appear only in the error raised for a missing or mistyped view.
    target.tvProblemTitle = Utils.findRequiredViewAsType(source, R.id.tv_pr_title, "field 'tvProblemTitle'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DivisionActivity.RVOlypmAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProblemTitle = null;
    target.tvPoints = null;
    target.llAdd = null;
    target.img = null;
    target.llCard = null;
  }
}
