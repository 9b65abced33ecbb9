/*
 * Assigns the fragment's two bound views, the chapter list and the empty-state text, from its
 * inflated layout, and clears them again on unbind.
 */
package com.norrivio.physolymp.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class RecentFragment_ViewBinding implements Unbinder {
  private RecentFragment target;

  public RecentFragment_ViewBinding(RecentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has the wrong type, and the quoted
    // field name is used in that message.
    target.rvContentChapters = Utils.findRequiredViewAsType(source, R.id.rv_content_chapters, "field 'rvContentChapters'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentFragment target = this.target;
    // A second unbind call throws, because the target is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContentChapters = null;
    target.tvEmpty = null;
  }
}
