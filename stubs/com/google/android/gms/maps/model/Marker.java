/*
 * Stand-in for Google Maps (Google Play services), which cannot run here:
 * a marker on the map, with its position, title and icon.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    public final String title;
    public final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
    }
}
