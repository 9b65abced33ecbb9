/*
 * Fills the 25 view fields of an RVInnerSubContentAdapter_ row holder from one inflated row and
 * clears them again. The fields fall into four groups, one per section the adapter can show:
 * example, text block, numbered problem and problem. The constructor must run first; unbind nulls
 * every field once and refuses a second call.
 */
package com.norrivio.physolymp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.piasy.biv.view.BigImageView;
import com.norrivio.physolymp.R;

/**
 * ButterKnife.bind returns this object as the holder's Unbinder.
 */
public class RVInnerSubContentAdapter_$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private RVInnerSubContentAdapter_.ViewHolder target;

  /**
   * Each lookup below throws if its id is missing from the row or the view has another type,
   * naming the quoted field in the error, so a layout lacking any of these ids fails on the first
   * bind.
   */
  @UiThread
  public RVInnerSubContentAdapter_$ViewHolder_ViewBinding(RVInnerSubContentAdapter_.ViewHolder target,
      View source) {
    this.target = target;

    // Example group: outer layout, card, title, image list, solution title and solution image
    // list.
    target.llExample = Utils.findRequiredViewAsType(source, R.id.ll_ex, "field 'llExample'", LinearLayout.class);
    target.cardExample = Utils.findRequiredViewAsType(source, R.id.card_ex, "field 'cardExample'", CardView.class);
    target.tvExTitle = Utils.findRequiredViewAsType(source, R.id.tv_example_title, "field 'tvExTitle'", TextView.class);
    target.rvExImages = Utils.findRequiredViewAsType(source, R.id.rv_ex_images, "field 'rvExImages'", RecyclerView.class);
    target.tvSolTitle = Utils.findRequiredViewAsType(source, R.id.tv_solution_title, "field 'tvSolTitle'", TextView.class);
    target.rvSolImages = Utils.findRequiredViewAsType(source, R.id.rv_sol, "field 'rvSolImages'", RecyclerView.class);
    // Text block group: its layout and an image list.
    target.llText = Utils.findRequiredViewAsType(source, R.id.ll_text_block, "field 'llText'", LinearLayout.class);
    target.rvTextImages = Utils.findRequiredViewAsType(source, R.id.rv_text, "field 'rvTextImages'", RecyclerView.class);
    // Numbered-problem group, from the ll_numProb_block layout through the task image; the adapter
    // shows or hides llNumProblem as a whole.
    target.llNumProblem = Utils.findRequiredViewAsType(source, R.id.ll_numProb_block, "field 'llNumProblem'", LinearLayout.class);
    target.cardNumProb = Utils.findRequiredViewAsType(source, R.id.card_cont_item, "field 'cardNumProb'", CardView.class);
    target.llNumProb = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llNumProb'", LinearLayout.class);
    target.tvNumProbTitle = Utils.findRequiredViewAsType(source, R.id.tv_numproblem_header, "field 'tvNumProbTitle'", TextView.class);
    target.framePoints = Utils.findRequiredViewAsType(source, R.id.frame, "field 'framePoints'", FrameLayout.class);
    target.tvNumProbPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvNumProbPoints'", TextView.class);
    target.imNumProbStatus = Utils.findRequiredViewAsType(source, R.id.pr_num_stat, "field 'imNumProbStatus'", ImageView.class);
    target.tvNumPrDays = Utils.findRequiredViewAsType(source, R.id.tv_one_day_num, "field 'tvNumPrDays'", TextView.class);
    target.rvNumProbImages = Utils.findRequiredViewAsType(source, R.id.rv_num_prob_images, "field 'rvNumProbImages'", RecyclerView.class);
    // The task image is a BigImageView from the piasy library, which the adapter feeds a Uri
    // through showImage.
    target.imTaskNumProb = Utils.findRequiredViewAsType(source, R.id.num_pr_taskImage, "field 'imTaskNumProb'", BigImageView.class);
    // Problem group: layout, card, header, show-more button, status icon, days label and image
    // list.
    target.llProblem = Utils.findRequiredViewAsType(source, R.id.ll_problem_block, "field 'llProblem'", LinearLayout.class);
    target.cardProblem = Utils.findRequiredViewAsType(source, R.id.card_prob_item, "field 'cardProblem'", CardView.class);
    target.tvProblemHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_problem_header, "field 'tvProblemHeaderTitle'", TextView.class);
    target.imShowMore = Utils.findRequiredViewAsType(source, R.id.btn_show_more, "field 'imShowMore'", ImageView.class);
    target.imProblemStatus = Utils.findRequiredViewAsType(source, R.id.pr_stat, "field 'imProblemStatus'", ImageView.class);
    target.tvProblemDays = Utils.findRequiredViewAsType(source, R.id.tv_one_day, "field 'tvProblemDays'", TextView.class);
    target.rvProblemImages = Utils.findRequiredViewAsType(source, R.id.rv_problem_images, "field 'rvProblemImages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVInnerSubContentAdapter_.ViewHolder target = this.target;
    // After the first unbind target is null, so repeating the call throws IllegalStateException
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the holder.
    this.target = null;

    // Nulling each field leaves the holder with no references to the row's views.
    target.llExample = null;
    target.cardExample = null;
    target.tvExTitle = null;
    target.rvExImages = null;
    target.tvSolTitle = null;
    target.rvSolImages = null;
    target.llText = null;
    target.rvTextImages = null;
    target.llNumProblem = null;
    target.cardNumProb = null;
    target.llNumProb = null;
    target.tvNumProbTitle = null;
    target.framePoints = null;
    target.tvNumProbPoints = null;
    target.imNumProbStatus = null;
    target.tvNumPrDays = null;
    target.rvNumProbImages = null;
    target.imTaskNumProb = null;
    target.llProblem = null;
    target.cardProblem = null;
    target.tvProblemHeaderTitle = null;
    target.imShowMore = null;
    target.imProblemStatus = null;
    target.tvProblemDays = null;
    target.rvProblemImages = null;
  }
}
