/*
 * Keeps the latest device location for the object's lifetime. The constructor subscribes to both
 * providers and seeds location from their last known fixes, and each onLocationChanged replaces
 * it. The static requestUpdates is also used by RiderLocationService, so both share the same
 * providers, thresholds and error handling. stopUsingGPS ends the subscription, and
 * showSettingsAlert offers the system location settings.
 */
package com.valvatec.butlerapp.Services;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.valvatec.butlerapp.R;

/**
 * Follows the device's location from the GPS and network providers while it lives. The latitude
 * and longitude are null until there is a fix.
 */
public class TrackGPS implements LocationListener {
    /**
     * Passed to requestLocationUpdates as the minimum interval and distance between updates: 10
     * seconds and 10 metres.
     */
    private static final long MIN_TIME_MILLIS = 10000;
    private static final float MIN_DISTANCE_METERS = 10;
    /**
     * Order matters in the constructor: GPS is read after network, so a last GPS fix, when there
     * is one, replaces the network one.
     */
    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    private Location location;

    public TrackGPS(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        requestUpdates(locationManager, this);
        for (String provider : PROVIDERS) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    location = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e("TrackGPS", e.toString());
            }
        }
    }

    /**
     * Asks every enabled GPS or network provider for updates. Without the location permission
     * nothing is requested.
     */
    static void requestUpdates(LocationManager locationManager, LocationListener listener) {
        for (String provider : PROVIDERS) {
            try {
                // Only providers enabled at this moment are subscribed; one turned on later gets
                // no updates until requestUpdates runs again.
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, listener);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e("TrackGPS", e.toString());
            }
        }
    }

    /**
     * True when either provider is enabled, even before any fix has arrived, so getLatitude can
     * still return null.
     */
    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * A boxed Double, so that no fix reads as null; unboxing it into a double then throws
     * NullPointerException.
     */
    public Double getLatitude() {
        return location == null ? null : location.getLatitude();
    }

    public Double getLongitude() {
        return location == null ? null : location.getLongitude();
    }

    /**
     * After this call, location keeps its last value but no longer changes.
     */
    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    /**
     * Asks the user to turn location on, and opens the location settings on "Settings".
     */
    public void showSettingsAlert() {
        // AlertDialog.Builder needs an activity context to show the dialog; the negative button
        // only dismisses it.
        new AlertDialog.Builder(context)
                .setTitle(R.string.gps_settings)
                .setMessage(R.string.gps_not_enabled)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The latest fix from any subscribed provider replaces the previous one, whatever its
        // accuracy.
        this.location = location;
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
}
