/*
 * Fills the example row holder's view fields from its row view and sets them back to null on
 * unbind. ButterKnife.bind in the holder's constructor finds this class by the holder's class name
 * plus the _ViewBinding suffix, so renaming either side breaks the lookup. The example row layout
 * must contain every id looked up here.
 */
package com.norrivio.physolymp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gjiazhe.scrollparallaximageview.ScrollParallaxImageView;
import com.norrivio.physolymp.R;

public class RVContentBlocksAdapter_$ExampleViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private RVContentBlocksAdapter_.ExampleViewHolder target;

  public RVContentBlocksAdapter_$ExampleViewHolder_ViewBinding(RVContentBlocksAdapter_.ExampleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, fails with
    // IllegalStateException whose message quotes the given field text.
    target.llExampleViewAdd = Utils.findRequiredViewAsType(source, R.id.ll_examples_images, "field 'llExampleViewAdd'", LinearLayout.class);
    target.tvExHeader = Utils.findRequiredViewAsType(source, R.id.tv_example_title, "field 'tvExHeader'", TextView.class);
    target.llSolutionsExample = Utils.findRequiredViewAsType(source, R.id.ll_examples_solution_images, "field 'llSolutionsExample'", LinearLayout.class);
    target.rvSol = Utils.findRequiredViewAsType(source, R.id.rv_sol, "field 'rvSol'", RecyclerView.class);
    target.headerFrame = Utils.findRequiredViewAsType(source, R.id.frame_header, "field 'headerFrame'", FrameLayout.class);
    target.parallaxImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'parallaxImg'", ScrollParallaxImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.tv_text_item, "field 'headerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RVContentBlocksAdapter_.ExampleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llExampleViewAdd = null;
    target.tvExHeader = null;
    target.llSolutionsExample = null;
    target.rvSol = null;
    target.headerFrame = null;
    target.parallaxImg = null;
    target.headerTitle = null;
  }
}
