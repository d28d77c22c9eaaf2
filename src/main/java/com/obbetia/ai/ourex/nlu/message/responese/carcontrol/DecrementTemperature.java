/*
 * Parcelable Payload subtype holding one int, value, which is written after the base fields and
 * read back in that order. The value is part of equals, hashCode and toString, and a new instance
 * holds 0 until setValue is called.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

/**
 * 调低多少度
 * */
public class DecrementTemperature extends Payload {
    /**
     * 调低多少度
     */
    private int value;

    public DecrementTemperature() {

    }

    protected DecrementTemperature(IParcel in) {
        super(in);
        // Must come after super(in) so it lines up with writeToParcel, which writes value last.
        value = in.readInt();
    }

    public static final IParcelable.Creator<DecrementTemperature> CREATOR = new IParcelable.Creator<DecrementTemperature>() {
        @Override
        public DecrementTemperature createFromParcel(IParcel in) {
            return new DecrementTemperature(in);
        }

        @Override
        public DecrementTemperature[] newArray(int size) {
            return new DecrementTemperature[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after Payload's data; keep this in step with the constructor's read.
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
        if (!(o instanceof DecrementTemperature)) return false;
        // Payload's check must pass first; then value is compared with ==, so 3 and 3 are equal
        // while 3 and 2 are not.
        if (!super.equals(o)) return false;
        DecrementTemperature that = (DecrementTemperature) o;
        return getValue() == that.getValue();
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getValue());
    }

    @Override
    public String toString() {
        return "DecrementTemperature{" +
                "value=" + value +
                "} " + super.toString();
    }
}
