package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (stubs/): keeps the gesture and control switches.
 */
public class UiSettings {
    public boolean rotateGestures = true, zoomControls = true, zoomGestures = true, allGestures = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGestures = enabled;
    }
}
