package com.obbetia.trpc.setting.data;

/**
 * The brightness the TV's setting service reports after a change.
 */
public class BrightnessBean {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BrightnessBean{" +
                "value=" + value +
                '}';
    }
}
