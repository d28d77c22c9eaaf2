/*
 * A TriggerEvent subclass that adds no fields; both constructors pass straight to TriggerEvent,
 * and CREATOR rebuilds an instance from a parcel through the parcel constructor.
 */
package com.obbetia.ai.ourex.trigger;

import com.obbetia.ai.ourex.util.IParcel;

/**
 * 点击唤醒事件
 */
public class ClickTriggerEvent extends TriggerEvent {
    /**
     * Fixed so Java serialization does not derive a UID from the class shape.
     */
    private static final long serialVersionUID = 1L;
    public static final Creator<ClickTriggerEvent> CREATOR = new Creator<ClickTriggerEvent>() {
        @Override
        public ClickTriggerEvent createFromParcel(IParcel in) {
            return new ClickTriggerEvent(in);
        }

        @Override
        public ClickTriggerEvent[] newArray(int size) {
            return new ClickTriggerEvent[size];
        }
    };

    /**
     * Public, unlike the payload classes' parcel constructors, so code outside the class can also
     * rebuild an event from a parcel.
     */
    public ClickTriggerEvent(IParcel in) {
        super(in);
    }

    public ClickTriggerEvent(TriggerInfo origin, long timestamp, Type type) {
        super(origin, timestamp, type);
    }
}
