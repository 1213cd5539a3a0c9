/*
 * Each listener instance keeps its own lastClickTime, so separate buttons never block each other.
 */
package com.pridalor.nm.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that acts once for a burst of taps: a tap less than a second after the last
 * one it let through is dropped.
 */
public abstract class OnOneClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starting at minus the interval lets the first tap through even when elapsedRealtime is still
     * below 1000. For example, taps at 5000 and 5999 ms let only the first through, while a tap at
     * 6000 passes.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onOneClick(v);
    }

    public abstract void onOneClick(View v);
}
