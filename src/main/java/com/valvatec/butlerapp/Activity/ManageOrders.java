/*
 * Drives one delivery task on screen: it reads the task id from the launching intent, fetches the
 * task from the server and shows its stop, a map marker and the product list. The accept, reject,
 * pick-up and completed buttons each send one server call keyed by the session user id and the
 * task id. Accept and pick-up then fetch the details again to redraw the screen, while reject and
 * completed close the activity. A successful pick-up starts RiderLocationService with the same two
 * ids, and completion stops it. The coordinates stored by the last details answer are what the
 * direction row hands to Google Maps navigation.
 */
package com.valvatec.butlerapp.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valvatec.butlerapp.Adapter.ManageOrderAdapter;
import com.valvatec.butlerapp.AppController;
import com.valvatec.butlerapp.Models.AcceptModal;
import com.valvatec.butlerapp.Models.OrderDetailsModal;
import com.valvatec.butlerapp.Models.OrderDetailsModelNotR;
import com.valvatec.butlerapp.R;
import com.valvatec.butlerapp.Retrofit.ApiClient;
import com.valvatec.butlerapp.Retrofit.ApiInterface;
import com.valvatec.butlerapp.Services.RiderLocationService;
import com.valvatec.butlerapp.Services.TrackGPS;
import com.valvatec.butlerapp.SessionManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every server call runs asynchronously through Retrofit, whose callbacks on Android arrive on the
 * main thread, so they may touch views directly. All calls share the one progressDialog: each call
 * shows it and each answer or failure hides it. When two calls overlap, as on pick-up, the first
 * to return dismisses it while the other is still pending.
 */
public class ManageOrders extends AppCompatActivity implements OnMapReadyCallback {


    @BindView(R.id.img_toolbar_icon)
    ImageView imgToolbarIcon;
    @BindView(R.id.txt_toolbar)
    TextView txtToolBar;
    @BindView(R.id.txt_define_location)
    TextView txtDefineLocation;
    @BindView(R.id.ll_accept_and_reject)
    LinearLayout llAcceptAndRejectOrders;
    @BindView(R.id.ll_pick_up_orders)
    LinearLayout llPickUpOrder;
    @BindView(R.id.userDetail)
    CardView userDetail;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.txt_order_details)
    TextView txtOrderDetails;
    @BindView(R.id.cv_rv_manage_order)
    CardView cvRecyclerItems;

    ApiInterface apiInterface;
    ArrayList<OrderDetailsModelNotR> arrayList;
    ManageOrderAdapter manageOrderAdapter;
    @BindView(R.id.rv_my_tasks)
    RecyclerView rvMyTasks;
    @BindView(R.id.btn_accept)
    Button btnAccept;
    @BindView(R.id.btn_task_completed)
    Button btnTaskCompleted;
    @BindView(R.id.btn_pick_up)
    Button btnPickUp;
    @BindView(R.id.btn_reject)
    Button btnReject;
    @BindView(R.id.userInf)
    RelativeLayout userInf;
    @BindView(R.id.userImage)
    CircleImageView userImage;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userDetailtxt)
    TextView userDetailtxt;
    @BindView(R.id.userLocation)
    TextView userLocation;
    @BindView(R.id.customerDetailtxt)
    TextView customerDetailtxt;
    @BindView(R.id.customerDetail)
    CardView customerDetail;
    @BindView(R.id.customerImage)
    CircleImageView customerImage;
    @BindView(R.id.customerName)
    TextView customerName;
    @BindView(R.id.customerLocation)
    TextView customerLocation;
    @BindView(R.id.rl_get_direction)
    LinearLayout rlGetDirection;
    /**
     * Null until onMapReady runs, and setMaker draws nothing while it is null.
     */
    GoogleMap mMap;
    Dialog progressDialog;
    SessionManager sessionManager;
    /**
     * Task id taken from the Task_Uid extra. It starts empty rather than null, and every action
     * checks that it is non-empty before it calls the server.
     */
    private String orderId = "";
    String[] request;
    /**
     * Request code for the location permission request in getDirection; onRequestPermissionsResult
     * reacts only when this code comes back.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Coordinates kept as the server's text. They are set by getOrderDetails for status 2, 5 or 6
     * and read by getDirection to build the navigation URI, and any other status leaves them as
     * they were.
     */
    private String latitude, longitude;

    private TrackGPS trackGps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_orders);
        // Binding has to come before initView, which uses the bound views at once; this call also
        // wires the @OnClick handlers.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Prepares the screen before any data arrives. The adapter is attached to the list before
     * getOrderDetails is called, so its callback can fill the list as soon as it answers.
     */
    private void initView() {
        // The task list does not scroll on its own, so it scrolls along with the enclosing
        // ScrollView.
        rvMyTasks.setNestedScrollingEnabled(false);
        imgToolbarIcon.setImageResource(R.drawable.back_icon);
        progressDialog = AppController.getInstance().initProgressDialog(this);
        sessionManager = new SessionManager(this);
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_manage_orders);
        // The map loads asynchronously and onMapReady stores it later. If the details answer
        // arrives first, setMaker finds no map and no marker is drawn until the details are
        // fetched again.
        mapFragment.getMapAsync(this);

        arrayList = new ArrayList<>();
        manageOrderAdapter = new ManageOrderAdapter(this, arrayList);
        rvMyTasks.setLayoutManager(new LinearLayoutManager(this));
        rvMyTasks.setItemAnimator(new DefaultItemAnimator());
        rvMyTasks.setAdapter(manageOrderAdapter);
        // Only a non-null extra replaces the empty default.
        if (getIntent().getStringExtra("Task_Uid") != null) {
            orderId = getIntent().getStringExtra("Task_Uid");

        }
        // Both a stored user id and a task id are required. If either is empty, a generic snackbar
        // is shown and no request is sent, so the screen stays empty. Otherwise the toolbar title
        // joins the task label and the id with a space.
        if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase("")) {

            if (orderId != null && !orderId.equalsIgnoreCase("")) {
                txtToolBar.setText(String.format("%s %s", getString(R.string.task),orderId));
                getOrderDetails(sessionManager.getUserId(), orderId);
            } else {
                AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
            }

        } else {
            AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
        }

    }

    @OnClick(R.id.img_toolbar_icon)
    void BackButton() {
        finish();
    }

    /**
     * Uses the same guard as initView. On success getAcceptOrder fetches the details again, and
     * the redraw switches to the pick-up row once the server reports a butler id other than "0".
     */
    @OnClick(R.id.btn_accept)
    void AcceptOrder() {
        if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase("")) {

            if (orderId != null && !orderId.equalsIgnoreCase("")) {
                getAcceptOrder(sessionManager.getUserId(), orderId);
            } else {
                AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
            }

        } else {
            AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
        }
    }

    /**
     * The screen closes only when the server reports success; otherwise the server's message is
     * shown and the task stays open.
     */
    @OnClick(R.id.btn_reject)
    void RejectOrder() {
        if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase("")) {

            if (orderId != null && !orderId.equalsIgnoreCase("")) {
                getRejectOrder(sessionManager.getUserId(), orderId);
            } else {
                AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
            }

        } else {
            AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
        }
    }

    /**
     * On success getCompletedByButler stops the location service and closes the screen.
     */
    @OnClick(R.id.btn_task_completed)
    void CompletedTask() {
        if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase("")) {

            if (orderId != null && !orderId.equalsIgnoreCase("")) {
                getCompletedByButler(sessionManager.getUserId(), orderId);
            } else {
                AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
            }

        } else {
            AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
        }

    }

    @OnClick(R.id.btn_pick_up)
    void PicUpTask() {
        if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase("")) {

            if (orderId != null && !orderId.equalsIgnoreCase("")) {
                // Both requests are sent at once, without waiting for either. This details refresh
                // may answer before the pick-up is recorded, but getPickUpByButler fetches the
                // details again after its own success, so the screen ends on the later answer.
                getOrderDetails(sessionManager.getUserId(), orderId);
                getPickUpByButler(sessionManager.getUserId(), orderId);
            } else {
                AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
            }

        } else {
            AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
        }
    }

    @OnClick(R.id.rl_get_direction)
    void getDirection() {
        // From Android 6.0 on, a tap without the permissions only asks for them, and navigation
        // starts on a later tap once permissionGranted passes. Below 6.0 permissions are granted
        // at install time, so the tap navigates straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionGranted()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, REQUEST_CODE);

            } else {
                // With latitude "12.97" and longitude "77.59" the URI reads
                // google.navigation:q=12.97,77.59&avoid=tf, where avoid=tf asks Maps to avoid
                // tolls and ferries. The intent is limited to the Google Maps package, and
                // startActivity throws ActivityNotFoundException when no app can handle it.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude + "&avoid=tf");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        } else {
            // Same navigation intent as the branch above, for versions that need no runtime
            // permission check.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude + "&avoid=tf");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }


    }


    /**
     * Only stores the map and switches it to satellite imagery; setMaker adds the markers later.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }

    /**
     * Marks a task stop and holds the camera on it. Every gesture is turned off and the camera
     * animates to zoom level 18 centred on the point, so the user cannot pan or zoom away. The
     * call returns silently while mMap is null.
     */
    void setMaker(double lat, double lng) {

        if (mMap != null) {
            mMap.getUiSettings().setRotateGesturesEnabled(false);
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setZoomGesturesEnabled(false);
            mMap.getUiSettings().setAllGesturesEnabled(false);
            // The pin drawable is turned into a bitmap icon, because a marker icon has to be a
            // BitmapDescriptor and cannot take a Drawable.
            Drawable circleDrawable = getResources().getDrawable(R.drawable.icon_pin_marker_map);
            BitmapDescriptor markerIcon = getMarkerIconFromDrawable(circleDrawable);
            LatLng latLng = new LatLng(lat, lng);
            mMap.addMarker(new MarkerOptions().position(latLng)).setIcon(markerIcon);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        }


    }

    /**
     * Converts a Drawable to a BitmapDescriptor, for use as a map marker icon.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height; createBitmap throws IllegalArgumentException on zero or negative
        // sizes.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    /**
     * Fetches one task and redraws the screen from it. Whether a butler id is set decides which
     * button row shows, the status decides which stop card, coordinates and marker are used, and
     * the products refill the list. A failed call leaves the screen unchanged and says nothing. An
     * answer whose success is not 1 also leaves the screen unchanged but shows the server's
     * message.
     */
    void getOrderDetails(String userId, String OrderUid) {

        showDialog();
        Call<OrderDetailsModal> call = apiInterface.getOrderDetails(userId, OrderUid);
        call.enqueue(new Callback<OrderDetailsModal>() {
            @Override
            public void onResponse(Call<OrderDetailsModal> call, Response<OrderDetailsModal> response) {
                hideDialog();
                // An HTTP error status carries no body; the screen stays as it was.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getSuccess() == 1) {
                    // A butler id other than "0" shows the pick-up row and the drop-off label. A
                    // butler id of exactly "0" shows accept and reject with the pick-up label.
                    if (!response.body().getData().getButler_id().equalsIgnoreCase("0")) {
                        txtDefineLocation.setText(R.string.drop_off_location);
                        llPickUpOrder.setVisibility(View.VISIBLE);
                        llAcceptAndRejectOrders.setVisibility(View.GONE);
                    } else {
                        txtDefineLocation.setText(R.string.pick_up_location);
                        llPickUpOrder.setVisibility(View.GONE);
                        llAcceptAndRejectOrders.setVisibility(View.VISIBLE);
                    }

                    // Status "2" hides the pick-up button. Nothing in this class makes it visible
                    // again, so it stays hidden on this screen even if a later answer brings
                    // another status.
                    if (response.body().getData().getStatus().equalsIgnoreCase("2")) {
                        btnPickUp.setVisibility(View.GONE);
                    }

                    // Statuses "6" and "5" run the same code, which shows the restaurant card.
                    // Status "2" shows the customer card instead, and any other status changes
                    // neither card nor the stored coordinates.
                    switch (response.body().getData().getStatus()) {
                        case "6":
                            customerDetailtxt.setVisibility(View.GONE);
                            customerDetail.setVisibility(View.GONE);
                            userDetailtxt.setVisibility(View.VISIBLE);
                            userDetailtxt.setText(R.string.restaurant);
                            userDetail.setVisibility(View.VISIBLE);
                            userImage.setVisibility(View.GONE);
                            userName.setText(response.body().getData().getPickup_location().getRestaurant_name());
                            // The pattern puts a comma after the address and before the zip code
                            // but none between state and city. For example, address "1 Main St",
                            // state "CA", city "Fresno" and zip "93701" give "1 Main
                            // St,CAFresno,93701".
                            userLocation.setText(String.format("%s,%s%s,%s", response.body().getData().getPickup_location().getAddress(), response.body().getData().getPickup_location().getState(), response.body().getData().getPickup_location().getCity(), response.body().getData().getPickup_location().getZipcode()));
                            latitude = response.body().getData().getPickup_location().getRestaurant_latitude();
                            longitude = response.body().getData().getPickup_location().getRestaurant_longitude();
                            // The marker is drawn only when the restaurant longitude is non-empty
                            // and not zero, so "0" skips it and a place west of Greenwich keeps it.
                            // The latitude and longitude above are still stored for navigation
                            // either way.
                            if (!response.body().getData().getPickup_location().getRestaurant_longitude().equals("") && Double.valueOf(response.body().getData().getPickup_location().getRestaurant_longitude()) != 0) {
                                // Both coordinates must parse as decimal numbers; text that does
                                // not parse throws NumberFormatException out of this callback.
                                setMaker(Double.parseDouble(response.body().getData().getPickup_location().getRestaurant_latitude()), Double.parseDouble(response.body().getData().getPickup_location().getRestaurant_longitude()));
                            }
                            break;
                        // Same handling as status "6".
                        case "5":
                            customerDetailtxt.setVisibility(View.GONE);
                            customerDetail.setVisibility(View.GONE);
                            userDetailtxt.setVisibility(View.VISIBLE);
                            userDetailtxt.setText(R.string.restaurant);
                            userDetail.setVisibility(View.VISIBLE);
                            userImage.setVisibility(View.GONE);
                            userName.setText(response.body().getData().getPickup_location().getRestaurant_name());
                            userLocation.setText(String.format("%s,%s%s,%s", response.body().getData().getPickup_location().getAddress(), response.body().getData().getPickup_location().getState(), response.body().getData().getPickup_location().getCity(), response.body().getData().getPickup_location().getZipcode()));

                            latitude = response.body().getData().getPickup_location().getRestaurant_latitude();
                            longitude = response.body().getData().getPickup_location().getRestaurant_longitude();
                            if (!response.body().getData().getPickup_location().getRestaurant_longitude().equals("") && Double.valueOf(response.body().getData().getPickup_location().getRestaurant_longitude()) != 0) {
                                setMaker(Double.parseDouble(response.body().getData().getPickup_location().getRestaurant_latitude()), Double.parseDouble(response.body().getData().getPickup_location().getRestaurant_longitude()));
                            }
                            break;
                        // Customer card for status "2": profile picture, name and drop-off
                        // address.
                        case "2":

                            userDetailtxt.setVisibility(View.GONE);
                            userDetail.setVisibility(View.GONE);
                            customerDetailtxt.setVisibility(View.VISIBLE);
                            customerDetail.setVisibility(View.VISIBLE);
                            // An empty profile image URL shows the bundled placeholder. Any other
                            // value is loaded by Glide into the circular image view.
                            if (response.body().getData().getProfile_image().equals("")) {
                                customerImage.setImageResource(R.drawable.person_placeholder);
                            } else {
                                Glide.with(ManageOrders.this).load(response.body().getData().getProfile_image()).into(customerImage);
                            }
                            customerName.setText(response.body().getData().getName());
                            // The customer line shows the reverse-geocoded drop-off address, not a
                            // server text field. It is empty when geocoding finds nothing, and not
                            // looked up when the drop-off longitude is empty.
                            if (!response.body().getData().getDropoff_location().getOrder_longitude().equals("")) {
                                // The geocoder lookup inside getCurrentAddress blocks this
                                // main-thread callback until it answers, and only then is the text
                                // set.
                                customerLocation.setText(getCurrentAddress(Double.valueOf(response.body().getData().getDropoff_location().getOrder_latitude()), Double.valueOf(response.body().getData().getDropoff_location().getOrder_longitude())));
                            }

                            // Drop-off coordinates take the place of any pick-up ones stored
                            // earlier, so in this status directions lead to the customer.
                            latitude = response.body().getData().getDropoff_location().getOrder_latitude();
                            longitude = response.body().getData().getDropoff_location().getOrder_longitude();

                            // Same rule as the pickup branches: no marker unless the drop-off
                            // longitude is non-empty and not zero. The stored coordinates still
                            // feed getDirection.
                            if (!response.body().getData().getDropoff_location().getOrder_longitude().equals("") && Double.valueOf(response.body().getData().getDropoff_location().getOrder_longitude()) != 0) {
                                setMaker(Double.parseDouble(response.body().getData().getDropoff_location().getOrder_latitude()), Double.parseDouble(response.body().getData().getDropoff_location().getOrder_longitude()));
                            }

                            break;
                    }

                    // Each answer replaces the products, so the refreshes after accept and
                    // pickup, which may overlap, do not append a second copy. The list is cleared
                    // in place, because the adapter holds this same instance. Each product row
                    // keeps only its name and quantity, and the adapter is notified once after
                    // the loop.
                    arrayList.clear();
                    // If the product list is empty, the adapter is left showing no rows after the
                    // clear.
                    for (int i = 0; i < response.body().getData().getOrder_prodcuts().size(); i++) {

                        OrderDetailsModelNotR orderDetailsModelNotR = new OrderDetailsModelNotR();
                        orderDetailsModelNotR.setName(response.body().getData().getOrder_prodcuts().get(i).getFood_name());
                        orderDetailsModelNotR.setQuantity(response.body().getData().getOrder_prodcuts().get(i).getQuantity());
                        arrayList.add(orderDetailsModelNotR);
                    }
                    manageOrderAdapter.notifyDataSetChanged();

                } else {
                    // The server's message is shown and everything on screen is left as it was.
                    AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<OrderDetailsModal> call, Throwable t) {
                // A network or parse failure only hides the dialog; no message appears and the
                // screen keeps what it showed before.
                hideDialog();
            }
        });
    }

    /**
     * Checking isShowing first means calling this again after the dialog is already gone does
     * nothing.
     */
    void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Showing again while the dialog is already up does nothing, so overlapping calls share one
     * dialog instead of stacking several.
     */
    void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }


    /**
     * Records that this butler accepts the task, then fetches the details again so the button rows
     * and stop card match the new state. The session user id and task id are checked again when
     * the answer arrives, before the refresh is sent.
     */
    void getAcceptOrder(String userId, String Uid) {
        showDialog();
        Call<AcceptModal> call = apiInterface.getAcceptByButler(userId, Uid);
        call.enqueue(new Callback<AcceptModal>() {
            @Override
            public void onResponse(Call<AcceptModal> call, Response<AcceptModal> response) {
                hideDialog();
                // An HTTP error status has no parsed body; the dialog is already hidden and
                // nothing else happens.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getSuccess() == 1) {
                    AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), response.body().getMessage());
                    if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase("")) {

                        if (orderId != null && !orderId.equalsIgnoreCase("")) {
                            getOrderDetails(sessionManager.getUserId(), orderId);
                        } else {
                            AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
                        }

                    } else {
                        AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
                    }
                } else {
                    AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<AcceptModal> call, Throwable t) {
                hideDialog();
            }
        });
    }


    /**
     * Declines the task. On success the server's message is shown and the activity closes; on any
     * other result the screen stays open.
     */
    void getRejectOrder(String userId, String Uid) {
        showDialog();
        Call<AcceptModal> call = apiInterface.getRejectByButler(userId, Uid);
        call.enqueue(new Callback<AcceptModal>() {
            @Override
            public void onResponse(Call<AcceptModal> call, Response<AcceptModal> response) {
                hideDialog();
                if (response.body() == null) {
                    return;
                }
                if (response.body().getSuccess() == 1) {
                    AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), response.body().getMessage());
                    finish();
                } else {
                    AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<AcceptModal> call, Throwable t) {
                hideDialog();
            }
        });
    }


    /**
     * Records the pick-up. On success it starts the rider location service and then fetches the
     * details again for the redraw.
     */
    void getPickUpByButler(String userId, String Uid) {
        showDialog();
        Call<AcceptModal> call = apiInterface.getPickUpByButler(userId, Uid);
        call.enqueue(new Callback<AcceptModal>() {
            @Override
            public void onResponse(Call<AcceptModal> call, Response<AcceptModal> response) {
                hideDialog();
                if (response.body() == null) {
                    return;
                }
                if (response.body().getSuccess() == 1) {
                    AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), response.body().getMessage());
                    if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase("")) {

                        if (orderId != null && !orderId.equalsIgnoreCase("")) {
                            // The service gets the ids passed into this method under the keys
                            // "userid" and "orderId", while the refresh below reads them from the
                            // session and the field. PicUpTask passes those same values.
                            Intent intent = new Intent(ManageOrders.this, RiderLocationService.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", userId);
                            bundle.putString("orderId", Uid);
                            intent.putExtras(bundle);
                            // Each successful pick-up calls startService. If the service is
                            // already running, it is not created again; it receives the new intent
                            // in onStartCommand.
                            startService(intent);
                            getOrderDetails(sessionManager.getUserId(), orderId);
                        } else {
                            AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
                        }

                    } else {
                        AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
                    }
                } else {
                    AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<AcceptModal> call, Throwable t) {
                hideDialog();
            }
        });
    }


    /**
     * Records completion. Only a body with success 1 and both ids present stops the location
     * service and closes the screen; a null body just leaves the dialog hidden.
     */
    void getCompletedByButler(String userId, String Uid) {
        showDialog();
        Call<AcceptModal> call = apiInterface.getCompletedByButler(userId, Uid);
        call.enqueue(new Callback<AcceptModal>() {
            @Override
            public void onResponse(Call<AcceptModal> call, Response<AcceptModal> response) {
                hideDialog();
                if (response.body() != null) {
                    if (response.body().getSuccess() == 1) {
                        AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), response.body().getMessage());
                        if (sessionManager.getUserId() != null && !sessionManager.getUserId().equalsIgnoreCase("")) {

                            if (orderId != null && !orderId.equalsIgnoreCase("")) {
                                // Stops the service started on pick-up. If it is not running,
                                // stopService simply returns false.
                                stopService(new Intent(ManageOrders.this, RiderLocationService.class));
                                AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), response.body().getMessage());
                                finish();
                            } else {
                                AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
                            }

                        } else {
                            AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), "Something went Wrong");
                        }
                    } else {
                        AppController.getInstance().customSnackBar(getWindow().getDecorView().getRootView(), response.body().getMessage());
                    }

                }

            }

            @Override
            public void onFailure(Call<AcceptModal> call, Throwable t) {
                hideDialog();
            }
        });
    }

    /**
     * True only when all three permissions are granted; a single missing one sends getDirection
     * back to asking for permissions.
     */
    private boolean permissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code and the first result count, and the first result is fine location
        // because getDirection lists it first.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == REQUEST_CODE) {
            permissionGranted();
        }
    }

    /**
     * Turns a point into one line of address text, asking the platform Geocoder for at most one
     * match in the device locale. It returns the first line of that match. It returns an empty
     * string when nothing matches, or when the lookup throws IOException, for example when the
     * lookup service cannot be reached. The call blocks the calling thread until the geocoder
     * answers.
     */
    private String getCurrentAddress(double lati, double lngi) {
        String addressLine = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lati, lngi, 1);
            if (addresses != null && !addresses.isEmpty()) {
                addressLine = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Formatting with a single %s gives back the same text.
        String address_name = String.format("%s", addressLine);
        // Every address looked up is written to the log at error level under the tag "address".
        Log.e("address", address_name);
        return address_name;
    }
}
