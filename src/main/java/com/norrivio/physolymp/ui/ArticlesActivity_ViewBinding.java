/*
 * Binds ArticlesActivity's view fields to views in its layout for ButterKnife and connects the
 * back button to onBackClick. The one-argument constructor searches the window's decor view.
 * unbind clears every bound field, removes the click listener and drops the target, and it can
 * succeed only once.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.piasy.biv.view.BigImageView;
import com.norrivio.physolymp.R;

public class ArticlesActivity_ViewBinding implements Unbinder {
  private ArticlesActivity target;

  /**
   * Holds the back-button view so unbind can remove its listener later.
   */
  private View view2131296307;

  @UiThread
  public ArticlesActivity_ViewBinding(ArticlesActivity target) {
    // Uses the decor view, so ids are searched across the whole window, not only inside the
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticlesActivity_ViewBinding(final ArticlesActivity target, View source) {
    this.target = target;

    View view;
    target.rvArticlesImgs = Utils.findRequiredViewAsType(source, R.id.rv_art_imgs, "field 'rvArticlesImgs'", RecyclerView.class);
    target.imgCollapse = Utils.findRequiredViewAsType(source, R.id.img_collapse, "field 'imgCollapse'", ImageView.class);
    target.tvTitleArticle = Utils.findRequiredViewAsType(source, R.id.tv_title_art, "field 'tvTitleArticle'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coord_articl, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.bigImageViewCollapse = Utils.findRequiredViewAsType(source, R.id.mBigImage_collapse, "field 'bigImageViewCollapse'", BigImageView.class);
    // findRequiredView throws if btn_back is absent, and the quoted method name appears in that
    // error.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    view2131296307 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // released. This limits repeated calls to onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvArticlesImgs = null;
    target.imgCollapse = null;
    target.tvTitleArticle = null;
    target.coordinatorLayout = null;
    target.llAll = null;
    target.scrollView = null;
    target.bigImageViewCollapse = null;

    // The listener captures target, so it is detached here. Otherwise the button would keep the
    // activity reachable.
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
  }
}
