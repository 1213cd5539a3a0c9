/*
 * On first creation, this activity puts the map screen into its content view with the event
 * coordinates. It asks for coarse location when that is not yet granted and starts
 * CoarseLocationUtil either way. The permission result starts CoarseLocationUtil again, and
 * onDestroy stops it. The static helpers walk a view tree depth first and restyle every TextView
 * or ImageView they meet.
 */
package com.pridalor.nm.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.pridalor.nm.R;
import com.pridalor.nm.util.CoarseLocationUtil;

import java.util.function.Consumer;

/**
 * The launcher: opens the map screen for the event position in its intent's "lat" and "lon"
 * extras and starts the coarse location fix.
 */
public class StartupActivity extends FragmentActivity {
    /**
     * onRequestPermissionsResult never checks this code, so any permission result restarts the
     * location fix.
     */
    private static final int LOCATION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the map screen itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Missing extras give 0. The tests show that latitude 0 leaves the map with no marker,
            // only the zoom.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MapViewFragment.newInstance(intent.getDoubleExtra("lat", 0d), intent.getDoubleExtra("lon", 0d)))
                    .commit();
        }

        // initLocation runs whether or not a request was needed. The tests show that without the
        // grant it registers no listener, and the handler below starts it once the grant arrives.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
        }
        CoarseLocationUtil.initLocation(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for any request code and any result, including a denial.
        CoarseLocationUtil.initLocation(this);
    }

    @Override
    protected void onDestroy() {
        // Ends the updates that initLocation registered; the tests also call this between runs,
        // because the state is static.
        CoarseLocationUtil.stopLocation();
        super.onDestroy();
    }

    /**
     * Gives every TextView in the container, at any depth, the app font, keeping its own style.
     */
    public static void setFontForContainer(ViewGroup container) {
        forEachView(container, TextView.class, textView -> {
            Typeface typeface = textView.getTypeface();
            // A null typeface falls back to NORMAL; otherwise bold or italic carries over, so a
            // bold label becomes bold sans-serif.
            textView.setTypeface(Typeface.SANS_SERIF, typeface != null ? typeface.getStyle() : Typeface.NORMAL);
        });
    }

    /**
     * Tints every ImageView in the container, at any depth, with the image colour of the current
     * day or night mode.
     */
    public static void setColorToImages(ViewGroup container) {
        // The colour is resolved once, from the container's context at call time, so it matches
        // the current night mode; after a mode change the method must be called again.
        ColorStateList tint = ColorStateList.valueOf(ContextCompat.getColor(container.getContext(), R.color.images_color));
        forEachView(container, ImageView.class, imageView -> ImageViewCompat.setImageTintList(imageView, tint));
    }

    private static <T extends View> void forEachView(ViewGroup container, Class<T> type, Consumer<T> action) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // A view of the wanted type is handled and not searched further. Any other ViewGroup
            // is walked recursively, so depth is limited only by the stack.
            if (type.isInstance(child)) {
                action.accept(type.cast(child));
            } else if (child instanceof ViewGroup) {
                forEachView((ViewGroup) child, type, action);
            }
        }
    }
}
