/*
 * Shows one event location on a Google map with a marker, lets the user switch between the normal
 * and satellite map types, and hands navigation to the Google Maps app. newInstance stores the
 * coordinates in the arguments. onCreateView reads them back, styles the toolbar, wires the three
 * buttons and requests the map, and onMapReady then configures the map and places the marker. The
 * map type dialog works over isSets, a two-element list of checked flags, and mapTypesIndex, the
 * pending choice. activity is held from attach to detach, while the map and the flags are dropped
 * with the view.
 */
package com.pridalor.nm.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pridalor.nm.ExtFragment;
import com.pridalor.nm.R;
import com.pridalor.nm.helper.Branding;
import com.pridalor.nm.libs.Lib;
import com.pridalor.nm.listeners.OnOneClickListener;
import com.pridalor.nm.util.FragmentUtil;
import com.pridalor.nm.util.LocStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapViewFragment extends ExtFragment implements OnMapReadyCallback {
    private FragmentActivity activity;
    private GoogleMap mMap;
    /**
     * onMapReady places a marker only when both values are non-zero, so with these defaults no
     * marker is drawn.
     */
    private double eventLat = 0d;
    private double eventLon = 0d;
    /**
     * Checked flags for the map type dialog, in the order of its labels: index 0 is the normal map
     * and index 1 is satellite, with exactly one true entry wherever this code assigns it.
     */
    private List<Boolean> isSets;
    private int mapTypesIndex;

    /**
     * The coordinates are kept in the arguments bundle under "lat" and "lon", so they come back
     * with the fragment; onCreateView reads them out again.
     */
    public static MapViewFragment newInstance(double lat, double lon) {
        MapViewFragment fragment = new MapViewFragment();
        Bundle args = new Bundle();
        args.putDouble("lat", lat);
        args.putDouble("lon", lon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        parentView = inflater.inflate(R.layout.fragment_map_view, container, false);

        onReady(new View[]{parentView.findViewById(R.id.toolbar), parentView.findViewById(R.id.map)});

        StartupActivity.setFontForContainer((ViewGroup) parentView);

        Lib.setNavigationStyles(activity, parentView);
        StartupActivity.setColorToImages((ViewGroup) parentView);

        View topToolbar = parentView.findViewById(R.id.toolbar);
        View viewAction1 = parentView.findViewById(R.id.view_action_1);
        View viewAction2 = parentView.findViewById(R.id.view_action_2);
        TextView tvLabel1 = parentView.findViewById(R.id.tv_label_1);
        TextView tvLabel2 = parentView.findViewById(R.id.tv_label_2);
        View flToolbar = parentView.findViewById(R.id.fl_navigation_toolbar);
        ImageView hamburgerImage = parentView.findViewById(R.id.hamburgerImageId);
        View viewBack = parentView.findViewById(R.id.view_back);

        // The map is a child fragment of this layout and reports to onMapReady on this fragment.
        // If the child is missing, no map setup or marker happens.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // Without arguments the coordinates stay 0, so no marker is drawn and directions use
        // "0.0,0.0".
        Bundle args = getArguments();
        if (args != null) {
            eventLat = args.getDouble("lat");
            eventLon = args.getDouble("lon");
        }
        // Each new view starts with the normal type checked, which matches the default type of a
        // new GoogleMap.
        isSets = new ArrayList<>(Arrays.asList(true, false));

        topToolbar.setBackgroundColor(Branding.appTopToolbarColor);
        flToolbar.setBackgroundColor(Branding.appTopToolbarColor);

        tvLabel1.setTextColor(Branding.appAccentColor);
        tvLabel2.setTextColor(Branding.appAccentColor);
        ImageViewCompat.setImageTintList(hamburgerImage, ColorStateList.valueOf(Branding.appAccentColor));

        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });

        viewAction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGetDirections();
            }
        });

        return parentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a FragmentActivity host is stored; with any other context, activity stays null.
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(false);
        }

        // Zoom 17 is applied even when there is no marker; gotoLocation then animates to the same
        // zoom, centred on the event.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(17.0f));

        if (eventLat != 0d && eventLon != 0d) {
            gotoLocation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the current night mode from the resources. Images are recoloured for both day and
        // night, and only an undefined mode is skipped.
        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mode == Configuration.UI_MODE_NIGHT_NO || mode == Configuration.UI_MODE_NIGHT_YES) {
            handleDarkMode();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Removal happens only when FragmentUtil.amITop reports this fragment, so a back press
        // while another fragment is on top does nothing here.
        if (FragmentUtil.amITop(activity, this)) {
            FragmentUtil.remove(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        // These references are dropped with the view. The activity stays until detach, as the view
        // can be made again without a new onAttach.
        mMap = null;
        isSets = null;
        parentView = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    private void handleDarkMode() {
        StartupActivity.setColorToImages((ViewGroup) parentView);
    }

    /**
     * Uses mMap directly; in this class it is called only from onMapReady, after mMap has been
     * set.
     */
    private void gotoLocation() {

        LatLng latLng = new LatLng(eventLat, eventLon);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("");

        // Scales the marker drawable to 150 by 150 pixels without filtering; the cast needs
        // R.drawable.ic_marker to be a bitmap drawable.
        Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_marker)).getBitmap(), 150, 150, false);

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        mMap.addMarker(markerOptions);

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f));

        bitmap.recycle();
    }

    private void showTypeDialog() {
        // The labels are listed in the same order as the isSets flags, so each label lines up with
        // its checked state.
        List<String> radioList = new ArrayList<>(Arrays.asList(
                LocStringUtil.getString(activity, R.string.MAP_LBL_TAG), LocStringUtil.getString(activity, R.string.MAP_SATELLITE_TYPE_LBL_TAG)));
        // The choice starts at the checked type each time the dialog opens. Only a radio change
        // moves it to another index.
        mapTypesIndex = isSets.indexOf(true);

        // Reads each radio view's tag as an Integer index. The cast depends on the dialog having
        // tagged every button that way.
        RadioGroup.OnCheckedChangeListener listener = (radioGroup, i) -> {
            View v = radioGroup.findViewById(i);
            mapTypesIndex = (int) v.getTag();
        };

        OnOneClickListener okListener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Index 0 means the normal map and any other index means satellite. The flags
                // change only when a loaded map actually changes type.
                if (mapTypesIndex == 0) {
                    if (mMap != null && mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        isSets = new ArrayList<>(Arrays.asList(true, false));
                    }
                } else {
                    if (mMap != null && mMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        isSets = new ArrayList<>(Arrays.asList(false, true));
                    }
                }

                ((Dialog) v.getTag()).dismiss();
            }
        };

        // Passes isSets as the starting checked states. No cancel listener is given, so cancelling
        // runs none of the okListener code and leaves the map type and flags as they were.
        Lib.ShowRadioListDialog(activity, LocStringUtil.getString(activity, R.string.MAP_TYPE_LBL_TAG),
                LocStringUtil.getString(activity, R.string.OK_LBL_TAG),
                LocStringUtil.getString(activity, R.string.CANCEL_LBL_TAG), null, radioList, isSets, listener, okListener, null);
    }

    private void showGetDirections() {
        openGoogleMapsWithDirections(eventLat, eventLon);
    }

    /**
     * Builds the navigation URI from the Double string forms; for example, 48.5 and 2.25 give
     * "google.navigation:q=48.5,2.25". The intent starts only when the Google Maps package is
     * found; otherwise getPackageInfo throws NameNotFoundException, which is caught below.
     */
    private void openGoogleMapsWithDirections(Double latitude, Double longitude) {
        String destination = latitude + "," + longitude;

        PackageManager packageManager = activity.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.google.android.apps.maps", PackageManager.GET_ACTIVITIES);

            if (packageInfo != null) {
                String url = "google.navigation:q=" + destination;
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Google Maps is not installed, no navigation is started
        }
    }


}
