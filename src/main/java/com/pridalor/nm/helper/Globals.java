/*
 * Static fields shared across the process with no synchronisation. Only appVersion has a value
 * from the start, taken from the build; the rest stay null or 0 until assigned.
 */
package com.pridalor.nm.helper;

import com.pridalor.nm.BuildConfig;

/**
 * Session-wide values that go with each request. The parts of the app that log in and load
 * branding set them; nothing here does.
 */
public class Globals {
    public static String appVersion = BuildConfig.VERSION_NAME;
    public static String extraAppKey;
    public static String extraAppValue;
    public static String userId;
    public static String userSignature;
    public static String sessionId;
    public static String deviceId;
    public static int bannerId;
    public static int brandingId;
}
