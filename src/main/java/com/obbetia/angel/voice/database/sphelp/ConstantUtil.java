/*
 * Builds the change-notice URIs. Each typed helper passes its TYPE_ constant and the key to
 * getUriString, so one key gives a different URI for each value type.
 */
package com.obbetia.angel.voice.database.sphelp;

/**
 * URIs under which SPHelper announces a changed value, one a value type and key, so that a
 * ContentObserver (the laboratory screen's switches) hears it.
 */
public class ConstantUtil {
    public static final String AUTHORITY = "com.obbetia.angel.voice.sphelper";
    public static final String CONTENT_URI = "content://" + AUTHORITY;
    public static final String TYPE_STRING = "string";
    public static final String TYPE_INT = "int";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_FLOAT = "float";

    public static String getUriString(String type, String key) {
        return CONTENT_URI + "/" + type + "/" + key;
    }

    public static String getStringTypeUriString(String key) {
        return getUriString(TYPE_STRING, key);
    }

    public static String getIntTypeUriString(String key) {
        return getUriString(TYPE_INT, key);
    }

    public static String getLongTypeUriString(String key) {
        return getUriString(TYPE_LONG, key);
    }

    public static String getBooleanTypeUriString(String key) {
        return getUriString(TYPE_BOOLEAN, key);
    }

    public static String getFloatTypeUriString(String key) {
        return getUriString(TYPE_FLOAT, key);
    }
}
