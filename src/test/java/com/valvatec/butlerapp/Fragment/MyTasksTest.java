/*
 * Robolectric tests for the task list that the home screen shows after login. The list has a
 * new-tasks tab and an accepted-tasks tab filled from the test server. A row starts ManageOrders
 * with the task's uid and type. An online/offline toggle empties the list and stops fetching until
 * the butler goes online again. The tests also cover replies that arrive after the butler has
 * changed tab or gone offline, server errors and empty lists.
 */
package com.valvatec.butlerapp.Fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvatec.butlerapp.Activity.HomeActivity;
import com.valvatec.butlerapp.Activity.ManageOrders;
import com.valvatec.butlerapp.ButlerTestCase;
import com.valvatec.butlerapp.R;
import com.valvatec.butlerapp.SessionManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyTasksTest extends ButlerTestCase {

    @Test
    public void newAndAcceptedTasksComeFromTheServerAndARowOpensItsOrder() {
        View tasks = openHome(RIDER, RIDER_PASSWORD).findViewById(R.id.container);
        RecyclerView list = tasks.findViewById(R.id.rv_my_tasks);
        // RIDER starts with two new tasks; dates show as dd/MM/yyyy hh:mm a behind a "Date: "
        // prefix.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Task ID: 1001", text(row(list, 0), R.id.txt_order_id));
        assertEquals("Date: 15/12/2026 07:30 AM", text(row(list, 0), R.id.txt_date));
        assertEquals("Date: 16/12/2026 12:15 PM", text(row(list, 1), R.id.txt_date));

        // The accepted tab reuses the same RecyclerView, which is refilled; its second row is task
        // 1004.
        click(tasks.findViewById(R.id.txt_accepted_task));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Task ID: 1004", text(row(list, 1), R.id.txt_order_id));

        click(row(list, 1).findViewById(R.id.cv_item_row));
        // The order screen's intent is read from the application's shadow, together with the
        // extras the row puts on it.
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(ManageOrders.class.getName(), order.getComponent().getClassName());
        assertEquals("1004", order.getStringExtra("Task_Uid"));
        assertEquals("Delivery", order.getStringExtra("Task_Type"));
    }

    @Test
    public void anAnswerForATabLeftOrAfterGoingOfflineIsDropped() {
        View tasks = openHome(RIDER, RIDER_PASSWORD).findViewById(R.id.container);
        RecyclerView list = tasks.findViewById(R.id.rv_my_tasks);
        View newTasks = tasks.findViewById(R.id.txt_new_task);
        // Accepted, new and new are all tapped before any reply. The list must end on the new
        // tasks, so the reply for the abandoned accepted tab is dropped.
        tapBeforeTheServerAnswers(tasks.findViewById(R.id.txt_accepted_task), newTasks, newTasks);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Task ID: 1001", text(row(list, 0), R.id.txt_order_id));

        // Going offline while the accepted-tasks reply is pending must leave the list empty when
        // that reply lands.
        tapBeforeTheServerAnswers(tasks.findViewById(R.id.txt_accepted_task), tasks.findViewById(R.id.onlineStatus));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aServerErrorShowsNoData() {
        View tasks = openHome(RIDER, RIDER_PASSWORD).findViewById(R.id.container);
        // The server breaks after the first list loaded, so only the accepted-tab fetch fails and
        // must show the no-data view.
        breakServer();
        click(tasks.findViewById(R.id.txt_accepted_task));

        assertEquals(0, ((RecyclerView) tasks.findViewById(R.id.rv_my_tasks)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.no_data_found).getVisibility());
    }

    @Test
    public void anEmptyListShowsNoData() {
        View tasks = openHome(RIDER_WITHOUT_HISTORY, ITS_PASSWORD).findViewById(R.id.container);
        click(tasks.findViewById(R.id.txt_accepted_task));

        assertEquals(0, ((RecyclerView) tasks.findViewById(R.id.rv_my_tasks)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.no_data_found).getVisibility());
    }

    @Test
    public void offlineEmptiesTheListAndFetchesNothingUntilOnlineAgain() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        View tasks = home.findViewById(R.id.container);
        RecyclerView list = tasks.findViewById(R.id.rv_my_tasks);
        // Going offline empties the list at once, shows the offline view and stores "offline" in
        // the session.
        click(tasks.findViewById(R.id.onlineStatus));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.offline_data).getVisibility());
        assertEquals("offline", new SessionManager(app).getUserStatus());

        // Both a tab tap and a freshly created fragment must fetch nothing while the session says
        // offline.
        click(tasks.findViewById(R.id.txt_new_task));
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new MyTasks()).commitNow();
        settle();
        // The list is looked up again because the new fragment inflated a new view.
        list = home.findViewById(R.id.container).findViewById(R.id.rv_my_tasks);
        assertEquals(0, list.getAdapter().getItemCount());

        // Going back online fetches the new tasks again and stores "online".
        click(home.findViewById(R.id.container).findViewById(R.id.offlineStatus));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("online", new SessionManager(app).getUserStatus());
    }
}
