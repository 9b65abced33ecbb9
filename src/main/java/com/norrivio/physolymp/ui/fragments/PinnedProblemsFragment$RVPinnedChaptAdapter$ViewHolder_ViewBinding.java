/*
 * Looks up the title text and the nested block list of one chapter row by id in the row view and
 * stores them in the holder. unbind sets both fields and the target to null, and calling it a
 * second time throws IllegalStateException.
 */
package com.norrivio.physolymp.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class PinnedProblemsFragment$RVPinnedChaptAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PinnedProblemsFragment.RVPinnedChaptAdapter.ViewHolder target;

  public PinnedProblemsFragment$RVPinnedChaptAdapter$ViewHolder_ViewBinding(
      PinnedProblemsFragment.RVPinnedChaptAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvChapterTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_item, "field 'tvChapterTitle'", TextView.class);
    // The chapter adapter gives this nested RecyclerView a new layout manager and a new block
    // adapter on every bind of the row.
    target.rvBlocks = Utils.findRequiredViewAsType(source, R.id.rv_sol_items, "field 'rvBlocks'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PinnedProblemsFragment.RVPinnedChaptAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapterTitle = null;
    target.rvBlocks = null;
  }
}
