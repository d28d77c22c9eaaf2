/*
 * Holds one int, value, along with Payload's inherited state and transfers it through an IParcel.
 * The protected constructor, called from CREATOR, reads Payload's part and then the int, which is
 * the order writeToParcel writes them in.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SwitchRememberSeat extends Payload {
    protected SwitchRememberSeat(IParcel in) {
        super(in);
        value = in.readInt();
    }

    public SwitchRememberSeat() {
    }

    public static final IParcelable.Creator<SwitchRememberSeat> CREATOR = new IParcelable.Creator<SwitchRememberSeat>() {
        @Override
        public SwitchRememberSeat createFromParcel(IParcel in) {
            return new SwitchRememberSeat(in);
        }

        // The returned array holds only nulls.
        @Override
        public SwitchRememberSeat[] newArray(int size) {
            return new SwitchRememberSeat[size];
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
    }

    /**
     * 0 unless setValue runs or the parcel constructor reads it.
     */
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SwitchRememberSeat)) return false;
        if (!super.equals(o)) return false;
        SwitchRememberSeat that = (SwitchRememberSeat) o;
        // Fields are compared only once instanceof and Payload's equals have both passed.
        return getValue() == that.getValue();
    }

    @Override
    public int hashCode() {
        // Example: super.hashCode() 2 and value 1 give 31*(31+2)+1 = 1024.
        return Objects.hash(super.hashCode(), getValue());
    }

    @Override
    public String toString() {
        return "SwitchRememberSeat{" +
                "value=" + value +
                "} " + super.toString();
    }
}
