/*
 * Static app key and access token constants, plus a mutable service URL.
 */
package com.obbetia.ai.ourex.solution.tenos;

public class InitConfigs {
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";
    public static String url =  "https://aiwx.html5.qq.com/api/asr";
}
