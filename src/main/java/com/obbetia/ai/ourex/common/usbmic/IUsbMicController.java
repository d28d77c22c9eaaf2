/*
 * Per-chip operations the manager hands out; each handler reports whether the request was handled,
 * and getVersion may return null.
 */
package com.obbetia.ai.ourex.common.usbmic;

public interface IUsbMicController {
    boolean handleWakeupModeEnable(boolean enable);

    String getVersion();

    boolean updateVersion(String path);

    boolean handleOnBeginningOfSpeech();

    boolean handleOnEndOfSpeech();

    boolean handleOther(String key, Object  args);



}
