/*
 * Fills the text row holder's four view fields from its row view and sets them to null on unbind;
 * the holder's constructor reaches this class through ButterKnife.bind, which finds it by the
 * holder's class name.
 */
package com.norrivio.physolymp.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;
import com.norrivio.physolymp.R;

public class RVContentBlocksAdapter_$TextViewHolder_ViewBinding implements Unbinder {
  private RVContentBlocksAdapter_.TextViewHolder target;

  public RVContentBlocksAdapter_$TextViewHolder_ViewBinding(RVContentBlocksAdapter_.TextViewHolder target,
      View source) {
    this.target = target;

    // A layout without ll_text_block_imgs, or without any of the three shared header ids, makes
    // the required lookup throw IllegalStateException when the holder is built.
    target.llTextViewAdd = Utils.findRequiredViewAsType(source, R.id.ll_text_block_imgs, "field 'llTextViewAdd'", LinearLayout.class);
    target.headerFrame = Utils.findRequiredViewAsType(source, R.id.frame_header, "field 'headerFrame'", FrameLayout.class);
    target.parallaxImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'parallaxImg'", ScrollParallaxImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_item, "field 'headerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RVContentBlocksAdapter_.TextViewHolder target = this.target;
    // A repeated unbind throws here because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTextViewAdd = null;
    target.headerFrame = null;
    target.parallaxImg = null;
    target.headerTitle = null;
  }
}
