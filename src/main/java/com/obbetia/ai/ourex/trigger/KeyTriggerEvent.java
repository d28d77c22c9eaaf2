/*
 * Trigger event for a physical key press, adding an action (ACTION_DOWN or ACTION_UP) and a key
 * code to TriggerEvent. It parcels through CREATOR, writing action then keycode after the
 * superclass data and reading them back in that order, and it bases equality and hashing on both
 * fields plus the superclass state.
 */
package com.obbetia.ai.ourex.trigger;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 实体按键事件
 */
public class KeyTriggerEvent extends TriggerEvent {
    /**
     * Values meant for action; the constructors and setAction accept any int without checking.
     */
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;

    private static final long serialVersionUID = 1L;
    public static final Creator<KeyTriggerEvent> CREATOR = new Creator<KeyTriggerEvent>() {
        @Override
        public KeyTriggerEvent createFromParcel(IParcel in) {
            return new KeyTriggerEvent(in);
        }

        @Override
        public KeyTriggerEvent[] newArray(int size) {
            return new KeyTriggerEvent[size];
        }
    };

    /**
     * DOWN / UP
     */
    private int action;

    /**
     * 按键键值
     */
    private int keycode;

    /**
     * For {@link IParcelable}
     * @param in
     */
    public KeyTriggerEvent(IParcel in) {
        super(in);
        // Must read in the order writeToParcel writes: superclass data, then action, then keycode.
        action = in.readInt();
        keycode = in.readInt();
    }

    public KeyTriggerEvent() {
    }

    /**
     * Defaults type to Type.START.
     */
    public KeyTriggerEvent(TriggerInfo triggerInfo, long triggerTime, int
            action, int keycode) {
        this(triggerInfo, triggerTime, Type.START, action, keycode);
    }

    public KeyTriggerEvent(TriggerInfo triggerInfo, long triggerTime, Type
            type, int action, int keycode) {
        super(triggerInfo, triggerTime, type);
        this.action = action;
        this.keycode = keycode;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(action);
        dest.writeInt(keycode);
    }

    public int getAction() {
        return action;
    }

    public int getKeycode() {
        return keycode;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setKeycode(int keycode) {
        this.keycode = keycode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact runtime classes, so a subclass instance never equals a KeyTriggerEvent.
        if (o == null || getClass() != o.getClass()) return false;
        // Lets the superclass compare the shared TriggerEvent fields before action and keycode are
        // checked.
        if (!super.equals(o)) return false;

        KeyTriggerEvent that = (KeyTriggerEvent) o;

        if (action != that.action) return false;
        return keycode == that.keycode;
    }

    @Override
    public int hashCode() {
        // Mixes action and keycode into the superclass hash with the factor 31, using the same
        // fields as equals.
        int result = super.hashCode();
        result = 31 * result + action;
        result = 31 * result + keycode;
        return result;
    }

    @Override
    public String toString() {
        return "KeyTriggerEvent{" +
                "action=" + action +
                ", keycode=" + keycode +
                "} " + super.toString();
    }
}
