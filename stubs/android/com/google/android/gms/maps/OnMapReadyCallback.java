package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback (stubs/).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
