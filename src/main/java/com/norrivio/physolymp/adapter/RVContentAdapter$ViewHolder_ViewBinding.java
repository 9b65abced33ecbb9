/*
 * Connects an RVContentAdapter.ViewHolder to the views of an inflated item and later releases
 * them. The constructor looks up four child views by id in the source view and stores them in the
 * holder's fields, and unbind sets those fields back to null. unbind works once per binding,
 * because a second call finds no target and throws.
 */
package com.norrivio.physolymp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;
import com.norrivio.physolymp.R;

public class RVContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RVContentAdapter.ViewHolder target;

  @UiThread
  public RVContentAdapter$ViewHolder_ViewBinding(RVContentAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the source view or the view has a
    // different class, and the quoted field name is used in that error message.
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_to_add, "field 'llAdd'", LinearLayout.class);
    target.llAddArt = Utils.findRequiredViewAsType(source, R.id.ll_add_horizontal, "field 'llAddArt'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_item, "field 'tvTitle'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", ScrollParallaxImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVContentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before clearing the fields means any later unbind call fails the check
    // above.
    this.target = null;

    target.llAdd = null;
    target.llAddArt = null;
    target.tvTitle = null;
    target.image = null;
  }
}
