/*
 * A started service that, on its first start, builds the API interface and a LocationManager and
 * subscribes itself to location updates through TrackGPS.requestUpdates. Later starts only replace
 * the butler and order ids. Each location update sends one updateRiderLocation request with those
 * ids and the coordinates as text, and logs the reply or the failure. onDestroy removes the
 * subscription. START_REDELIVER_INTENT asks the system to restart the service with the last intent
 * if it is killed.
 */
package com.valvatec.butlerapp.Services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.valvatec.butlerapp.Models.UploadProfileImageModal;
import com.valvatec.butlerapp.Retrofit.ApiClient;
import com.valvatec.butlerapp.Retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs from an order's pickup to its completion and sends each new location of the rider to the
 * server for the butler ("userid") and order ("orderId") it was started with.
 */
public class RiderLocationService extends Service implements LocationListener {
    private LocationManager locationManager;
    private ApiInterface apiInterface;
    private String userId, orderId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves the ids from the previous start in place.
        if (intent != null) {
            userId = intent.getStringExtra("userid");
            orderId = intent.getStringExtra("orderId");
        }
        // locationManager doubles as the set-up-once flag, so repeated starts neither subscribe
        // the listener twice nor rebuild the API interface.
        if (locationManager == null) {
            apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            TrackGPS.requestUpdates(locationManager, this);
        }
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onLocationChanged(Location location) {
        // userId and orderId are read at each update, so the ids from a new start apply from the
        // next location on. A latitude of 12.5 is sent as "12.5".
        Call<UploadProfileImageModal> call = apiInterface.updateRiderLocation(userId, orderId,
                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        call.enqueue(new Callback<UploadProfileImageModal>() {
            @Override
            public void onResponse(Call<UploadProfileImageModal> call, Response<UploadProfileImageModal> response) {
                Log.e("riderLocation", response.toString());
            }

            @Override
            public void onFailure(Call<UploadProfileImageModal> call, Throwable t) {
                Log.e("riderLocation", t.toString());
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if the service never got a start command, in which case there is nothing to
        // remove.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
