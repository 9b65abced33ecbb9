/*
 * Binds the four views of a sub-chapter row into a RVSubChaptersContentAdapter_.ViewHolder: the
 * parallax image, the title text and two nested RecyclerViews. The constructor looks each one up
 * by id in the source view and throws if one is missing or of another type. Unbind nulls all four
 * so the holder no longer keeps the views. A second unbind throws because the target is already
 * cleared.
 */
package com.norrivio.physolymp.adapter;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;
import com.norrivio.physolymp.R;

public class RVSubChaptersContentAdapter_$ViewHolder_ViewBinding implements Unbinder {
  private RVSubChaptersContentAdapter_.ViewHolder target;

  @UiThread
  public RVSubChaptersContentAdapter_$ViewHolder_ViewBinding(
      RVSubChaptersContentAdapter_.ViewHolder target, View source) {
    this.target = target;

    target.parallaxImageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'parallaxImageView'", ScrollParallaxImageView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_item, "field 'tvSubTitle'", TextView.class);
    target.rvSubContent = Utils.findRequiredViewAsType(source, R.id.rv_sub_content, "field 'rvSubContent'", RecyclerView.class);
    target.rvSubArticles = Utils.findRequiredViewAsType(source, R.id.rv_sub_articles, "field 'rvSubArticles'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RVSubChaptersContentAdapter_.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parallaxImageView = null;
    target.tvSubTitle = null;
    target.rvSubContent = null;
    target.rvSubArticles = null;
  }
}
