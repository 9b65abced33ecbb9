/*
 * Fills the sub-chapter row holder's title and nested list fields from the row view, then sets
 * them to null on unbind; a second unbind throws because the target is cleared first.
 */
package com.norrivio.physolymp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class RVContentHeaderAdapter_$ViewHolder_ViewBinding implements Unbinder {
  private RVContentHeaderAdapter_.ViewHolder target;

  public RVContentHeaderAdapter_$ViewHolder_ViewBinding(RVContentHeaderAdapter_.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_item, "field 'tvTitle'", TextView.class);
    // The nested list must be a RecyclerView with id recycler_view_content, because the header
    // adapter sets a layout manager and a block adapter on it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_content, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RVContentHeaderAdapter_.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
  }
}
