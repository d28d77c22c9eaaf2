/*
 * Holds icon sizes in pixels, computed once from the screen width relative to 1920 and kept in
 * public static fields for other code to read. init scales each base size by widthPixels / 1920
 * and rounds to the nearest int; later calls return at once, so the first context's display
 * decides the values.
 */
package com.selsarix.os.notification;

import android.content.Context;

/**
 * 相关icon的标准值
 */
public class NotificationIconUtil {
    private static boolean isInited = false;
    /**
     * 标签图标width和height
     * */
    private final static int LABEL_ICON_WH = 32;
    /**
     * 大窗内容的bitmap实际值
     * */
    private final static int CONTENT_BIG_ICON_WIDTH = 560;
    private final static int CONTENT_BIG_ICON_HEIGHT = 206;

    /**
     * 小窗内容的bitmap实际值
     * */
    private final static int CONTENT_NOR_ICON_WIDTH = 102;
    private final static int CONTENT_NOR_ICON_HEIGHT = 102;


    /**
     * These fields stay 0 until init has run.
     */
    public static int sLabelIconWH;//标签的宽和高

    public static int sContentBigIconW;
    public static int sContentBigIconH;

    public static int sContentNorIconW;
    public static int sContentNorIconH;

    /**
     * 初始化（按屏幕宽度相对1920缩放）
     */
    public static void init(Context context) {
        if (isInited) {
            return;
        }
        isInited = true;

        int vw = context.getResources().getDisplayMetrics().widthPixels;
        float factor;
        factor = vw / 1920f;

        sLabelIconWH = Div(factor, LABEL_ICON_WH);

        sContentBigIconW = Div(factor, CONTENT_BIG_ICON_WIDTH);
        sContentBigIconH = Div(factor, CONTENT_BIG_ICON_HEIGHT);

        sContentNorIconW = Div(factor, CONTENT_NOR_ICON_WIDTH);
        sContentNorIconH = Div(factor, CONTENT_NOR_ICON_HEIGHT);

    }


    /**
     * Adds 0.5 before truncating, so positive values round half up: at 1280 px wide the factor is
     * 0.6667, and 560 becomes 373.83, giving 373.
     */
    private static int Div(float factor, int raw) {
        return (int) (raw * factor + 0.5f);
    }
}
