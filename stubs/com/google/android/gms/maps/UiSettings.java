/*
 * Stand-in for Google Maps: the map's UI settings. The stand-in draws no controls and takes no
 * gestures, so the settings change nothing.
 */
package com.google.android.gms.maps;

public class UiSettings {
    /**
     * In this stub every setter is empty, unlike Google Maps, where these toggle the map's
     * controls and gestures.
     */
    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
