/*
 * Holds a key event as six numeric values and moves it through an IParcel. CREATOR rebuilds an
 * instance through the public parcel constructor, which reads the fields in exactly the order
 * writeToParcel writes them, after the Payload part. Getters and setters pass values through with
 * no range checks. equals, hashCode and toString are all built from the same six values.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class KeyEvent extends Payload {
    /**
     * Static factory used to rebuild a KeyEvent from a parcel, or to allocate a typed array of a
     * given size.
     */
    public static final IParcelable.Creator<KeyEvent> CREATOR = new IParcelable.Creator<KeyEvent>() {
        @Override
        public KeyEvent createFromParcel(IParcel in) {
            return new KeyEvent(in);
        }

        @Override
        public KeyEvent[] newArray(int size) {
            return new KeyEvent[size];
        }
    };
    private int source;
    private int action;
    private int keycode;
    private int repeatCount;
    private long downTime;
    private long eventTime;

    /**
     * Leaves every field at zero, so the event is filled in through the setters.
     */
    public KeyEvent() {
    }

    /**
     * Init a payload from input parcel
     * @param in
     */
    public KeyEvent(IParcel in) {
        // The Payload fields come first in the stream, so super(in) must run before the six reads
        // below.
        super(in);
        // Reads four ints and then two longs, matching writeToParcel exactly; reordering either
        // side shifts every later value.
        this.source = in.readInt();
        this.action = in.readInt();
        this.keycode = in.readInt();
        this.repeatCount = in.readInt();
        this.downTime = in.readLong();
        this.eventTime = in.readLong();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        // Writes the Payload part first so that the parcel constructor can consume it with
        // super(in).
        super.writeToParcel(parcel, flags);
        parcel.writeInt(source);
        parcel.writeInt(action);
        parcel.writeInt(keycode);
        parcel.writeInt(repeatCount);
        parcel.writeLong(downTime);
        parcel.writeLong(eventTime);
    }


    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getKeycode() {
        return keycode;
    }

    public void setKeycode(int keycode) {
        this.keycode = keycode;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof admits subclasses. Only the six fields below are compared, and super.equals
        // is never called.
        if (!(obj instanceof KeyEvent)) {
            return false;
        }
        KeyEvent keyEvent = (KeyEvent) obj;
        return getSource() == keyEvent.getSource() &&
                getAction() == keyEvent.getAction() &&
                getKeycode() == keyEvent.getKeycode() &&
                getRepeatCount() == keyEvent.getRepeatCount() &&
                getDownTime() == keyEvent.getDownTime() &&
                getEventTime() == keyEvent.getEventTime();
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the six values and folds them in order, so any two events equal under
        // equals get the same hash.
        return Objects.hash(getSource(), getAction(), getKeycode(), getRepeatCount(), getDownTime(), getEventTime());
    }

    @Override
    public String toString() {
        return "KeyEvent{" +
                "source=" + source +
                ", action=" + action +
                ", keycode=" + keycode +
                ", repeatCount=" + repeatCount +
                ", downTime=" + downTime +
                ", eventTime=" + eventTime +
                '}';
    }
}
