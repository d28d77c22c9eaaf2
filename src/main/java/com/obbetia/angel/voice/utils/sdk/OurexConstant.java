/*
 * Integer and string codes for feature switch states, plus helpers that check raw values. 0 means
 * closed, 1 means open, and negative values mark unsupported or special far-field states.
 */
package com.obbetia.angel.voice.utils.sdk;

import android.text.TextUtils;

public class OurexConstant {

    public static final int INVALID_VALUE = -2;

    public static final String CLOSE_STRING  = String.valueOf(0);
    public static final String OPEN_STRING = String.valueOf(1);


    public static final int  CLOSE = 0;

    public static final int  OPEN = 1;

    /**
     * 使用接口获取mic状态之后，返回-3表示抛出异常
     */
    public static final int FAR_FIELD_EXCEPTION = -3;

    public static final int FAR_FIELD_NOT_INSERTED = -1;

    public static final int FAR_FIELD_CLOSE = CLOSE;
    public static final int FAR_FIELD_OPEN = OPEN;


    public static final int FAR_FIELD_NOT_SUPPORT = INVALID_VALUE;


    /**
     * Null, empty or non-numeric text counts as unsupported. Otherwise the int overload decides,
     * so "-1" gives false and "0" gives true.
     */
    public static boolean isSupport(String micState) {
        if (TextUtils.isEmpty(micState)) {
            return false;
        }
        try {
            return isSupport(Integer.parseInt(micState));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isOpen(String micState) {
        // TextUtils.equals accepts null, so a null micState yields false instead of throwing.
        return TextUtils.equals(OPEN_STRING, micState);
    }

    public static boolean isClose(String micState) {
        return TextUtils.equals(CLOSE_STRING, micState);
    }

    public static boolean isClose(int type) {
        return CLOSE == type;
    }

    public static boolean isOpen(int type) {
        return OPEN == type;
    }

    /**
     * Any non-negative value counts, so 5 gives true, while -1, -2 and -3 give false.
     */
    public static boolean isSupport(int micState) {
        return micState >= 0;
    }

}
