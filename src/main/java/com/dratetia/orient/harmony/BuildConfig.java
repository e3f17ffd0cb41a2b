package com.dratetia.orient.harmony;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dratetia.orient.harmony";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.2.32";
  public static final int VERSION_CODE = 3232;
}
