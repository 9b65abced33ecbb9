/*
 * Binds SettingsFragment to its inflated layout. The constructor looks up each view by id, casts
 * it to the field's type and assigns it into the fragment. For five views it also sets a click
 * listener that forwards to a fragment method. ButterKnife's Utils throws an error built from the
 * description string when an id is missing or a view has the wrong type. unbind reverses all of
 * this, clearing every field and listener, and may run only once per binding.
 */
package com.norrivio.physolymp.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the fragment's own
   * fields are cleared.
   */
  private View subscrView;
  private View helpView;
  private View sendFeedbackView;
  private View signOutView;
  private View promoCodeView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Shared local reused for each clickable view, carrying it from lookup through the cast to the
    // listener setup.
    View view;
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_paid_content, "field 'frameLayout'", FrameLayout.class);
    target.tvContentType = Utils.findRequiredViewAsType(source, R.id.tv_sub_content_type, "field 'tvContentType'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user_settings, "field 'imgUser'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    // Clickable views are fetched untyped first, so one reference can be both cast into the
    // fragment field and stored for unbind. The description names both the field and the method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.ll_subscrr, "field 'llSubscr' and method 'onLlSubscriptionClick'");
    target.llSubscr = Utils.castView(view, R.id.ll_subscrr, "field 'llSubscr'", LinearLayout.class);
    subscrView = view;
    // DebouncingOnClickListener ignores a repeat click that comes before the main thread has
    // handled the previous one. A double tap therefore calls onLlSubscriptionClick once.
    subscrView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlSubscriptionClick();
      }
    });
    target.tvSubscription = Utils.findRequiredViewAsType(source, R.id.tvSubscr, "field 'tvSubscription'", TextView.class);
    target.imgSubscr = Utils.findRequiredViewAsType(source, R.id.img_subscr, "field 'imgSubscr'", ImageView.class);
    target.llFrames = Utils.findRequiredViewAsType(source, R.id.ll_frames, "field 'llFrames'", LinearLayout.class);
    target.framePoints = Utils.findRequiredViewAsType(source, R.id.frame_points, "field 'framePoints'", FrameLayout.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_help, "field 'llHelp' and method 'onClickHelp'");
    target.llHelp = Utils.castView(view, R.id.ll_help, "field 'llHelp'", LinearLayout.class);
    helpView = view;
    helpView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_feedback, "field 'llSendFeedback' and method 'onSendFeedBackClick'");
    target.llSendFeedback = Utils.castView(view, R.id.ll_send_feedback, "field 'llSendFeedback'", LinearLayout.class);
    sendFeedbackView = view;
    sendFeedbackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendFeedBackClick();
      }
    });
    // Sign-out row: its click opens the confirmation dialog rather than logging out directly.
    view = Utils.findRequiredView(source, R.id.ll_sign_out, "field 'llSignOut' and method 'onClickExit'");
    target.llSignOut = Utils.castView(view, R.id.ll_sign_out, "field 'llSignOut'", LinearLayout.class);
    signOutView = view;
    signOutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExit();
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // Promo frame: its click opens DialogPromoCode through onAddPromoCodeClick.
    view = Utils.findRequiredView(source, R.id.frame_add_promo_code, "field 'framePromoCode' and method 'onAddPromoCodeClick'");
    target.framePromoCode = Utils.castView(view, R.id.frame_add_promo_code, "field 'framePromoCode'", FrameLayout.class);
    promoCodeView = view;
    promoCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPromoCodeClick();
      }
    });
    target.tvPromoCode = Utils.findRequiredViewAsType(source, R.id.tv_promo, "field 'tvPromoCode'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the references to views in the fragment's layout that the binding wrote in.
    target.frameLayout = null;
    target.tvContentType = null;
    target.imgUser = null;
    target.tvName = null;
    target.tvEmail = null;
    target.llSubscr = null;
    target.tvSubscription = null;
    target.imgSubscr = null;
    target.llFrames = null;
    target.framePoints = null;
    target.tvPoints = null;
    target.llHelp = null;
    target.llSendFeedback = null;
    target.llSignOut = null;
    target.tvVersion = null;
    target.framePromoCode = null;
    target.tvPromoCode = null;

    // Removing the listeners drops the views' references back to the fragment through the
    // anonymous listener classes.
    subscrView.setOnClickListener(null);
    subscrView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    sendFeedbackView.setOnClickListener(null);
    sendFeedbackView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
    promoCodeView.setOnClickListener(null);
    promoCodeView = null;
  }
}
