/*
 * Connects ProblemActivity's bound fields and click methods to views found under a root view, and
 * later removes those links. The constructor looks up each view by id and casts it to the type of
 * its field. For the four clickable views it installs a DebouncingOnClickListener that calls the
 * matching activity method, and it keeps each of those views in a field so unbind can detach the
 * listener. unbind clears every field and listener and may run only once per instance.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.piasy.biv.view.BigImageView;
import com.norrivio.physolymp.R;

public class ProblemActivity_ViewBinding implements Unbinder {
  private ProblemActivity target;

  /**
   * The four view fields hold the clickable views so that unbind can remove their listeners, even
   * for views that have no matching field in the activity.
   */
  private View view2131296722;

  private View view2131296338;

  private View view2131296307;

  private View view2131296336;

  /**
   * Uses the window's decor view as the root, so it works only after the activity's content view
   * has been set.
   */
  @UiThread
  public ProblemActivity_ViewBinding(ProblemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an exception when its id is absent from the source view or
   * when the view has a different type.
   */
  @UiThread
  public ProblemActivity_ViewBinding(final ProblemActivity target, View source) {
    this.target = target;

    View view;
    target.llAddingViews = Utils.findRequiredViewAsType(source, R.id.ll_to_add_views, "field 'llAddingViews'", LinearLayout.class);
    target.imgAnswer = Utils.findRequiredViewAsType(source, R.id.iv_answer, "field 'imgAnswer'", ImageView.class);
    target.bigImageViewAnswer = Utils.findRequiredViewAsType(source, R.id.mBigImage_answer, "field 'bigImageViewAnswer'", BigImageView.class);
    target.problemCoord = Utils.findRequiredViewAsType(source, R.id.coord_act_pr, "field 'problemCoord'", CoordinatorLayout.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_in, "field 'llCard'", LinearLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", RelativeLayout.class);
    target.tvProblemTitle = Utils.findRequiredViewAsType(source, R.id.tv_problem_title, "field 'tvProblemTitle'", TextView.class);
    target.llProb = Utils.findRequiredViewAsType(source, R.id.ll_probl, "field 'llProb'", LinearLayout.class);
    target.llInputAnswer = Utils.findRequiredViewAsType(source, R.id.ll_input_answer, "field 'llInputAnswer'", LinearLayout.class);
    target.framePoints = Utils.findRequiredViewAsType(source, R.id.frame_points, "field 'framePoints'", FrameLayout.class);
    // The report view is both a field and a click target, so one lookup serves both, and castView
    // checks its type.
    view = Utils.findRequiredView(source, R.id.tv_report_error, "field 'tvReportError' and method 'reportError'");
    target.tvReportError = Utils.castView(view, R.id.tv_report_error, "field 'tvReportError'", TextView.class);
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportError();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_time, "field 'btnTime' and method 'onClickTime'");
    target.btnTime = Utils.castView(view, R.id.btn_time, "field 'btnTime'", ImageView.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTime();
      }
    });
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.llAddSolutions = Utils.findRequiredViewAsType(source, R.id.ll_to_add_solutions, "field 'llAddSolutions'", LinearLayout.class);
    // The back and solve views only get click handlers; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_solve, "method 'onClickSolved'");
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSolved();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddingViews = null;
    target.imgAnswer = null;
    target.bigImageViewAnswer = null;
    target.problemCoord = null;
    target.llCard = null;
    target.llAll = null;
    target.tvProblemTitle = null;
    target.llProb = null;
    target.llInputAnswer = null;
    target.framePoints = null;
    target.tvReportError = null;
    target.btnTime = null;
    target.tvAnswer = null;
    target.llAddSolutions = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
  }
}
