/*
 * Binds a chapter card's holder fields to the views inside one row. These are the progress text
 * and bar, the chapter name, the clickable area, the separator, the nested sub-chapter list and
 * the card itself. Each id must exist in the row layout with the stated type, or construction of
 * the holder fails. unbind nulls the same fields and may only be called once.
 */
package com.norrivio.physolymp.ui.fragments;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;

public class ContentFragment$RVContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContentFragment.RVContentAdapter.ViewHolder target;

  public ContentFragment$RVContentAdapter$ViewHolder_ViewBinding(ContentFragment.RVContentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.chapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'chapterName'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.cardChapter = Utils.findRequiredViewAsType(source, R.id.card_chapter, "field 'cardChapter'", LinearLayout.class);
    // The separator is taken as a plain View, so its layout type is not constrained.
    target.separ = Utils.findRequiredView(source, R.id.separ, "field 'separ'");
    target.rvSubChapters = Utils.findRequiredViewAsType(source, R.id.rv_chapters, "field 'rvSubChapters'", RecyclerView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContentFragment.RVContentAdapter.ViewHolder target = this.target;
    // The target field is nulled before the holder fields, which makes a repeated unbind throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgress = null;
    target.chapterName = null;
    target.progressBar = null;
    target.cardChapter = null;
    target.separ = null;
    target.rvSubChapters = null;
    target.card = null;
    target.llAll = null;
  }
}
