package com.elraro.pushapisdk;

/**
 * Kind of a push message whose handling is tracked.
 */
public enum MessageTypeEnum {
    BACK_DOOR
}
