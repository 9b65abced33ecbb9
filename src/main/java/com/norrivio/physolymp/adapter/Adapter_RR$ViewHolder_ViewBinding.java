/*
 * Wires each view field of an Adapter_RR.ViewHolder to the child with the matching id inside one
 * inflated row, and clears those fields again on unbind. The constructor does every lookup at
 * once, so a row layout that lacks any of these ids fails when the holder is created rather than
 * when the field is first used. unbind works once: it nulls the stored holder after clearing its
 * fields.
 */
package com.norrivio.physolymp.adapter;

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

public class Adapter_RR$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it becomes null after unbind, which marks the binding as cleared.
   */
  private Adapter_RR.ViewHolder target;

  public Adapter_RR$ViewHolder_ViewBinding(Adapter_RR.ViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent from source or the view is of
    // another class; the quoted field name only goes into that error message.
    target.tvTitlaSub = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitlaSub'", TextView.class);
    target.bigImageView = Utils.findRequiredViewAsType(source, R.id.bigImage, "field 'bigImageView'", BigImageView.class);
    target.frameParallax = Utils.findRequiredViewAsType(source, R.id.frame_parallax, "field 'frameParallax'", FrameLayout.class);
    target.imgParallax = Utils.findRequiredViewAsType(source, R.id.img_parallax, "field 'imgParallax'", ScrollParallaxImageView.class);
    target.tvParallax = Utils.findRequiredViewAsType(source, R.id.tv_text_item, "field 'tvParallax'", TextView.class);
    // viewExample and viewSolution are only shown or hidden by the adapter, so they are looked up
    // as plain View with no class check.
    target.viewExample = Utils.findRequiredView(source, R.id.view_example, "field 'viewExample'");
    target.llCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'llCenter'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_problem_header, "field 'llTop'", LinearLayout.class);
    target.imgPinn = Utils.findRequiredViewAsType(source, R.id.img_pinn1, "field 'imgPinn'", ImageView.class);
    target.tvDaysLeft = Utils.findRequiredViewAsType(source, R.id.tv_one_day1, "field 'tvDaysLeft'", TextView.class);
    target.frameNumProbScore = Utils.findRequiredViewAsType(source, R.id.frame_numProb1, "field 'frameNumProbScore'", FrameLayout.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points1, "field 'tvPoints'", TextView.class);
    target.imgProbShowMore = Utils.findRequiredViewAsType(source, R.id.btn_show_more1, "field 'imgProbShowMore'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.pr_bottom, "field 'llBottom'", LinearLayout.class);
    target.viewSolution = Utils.findRequiredView(source, R.id.view_solution, "field 'viewSolution'");
    target.rvArticles = Utils.findRequiredViewAsType(source, R.id.rv_horiz_artickles, "field 'rvArticles'", RecyclerView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Adapter_RR.ViewHolder target = this.target;
    // A second unbind on the same binding lands here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitlaSub = null;
    target.bigImageView = null;
    target.frameParallax = null;
    target.imgParallax = null;
    target.tvParallax = null;
    target.viewExample = null;
    target.llCenter = null;
    target.llTop = null;
    target.imgPinn = null;
    target.tvDaysLeft = null;
    target.frameNumProbScore = null;
    target.tvPoints = null;
    target.imgProbShowMore = null;
    target.llBottom = null;
    target.viewSolution = null;
    target.rvArticles = null;
    target.llAll = null;

    // Dropping the holder reference makes any later unbind throw instead of touching stale fields.
    this.target = null;
  }
}
