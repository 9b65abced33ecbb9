/*
 * Connects the item layout's views to the fields of an RVTempAdapter.ViewHolder and later clears
 * them. The constructor resolves each view once, by id, from the inflated row. unbind() releases
 * them and may run only once.
 */
package com.norrivio.physolymp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.piasy.biv.view.BigImageView;
import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;
import com.norrivio.physolymp.R;

/**
 * Implements Unbinder, so whoever holds this object can release the holder's view references by
 * calling unbind().
 */
public class RVTempAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null by unbind(), and a second unbind() uses that
   * null to detect the repeat call.
   */
  private RVTempAdapter.ViewHolder target;

  /**
   * Looks up every required view under source by id and assigns it to the matching holder field. A
   * missing id makes the lookup throw, using the quoted description, so a layout lacking any of
   * these ids fails as soon as the holder is built.
   */
  @UiThread
  public RVTempAdapter$ViewHolder_ViewBinding(RVTempAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the found view to the given class, so an id bound to a
    // different widget type fails here rather than at first use.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mBigImg = Utils.findRequiredViewAsType(source, R.id.mBigImage, "field 'mBigImg'", BigImageView.class);
    target.frameParallax = Utils.findRequiredViewAsType(source, R.id.frame_parallax, "field 'frameParallax'", FrameLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_text_item, "field 'tvHeader'", TextView.class);
    target.img_parallax = Utils.findRequiredViewAsType(source, R.id.img_parallax, "field 'img_parallax'", ScrollParallaxImageView.class);
    target.llDecorAll = Utils.findRequiredViewAsType(source, R.id.ll_decor, "field 'llDecorAll'", LinearLayout.class);
    // These two decor views are assigned as plain View, so they need no cast.
    target.decorExample = Utils.findRequiredView(source, R.id.view_example, "field 'decorExample'");
    target.decorSolution = Utils.findRequiredView(source, R.id.view_solution, "field 'decorSolution'");
    target.llProblem = Utils.findRequiredViewAsType(source, R.id.ll_problem, "field 'llProblem'", LinearLayout.class);
    target.tvDaysLeft = Utils.findRequiredViewAsType(source, R.id.tv_one_day1, "field 'tvDaysLeft'", TextView.class);
    target.tvPrTitle = Utils.findRequiredViewAsType(source, R.id.tv_problem_header1, "field 'tvPrTitle'", TextView.class);
    target.mBigProblemImage = Utils.findRequiredViewAsType(source, R.id.mBigImage_problem, "field 'mBigProblemImage'", BigImageView.class);
    target.rlProbHeader = Utils.findRequiredViewAsType(source, R.id.ll_problem_header, "field 'rlProbHeader'", LinearLayout.class);
    target.llProblemBottom = Utils.findRequiredViewAsType(source, R.id.pr_bottom, "field 'llProblemBottom'", LinearLayout.class);
    target.llProbCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'llProbCenter'", LinearLayout.class);
    target.impPinnPr = Utils.findRequiredViewAsType(source, R.id.img_pinn1, "field 'impPinnPr'", ImageView.class);
    target.btnShowMore = Utils.findRequiredViewAsType(source, R.id.btn_show_more1, "field 'btnShowMore'", ImageView.class);
    target.frameNumProb = Utils.findRequiredViewAsType(source, R.id.frame_numProb1, "field 'frameNumProb'", FrameLayout.class);
    target.tvPointsCnt = Utils.findRequiredViewAsType(source, R.id.tv_points1, "field 'tvPointsCnt'", TextView.class);
    target.rvArticles = Utils.findRequiredViewAsType(source, R.id.rv_horiz_artickles, "field 'rvArticles'", RecyclerView.class);
  }

  /**
   * Nulls every bound field so the holder stops referencing the row's views. The ordering of the
   * first steps makes a second call throw instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    RVTempAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind() hits the check above.
    this.target = null;

    target.img = null;
    target.tvTitle = null;
    target.mBigImg = null;
    target.frameParallax = null;
    target.tvHeader = null;
    target.img_parallax = null;
    target.llDecorAll = null;
    target.decorExample = null;
    target.decorSolution = null;
    target.llProblem = null;
    target.tvDaysLeft = null;
    target.tvPrTitle = null;
    target.mBigProblemImage = null;
    target.rlProbHeader = null;
    target.llProblemBottom = null;
    target.llProbCenter = null;
    target.impPinnPr = null;
    target.btnShowMore = null;
    target.frameNumProb = null;
    target.tvPointsCnt = null;
    target.rvArticles = null;
  }
}
