/*
 * Binds a RVSolAdapter.ViewHolder's image and container fields to the matching views in an
 * inflated row, and clears them on unbind. The constructor fills both fields at once. Unbind works
 * only once: a second call finds the target already null and throws.
 */
package com.norrivio.physolymp.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class RVSolAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RVSolAdapter.ViewHolder target;

  @UiThread
  public RVSolAdapter$ViewHolder_ViewBinding(RVSolAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgSol = Utils.findRequiredViewAsType(source, R.id.img_sol, "field 'imgSol'", ImageView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVSolAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSol = null;
    target.llAdd = null;
  }
}
