/*
 * Wires the login screen's views into a LoginActivity, sends their clicks to its handler methods,
 * and undoes that wiring on request. The constructor finds each required view under the given root
 * and assigns typed references to the activity's fields. It attaches debounced click listeners to
 * five views and keeps those views in this binder's own fields. unbind then uses those fields to
 * remove the listeners and clears the activity's references. unbind can succeed only once, after
 * construction.
 */
package com.norrivio.physolymp.ui;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.norrivio.physolymp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Clickable views kept here so unbind can detach their listeners; signUpView has no matching
   * field on the activity.
   */
  private View btnSignInView;
  private View btnFacebookLoginView;
  private View btnGoogleLoginView;
  private View btnForgotPassView;
  private View signUpView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so every bound view must sit somewhere in
    // the activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is missing; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn' and method 'onClickLogin'");
    target.btnSignIn = Utils.castView(view, R.id.btn_sign_in, "field 'btnSignIn'", Button.class);
    btnSignInView = view;
    // The debouncing listener ignores a repeat click that arrives too soon, so a fast double tap
    // runs onClickLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    target.edMail = Utils.findRequiredViewAsType(source, R.id.ed_email, "field 'edMail'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_connect_facebook, "field 'btnFacebookLogin' and method 'connectWithFBclick'");
    target.btnFacebookLogin = Utils.castView(view, R.id.btn_connect_facebook, "field 'btnFacebookLogin'", Button.class);
    btnFacebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectWithFBclick();
      }
    });
    // buttonFB gets only a reference and no listener; Facebook taps reach the activity through
    // btnFacebookLogin instead.
    target.buttonFB = Utils.findRequiredViewAsType(source, R.id.facebook_button, "field 'buttonFB'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.btn_connect_google, "field 'btnGoogleLogin' and method 'connectWithGoogleClick'");
    target.btnGoogleLogin = Utils.castView(view, R.id.btn_connect_google, "field 'btnGoogleLogin'", Button.class);
    btnGoogleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectWithGoogleClick();
      }
    });
    // The forgot-password control is an ImageView with id iv_remember; castView checks that type
    // and fails on a mismatch.
    view = Utils.findRequiredView(source, R.id.iv_remember, "field 'btnForgotPass' and method 'forgotPasswordClick'");
    target.btnForgotPass = Utils.castView(view, R.id.iv_remember, "field 'btnForgotPass'", ImageView.class);
    btnForgotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPasswordClick();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coord_layout_login, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'llAll'", RelativeLayout.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    // Only a click handler is bound, with no activity field, so signUpView holds the sole
    // reference used later by unbind.
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "method 'onClickSignUp'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUp();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSignIn = null;
    target.edMail = null;
    target.edPassword = null;
    target.btnFacebookLogin = null;
    target.buttonFB = null;
    target.btnGoogleLogin = null;
    target.btnForgotPass = null;
    target.coordinatorLayout = null;
    target.llAll = null;
    target.tvTerms = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer keep the activity reachable.
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    btnFacebookLoginView.setOnClickListener(null);
    btnFacebookLoginView = null;
    btnGoogleLoginView.setOnClickListener(null);
    btnGoogleLoginView = null;
    btnForgotPassView.setOnClickListener(null);
    btnForgotPassView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
  }
}
