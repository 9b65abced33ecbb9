/*
 * Looks up the fragment's pinned-problem list and its empty-state text by id in the inflated
 * layout and stores them in the fragment. The fragment asks for this right after inflating. unbind
 * sets both fields and the target to null and throws IllegalStateException if called a second
 * time.
 */
package com.norrivio.physolymp.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class PinnedProblemsFragment_ViewBinding implements Unbinder {
  private PinnedProblemsFragment target;

  public PinnedProblemsFragment_ViewBinding(PinnedProblemsFragment target, View source) {
    this.target = target;

    target.rvPinnedProblems = Utils.findRequiredViewAsType(source, R.id.rv_pinned_problems, "field 'rvPinnedProblems'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    PinnedProblemsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPinnedProblems = null;
    target.tvEmpty = null;
  }
}
