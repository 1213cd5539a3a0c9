package com.pridalor.nm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.pridalor.nm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    @Test
    public void startShowsTheEventOnTheMap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class)
                .putExtra("lat", 51.507351).putExtra("lon", -0.127758);
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MapViewFragment screen = (MapViewFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SupportMapFragment mapFragment = (SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, map[0].markers.size());
        Marker marker = map[0].markers.get(0);
        assertEquals(51.507351, marker.position.latitude, 0);
        assertEquals(-0.127758, marker.position.longitude, 0);
        assertEquals(150, marker.icon.bitmap.getWidth());
        assertTrue(map[0].cameraTarget == marker.position);
        assertEquals(17f, map[0].cameraZoom, 0);
    }
}
