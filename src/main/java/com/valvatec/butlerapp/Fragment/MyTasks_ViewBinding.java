/*
 * Wires MyTasks' annotated fields and click methods to the inflated layout. The constructor looks
 * up each view by id, casts it and stores it in the fragment. For each clickable view it also
 * keeps its own reference and installs a debouncing listener that calls the matching fragment
 * method. unbind undoes this by clearing the fragment's fields and removing those listeners. It
 * can run only once per binding; a second call throws.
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
import com.tabassum.shimmerRecyclerView.ShimmerRecyclerView;

public class MyTasks_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MyTasks target;

  /**
   * The clickable views are kept here only so that unbind can remove their listeners.
   */
  private View imgToolbarIconView;

  private View txtNewTaskView;

  private View txtAcceptedTaskView;

  private View offlineStatusView;

  private View onlineStatusView;

  @UiThread
  public MyTasks_ViewBinding(final MyTasks target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is missing from the layout, naming the field
    // and method in the message.
    view = Utils.findRequiredView(source, R.id.img_toolbar_icon, "field 'imgToolBar' and method 'imgToolClickListner'");
    target.imgToolBar = Utils.castView(view, R.id.img_toolbar_icon, "field 'imgToolBar'", ImageView.class);
    imgToolbarIconView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not open the
    // drawer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgToolClickListner();
      }
    });
    target.txtToolbar = Utils.findRequiredViewAsType(source, R.id.txt_toolbar, "field 'txtToolbar'", TextView.class);
    // Clicks on the new-task segment are routed to ClickNewTask.
    view = Utils.findRequiredView(source, R.id.txt_new_task, "field 'txtNewTask' and method 'ClickNewTask'");
    target.txtNewTask = Utils.castView(view, R.id.txt_new_task, "field 'txtNewTask'", TextView.class);
    txtNewTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickNewTask();
      }
    });
    // Clicks on the accepted-task segment are routed to ClickAcceptedTask.
    view = Utils.findRequiredView(source, R.id.txt_accepted_task, "field 'txtAcceptedTask' and method 'ClickAcceptedTask'");
    target.txtAcceptedTask = Utils.castView(view, R.id.txt_accepted_task, "field 'txtAcceptedTask'", TextView.class);
    txtAcceptedTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickAcceptedTask();
      }
    });
    target.rvMyTasks = Utils.findRequiredViewAsType(source, R.id.rv_my_tasks, "field 'rvMyTasks'", ShimmerRecyclerView.class);
    // Both status icons call the same onViewClicked and pass the tapped view, whose id selects the
    // branch.
    view = Utils.findRequiredView(source, R.id.offlineStatus, "field 'offlineStatus' and method 'onViewClicked'");
    target.offlineStatus = Utils.castView(view, R.id.offlineStatus, "field 'offlineStatus'", ImageView.class);
    offlineStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onlineStatus, "field 'onlineStatus' and method 'onViewClicked'");
    target.onlineStatus = Utils.castView(view, R.id.onlineStatus, "field 'onlineStatus'", ImageView.class);
    onlineStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.offlineData = Utils.findRequiredViewAsType(source, R.id.offline_data, "field 'offlineData'", TextView.class);
    target.noDataFound = Utils.findRequiredViewAsType(source, R.id.no_data_found, "field 'noDataFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTasks target = this.target;
    // The target is cleared below, so a second unbind on the same binding fails here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the fragment drop its references to the views.
    target.imgToolBar = null;
    target.txtToolbar = null;
    target.txtNewTask = null;
    target.txtAcceptedTask = null;
    target.rvMyTasks = null;
    target.offlineStatus = null;
    target.onlineStatus = null;
    target.offlineData = null;
    target.noDataFound = null;

    // Removing the listeners stops stale views from calling back into the fragment.
    imgToolbarIconView.setOnClickListener(null);
    imgToolbarIconView = null;
    txtNewTaskView.setOnClickListener(null);
    txtNewTaskView = null;
    txtAcceptedTaskView.setOnClickListener(null);
    txtAcceptedTaskView = null;
    offlineStatusView.setOnClickListener(null);
    offlineStatusView = null;
    onlineStatusView.setOnClickListener(null);
    onlineStatusView = null;
  }
}
