/*
 * Subclasses must handle the back key in onBackPressed and pass their tappable areas to onReady.
 * parentView is kept for subclasses and is never set here.
 */
package com.pridalor.nm;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens. Screens stack in one container, so a screen makes its own areas
 * clickable, and a tap on them does not fall through to the screen beneath.
 */
public abstract class ExtFragment extends Fragment {
    protected View parentView;

    public abstract void onBackPressed();

    protected void onReady(View[] views) {
        for (View view : views) {
            view.setClickable(true);
        }
    }
}
