/*
 * Parcelable Payload subtype carrying one int, value, stored after the base fields. The
 * constructor and writeToParcel handle the fields in the same order, and equals, hashCode and
 * toString all include value. A new instance holds 0 until setValue is called.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

/**
 * 调低风速几档
 * */
public class DecrementFanSpeed extends Payload {
    /**
     * 调低档位
     */
    private int value;

    public DecrementFanSpeed() {

    }

    protected DecrementFanSpeed(IParcel in) {
        super(in);
        // Read after super(in), matching the order writeToParcel uses; swapping either side alone
        // would misread the parcel.
        value = in.readInt();
    }

    public static final IParcelable.Creator<DecrementFanSpeed> CREATOR = new IParcelable.Creator<DecrementFanSpeed>() {
        @Override
        public DecrementFanSpeed createFromParcel(IParcel in) {
            return new DecrementFanSpeed(in);
        }

        @Override
        public DecrementFanSpeed[] newArray(int size) {
            return new DecrementFanSpeed[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The int follows Payload's data in the parcel.
        dest.writeInt(value);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DecrementFanSpeed)) return false;
        if (!super.equals(o)) return false;
        DecrementFanSpeed that = (DecrementFanSpeed) o;
        // Compared with == as a primitive, once Payload's own check has passed.
        return getValue() == that.getValue();
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes value, so 2 becomes Integer 2, and mixes it with the base hash.
        return Objects.hash(super.hashCode(), getValue());
    }

    @Override
    public String toString() {
        return "DecrementFanSpeed{" +
                "value=" + value +
                "} " + super.toString();
    }
}
