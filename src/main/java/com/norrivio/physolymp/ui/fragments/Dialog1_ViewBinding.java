/*
 * Connects Dialog1's layout to its fields and click handlers, ButterKnife style. The constructor
 * looks up two texts and two buttons in the inflated source view and stores them in the target's
 * fields. It gives each button a debounced listener that calls the matching method on the target.
 * It also keeps the two button views itself, so unbind() can detach those listeners after the
 * target's fields are nulled. unbind() works once per binding; a second call throws.
 */
package com.norrivio.physolymp.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

/**
 * Binds Dialog1's texts and routes its two buttons to onOkClick and onCancelClick; unbind() drops
 * every reference it set.
 */
public class Dialog1_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind(); null is the mark that the bindings are already cleared.
   */
  private Dialog1 target;

  /**
   * Held here rather than read back from target.btnOk, because unbind() nulls the target's fields
   * before it removes the listeners.
   */
  private View btnOkView;
  private View btnCancelView;

  public Dialog1_ViewBinding(final Dialog1 target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    // findRequiredView fails with an error naming this description if the id is absent from
    // source; castView then fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.btn_dialog_ok, "field 'btnOk' and method 'onOkClick'");
    target.btnOk = Utils.castView(view, R.id.btn_dialog_ok, "field 'btnOk'", TextView.class);
    btnOkView = view;
    // A debounced listener drops further taps until the main looper re-enables clicks, so a quick
    // double tap calls onOkClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_cancel, "field 'btnCancel' and method 'onCancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_dialog_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local and nulled before anything else, so any later unbind()
    // reaches the exception.
    Dialog1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.btnOk = null;
    target.btnCancel = null;

    // Removing the listeners means the buttons no longer hold the anonymous classes that point
    // back at the target.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
