/*
 * Exercises ManageOrders, the order screen started from a My Tasks row, against the stub server's
 * seeded orders. It covers the open-order view, accepting and rejecting, server refusals and
 * errors, and overlapping detail reloads. It also covers pick-up with the rider tracking service,
 * completion and the directions intent. openOrder logs in, opens home, taps the chosen row, then
 * builds the activity from the intent that row started and settles its detail request. Tests read
 * the map through the activity's mMap field and stored state through server.order, so they check
 * both what is shown and what the server recorded.
 */
package com.valvatec.butlerapp.Activity;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.valvatec.butlerapp.ButlerTestCase;
import com.valvatec.butlerapp.R;
import com.valvatec.butlerapp.Services.RiderLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManageOrdersTest extends ButlerTestCase {

    /** Logs in, taps the order's row in My Tasks and opens the ManageOrders it starts. */
    private ManageOrders openOrder(boolean acceptedTab, int position) {
        // openHome has already logged in and settled, so the task list is filled.
        View tasks = openHome(RIDER, RIDER_PASSWORD).findViewById(R.id.container);
        // Without this tap the list shows new tasks; with it, the accepted tab's orders.
        if (acceptedTab) {
            click(tasks.findViewById(R.id.txt_accepted_task));
        }
        // row lays the list out at 1080x1920 first, so the view holder for that position exists
        // before its card is tapped.
        click(row((RecyclerView) tasks.findViewById(R.id.rv_my_tasks), position).findViewById(R.id.cv_item_row));
        // The intent the row started is replayed into a real activity; settle then waits for the
        // order details request and its callback.
        ManageOrders orders = Robolectric.buildActivity(ManageOrders.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        return orders;
    }

    private static int visibility(ManageOrders orders, int id) {
        return orders.findViewById(id).getVisibility();
    }

    @Test
    public void anOpenOrderShowsAcceptRejectTheRestaurantProductsAndMarker() {
        ManageOrders orders = openOrder(false, 0);

        // Row 0 of the new tab is order 1001, whose details name the restaurant as the pick-up
        // place and list two products.
        assertEquals("Task 1001", text(orders, R.id.txt_toolbar));
        assertEquals(View.VISIBLE, visibility(orders, R.id.ll_accept_and_reject));
        assertEquals(View.GONE, visibility(orders, R.id.ll_pick_up_orders));
        assertEquals("Pick Up Location", text(orders, R.id.txt_define_location));
        assertEquals("Spice Garden", text(orders, R.id.userName));
        assertEquals("4 Lake Road,West BengalKolkata,700029", text(orders, R.id.userLocation));
        assertEquals(2, ((RecyclerView) orders.findViewById(R.id.rv_my_tasks)).getAdapter().getItemCount());
        // The marker sits at the pick-up coordinates, and the camera target is that same point;
        // the 1e-9 tolerance compares the doubles exactly enough.
        LatLng marker = orders.mMap.markers.get(0).position;
        assertEquals(88.3594, marker.longitude, 1e-9);
        assertEquals(marker, orders.mMap.cameraTarget);
    }

    @Test
    public void acceptingSwitchesToPickUpAndComplete() {
        ManageOrders orders = openOrder(false, 0);
        click(orders.findViewById(R.id.btn_accept));

        assertEquals("Order accepted", snackbar(orders));
        assertEquals(View.VISIBLE, visibility(orders, R.id.ll_pick_up_orders));
        assertEquals(View.GONE, visibility(orders, R.id.ll_accept_and_reject));
        // The server now records user 1 as the order's butler.
        assertEquals("1", server.order("1001").get("butler_id").getAsString());
    }

    @Test
    public void anActionTheServerRefusesShowsItsMessage() {
        ManageOrders orders = openOrder(false, 0);
        // Assigning the order to butler 2 first makes the server refuse the accept and answer with
        // its own message.
        server.order("1001").addProperty("butler_id", "2");
        click(orders.findViewById(R.id.btn_accept));

        assertEquals("Order can't be accepted", snackbar(orders));
        assertEquals(View.VISIBLE, visibility(orders, R.id.ll_accept_and_reject));
    }

    @Test
    public void aServerErrorLeavesTheOrderAsItWas() {
        ManageOrders orders = openOrder(false, 0);
        // The server breaks only after the screen has loaded, so the failed accept must leave both
        // the buttons and the two loaded products in place.
        breakServer();
        click(orders.findViewById(R.id.btn_accept));
        assertEquals(View.VISIBLE, visibility(orders, R.id.ll_accept_and_reject));
        assertEquals(2, ((RecyclerView) orders.findViewById(R.id.rv_my_tasks)).getAdapter().getItemCount());

        // A new screen opened while the server is broken still shows the task number, taken from
        // the Task_Uid extra, but no products.
        ManageOrders again = Robolectric.buildActivity(ManageOrders.class, new Intent().putExtra("Task_Uid", "1001")).setup().get();
        settle();
        assertEquals("Task 1001", text(again, R.id.txt_toolbar));
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_my_tasks)).getAdapter().getItemCount());
    }

    @Test
    public void overlappingReloadsShowTheProductsOnce() {
        ManageOrders orders = openOrder(false, 0);
        // Two detail requests run at once; once both have answered the list must hold the 2
        // products, not 4.
        orders.getOrderDetails("1", "1001");
        orders.getOrderDetails("1", "1001");
        settle();

        assertEquals(2, ((RecyclerView) orders.findViewById(R.id.rv_my_tasks)).getAdapter().getItemCount());
    }

    @Test
    public void rejectingClosesTheScreenAndTheOrderLeavesTheNewTasks() {
        HomeActivity home = openHome(RIDER, RIDER_PASSWORD);
        // Opened directly by Task_Uid, without going through a row; order 1002 is in the new
        // tasks.
        ManageOrders orders = Robolectric.buildActivity(ManageOrders.class, new Intent().putExtra("Task_Uid", "1002")).setup().get();
        settle();
        click(orders.findViewById(R.id.btn_reject));
        assertTrue(orders.isFinishing());

        View tasks = home.findViewById(R.id.container);
        // After the reject, the new tab lists only order 1001, so 1002 has left it.
        click(tasks.findViewById(R.id.txt_new_task));
        RecyclerView list = tasks.findViewById(R.id.rv_my_tasks);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Task ID: 1001", text(row(list, 0), R.id.txt_order_id));
    }

    @Test
    public void pickingUpShowsTheCustomerAndTracksTheRiderUntilTheServiceStops() {
        // Row 0 of the accepted tab is order 1003, which the tracking intent names.
        ManageOrders orders = openOrder(true, 0);
        click(orders.findViewById(R.id.btn_pick_up));

        assertEquals(View.VISIBLE, visibility(orders, R.id.customerDetail));
        assertEquals(View.GONE, visibility(orders, R.id.userDetail));
        assertEquals(View.GONE, visibility(orders, R.id.btn_pick_up));
        assertEquals("Meera Das", text(orders, R.id.customerName));
        assertEquals("Drop Off Location", text(orders, R.id.txt_define_location));
        // The tracking service is started with the rider's user id and the order id as extras.
        Intent tracking = shadowOf(app).getNextStartedService();
        assertEquals(RiderLocationService.class.getName(), tracking.getComponent().getClassName());
        assertEquals("1", tracking.getStringExtra("userid"));
        assertEquals("1003", tracking.getStringExtra("orderId"));

        // The service is created and started with that same intent, and a simulated fix then
        // reaches the server as the order's butler latitude.
        ServiceController<RiderLocationService> service = Robolectric.buildService(RiderLocationService.class, tracking).create().startCommand(0, 1);
        shadowOf((LocationManager) app.getSystemService(Service.LOCATION_SERVICE)).simulateLocation(fix(22.55));
        settle();
        assertEquals("22.55", server.order("1003").get("butler_latitude").getAsString());

        // After destroy, a new fix at 22.60 leaves the stored 22.55 unchanged, which shows the
        // service stopped sending updates.
        service.destroy();
        shadowOf((LocationManager) app.getSystemService(Service.LOCATION_SERVICE)).simulateLocation(fix(22.60));
        settle();
        assertEquals("22.55", server.order("1003").get("butler_latitude").getAsString());
    }

    @Test
    public void aPickedUpOrderWithoutDropOffCoordinatesStillShowsItsCustomer() {
        // Order 1004, the accepted tab's second row, gets blank drop-off coordinates before the
        // screen opens.
        JsonObject dropOff = server.order("1004").getAsJsonObject("dropoff_location");
        dropOff.addProperty("order_latitude", "");
        dropOff.addProperty("order_longitude", "");
        ManageOrders orders = openOrder(true, 1);

        assertEquals(View.VISIBLE, visibility(orders, R.id.customerDetail));
        assertEquals("Kabir Sen", text(orders, R.id.customerName));
        // With blank coordinates no marker is placed, but the customer card still shows.
        assertTrue(orders.mMap.markers.isEmpty());
    }

    /**
     * A GPS fix at the given latitude, a fixed longitude of 88.35 and the current time.
     */
    private static Location fix(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(88.35);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void completingStopsTrackingAndClosesTheScreen() {
        ManageOrders orders = openOrder(true, 1);
        assertEquals(View.VISIBLE, visibility(orders, R.id.customerDetail));
        click(orders.findViewById(R.id.btn_task_completed));

        // Completing stops the same service class that picking up started.
        assertEquals(RiderLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(orders.isFinishing());
        // The server stores status "4" for the completed order.
        assertEquals("4", server.order("1004").get("status").getAsString());
    }

    @Test
    public void withoutATaskUidTheScreenSaysSomethingWentWrong() {
        openHome(RIDER, RIDER_PASSWORD);
        // Built without any intent extras, so there is no Task_Uid; the screen shows the error and
        // stays open.
        ManageOrders orders = Robolectric.buildActivity(ManageOrders.class).setup().get();

        assertEquals("Something went Wrong", snackbar(orders));
        assertFalse(orders.isFinishing());
    }

    @Test
    public void directionsStartNavigationToTheStoredPlace() {
        ManageOrders orders = openOrder(false, 0);
        click(orders.findViewById(R.id.rl_get_direction));

        Intent navigation = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The navigation target 22.5126,88.3594 is the order's pick-up point, the same longitude
        // the marker test checks.
        assertEquals("google.navigation:q=22.5126,88.3594&avoid=tf", navigation.getDataString());
        // The intent is pinned to the maps app's package instead of letting the system choose a
        // handler.
        assertEquals("com.google.android.apps.maps", navigation.getPackage());
    }
}
