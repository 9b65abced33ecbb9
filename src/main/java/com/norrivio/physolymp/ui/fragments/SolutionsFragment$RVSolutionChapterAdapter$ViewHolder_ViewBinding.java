/*
 * Binds the title text and the nested block list of a sub-chapter row into a
 * SolutionsFragment.RVSolutionChapterAdapter.ViewHolder when that holder calls ButterKnife.bind.
 * On unbind, both fields are set back to null.
 */
package com.norrivio.physolymp.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class SolutionsFragment$RVSolutionChapterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SolutionsFragment.RVSolutionChapterAdapter.ViewHolder target;

  public SolutionsFragment$RVSolutionChapterAdapter$ViewHolder_ViewBinding(SolutionsFragment.RVSolutionChapterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvChapterTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_item, "field 'tvChapterTitle'", TextView.class);
    target.rvBlocks = Utils.findRequiredViewAsType(source, R.id.rv_sol_items, "field 'rvBlocks'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SolutionsFragment.RVSolutionChapterAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls the stored target before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapterTitle = null;
    target.rvBlocks = null;
  }
}
