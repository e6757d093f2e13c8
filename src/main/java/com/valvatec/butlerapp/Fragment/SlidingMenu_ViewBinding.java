/*
 * Sets SlidingMenu's picture, name and list fields from the views found by id under the fragment's
 * root view, and nulls them in unbind(). Only the two-argument constructor exists, so the caller
 * must pass the inflated view. A repeated unbind() throws IllegalStateException.
 */
package com.valvatec.butlerapp.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvatec.butlerapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds SlidingMenu's header and list fields to the views of fragment_sliding_menu. unbind()
 * clears them.
 */
public class SlidingMenu_ViewBinding implements Unbinder {
  private SlidingMenu target;

  @UiThread
  public SlidingMenu_ViewBinding(SlidingMenu target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing from source or the view found has a
    // different type.
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user_sliding_menu, "field 'imgUser'", CircleImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name_sliding_menu, "field 'txtUserName'", TextView.class);
    target.rvSlidingMenu = Utils.findRequiredViewAsType(source, R.id.rv_sliding_menu, "field 'rvSlidingMenu'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlidingMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUser = null;
    target.txtUserName = null;
    target.rvSlidingMenu = null;
  }
}
