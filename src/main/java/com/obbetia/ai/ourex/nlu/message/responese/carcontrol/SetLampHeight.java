/*
 * Holds one int, value, beside Payload's inherited state and carries it through an IParcel.
 * CREATOR builds instances with the protected constructor, which reads Payload's part and then the
 * int, the same order writeToParcel uses.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SetLampHeight extends Payload {
    protected SetLampHeight(IParcel in) {
        super(in);
        value = in.readInt();
    }

    public SetLampHeight() {
    }

    public static final IParcelable.Creator<SetLampHeight> CREATOR = new IParcelable.Creator<SetLampHeight>() {
        @Override
        public SetLampHeight createFromParcel(IParcel in) {
            return new SetLampHeight(in);
        }

        @Override
        public SetLampHeight[] newArray(int size) {
            return new SetLampHeight[size];
        }
    };

    @Override
    public int describeContents() {
        // Adds nothing of its own and reports only Payload's value.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }

    private int value;

    public int getValue() {
        return value;
    }

    /**
     * The int is stored unchanged; no range check happens here.
     */
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and accepts subclasses.
        if (!(o instanceof SetLampHeight)) return false;
        if (!super.equals(o)) return false;
        SetLampHeight that = (SetLampHeight) o;
        return getValue() == that.getValue();
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getValue());
    }

    @Override
    public String toString() {
        // With value 7 this yields "SetLampHeight{value=7} " followed by Payload's toString.
        return "SetLampHeight{" +
                "value=" + value +
                "} " + super.toString();
    }
}
