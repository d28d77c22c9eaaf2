/*
 * Static fields, shared process-wide, holding identifier strings and a service tag; each starts
 * null.
 */
package com.selsarix.os.idmanager.client.utils;

public class CacheData {

    public static String cudid;
    public static String oaid;
    public static String aaid;
    public static String vaid;

    public static String udid;
    public static String serviceTag;
}
