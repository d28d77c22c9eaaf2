/*
 * Immutable carrier of one screenshot result: the constructor fixes the event, path, width and
 * height, and the getters hand them back.
 */
package com.elraro.system.data;

import com.elraro.system.define.TCSystemConfigDefs;

/**
 * A screenshot's result from the system service: its event, the picture's path and size.
 */
public class SkyScreenshotRetData {

    private final TCSystemConfigDefs.ScreenshotEvent event;
    private final String path;
    private final int width;
    private final int height;

    /**
     * Nothing is checked here, so path may be null and the sizes can be any int the caller passes.
     */
    public SkyScreenshotRetData(TCSystemConfigDefs.ScreenshotEvent event, String path, int width, int height) {
        this.event = event;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public TCSystemConfigDefs.ScreenshotEvent getEvent() {
        return event;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
