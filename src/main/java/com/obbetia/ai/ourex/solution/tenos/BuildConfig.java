package com.obbetia.ai.ourex.solution.tenos;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.obbetia.ai.ourex.solution.tenos";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 297;
    public static final String VERSION_NAME = "2.17.3";
    public static final String BUILD_TIME = "2023-06-29 10:21:43";
    public static final String COMMIT_ID = "06ca9e0c";
}
