/*
 * Carries an int, value, and a string, seat, on top of Payload's inherited state and moves them
 * through an IParcel. writeToParcel writes Payload's part, then value, then seat, and the
 * protected constructor used by CREATOR reads them in that same order. equals, hashCode and
 * toString each fold both fields in with Payload's result.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SetSeatHeat extends Payload {
    protected SetSeatHeat(IParcel in) {
        super(in);
        value = in.readInt();
        // seat is read after value because writeToParcel writes the int first.
        seat = in.readString();
    }

    public SetSeatHeat() {
    }

    public static final IParcelable.Creator<SetSeatHeat> CREATOR = new IParcelable.Creator<SetSeatHeat>() {
        @Override
        public SetSeatHeat createFromParcel(IParcel in) {
            return new SetSeatHeat(in);
        }

        @Override
        public SetSeatHeat[] newArray(int size) {
            return new SetSeatHeat[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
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

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass, not instanceof, so an instance of any subclass never equals a
        // SetSeatHeat.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SetSeatHeat that = (SetSeatHeat) o;
        return value == that.value &&
                Objects.equals(seat, that.seat);
    }

    @Override
    public int hashCode() {
        // With super.hashCode() 0, value 2 and seat null: ((31+0)*31+2)*31+0 = 29853.
        return Objects.hash(super.hashCode(), value, seat);
    }

    @Override
    public String toString() {
        return "SetSeatHeat{" +
                "value=" + value +
                ", seat='" + seat + '\'' +
                "} " + super.toString();
    }
}
