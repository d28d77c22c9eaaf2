/*
 * Describes one trigger occurrence: the TriggerInfo that raised it, a timestamp, whether it marks
 * a START or END, and two flags. It travels either by Java serialization or through IParcel, where
 * writeToParcel and the IParcel constructor handle fields in the same order: origin, timestamp,
 * type, listeningWithTrigger, oneshot. CREATOR rebuilds an event from a parcel.
 */
package com.obbetia.ai.ourex.trigger;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

public class TriggerEvent implements Serializable, IParcelable {
    private static final long serialVersionUID = 1L;

    private TriggerInfo origin;
    private long timestamp;
    private Type type;
    /**
     * Both flags start false and change only through their setters; the non-parcel constructors
     * leave them untouched.
     */
    private boolean listeningWithTrigger,oneshot;

    public TriggerEvent() {
    }

    public TriggerEvent(IParcel parcel){
        origin = parcel.readParcelable(TriggerInfo.class.getClassLoader());
        timestamp = parcel.readLong();
        // Any non-zero value maps to END, so only ordinal 0 comes back as START; ordinal 1,
        // written for END, reads back as END.
        type= parcel.readInt()==0? Type.START:Type.END;
        listeningWithTrigger = parcel.readInt() != 0;
        oneshot = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeParcelable(origin,flags);
        dest.writeLong(timestamp);
        // type must be non-null here, since ordinal() is called on it.
        dest.writeInt(type.ordinal());
        dest.writeByte((byte) (listeningWithTrigger ? 1 : 0));
        dest.writeByte((byte) (oneshot ? 1 : 0));
    }

    public static final Creator<TriggerEvent> CREATOR = new Creator<TriggerEvent>() {
        @Override
        public TriggerEvent createFromParcel(IParcel in) {
            return new TriggerEvent(in);
        }

        @Override
        public TriggerEvent[] newArray(int size) {
            return new TriggerEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public TriggerEvent(TriggerInfo origin, long timestamp) {
        // Events built without a type default to START.
        this(origin,timestamp, Type.START);
    }

    public TriggerEvent(TriggerInfo origin, long timestamp,Type type) {
        this.origin = origin;
        this.timestamp = timestamp;
        this.type = type;
    }

    public TriggerInfo getOrigin() {
        return origin;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Type getType() {
        return type;
    }

    public void setOrigin(TriggerInfo origin) {
        this.origin = origin;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isListeningWithTrigger() {
        return listeningWithTrigger;
    }

    public void setListeningWithTrigger(boolean listeningWithTrigger) {
        this.listeningWithTrigger = listeningWithTrigger;
    }

    public boolean isOneshot() {
        return oneshot;
    }

    public void setOneshot(boolean oneshot) {
        this.oneshot = oneshot;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // TriggerEvent.
        if (o == null || getClass() != o.getClass()) return false;

        TriggerEvent that = (TriggerEvent) o;

        if (timestamp != that.timestamp) return false;
        if (origin != null ? !origin.equals(that.origin) : that.origin != null) return false;
        // listeningWithTrigger and oneshot are left out, so two events differing only in those
        // flags are equal and share a hash code.
        return type == that.type;

    }

    @Override
    public int hashCode() {
        int result = origin != null ? origin.hashCode() : 0;
        // Folds the 64-bit timestamp into 32 bits by XOR of its halves, e.g. 0x100000002 gives 1 ^
        // 2 = 3.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TriggerEvent{" +
                "origin=" + origin +
                ", timestamp=" + timestamp +
                ", type=" + type +
                ", listeningWithTrigger=" + listeningWithTrigger +
                ", oneshot=" + oneshot +
                '}';
    }

    public static enum Type{START,END};
}
