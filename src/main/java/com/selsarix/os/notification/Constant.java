/*
 * Shared integer codes and text lengths; the style codes equal the CCStyle values, and
 * NotificationUtil truncates label, title and content against TEXT_LENGTH_MAX.
 */
package com.selsarix.os.notification;

public class Constant {
    /**
     * notification type
     * */
    public static final int NOTIFICATION_TYPE_JUST_TOAST = 1;//仅仅显示toast
    /**
     * notification style
     * */
    public static final int NOTIFICATION_STYLE_NOR = 0;//普通风格
    public static final int NOTIFICATION_STYLE_SINGLE_PIC = 1;//有且只有一个信息图
    /**
     * text length
     */
    public static final int LABEL_TEXT_LENGTH = 20;
    public static final int TITLE_TEXT_LENGTH = 50;
    public static final int CONTENT_TEXT_LENGTH = 50;

    /**
     * Package-private, so only code in this package reads it.
     */
    static final int TEXT_LENGTH_MAX = 60;
}
