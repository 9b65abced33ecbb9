/*
 * Binds the seven views of a solution block card into a
 * SolutionsFragment.RVSolutionBlockAdapter.ViewHolder, and clears them again on unbind. Each view
 * is looked up by id in the inflated item view. ButterKnife.bind in that holder's constructor
 * finds this class by the holder's nested class name, so the lookups run once per created holder,
 * not once per bind.
 */
package com.norrivio.physolymp.ui.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class SolutionsFragment$RVSolutionBlockAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SolutionsFragment.RVSolutionBlockAdapter.ViewHolder target;

  /**
   * Each lookup throws, naming the field, when its id is absent from the item view or the view
   * found has another type. btnDel is bound to the btn_show_more id.
   */
  public SolutionsFragment$RVSolutionBlockAdapter$ViewHolder_ViewBinding(SolutionsFragment.RVSolutionBlockAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llAddImgs = Utils.findRequiredViewAsType(source, R.id.ll_problem_imgs, "field 'llAddImgs'", LinearLayout.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card_cont_item, "field 'card'", CardView.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_pr, "field 'llCard'", LinearLayout.class);
    target.btnDel = Utils.findRequiredViewAsType(source, R.id.btn_show_more, "field 'btnDel'", ImageView.class);
    target.prHeader = Utils.findRequiredViewAsType(source, R.id.tv_problem_header, "field 'prHeader'", TextView.class);
    target.framePoints = Utils.findRequiredViewAsType(source, R.id.frame_points, "field 'framePoints'", FrameLayout.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points1, "field 'tvPoints'", TextView.class);
  }

  @Override
  public void unbind() {
    SolutionsFragment.RVSolutionBlockAdapter.ViewHolder target = this.target;
    // Only the first unbind clears the holder's fields: it drops the stored target first, so a
    // second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddImgs = null;
    target.card = null;
    target.llCard = null;
    target.btnDel = null;
    target.prHeader = null;
    target.framePoints = null;
    target.tvPoints = null;
  }
}
