/*
 * Fills the numbered problem row holder's view fields from its row view and sets them back to null
 * on unbind. The holder's constructor reaches this class through ButterKnife.bind, which finds it
 * by the holder's class name. The holder's bindData reads these fields, so binding has to happen
 * first. Every id below must exist in the numbered problem layout, or building the holder fails.
 */
package com.norrivio.physolymp.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;
import com.norrivio.physolymp.R;

public class RVContentBlocksAdapter_$NumProbViewHolder_ViewBinding implements Unbinder {
  private RVContentBlocksAdapter_.NumProbViewHolder target;

  public RVContentBlocksAdapter_$NumProbViewHolder_ViewBinding(RVContentBlocksAdapter_.NumProbViewHolder target,
      View source) {
    this.target = target;

    // The title, status icon, day label and image container ids are the same ones the problem row
    // binds, so both layouts must keep them.
    target.llAllNumProb = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llAllNumProb'", LinearLayout.class);
    target.tvNumProbTitle = Utils.findRequiredViewAsType(source, R.id.tv_problem_header, "field 'tvNumProbTitle'", TextView.class);
    target.framePoints = Utils.findRequiredViewAsType(source, R.id.frame, "field 'framePoints'", FrameLayout.class);
    target.tvNumProbPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvNumProbPoints'", TextView.class);
    target.imgStatusNumProb = Utils.findRequiredViewAsType(source, R.id.pr_stat, "field 'imgStatusNumProb'", ImageView.class);
    target.tvOneDay = Utils.findRequiredViewAsType(source, R.id.tv_one_day, "field 'tvOneDay'", TextView.class);
    target.llNumProbImgs = Utils.findRequiredViewAsType(source, R.id.ll_problem_imgs, "field 'llNumProbImgs'", LinearLayout.class);
    target.headerFrame = Utils.findRequiredViewAsType(source, R.id.frame_header, "field 'headerFrame'", FrameLayout.class);
    target.parallaxImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'parallaxImg'", ScrollParallaxImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_item, "field 'headerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RVContentBlocksAdapter_.NumProbViewHolder target = this.target;
    // Only the first unbind succeeds; the target is cleared before the fields are, so a repeated
    // call throws instead of clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAllNumProb = null;
    target.tvNumProbTitle = null;
    target.framePoints = null;
    target.tvNumProbPoints = null;
    target.imgStatusNumProb = null;
    target.tvOneDay = null;
    target.llNumProbImgs = null;
    target.headerFrame = null;
    target.parallaxImg = null;
    target.headerTitle = null;
  }
}
