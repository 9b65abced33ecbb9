/*
 * Attaches the avatar, name, city and rating views of an RVRangAdapter row to its holder and
 * detaches them in unbind, which may run once.
 */
package com.norrivio.physolymp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrivio.physolymp.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public class RVRangAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RVRangAdapter.ViewHolder target;

  @UiThread
  public RVRangAdapter$ViewHolder_ViewBinding(RVRangAdapter.ViewHolder target, View source) {
    this.target = target;

    // The avatar must be a CircularImageView from the mikhaellopez library; a missing id or
    // another view type throws, naming the field in the error.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgAvatar'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVRangAdapter.ViewHolder target = this.target;
    // target is null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvName = null;
    target.tvCity = null;
    target.tvRating = null;
  }
}
