/*
 * Binds eight of TransactionHistory's fields to views under the given root. Clicks on the toolbar
 * icon and on the increase button both go to onViewClicked, which receives the clicked view and
 * can use it to tell the two apart. The two clickable views are held in their own fields so
 * unbind() can remove their listeners after clearing the fragment's fields. A second unbind()
 * throws IllegalStateException.
 */
package com.valvatec.butlerapp.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvatec.butlerapp.R;

/**
 * Binds TransactionHistory's fields to the views of fragment_transcation_history; the toolbar
 * icon and the next-month arrow both click onViewClicked. unbind() reverses both.
 */
public class TransactionHistory_ViewBinding implements Unbinder {
  private TransactionHistory target;

  /**
   * Kept apart from target.imgToolbarIcon so the listener can be detached after that field is set
   * to null.
   */
  private View imgToolbarIconView;

  private View increaseBtnView;

  @UiThread
  public TransactionHistory_ViewBinding(final TransactionHistory target, View source) {
    this.target = target;

    // view is reused for both clickable lookups; each listener captures target, not view.
    View view;
    view = Utils.findRequiredView(source, R.id.img_toolbar_icon, "field 'imgToolbarIcon' and method 'onViewClicked'");
    target.imgToolbarIcon = Utils.castView(view, R.id.img_toolbar_icon, "field 'imgToolbarIcon'", ImageView.class);
    imgToolbarIconView = view;
    // Debouncing drops a click that arrives before the main thread has handled the previous one,
    // so one quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onViewClicked can check its id to tell the icon from the
        // increase button.
        target.onViewClicked(p0);
      }
    });
    target.txtToolbar = Utils.findRequiredViewAsType(source, R.id.txt_toolbar, "field 'txtToolbar'", TextView.class);
    target.noDataFound = Utils.findRequiredViewAsType(source, R.id.noDataFound, "field 'noDataFound'", ImageView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    // Same pattern as the toolbar icon: one lookup serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.increase_btn, "field 'increaseBtn' and method 'onViewClicked'");
    target.increaseBtn = Utils.castView(view, R.id.increase_btn, "field 'increaseBtn'", ImageView.class);
    increaseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views get no listeners, so unbind() only nulls them.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.recylerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'recylerView'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionHistory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolbarIcon = null;
    target.txtToolbar = null;
    target.noDataFound = null;
    target.tabs = null;
    target.increaseBtn = null;
    target.viewPager = null;
    target.recylerView = null;
    target.mainLayout = null;

    // The held views let the listeners be removed even though the fragment's own fields were
    // nulled just above.
    imgToolbarIconView.setOnClickListener(null);
    imgToolbarIconView = null;
    increaseBtnView.setOnClickListener(null);
    increaseBtnView = null;
  }
}
