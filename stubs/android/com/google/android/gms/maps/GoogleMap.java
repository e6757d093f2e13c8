package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (stubs/): it renders nothing and keeps the map type, the
 * markers it was given and the camera's target and zoom in fields.
 */
public class GoogleMap {
    public static final int MAP_TYPE_SATELLITE = 2;

    public final List<Marker> markers = new ArrayList<>();
    public int mapType;
    public LatLng cameraTarget;
    public float cameraZoom;
    private final UiSettings uiSettings = new UiSettings();

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }
}
