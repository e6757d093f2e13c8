package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker (stubs/): its position and icon.
 */
public final class Marker {
    public final LatLng position;
    public BitmapDescriptor icon;

    public Marker(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
