/*
 * Carries one int, value, on top of Payload's inherited state and moves it through an IParcel.
 * writeToParcel writes Payload's part and then the int, and the protected constructor used by
 * CREATOR reads them back in that order.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SetFanSpeed extends Payload {
    protected SetFanSpeed(IParcel in) {
        super(in);
        value = in.readInt();
    }

    public SetFanSpeed() {
    }

    public static final IParcelable.Creator<SetFanSpeed> CREATOR = new IParcelable.Creator<SetFanSpeed>() {
        @Override
        public SetFanSpeed createFromParcel(IParcel in) {
            return new SetFanSpeed(in);
        }

        @Override
        public SetFanSpeed[] newArray(int size) {
            return new SetFanSpeed[size];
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
     * Defaults to 0 for an instance built with the no-arg constructor.
     */
    private int value;

    public int getValue() {
        return value;
    }

    /**
     * Any int is stored as given; no range check is made here.
     */
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and rejects null.
        if (!(o instanceof SetFanSpeed)) return false;
        if (!super.equals(o)) return false;
        SetFanSpeed that = (SetFanSpeed) o;
        return getValue() == that.getValue();
    }

    @Override
    public int hashCode() {
        // With super.hashCode() 5 and value 3, the result is 31*(31+5)+3 = 1119.
        return Objects.hash(super.hashCode(), getValue());
    }

    @Override
    public String toString() {
        return "SetFanSpeed{" +
                "value=" + value +
                "} " + super.toString();
    }
}
