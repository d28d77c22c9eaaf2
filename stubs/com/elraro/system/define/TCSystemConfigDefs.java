package com.elraro.system.define;

/**
 * Stand-in for the TV system SDK's screenshot result events.
 */
public class TCSystemConfigDefs {

    public enum ScreenshotEvent {
        EVENT_SCREENSHOT_SUCC, EVENT_SCREENSHOT_SUCC_BUT_NOT_SUPPORT_CUSTOM_SIZE, EVENT_SCREENSHOT_FAIL
    }
}
