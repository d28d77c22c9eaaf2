/*
 * Carries an int, value, and a string, seat, besides Payload's inherited state, and serializes
 * them through an IParcel. The protected constructor that CREATOR calls reads Payload's part, then
 * value, then seat, exactly the order writeToParcel writes them, so a new field must go in at the
 * same point in both.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SetSeatVentilate extends Payload {
    protected SetSeatVentilate(IParcel in) {
        super(in);
        value = in.readInt();
        seat = in.readString();
    }

    public SetSeatVentilate() {
    }

    public static final IParcelable.Creator<SetSeatVentilate> CREATOR = new IParcelable.Creator<SetSeatVentilate>() {
        @Override
        public SetSeatVentilate createFromParcel(IParcel in) {
            return new SetSeatVentilate(in);
        }

        @Override
        public SetSeatVentilate[] newArray(int size) {
            return new SetSeatVentilate[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The constructor reads value before seat, so these two writes must keep this order.
        dest.writeInt(value);
        dest.writeString(seat);
    }

    private int value;
    private String seat;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getSeat() {
        return seat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass, a subclass instance is never equal to this
        // class's instances, and null returns false.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SetSeatVentilate that = (SetSeatVentilate) o;
        return value == that.value &&
                Objects.equals(seat, that.seat);
    }

    @Override
    public int hashCode() {
        // Example: super.hashCode() 1, value 0 and seat null give ((31+1)*31+0)*31+0 = 30752.
        return Objects.hash(super.hashCode(), value, seat);
    }

    @Override
    public String toString() {
        return "SetSeatVentilate{" +
                "value=" + value +
                ", seat='" + seat + '\'' +
                "} " + super.toString();
    }
}
