/*
 * Binds the views of ContentActivity's layout into its fields and connects three image buttons to
 * its click methods. unbind undoes all of it. The one-argument constructor looks views up from the
 * window's decor view, so it can only run once the activity's content view is set; the
 * two-argument form takes any root view. Each lookup fails at once if the id is missing or the
 * view has the wrong type, and the quoted text names the field or method in that error. unbind
 * clears every field and listener and may be called only once.
 */
package com.norrivio.physolymp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class ContentActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ContentActivity target;

  /**
   * The back, search and cancel views are kept so that unbind can still remove their click
   * listeners after the activity's fields are nulled.
   */
  private View viewBack;

  private View viewSearch;

  private View viewCancel;

  @UiThread
  public ContentActivity_ViewBinding(ContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContentActivity_ViewBinding(final ContentActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because the same view serves both the field and the click
    // handler; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops further taps until the main thread has finished the current
    // one, so a quick double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onSearchClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    // Views without a click method are found and type-checked in one call.
    target.rvContentChapters = Utils.findRequiredViewAsType(source, R.id.rv_content_chapters, "field 'rvContentChapters'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.llScroll = Utils.findRequiredViewAsType(source, R.id.ll_scroll, "field 'llScroll'", LinearLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_toolbar_search, "field 'edSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClickSearchCancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchCancel();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coord_act_content, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", AppCompatTextView.class);
    target.imgStar1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'imgStar1'", ImageView.class);
    target.imgStar2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'imgStar2'", ImageView.class);
    target.imgStar3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'imgStar3'", ImageView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_points_all_, "field 'tvRating'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentActivity target = this.target;
    // A second unbind fails here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding counts as cleared even
    // if a later step throws.
    this.target = null;

    target.btnBack = null;
    target.btnSearch = null;
    target.rvContentChapters = null;
    target.scrollView = null;
    target.llScroll = null;
    target.tvToolbarTitle = null;
    target.searchView = null;
    target.edSearch = null;
    target.btnCancel = null;
    target.coordinatorLayout = null;
    target.tvEmpty = null;
    target.imgStar1 = null;
    target.imgStar2 = null;
    target.imgStar3 = null;
    target.tvRating = null;

    // Removing the listeners lets the views drop the anonymous listeners, each of which holds the
    // activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
