/*
 * Content styles, stored as ints under the style extra: NORMAL 0, SINGLE_PIC 1.
 */
package com.selsarix.os.notification;

public enum  CCStyle {
    NORMAL(0),//默认风格
    SINGLE_PIC(1);
    private int val;
    CCStyle(int value) {
        val = value;
    }

    public int value(){
        return val;
    }
}
