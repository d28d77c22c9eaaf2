package com.selsarix.os.idmanager.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.selsarix.os.idmanager.service";
  public static final String BUILD_TYPE = "release";
  public static final String IDMANAGER_VERSION_NAME = "9.1.21";
  public static final int IDMANAGER_VERSION_CODE = 3;
  public static final String SDK_VERSION_NAME = "2.0.3";
  public static final int SDK_VERSION_CODE = 3;
}
