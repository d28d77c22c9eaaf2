/*
 * Stores one int, value, with Payload's inherited state and sends both through an IParcel.
 * writeToParcel writes Payload's part and then the int; the protected constructor reached through
 * CREATOR reads them back in that order.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SetTemperature extends Payload {
    protected SetTemperature(IParcel in) {
        super(in);
        value = in.readInt();
    }

    public SetTemperature() {
    }

    public static final IParcelable.Creator<SetTemperature> CREATOR = new IParcelable.Creator<SetTemperature>() {
        @Override
        public SetTemperature createFromParcel(IParcel in) {
            return new SetTemperature(in);
        }

        @Override
        public SetTemperature[] newArray(int size) {
            return new SetTemperature[size];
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
     * 0 for an instance made with the no-arg constructor until setValue runs.
     */
    private int value;

    public int getValue() {
        return value;
    }

    /**
     * Accepts any int, negatives included; nothing here limits the range.
     */
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SetTemperature)) return false;
        if (!super.equals(o)) return false;
        SetTemperature that = (SetTemperature) o;
        // Only reached after Payload's equals has passed, so both parts must match.
        return getValue() == that.getValue();
    }

    @Override
    public int hashCode() {
        // Two objects differing only by 1 in value get hashes differing by 1, since value is the
        // last term added.
        return Objects.hash(super.hashCode(), getValue());
    }

    @Override
    public String toString() {
        return "SetTemperature{" +
                "value=" + value +
                "} " + super.toString();
    }
}
