package com.obbetia.trpc.setting.data;

/**
 * The TV's current brightness as its setting service answers the read.
 */
public class Brightness {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Brightness{" +
                "value=" + value +
                '}';
    }
}
