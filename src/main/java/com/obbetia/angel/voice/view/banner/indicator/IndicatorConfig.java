/*
 * Holds the values an indicator draws from. Only the count and the current position can be
 * changed, each through a setter that returns this for chaining; the sizes and colours keep the
 * defaults set below.
 */
package com.obbetia.angel.voice.view.banner.indicator;

import android.graphics.Color;

/**
 * What an indicator draws: how many items, which is current, and the bars' sizes (px) and colours.
 */
public class IndicatorConfig {
    private int indicatorSize;
    private int currentPosition;
    /**
     * Default gap between bars; a normal bar is 20 wide and the selected one 40, all 6 high with a
     * corner radius of 3.
     */
    private int indicatorSpace = 10;
    private int normalWidth = 20;
    private int selectedWidth = 40;
    private int height = 6;
    private int radius = 3;
    /**
     * White with alpha 0x88, so unselected bars are partly see-through; the selected bar is opaque
     * white.
     */
    private int normalColor = 0x88FFFFFF;
    private int selectedColor = Color.WHITE;

    public int getIndicatorSize() {
        return indicatorSize;
    }

    public IndicatorConfig setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
        return this;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public IndicatorConfig setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public int getIndicatorSpace() {
        return indicatorSpace;
    }

    public int getNormalWidth() {
        return normalWidth;
    }

    public int getSelectedWidth() {
        return selectedWidth;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        return radius;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
