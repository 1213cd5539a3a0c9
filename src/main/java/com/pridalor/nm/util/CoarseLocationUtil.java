/*
 * Keeps a coarse, network-based location fix in the public static currentLoc, which other code
 * reads directly. initLocation creates one shared instance and starts it. init seeds currentLoc
 * from the last known network location and then listens for one update. After that update the
 * listener stops itself and clears the instance, so the next initLocation starts fresh. Exceptions
 * during start are printed, not thrown.
 */
package com.pridalor.nm.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class CoarseLocationUtil {
    private static CoarseLocationUtil instance;
    private LocationManager locationManager = null;
    private LocationListener locationListener;

    public static Location currentLoc = null;

    public static void initLocation(Context ctx) {
        try {
            if (instance == null) {
                instance = new CoarseLocationUtil();
            }
            instance.init(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopLocation() {
        if (instance != null) {
            instance.stop();
        }
    }

    /**
     * Without coarse-location permission on API 23 and above, nothing starts and currentLoc keeps
     * its previous value.
     */
    private void init(Context ctx) {
        //Check the permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager == null) {
            locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        }

        if (locationManager != null) {
            // getLastKnownLocation can return null, which replaces any earlier fix with null.
            currentLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    currentLoc = location;
                    stopLocation();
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
            };
            // Asks for updates at most every 60 seconds or 1000 metres. The first callback stores
            // the fix and calls stopLocation, so only one update is taken.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 1000, locationListener);
        }
    }

    private void stop() {
        // Teardown runs only while a listener is registered; clearing instance lets initLocation
        // build a new one.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
            locationListener = null;
            instance = null;
        }
    }
}
