/*
 * Binds SolutionsActivity's view fields to views found by id and wires five clickable views to the
 * activity's handler methods. Each lookup fails immediately if the id is missing or the view has
 * the wrong type. The five clickable views are also kept in this object's own fields. unbind()
 * then clears both the activity's view fields and those listeners. After the first unbind, a
 * second unbind call throws.
 */
package com.norrivio.physolymp.ui;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.piasy.biv.view.BigImageView;
import com.norrivio.physolymp.R;

/**
 * Holds the activity until unbind so the click listeners, which capture target, can call its
 * handler methods.
 */
public class SolutionsActivity_ViewBinding implements Unbinder {
  private SolutionsActivity target;

  /**
   * Each View that received a listener is kept here so unbind can detach it. The activity has no
   * fields for btn_to_content and btn_back, so these fields are the only references to those two
   * views.
   */
  private View viewBtnTime;

  private View viewBtnSolve;

  private View viewReportError;

  private View viewBtnToContent;

  private View viewBtnBack;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity window. The activity's content view must already be set, or every required lookup
   * fails.
   */
  public SolutionsActivity_ViewBinding(SolutionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The quoted text passed with each lookup names the field or method the view serves and appears
   * in the exception raised when a view cannot be found or cast. A layout that drops or retypes
   * one of these ids therefore fails here, at bind time.
   */
  public SolutionsActivity_ViewBinding(final SolutionsActivity target, View source) {
    this.target = target;

    View view;
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_in, "field 'llCard'", LinearLayout.class);
    // btn_time is found once as a plain View and then cast. The same instance both fills btnKey
    // and gets the click listener.
    view = Utils.findRequiredView(source, R.id.btn_time, "field 'btnKey' and method 'onClickKey'");
    target.btnKey = Utils.castView(view, R.id.btn_time, "field 'btnKey'", ImageView.class);
    viewBtnTime = view;
    // The debouncing listener drops further taps that arrive before the main thread releases the
    // previous click, so onClickKey does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKey();
      }
    });
    target.imgAnswer = Utils.findRequiredViewAsType(source, R.id.iv_answer, "field 'imgAnswer'", ImageView.class);
    target.llAddingViews = Utils.findRequiredViewAsType(source, R.id.ll_to_add_views, "field 'llAddingViews'", LinearLayout.class);
    target.tvToolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbar'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.llAddSolutions = Utils.findRequiredViewAsType(source, R.id.ll_to_add_solutions, "field 'llAddSolutions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_solve, "field 'btnOk' and method 'onClickSolved'");
    target.btnOk = Utils.castView(view, R.id.btn_solve, "field 'btnOk'", ImageView.class);
    viewBtnSolve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSolved();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coord_act_pr, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.tvPrTitle = Utils.findRequiredViewAsType(source, R.id.tv_problem_title, "field 'tvPrTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_report_error, "field 'tvError' and method 'onReportClick'");
    target.tvError = Utils.castView(view, R.id.tv_report_error, "field 'tvError'", TextView.class);
    viewReportError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportClick();
      }
    });
    target.llProb = Utils.findRequiredViewAsType(source, R.id.ll_probl, "field 'llProb'", LinearLayout.class);
    target.llInputAnswer = Utils.findRequiredViewAsType(source, R.id.ll_input_answer, "field 'llInputAnswer'", LinearLayout.class);
    target.edAnswerInput = Utils.findRequiredViewAsType(source, R.id.ed_answer, "field 'edAnswerInput'", EditText.class);
    target.imgLeft2 = Utils.findRequiredViewAsType(source, R.id.img_lft2, "field 'imgLeft2'", ImageView.class);
    target.imgExp2 = Utils.findRequiredViewAsType(source, R.id.img_right2, "field 'imgExp2'", ImageView.class);
    target.framePoints = Utils.findRequiredViewAsType(source, R.id.frame_points, "field 'framePoints'", FrameLayout.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points1, "field 'tvPoints'", TextView.class);
    target.bigImageTask = Utils.findRequiredViewAsType(source, R.id.mBigImage_task, "field 'bigImageTask'", BigImageView.class);
    target.bigImageAnswer = Utils.findRequiredViewAsType(source, R.id.mBigImage_answer, "field 'bigImageAnswer'", BigImageView.class);
    // btn_to_content and btn_back are bound only for their clicks. No activity field is set for
    // them.
    view = Utils.findRequiredView(source, R.id.btn_to_content, "method 'onSubmitClick'");
    viewBtnToContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local and the field cleared first, so a repeated unbind hits the
    // exception instead of clearing fields on a released activity.
    SolutionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCard = null;
    target.btnKey = null;
    target.imgAnswer = null;
    target.llAddingViews = null;
    target.tvToolbar = null;
    target.tvAnswer = null;
    target.llAddSolutions = null;
    target.btnOk = null;
    target.coordinatorLayout = null;
    target.tvPrTitle = null;
    target.tvError = null;
    target.llProb = null;
    target.llInputAnswer = null;
    target.edAnswerInput = null;
    target.imgLeft2 = null;
    target.imgExp2 = null;
    target.framePoints = null;
    target.tvPoints = null;
    target.bigImageTask = null;
    target.bigImageAnswer = null;

    // Removing the listeners drops the anonymous classes that capture target. The views then no
    // longer hold a path back to the activity.
    viewBtnTime.setOnClickListener(null);
    viewBtnTime = null;
    viewBtnSolve.setOnClickListener(null);
    viewBtnSolve = null;
    viewReportError.setOnClickListener(null);
    viewReportError = null;
    viewBtnToContent.setOnClickListener(null);
    viewBtnToContent = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
