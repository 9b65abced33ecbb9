/*
 * Wires NumProblemActivity's views to its fields and routes clicks on nine views to its handler
 * methods, then undoes all of it in unbind. The constructor looks up each id under the given root,
 * casts the view to the field's type and assigns it to the target. The ButterKnife findRequired
 * calls throw when an id is absent, and the quoted text names the field or method in that error.
 * Views that carry a click handler are also kept in this object's own fields so that unbind can
 * detach their listeners. unbind may run only once.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import katex.hourglass.in.mathlib.MathView;

public class NumProblemActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here marks the bindings as cleared, which unbind checks
   * before doing anything.
   */
  private NumProblemActivity target;

  /**
   * Every view with a click handler is kept here; four of them (btn_try_second, btn_solve,
   * btn_pin, tv_report_error) have no field in the activity, so these fields are the only way
   * unbind can reach them to remove their listeners.
   */
  private View btnBackView;
  private View btnSubmitView;
  private View btnKeyView;
  private View btnSolveAfterSecondTryView;
  private View btnTimeView;
  private View btnTrySecondView;
  private View btnSolveView;
  private View btnPinView;
  private View tvReportErrorView;

  /**
   * Searches the whole window by starting from the decor view, so any view in the activity's
   * layout can be found.
   */
  @UiThread
  public NumProblemActivity_ViewBinding(NumProblemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id below must exist; a missing id or a view of another
   * type stops construction with an exception.
   */
  @UiThread
  public NumProblemActivity_ViewBinding(final NumProblemActivity target, View source) {
    this.target = target;

    // Reused for each click-bound view so that the exact view that was found gets both the field
    // assignment and the listener.
    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coord_act_pr, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    // Found first and cast separately because the same view feeds the btnBack field, the listener
    // and btnBackView; the message names both the field and the method so a missing id points at
    // both.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBtnBackClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the reset from the
    // previous click has run, so a fast double tap calls onBtnBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
    // The id ll_all must be a RelativeLayout in the layout, since findRequiredViewAsType casts to
    // the class it is given and throws on a mismatch.
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'rlAll'", RelativeLayout.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    target.tvNumProbTitle = Utils.findRequiredViewAsType(source, R.id.tv_num_prob_title, "field 'tvNumProbTitle'", TextView.class);
    target.llAddViews = Utils.findRequiredViewAsType(source, R.id.ll_to_add_views, "field 'llAddViews'", LinearLayout.class);
    target.imgTask = Utils.findRequiredViewAsType(source, R.id.img_task, "field 'imgTask'", ImageView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.llAddSolutions = Utils.findRequiredViewAsType(source, R.id.ll_to_add_solutions, "field 'llAddSolutions'", LinearLayout.class);
    target.llPanelInputAnswer = Utils.findRequiredViewAsType(source, R.id.ll_input_answer, "field 'llPanelInputAnswer'", LinearLayout.class);
    target.llPanelKeyBtn = Utils.findRequiredViewAsType(source, R.id.ll_key_show, "field 'llPanelKeyBtn'", LinearLayout.class);
    target.llPanelTimeSolveBtns = Utils.findRequiredViewAsType(source, R.id.ll_panel_solve_time_show, "field 'llPanelTimeSolveBtns'", LinearLayout.class);
    target.llPanelSecondChance = Utils.findRequiredViewAsType(source, R.id.ll_second_chance, "field 'llPanelSecondChance'", LinearLayout.class);
    // The view with id btn_to_content is the one bound to btnSubmit and to onSubmitClick.
    view = Utils.findRequiredView(source, R.id.btn_to_content, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_to_content, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    // btn_key is typed ImageView here, so the layout must declare it as an ImageView or a subclass
    // of it.
    view = Utils.findRequiredView(source, R.id.btn_key, "field 'imgKey' and method 'onKeyBtnClick'");
    target.imgKey = Utils.castView(view, R.id.btn_key, "field 'imgKey'", ImageView.class);
    btnKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyBtnClick();
      }
    });
    target.llAnswerAll = Utils.findRequiredViewAsType(source, R.id.ll_forms_input, "field 'llAnswerAll'", LinearLayout.class);
    // Both formula views come from the katex MathView library and are bound as that type.
    target.mathViewVar = Utils.findRequiredViewAsType(source, R.id.mathView1, "field 'mathViewVar'", MathView.class);
    target.mathViewExpr = Utils.findRequiredViewAsType(source, R.id.mathView2, "field 'mathViewExpr'", MathView.class);
    target.tvEquals = Utils.findRequiredViewAsType(source, R.id.tv_equals, "field 'tvEquals'", TextView.class);
    target.bigImageViewAnswer = Utils.findRequiredViewAsType(source, R.id.mBigImage, "field 'bigImageViewAnswer'", BigImageView.class);
    target.llImageExpr = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'llImageExpr'", LinearLayout.class);
    target.imgExpr = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgExpr'", ImageView.class);
    target.frameAnsw = Utils.findRequiredViewAsType(source, R.id.frame_ed_answer, "field 'frameAnsw'", FrameLayout.class);
    target.llImageLeft = Utils.findRequiredViewAsType(source, R.id.ll_image1, "field 'llImageLeft'", LinearLayout.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_lft, "field 'imgLeft'", ImageView.class);
    target.edAnswerInput = Utils.findRequiredViewAsType(source, R.id.ed_answer, "field 'edAnswerInput'", EditText.class);
    target.imgLeft2 = Utils.findRequiredViewAsType(source, R.id.img_lft2, "field 'imgLeft2'", ImageView.class);
    target.imgExp2 = Utils.findRequiredViewAsType(source, R.id.img_right2, "field 'imgExp2'", ImageView.class);
    target.tvNumProbPoints = Utils.findRequiredViewAsType(source, R.id.tv_points_, "field 'tvNumProbPoints'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating_all, "field 'tvRating'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_solve_after_second_try, "field 'imgSolveAfterSecondTryBtn' and method 'onSolveAfterSecondTryClicked'");
    target.imgSolveAfterSecondTryBtn = Utils.castView(view, R.id.btn_solve_after_second_try, "field 'imgSolveAfterSecondTryBtn'", ImageView.class);
    btnSolveAfterSecondTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolveAfterSecondTryClicked();
      }
    });
    // BigImageView is used for the task image, and separately for the answer image at
    // bigImageViewAnswer.
    target.imTask = Utils.findRequiredViewAsType(source, R.id.mBigImage_task, "field 'imTask'", BigImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_time, "field 'btnTime' and method 'onTimeBtnClick'");
    target.btnTime = Utils.castView(view, R.id.btn_time, "field 'btnTime'", ImageView.class);
    btnTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeBtnClick();
      }
    });
    // Bound only for its click: the activity gets onSecondChanceClick but has no field for this
    // view.
    view = Utils.findRequiredView(source, R.id.btn_try_second, "method 'onSecondChanceClick'");
    btnTrySecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondChanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_solve, "method 'onSolveBtnClick'");
    btnSolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolveBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin, "method 'onPinProbClick'");
    btnPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPinProbClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_error, "method 'onReportErrorClick'");
    tvReportErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportErrorClick();
      }
    });
  }

  /**
   * target is read and nulled before anything else, so a second call finds null and throws instead
   * of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    NumProblemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity keeps no view references
    // after unbind; a field bound above must also be cleared in this list.
    target.coordinatorLayout = null;
    target.tvToolbarTitle = null;
    target.btnBack = null;
    target.rlAll = null;
    target.llCard = null;
    target.tvNumProbTitle = null;
    target.llAddViews = null;
    target.imgTask = null;
    target.tvAnswer = null;
    target.llAddSolutions = null;
    target.llPanelInputAnswer = null;
    target.llPanelKeyBtn = null;
    target.llPanelTimeSolveBtns = null;
    target.llPanelSecondChance = null;
    target.btnSubmit = null;
    target.imgKey = null;
    target.llAnswerAll = null;
    target.mathViewVar = null;
    target.mathViewExpr = null;
    target.tvEquals = null;
    target.bigImageViewAnswer = null;
    target.llImageExpr = null;
    target.imgExpr = null;
    target.frameAnsw = null;
    target.llImageLeft = null;
    target.imgLeft = null;
    target.edAnswerInput = null;
    target.imgLeft2 = null;
    target.imgExp2 = null;
    target.tvNumProbPoints = null;
    target.tvRating = null;
    target.imgSolveAfterSecondTryBtn = null;
    target.imTask = null;
    target.btnTime = null;

    // Each anonymous listener captures target, so a view that outlives unbind would keep the
    // activity reachable until its listener is removed.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnKeyView.setOnClickListener(null);
    btnKeyView = null;
    btnSolveAfterSecondTryView.setOnClickListener(null);
    btnSolveAfterSecondTryView = null;
    btnTimeView.setOnClickListener(null);
    btnTimeView = null;
    btnTrySecondView.setOnClickListener(null);
    btnTrySecondView = null;
    btnSolveView.setOnClickListener(null);
    btnSolveView = null;
    btnPinView.setOnClickListener(null);
    btnPinView = null;
    tvReportErrorView.setOnClickListener(null);
    tvReportErrorView = null;
  }
}
