/*
 * Connects a RVSolImagesAdapter_.ViewHolder's image field to the BigImageView with id mBigImage
 * inside the given row. If that view is missing or of another type, the constructor throws. Unbind
 * nulls the field, and a second unbind throws.
 */
package com.norrivio.physolymp.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.piasy.biv.view.BigImageView;
import com.norrivio.physolymp.R;

public class RVSolImagesAdapter_$ViewHolder_ViewBinding implements Unbinder {
  private RVSolImagesAdapter_.ViewHolder target;

  @UiThread
  public RVSolImagesAdapter_$ViewHolder_ViewBinding(RVSolImagesAdapter_.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.mBigImage, "field 'image'", BigImageView.class);
  }

  @Override
  public void unbind() {
    RVSolImagesAdapter_.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
