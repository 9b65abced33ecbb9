/*
 * Binds the two image views of one article row for ButterKnife. The constructor looks up img_art
 * and mBigImage_art in the row view and stores them on the holder. unbind nulls both fields and
 * the target reference.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.piasy.biv.view.BigImageView;
import com.norrivio.physolymp.R;

public class ArticlesActivity$RVArticlesImgsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArticlesActivity.RVArticlesImgsAdapter.ViewHolder target;

  @UiThread
  public ArticlesActivity$RVArticlesImgsAdapter$ViewHolder_ViewBinding(
      ArticlesActivity.RVArticlesImgsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has a different
    // type. The quoted field name appears in that error.
    target.imgArt = Utils.findRequiredViewAsType(source, R.id.img_art, "field 'imgArt'", ImageView.class);
    target.bigImageViewArt = Utils.findRequiredViewAsType(source, R.id.mBigImage_art, "field 'bigImageViewArt'", BigImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlesActivity.RVArticlesImgsAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgArt = null;
    target.bigImageViewArt = null;
  }
}
