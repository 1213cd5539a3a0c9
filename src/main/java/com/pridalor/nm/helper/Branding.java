/*
 * Static, mutable ARGB colours, read at call time by Lib.setNavigationStyles and by the screens
 * the tests check.
 */
package com.pridalor.nm.helper;

/**
 * The colours of the loaded branding; the defaults keep the accent readable on the toolbar.
 */
public class Branding {
    public static int appTopToolbarColor = 0xFF1565C0;
    public static int appAccentColor = 0xFFFFFFFF;
}
