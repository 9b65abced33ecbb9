/*
 * Fills the problem row holder's view fields from its row view and sets them to null on unbind, so
 * the holder stops referencing those views. The holder's constructor calls ButterKnife.bind, which
 * finds this class by name and runs this constructor before bindData can use the fields. Unbind
 * works once: the saved target is cleared first, and a second call throws IllegalStateException.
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

public class RVContentBlocksAdapter_$ProblemViewHolder_ViewBinding implements Unbinder {
  private RVContentBlocksAdapter_.ProblemViewHolder target;

  public RVContentBlocksAdapter_$ProblemViewHolder_ViewBinding(RVContentBlocksAdapter_.ProblemViewHolder target,
      View source) {
    this.target = target;

    // This is the container where bindData adds the first field's image after emptying it.
    target.llProblemViewAdd = Utils.findRequiredViewAsType(source, R.id.ll_problem_imgs, "field 'llProblemViewAdd'", LinearLayout.class);
    target.imgStatusProblem = Utils.findRequiredViewAsType(source, R.id.pr_stat, "field 'imgStatusProblem'", ImageView.class);
    target.tvProblemHeader = Utils.findRequiredViewAsType(source, R.id.tv_problem_header, "field 'tvProblemHeader'", TextView.class);
    target.tvOneDay = Utils.findRequiredViewAsType(source, R.id.tv_one_day, "field 'tvOneDay'", TextView.class);
    target.llPr = Utils.findRequiredViewAsType(source, R.id.ll_pr, "field 'llPr'", LinearLayout.class);
    // btnShowMore is bound as an ImageView, so btn_show_more in the layout must be an ImageView or
    // a subclass, or the required lookup fails.
    target.btnShowMore = Utils.findRequiredViewAsType(source, R.id.btn_show_more, "field 'btnShowMore'", ImageView.class);
    target.headerFrame = Utils.findRequiredViewAsType(source, R.id.frame_header, "field 'headerFrame'", FrameLayout.class);
    target.parallaxImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'parallaxImg'", ScrollParallaxImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_item, "field 'headerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RVContentBlocksAdapter_.ProblemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llProblemViewAdd = null;
    target.imgStatusProblem = null;
    target.tvProblemHeader = null;
    target.tvOneDay = null;
    target.llPr = null;
    target.btnShowMore = null;
    target.headerFrame = null;
    target.parallaxImg = null;
    target.headerTitle = null;
  }
}
