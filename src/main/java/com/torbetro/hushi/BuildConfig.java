package com.torbetro.hushi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.torbetro.hushi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "anzhi";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.3.0";
  public static final String TINKER_ID = "2.3.0";
  public static final String MESSAGE = "I am the base apk";
  public static final String PLATFORM = "all";
}
