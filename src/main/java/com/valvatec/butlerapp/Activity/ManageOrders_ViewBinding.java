/*
 * Connects the views of a ManageOrders screen to its fields and click handlers. The constructor
 * looks up each view by resource id under the given root, checks its type and stores it in a field
 * of the target. Six of the views also get click listeners that call BackButton, getDirection,
 * AcceptOrder, RejectOrder, PicUpTask or CompletedTask on the target. unbind reverses this: it
 * clears the target's fields, detaches the six listeners and drops every reference, and it may run
 * only once.
 */
package com.valvatec.butlerapp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvatec.butlerapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Keeps the target and the six clickable views so that unbind can later remove their listeners.
 */
public class ManageOrders_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as already cleared.
   */
  private ManageOrders target;

  /**
   * Stored only so unbind can detach its listener; the same holds for the five view fields below.
   */
  private View imgToolbarIconView;

  private View rlGetDirectionView;

  private View btnAcceptView;

  private View btnRejectView;

  private View btnPickUpView;

  private View btnTaskCompletedView;

  /**
   * Binds against the activity's decor view, so every id is looked up in the whole window.
   */
  @UiThread
  public ManageOrders_ViewBinding(ManageOrders target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageOrders_ViewBinding(final ManageOrders target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.img_toolbar_icon, "field 'imgToolbarIcon' and method 'BackButton'");
    // castView throws if the view is not an ImageView, so a layout type mismatch fails at bind
    // time rather than on first use.
    target.imgToolbarIcon = Utils.castView(view, R.id.img_toolbar_icon, "field 'imgToolbarIcon'", ImageView.class);
    imgToolbarIconView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs a posted reset,
    // and the flag is shared by all such listeners. So a quick double tap across any two bound
    // buttons fires only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BackButton();
      }
    });
    // Views without click handlers are found and cast in one step.
    target.txtToolBar = Utils.findRequiredViewAsType(source, R.id.txt_toolbar, "field 'txtToolBar'", TextView.class);
    target.txtDefineLocation = Utils.findRequiredViewAsType(source, R.id.txt_define_location, "field 'txtDefineLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_get_direction, "field 'rlGetDirection' and method 'getDirection'");
    // Bound as a LinearLayout, so the layout must declare that type at this id or binding throws.
    target.rlGetDirection = Utils.castView(view, R.id.rl_get_direction, "field 'rlGetDirection'", LinearLayout.class);
    rlGetDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDirection();
      }
    });
    target.txtOrderDetails = Utils.findRequiredViewAsType(source, R.id.txt_order_details, "field 'txtOrderDetails'", TextView.class);
    // The field name and the resource id differ here; the layout has to contain the id
    // cv_rv_manage_order.
    target.cvRecyclerItems = Utils.findRequiredViewAsType(source, R.id.cv_rv_manage_order, "field 'cvRecyclerItems'", CardView.class);
    target.rvMyTasks = Utils.findRequiredViewAsType(source, R.id.rv_my_tasks, "field 'rvMyTasks'", RecyclerView.class);
    target.llAcceptAndRejectOrders = Utils.findRequiredViewAsType(source, R.id.ll_accept_and_reject, "field 'llAcceptAndRejectOrders'", LinearLayout.class);
    // Accept and reject both sit in llAcceptAndRejectOrders, bound on the line above.
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'AcceptOrder'");
    target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", Button.class);
    btnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AcceptOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'RejectOrder'");
    target.btnReject = Utils.castView(view, R.id.btn_reject, "field 'btnReject'", Button.class);
    btnRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RejectOrder();
      }
    });
    target.llPickUpOrder = Utils.findRequiredViewAsType(source, R.id.ll_pick_up_orders, "field 'llPickUpOrder'", LinearLayout.class);
    // The pick-up button sits in llPickUpOrder, bound on the line before.
    view = Utils.findRequiredView(source, R.id.btn_pick_up, "field 'btnPickUp' and method 'PicUpTask'");
    target.btnPickUp = Utils.castView(view, R.id.btn_pick_up, "field 'btnPickUp'", Button.class);
    btnPickUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PicUpTask();
      }
    });
    // A click on the completion button goes to CompletedTask on the target.
    view = Utils.findRequiredView(source, R.id.btn_task_completed, "field 'btnTaskCompleted' and method 'CompletedTask'");
    target.btnTaskCompleted = Utils.castView(view, R.id.btn_task_completed, "field 'btnTaskCompleted'", Button.class);
    btnTaskCompletedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CompletedTask();
      }
    });
    // The remaining views form the user and customer detail cards, and none of them gets a
    // listener.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.userDetailtxt = Utils.findRequiredViewAsType(source, R.id.userDetailtxt, "field 'userDetailtxt'", TextView.class);
    // Typed as CircleImageView from the hdodenhof library, so the layout must use that class at
    // this id.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userLocation = Utils.findRequiredViewAsType(source, R.id.userLocation, "field 'userLocation'", TextView.class);
    target.userInf = Utils.findRequiredViewAsType(source, R.id.userInf, "field 'userInf'", RelativeLayout.class);
    target.userDetail = Utils.findRequiredViewAsType(source, R.id.userDetail, "field 'userDetail'", CardView.class);
    target.customerDetailtxt = Utils.findRequiredViewAsType(source, R.id.customerDetailtxt, "field 'customerDetailtxt'", TextView.class);
    target.customerImage = Utils.findRequiredViewAsType(source, R.id.customerImage, "field 'customerImage'", CircleImageView.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customerName, "field 'customerName'", TextView.class);
    target.customerLocation = Utils.findRequiredViewAsType(source, R.id.customerLocation, "field 'customerLocation'", TextView.class);
    target.customerDetail = Utils.findRequiredViewAsType(source, R.id.customerDetail, "field 'customerDetail'", CardView.class);
  }

  /**
   * Clears everything bound by the constructor. After it runs, the target's view fields are null
   * and using them throws NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ManageOrders target = this.target;
    // A second call throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so a repeated call hits the guard above even if a later step threw.
    this.target = null;

    // Nulling the fields lets the views be garbage-collected while the target object is still
    // referenced.
    target.imgToolbarIcon = null;
    target.txtToolBar = null;
    target.txtDefineLocation = null;
    target.rlGetDirection = null;
    target.txtOrderDetails = null;
    target.cvRecyclerItems = null;
    target.rvMyTasks = null;
    target.llAcceptAndRejectOrders = null;
    target.btnAccept = null;
    target.btnReject = null;
    target.llPickUpOrder = null;
    target.btnPickUp = null;
    target.btnTaskCompleted = null;
    target.scrollview = null;
    target.userDetailtxt = null;
    target.userImage = null;
    target.userName = null;
    target.userLocation = null;
    target.userInf = null;
    target.userDetail = null;
    target.customerDetailtxt = null;
    target.customerImage = null;
    target.customerName = null;
    target.customerLocation = null;
    target.customerDetail = null;

    // Listeners are removed before the stored views are dropped, since each anonymous listener
    // holds the target.
    imgToolbarIconView.setOnClickListener(null);
    imgToolbarIconView = null;
    rlGetDirectionView.setOnClickListener(null);
    rlGetDirectionView = null;
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;
    btnPickUpView.setOnClickListener(null);
    btnPickUpView = null;
    btnTaskCompletedView.setOnClickListener(null);
    btnTaskCompletedView = null;
  }
}
