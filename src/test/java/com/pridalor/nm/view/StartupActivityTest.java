/*
 * Drives StartupActivity and its map screen under Robolectric against the map stubs, whose
 * GoogleMap exposes its markers, camera and type as fields. start builds the activity from an
 * intent holding the coordinates and runs the paused main looper so pending fragment work
 * finishes. It then asks for the map through getMapAsync and runs the looper again, because the
 * stub posts the callback. Location tests use the shadow LocationManager and permission grants;
 * resetLocation clears CoarseLocationUtil's static state after every test.
 */
package com.pridalor.nm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pridalor.nm.R;
import com.pridalor.nm.helper.Branding;
import com.pridalor.nm.listeners.OnOneClickListener;
import com.pridalor.nm.util.CoarseLocationUtil;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    private static final double LAT = 51.507351, LON = -0.127758;
    private ActivityController<StartupActivity> controller;
    private StartupActivity activity;
    /**
     * Filled by the getMapAsync callback inside start, and null until the second idle runs it.
     */
    private GoogleMap map;

    private void start(double lat, double lon) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class)
                .putExtra("lat", lat).putExtra("lon", lon);
        // setup() drives the activity to resumed, so onCreate has already committed the map screen
        // and requested the permission.
        controller = Robolectric.buildActivity(StartupActivity.class, intent).setup();
        activity = controller.get();
        // The commit from onCreate is asynchronous; idling runs it so the screen and its child map
        // fragment exist before the lookups.
        idle();
        // The screen is found by the container id onCreate added it to, and the map fragment by
        // its own id inside the screen.
        MapViewFragment screen = (MapViewFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SupportMapFragment mapFragment = (SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(googleMap -> map = googleMap);
        // The stub posts onMapReady to the main looper, so map stays null until this idle.
        idle();
    }

    @After
    public void resetLocation() {
        // Static state outlives each test in the JVM; without this, a later test could see an
        // earlier fix or a leftover update listener.
        CoarseLocationUtil.stopLocation();
        CoarseLocationUtil.currentLoc = null;
    }

    private static Location fix(double lat) {
        // Only latitude is set, and the tests tell each fix apart by it.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        return location;
    }

    private static void idle() {
        // Posted work on Robolectric's paused main looper runs only when idled, so the helpers
        // call this after acting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The last view in the latest dialog whose text contains the given text. */
    private static View inDialog(String text) {
        ArrayList<View> views = new ArrayList<>();
        // The text match is a case-insensitive "contains", so "Map" finds both the "Map type"
        // title and the "Map" button; taking the last view picks the button, which was added
        // later. If nothing matches, get(-1) throws and the test fails.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.get(views.size() - 1);
    }

    private int imageTint() {
        // If no tint was set, getImageTintList gives null and this throws.
        return ImageViewCompat.getImageTintList(activity.findViewById(R.id.hamburgerImageId)).getDefaultColor();
    }

    @Test
    public void startShowsTheEventOnTheMap() {
        start(LAT, LON);

        assertEquals(1, map.markers.size());
        MarkerOptions marker = map.markers.get(0);
        assertEquals(LAT, marker.position.latitude, 0);
        assertEquals(LON, marker.position.longitude, 0);
        assertEquals(150, marker.icon.bitmap.getWidth());
        // assertSame shows the camera moves to the marker's own LatLng object, and zoom 17 comes
        // with it.
        assertSame(marker.position, map.cameraTarget);
        assertEquals(17f, map.cameraZoom, 0);
    }

    @Test
    public void zeroOnAnAxisPlacesNoMarkerAndTheScreenTakesTheBranding() {
        // Latitude 0 skips both the marker and the camera target, yet zoom 17 still arrives; a
        // null target with that zoom is what zoomTo produces.
        start(0, LON);

        assertTrue(map.markers.isEmpty());
        assertNull(map.cameraTarget);
        assertEquals(17f, map.cameraZoom, 0);
        // The expected colours are read from Branding when the assertions run, so these checks
        // hold for any branding values.
        for (int id : new int[]{R.id.toolbar, R.id.fl_navigation_toolbar}) {
            assertEquals(Branding.appTopToolbarColor, ((ColorDrawable) activity.findViewById(id).getBackground()).getColor());
        }
        assertEquals(Branding.appTopToolbarColor, activity.getWindow().getStatusBarColor());
        TextView label = activity.findViewById(R.id.tv_label_1);
        assertEquals(Branding.appAccentColor, label.getCurrentTextColor());
        assertEquals(Branding.appAccentColor, ((TextView) activity.findViewById(R.id.tv_label_2)).getCurrentTextColor());
        assertEquals(Branding.appAccentColor, imageTint());
        // setTypeface with NORMAL keeps the given instance, so assertSame holds for this non-bold
        // label; a bold label would get a derived typeface and fail here.
        assertSame(Typeface.SANS_SERIF, label.getTypeface());
    }

    @Test
    public void mapTypeDialogSwitchesBetweenMapAndSatellite() {
        start(LAT, LON);
        // view_action_1 opens the map type dialog, with the current type preselected.
        click(R.id.view_action_1);
        assertEquals("Map type", ((TextView) inDialog("Map type")).getText().toString());
        assertTrue(((RadioButton) inDialog("Map")).isChecked());
        inDialog("Satellite").performClick();
        inDialog("OK").performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        // OK applies the choice and also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(R.id.view_action_1);
        assertTrue(((RadioButton) inDialog("Satellite")).isChecked());
        inDialog("OK").performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        click(R.id.view_action_1);
        inDialog("Map").performClick();
        // Cancel drops the changed selection, and the type stays satellite.
        inDialog("Cancel").performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(R.id.view_action_1);
        inDialog("Map").performClick();
        inDialog("OK").performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // Replacing the screen and popping it back rebuilds the map screen's view. The click comes
        // before any idle, so before the rebuilt screen has its map again. No assertion follows:
        // the test passes if the dialog opens and OK runs without throwing.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        idle();
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.view_action_1).performClick(); // before the map is back
        inDialog("Satellite").performClick();
        inDialog("OK").performClick();
    }

    @Test
    public void oneClickListenerLetsOneTapOfABurstThrough() {
        int[] clicks = new int[1];
        OnOneClickListener listener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                clicks[0]++;
            }
        };
        // Both taps come at the same clock time, so the second lies under 1000 ms after the first
        // and is dropped.
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        // Advancing the clock by exactly 1000 ms makes now - lastClickTime equal to the interval,
        // which is not below it, so the third tap passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        listener.onClick(null);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void directionsStartNavigationOnlyWithGoogleMapsInstalled() {
        start(LAT, LON);
        // Draining it leaves only what the directions button starts for the checks below.
        shadowOf(activity).getNextStartedActivity(); // the start's permission request
        click(R.id.view_action_2);
        // Without the Google Maps package installed, the button starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).addPackage("com.google.android.apps.maps");
        click(R.id.view_action_2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The coordinates keep all six decimals here, as Double.toString gives them, unlike the
        // four in the request JSON.
        assertEquals("google.navigation:q=51.507351,-0.127758", intent.getDataString());
    }

    @Test
    public void backFinishesOnlyWhenTheMapScreenIsOnTop() {
        start(LAT, LON);
        Fragment above = new Fragment();
        // commitNow adds the plain fragment at once, so the map screen is no longer the last one
        // listed.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, above).commitNow();
        click(R.id.view_back);
        // With another fragment on top, back leaves the activity running and both fragments in
        // place.
        assertFalse(activity.isFinishing());
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());

        activity.getSupportFragmentManager().beginTransaction().remove(above).commitNow();
        click(R.id.view_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dayAndNightRecolourTheImages() {
        start(LAT, LON);
        RuntimeEnvironment.setQualifiers("+night");
        controller.configurationChange();
        // The tint follows R.color.images_color for the applied mode: 0xFFE0E0E0 at night and
        // 0xFF424242 by day.
        assertEquals(0xFFE0E0E0, imageTint());
        RuntimeEnvironment.setQualifiers("+notnight");
        controller.configurationChange();
        assertEquals(0xFF424242, imageTint());
    }

    @Test
    public void startKeepsTheCoarseFixAndTakesOneUpdate() {
        // Granting before start means onCreate requests nothing, and initLocation takes the
        // network provider's last known fix, latitude 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(1));
        start(LAT, LON);
        assertEquals(1, CoarseLocationUtil.currentLoc.getLatitude(), 0);
        // While waiting for a newer fix, one update listener sits on the network provider.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

        // The first update, latitude 2, replaces the fix and removes the listener, so latitude 3
        // is never taken.
        shadowOf(locationManager).simulateLocation(fix(2));
        idle();
        shadowOf(locationManager).simulateLocation(fix(3));
        idle();
        assertEquals(2, CoarseLocationUtil.currentLoc.getLatitude(), 0);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutPermissionTheStartAsksAndTheGrantStartsTheFix() {
        start(LAT, LON);
        // Without the grant, onCreate asks for coarse location and initLocation registers no
        // listener.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The handler is called directly; it ignores the request code and the results, and
        // initLocation now finds the permission granted.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0});
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
    }
}
