package com.pridalor.nm;

/**
 * Automatic generated BuildConfig file
 * from compiler and gradle file
 * DO NOT CHANGE ANYTHING HERE
 *
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.epic.mobileapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "epic";
  public static final int VERSION_CODE = 5004797;
  public static final String VERSION_NAME = "7.2.18";
}
