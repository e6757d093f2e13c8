/*
 * Connects MyProfile's annotated fields to views in its inflated layout, and routes clicks on the
 * toolbar icon and the profile image to the fragment's handlers. The constructor looks up each id
 * in source and fails, quoting the field description, if a view is missing or has the wrong type.
 * It keeps the two clickable views so that unbind can detach their listeners. unbind clears the
 * fragment's fields and listeners and may run only once.
 */
package com.valvatec.butlerapp.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvatec.butlerapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyProfile_ViewBinding implements Unbinder {
  private MyProfile target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View imgToolbarIconView;

  private View imgProfileView;

  @UiThread
  public MyProfile_ViewBinding(final MyProfile target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_toolbar_icon, "field 'imgToolBar' and method 'imgToolClickListner'");
    target.imgToolBar = Utils.castView(view, R.id.img_toolbar_icon, "field 'imgToolBar'", ImageView.class);
    imgToolbarIconView = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so a double tap reaches imgToolClickListner once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgToolClickListner();
      }
    });
    target.txtToolbar = Utils.findRequiredViewAsType(source, R.id.txt_toolbar, "field 'txtToolbar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_profile, "field 'imgProfile' and method 'onViewClicked'");
    target.imgProfile = Utils.castView(view, R.id.img_profile, "field 'imgProfile'", CircleImageView.class);
    imgProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.txtNameProfile = Utils.findRequiredViewAsType(source, R.id.txt_name_profile, "field 'txtNameProfile'", TextView.class);
    target.txtLocationProfile = Utils.findRequiredViewAsType(source, R.id.txt_location_profile, "field 'txtLocationProfile'", TextView.class);
    target.riderPhone = Utils.findRequiredViewAsType(source, R.id.riderPhone, "field 'riderPhone'", TextView.class);
    target.riderEmail = Utils.findRequiredViewAsType(source, R.id.riderEmail, "field 'riderEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfile target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolBar = null;
    target.txtToolbar = null;
    target.imgProfile = null;
    target.txtNameProfile = null;
    target.txtLocationProfile = null;
    target.riderPhone = null;
    target.riderEmail = null;

    // Each listener holds target, so removing them releases the fragment.
    imgToolbarIconView.setOnClickListener(null);
    imgToolbarIconView = null;
    imgProfileView.setOnClickListener(null);
    imgProfileView = null;
  }
}
