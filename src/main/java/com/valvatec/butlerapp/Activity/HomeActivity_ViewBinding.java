/*
 * Sets HomeActivity's drawerLayout field from the DrawerLayout found by id in a view tree, and
 * unbind() sets it back to null. The one-argument constructor searches the activity's window. A
 * second unbind() finds target already null and throws IllegalStateException.
 */
package com.valvatec.butlerapp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvatec.butlerapp.R;

/**
 * Binds HomeActivity's drawer field to the view of activity_home. unbind() clears it.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The decor view is the root of the whole window, so drawer_layout is found wherever the
    // activity's layout places it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws at bind time if source has no drawer_layout or that view is
    // not a DrawerLayout.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
  }
}
