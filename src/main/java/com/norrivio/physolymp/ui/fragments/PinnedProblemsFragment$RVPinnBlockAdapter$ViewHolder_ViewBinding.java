/*
 * Holds the views of one pinned-problem card for the block adapter in PinnedProblemsFragment. The
 * constructor looks up each view by id in the inflated item and stores it, cast to the field's
 * type, in the holder's matching field. unbind sets the same five fields to null and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.norrivio.physolymp.ui.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class PinnedProblemsFragment$RVPinnBlockAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PinnedProblemsFragment.RVPinnBlockAdapter.ViewHolder target;

  public PinnedProblemsFragment$RVPinnBlockAdapter$ViewHolder_ViewBinding(
      PinnedProblemsFragment.RVPinnBlockAdapter.ViewHolder target, View source) {
    this.target = target;

    target.llAddImgs = Utils.findRequiredViewAsType(source, R.id.ll_problem_imgs, "field 'llAddImgs'", LinearLayout.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card_cont_item, "field 'card'", CardView.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_pr, "field 'llCard'", LinearLayout.class);
    // The holder field named btnDel gets the btn_show_more view. The block adapter gives it a
    // tinted pin icon.
    target.btnDel = Utils.findRequiredViewAsType(source, R.id.btn_show_more, "field 'btnDel'", ImageView.class);
    target.prHeader = Utils.findRequiredViewAsType(source, R.id.tv_problem_header, "field 'prHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    PinnedProblemsFragment.RVPinnBlockAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddImgs = null;
    target.card = null;
    target.llCard = null;
    target.btnDel = null;
    target.prHeader = null;
  }
}
