/*
 * Holds string status codes "4", "5" and "6" for an upgrade starting, succeeding or failing.
 */
package com.obbetia.ai.ourex.solution.tenos.huwen;

public class HuwenConstants {
    /**
     * 开始升级
     */
    public static final String START_OTA = "4";
    /**
     * 成功
     */
    public static final String OTA_SUCCEED = "5";
    /**
     * 失败
     */
    public static final String OTA_FAILED = "6";
}
