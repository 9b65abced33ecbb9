/*
 * Binds a sub-chapter row's holder fields to views in the row layout and clears them again in
 * unbind. A missing id or wrong view type fails while the holder is being built.
 */
package com.norrivio.physolymp.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class ContentFragment$RVChapterItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContentFragment.RVChapterItemAdapter.ViewHolder target;

  public ContentFragment$RVChapterItemAdapter$ViewHolder_ViewBinding(ContentFragment.RVChapterItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.rv_name, "field 'tvName'", TextView.class);
    // separ is looked up as a plain View with no cast, so any view type under separ1 is accepted.
    target.separ = Utils.findRequiredView(source, R.id.separ1, "field 'separ'");
    target.llSubCat = Utils.findRequiredViewAsType(source, R.id.ll_subCat, "field 'llSubCat'", LinearLayout.class);
    target.dot = Utils.findRequiredViewAsType(source, R.id.img_dot, "field 'dot'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContentFragment.RVChapterItemAdapter.ViewHolder target = this.target;
    // Clearing target first means a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.separ = null;
    target.llSubCat = null;
    target.dot = null;
  }
}
