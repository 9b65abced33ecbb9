/*
 * Attaches the one ImageView of an RVFieldsImagesAdapter_ row to its holder, and unbind detaches
 * it again; unbind may run only once per binding.
 */
package com.norrivio.physolymp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class RVFieldsImagesAdapter_$ViewHolder_ViewBinding implements Unbinder {
  private RVFieldsImagesAdapter_.ViewHolder target;

  @UiThread
  public RVFieldsImagesAdapter_$ViewHolder_ViewBinding(RVFieldsImagesAdapter_.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if R.id.image_view is absent from the row or is not an ImageView; the quoted field
    // name goes into that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVFieldsImagesAdapter_.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
