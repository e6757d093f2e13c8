/*
 * Shows the butler's tasks in two tabs, new and accepted, and lets the user switch between online
 * and offline. onCreateView binds the views and then runs initView, which creates the session, the
 * API client and the adapter around one shared list. onResume, the tab clicks and the status icons
 * all set the fragment state (userStatus, taskStatus) and, when online, call getButlerHistory.
 * That call refills the shared list from the server's answer. Tapping a row opens ManageOrders
 * with the row's values. initView must run before onResume or any click handler, because each of
 * them uses sessionManager, arrayList and the adapter.
 */
package com.valvatec.butlerapp.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvatec.butlerapp.Activity.HomeActivity;
import com.valvatec.butlerapp.Activity.ManageOrders;
import com.valvatec.butlerapp.Adapter.MytasksAdapter;
import com.valvatec.butlerapp.AppController;
import com.valvatec.butlerapp.Interfaces.OnItemClickMyTask;
import com.valvatec.butlerapp.Models.ButlerHistoryModal;
import com.valvatec.butlerapp.Models.ButlerHistoryNotRModal;
import com.valvatec.butlerapp.R;
import com.valvatec.butlerapp.Retrofit.ApiClient;
import com.valvatec.butlerapp.Retrofit.ApiInterface;
import com.valvatec.butlerapp.SessionManager;
import com.tabassum.shimmerRecyclerView.ShimmerRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnItemClickMyTask so the adapter, which receives this fragment in initView, can
 * report row taps through OnItemClick.
 */
public class MyTasks extends Fragment implements OnItemClickMyTask {
    /**
     * Each bound field is filled by MyTasks_ViewBinding during ButterKnife.bind and set back to
     * null by its unbind.
     */
    @BindView(R.id.img_toolbar_icon)
    ImageView imgToolBar;
    @BindView(R.id.txt_new_task)
    TextView txtNewTask;
    @BindView(R.id.txt_accepted_task)
    TextView txtAcceptedTask;
    @BindView(R.id.rv_my_tasks)
    ShimmerRecyclerView rvMyTasks;
    @BindView(R.id.onlineStatus)
    ImageView onlineStatus;
    @BindView(R.id.offline_data)
    TextView offlineData;
    @BindView(R.id.no_data_found)
    TextView noDataFound;
    @BindView(R.id.offlineStatus)
    ImageView offlineStatus;
    @BindView(R.id.txt_toolbar)
    TextView txtToolbar;

    SessionManager sessionManager;
    ApiInterface apiInterface;
    Dialog progressDialog;
    /**
     * The same list instance is held by the adapter, so it is only cleared and added to in place,
     * each time followed by notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    ArrayList<ButlerHistoryNotRModal> arrayList;
    MytasksAdapter mytasksAdapter;
    /**
     * Holds "online" or "offline". Every check compares with "online", so any other stored value
     * is treated as offline.
     */
    String userStatus = "";
    /**
     * Holds "newTask" or "acceptTask". onResume treats anything other than "newTask" as the
     * accepted tab.
     */
    String taskStatus = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_my_tasks, container, false);
        // Binding must come before initView, which writes to txtToolbar and configures rvMyTasks.
        ButterKnife.bind(this, rootView);
        initView();
        change_menuLayout();
        return rootView;
    }

    /**
     * Resets only the tab state to new tasks; the tab backgrounds are not changed here.
     */
    private void change_menuLayout() {
        taskStatus = "newTask";
    }


    /**
     * Runs on every return to the fragment, for example after ManageOrders closes, so while online
     * the current tab is fetched again each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Get User Status i.e. Online or Offline

        if (sessionManager.getUserStatus() != null)

        {
            userStatus = sessionManager.getUserStatus();
        } else

        {
            userStatus = "online";
        }

        // Online: show the online icon and fetch the current tab. Offline: show the offline notice
        // and empty the list without making a request.
        if (userStatus.equals("online"))

        {
            offlineStatus.setVisibility(View.GONE);
            onlineStatus.setVisibility(View.VISIBLE);offlineData.setVisibility(View.GONE);
            if (taskStatus.equals("newTask")) {
                // The fetch happens only when a non-empty user id is stored; otherwise the list
                // keeps whatever rows it had.
                if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase(""))
                getButlerHistory(sessionManager.getUserId(), "New Task");
            } else {
                    if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase(""))
                getButlerHistory(sessionManager.getUserId(), "Accepted Task");
            }
        } else

        {
            offlineStatus.setVisibility(View.VISIBLE);
            onlineStatus.setVisibility(View.GONE);
      offlineData.setVisibility(View.VISIBLE);
            // On offline clear previous data in list
            if (arrayList != null) {
                arrayList.clear();
                mytasksAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the objects that the rest of the fragment relies on being non-null, which is why it
     * runs in onCreateView before any resume or click.
     */
    private void initView() {
        txtToolbar.setText(getResources().getString(R.string.my_task));
        // The dialog is created once here; showDialog and hideDialog only toggle its visibility.
        progressDialog = AppController.getInstance().initProgressDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        arrayList = new ArrayList<>();
        // The adapter gets the shared arrayList and this fragment as its row-click listener.
        mytasksAdapter = new MytasksAdapter(getActivity(), arrayList, this);
        rvMyTasks.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMyTasks.setItemAnimator(new DefaultItemAnimator());
        rvMyTasks.setAdapter(mytasksAdapter);
    }

    @OnClick(R.id.img_toolbar_icon)
    public void imgToolClickListner() {
        HomeActivity.getInstance().openDrawer();
    }

    /**
     * Highlights the left segment and requests new tasks only while online; when offline it only
     * records the tab, and the fetch happens later, when the user goes online.
     */
    @OnClick(R.id.txt_new_task)
    void ClickNewTask() {
        taskStatus = "newTask";
        txtNewTask.setBackground(getActivity().getDrawable(R.drawable.left_radius_sky_blue));
        txtAcceptedTask.setBackground(getActivity().getDrawable(R.drawable.right_radius_white));
        if (userStatus.equals("online")) {
            if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase(""))
            getButlerHistory(sessionManager.getUserId(), "New Task");

        }

    }

    /**
     * Mirror of ClickNewTask for the right segment; taskStatus becomes "acceptTask", which makes
     * later fetches request "Accepted Task".
     */
    @OnClick(R.id.txt_accepted_task)
    void ClickAcceptedTask() {
        taskStatus = "acceptTask";
        txtNewTask.setBackground(getActivity().getDrawable(R.drawable.left_radius_white));
        txtAcceptedTask.setBackground(getActivity().getDrawable(R.drawable.right_radius_sky_blue));
        if (userStatus.equals("online")) {
            if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase(""))
            getButlerHistory(sessionManager.getUserId(), "Accepted Task");

        }
    }

    /**
     * The isShowing checks keep repeated calls from overlapping fetches from showing the dialog
     * twice or dismissing a dialog that is already hidden.
     */
    void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Fetches the whole history for user_id and keeps only the list chosen by order_type. "New
     * Task" (ignoring case) picks new tasks; anything else picks accepted tasks. The list is
     * cleared before the request, so it stays empty until a response arrives, and also on failure.
     * An answer that arrives after a switch to the other tab or to offline is dropped.
     */
    void getButlerHistory(String user_id, final String order_type) {
        // The dialog is hidden again in both onResponse and onFailure.
        showDialog();
        arrayList.clear();
        mytasksAdapter.notifyDataSetChanged();
        // The request carries only the user id. The server returns both lists, and the tab is
        // chosen on the client through order_type.
        Call<ButlerHistoryModal> btlrHistory = apiInterface.getButlerHistory(user_id);
        // Retrofit's enqueue runs the request off the main thread and delivers the callbacks on
        // the Android main thread, so the view changes below are made on the UI thread.
        btlrHistory.enqueue(new Callback<ButlerHistoryModal>() {
            @Override
            public void onResponse(Call<ButlerHistoryModal> call, Response<ButlerHistoryModal> response) {
                // The dialog is hidden before the staleness check, so a dropped answer still hides
                // it even if a newer fetch is still pending.
                hideDialog();
                // Example: tap Accepted, then New before the first answer arrives. That answer has
                // order_type "Accepted Task" (false) while taskStatus is "newTask" (true); the two
                // differ, so it returns early.
                if (!userStatus.equals("online") || order_type.equalsIgnoreCase("New Task") != taskStatus.equals("newTask")) {
                    return;
                }
                // Each answer replaces the rows, so overlapping fetches of one tab do not add them
                // twice.
                arrayList.clear();
                // Only getSuccess() == 1 fills the list. Any other value, or an HTTP error status
                // with no body, empties it and shows noDataFound.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    // For New Task
                    if (order_type.equalsIgnoreCase("New Task")) {
                        // An empty new_task list takes the else branch, which clears the rows and
                        // shows noDataFound.
                        if (response.body().getData().getNew_task().size() > 0) {
                            noDataFound.setVisibility(View.GONE);
                            for (int i = 0; i < response.body().getData().getNew_task().size(); i++) {
                                // Each server entry becomes one row: its order uid, its delivery
                                // type as the task type, and the fixed description "New Task".
                                ButlerHistoryNotRModal modal = new ButlerHistoryNotRModal();
                                modal.setOrderUid(response.body().getData().getNew_task().get(i).getOrder_uid());
                                modal.setTaskType(response.body().getData().getNew_task().get(i).getDelivery_type());
                                modal.setTaskdescription("New Task");

                                // Convert Date
                                String date = response.body().getData().getNew_task().get(i).getDate();
                                // Reorders the server's year-month-day 24-hour text into
                                // day/month/year with a 12-hour time and an AM/PM marker.
                                SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date mydate;
                                try {
                                    mydate = sdfSource.parse(date);
                                    SimpleDateFormat sdfDestination = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    modal.setDate(sdfDestination.format(mydate));

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } 
                                arrayList.add(modal);
                                // The adapter is notified after every single add, not once after
                                // the loop.
                                mytasksAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (arrayList != null) {
                                arrayList.clear();
                                mytasksAdapter.notifyDataSetChanged();
                            }
                            noDataFound.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Same steps as the new-task branch, but reading getAccpted_task and
                        // labelling each row "Accepted Task".
                        if (response.body().getData().getAccpted_task().size() > 0) {
                            noDataFound.setVisibility(View.GONE);
                            for (int i = 0; i < response.body().getData().getAccpted_task().size(); i++) {
                                ButlerHistoryNotRModal modal = new ButlerHistoryNotRModal();
                                modal.setOrderUid(response.body().getData().getAccpted_task().get(i).getOrder_uid());
                                modal.setTaskType(response.body().getData().getAccpted_task().get(i).getDelivery_type());
                                modal.setTaskdescription("Accepted Task");

                                // Parse Date
                                String date = response.body().getData().getAccpted_task().get(i).getDate();
                                // The same format conversion as for new tasks: year-month-day
                                // 24-hour in, day/month/year 12-hour with AM/PM out.
                                SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date mydate;
                                try {
                                    mydate = sdfSource.parse(date);
                                    SimpleDateFormat sdfDestination = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                                    String strDate = sdfDestination.format(mydate);
                                    System.out.println("Date ->" + strDate);
                                    modal.setDate(sdfDestination.format(mydate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                noDataFound.setVisibility(View.GONE);
                                arrayList.add(modal);
                                mytasksAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (arrayList != null) {
                                arrayList.clear();
                                mytasksAdapter.notifyDataSetChanged();
                            }
                            // The accepted tab has no rows, so the empty-state text is shown.
                            noDataFound.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    if (arrayList != null) {
                        arrayList.clear();
                        mytasksAdapter.notifyDataSetChanged();
                    }
                    noDataFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ButlerHistoryModal> call, Throwable t) {
                // On failure the list stays empty from the clear before the request, but
                // noDataFound is left as it was, so the screen can show no rows and no message.
                Log.e("error", t.toString());
                hideDialog();
            }
        });
    }

    /**
     * Passes the row's values to ManageOrders under the literal keys "Task_Uid", "Task_Des" and
     * "Task_Type"; anything that reads these extras has to use the same key names.
     */
    @Override
    public void OnItemClick(String Uid, String taskDes, String taskType) {
        Intent mIntent = new Intent(getActivity(), ManageOrders.class);
        mIntent.putExtra("Task_Uid", Uid);
        mIntent.putExtra("Task_Des", taskDes);
        mIntent.putExtra("Task_Type", taskType);
        startActivity(mIntent);
    }

    /**
     * Only one of the two icons is visible at a time, so tapping the visible one flips the state
     * to the other.
     */
    @OnClick({R.id.offlineStatus, R.id.onlineStatus})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            // Going online saves the status in the session and fetches whichever tab is selected,
            // under the same non-empty user id rule as onResume.
            case R.id.offlineStatus: // Changed to online
                offlineStatus.setVisibility(View.GONE);
                onlineStatus.setVisibility(View.VISIBLE);
                offlineData.setVisibility(View.GONE);
                noDataFound.setVisibility(View.GONE);
                userStatus = "online";
                sessionManager.setUserStatus("online");
                if (taskStatus.equals("newTask")) {
                    if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase(""))
                    getButlerHistory(sessionManager.getUserId(), "New Task");
                } else {
                    if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase(""))
                    getButlerHistory(sessionManager.getUserId(), "Accepted Task");

                }
                break;
            // Going offline empties the list and saves the status. Any answer still in flight is
            // then dropped by the online check in getButlerHistory.
            case R.id.onlineStatus:
                offlineStatus.setVisibility(View.VISIBLE);
                onlineStatus.setVisibility(View.GONE);
                offlineData.setVisibility(View.VISIBLE);
                noDataFound.setVisibility(View.GONE);
                userStatus = "offline";
                arrayList.clear();
                mytasksAdapter.notifyDataSetChanged();
                sessionManager.setUserStatus("offline");
                break;
        }
    }


}
