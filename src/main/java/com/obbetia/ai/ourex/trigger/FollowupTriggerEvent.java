/*
 * A TriggerEvent subclass with no state of its own; the origin, timestamp and type all go to
 * TriggerEvent. Any distinction between start and end lies in the arguments given to TriggerEvent,
 * and CREATOR restores an instance from a parcel.
 */
package com.obbetia.ai.ourex.trigger;

import com.obbetia.ai.ourex.util.IParcel;

/**
 * 连续对话 (follow-up) 的开始与结束事件
 */
public class FollowupTriggerEvent extends TriggerEvent {
    /**
     * A fixed UID keeps serialized events readable while the class shape stays the same.
     */
    private static final long serialVersionUID = 1L;
    public static final Creator<FollowupTriggerEvent> CREATOR = new Creator<FollowupTriggerEvent>() {
        @Override
        public FollowupTriggerEvent createFromParcel(IParcel in) {
            return new FollowupTriggerEvent(in);
        }

        @Override
        public FollowupTriggerEvent[] newArray(int size) {
            return new FollowupTriggerEvent[size];
        }
    };

    public FollowupTriggerEvent(IParcel in) {
        super(in);
    }

    public FollowupTriggerEvent(TriggerInfo origin, long timestamp, Type type) {
        super(origin, timestamp, type);
    }
}
