package com.selsarix.os.multimodelsdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.selsarix.os.multimodelsdk";
  public static final String BUILD_TYPE = "release";
}
