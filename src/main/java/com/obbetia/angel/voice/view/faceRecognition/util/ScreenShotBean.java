package com.obbetia.angel.voice.view.faceRecognition.util;

/**
 * A screenshot taken for star face recognition: the file it was saved to and its size in pixels.
 */
public class ScreenShotBean {
    private String path;
    private int width;
    private int height;

    public ScreenShotBean(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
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
