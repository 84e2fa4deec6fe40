package com.calvemex.cameracheck;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calvemex.cameracheck";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vivo";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.3";
  // Field from product flavor: vivo
  public static final String CHANNEL = "VIVO";
}
