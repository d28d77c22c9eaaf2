/*
 * Wraps a single int, value, together with Payload's inherited state, and serializes both through
 * an IParcel. The protected constructor that CREATOR calls reads the int only after super(in) has
 * read Payload's part, matching the order in writeToParcel.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SetGoHome extends Payload {
    protected SetGoHome(IParcel in) {
        super(in);
        value = in.readInt();
    }

    public SetGoHome() {
    }

    public static final IParcelable.Creator<SetGoHome> CREATOR = new IParcelable.Creator<SetGoHome>() {
        @Override
        public SetGoHome createFromParcel(IParcel in) {
            return new SetGoHome(in);
        }

        @Override
        public SetGoHome[] newArray(int size) {
            return new SetGoHome[size];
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
     * Left at 0 when the no-arg constructor is used and setValue is never called.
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
        if (!(o instanceof SetGoHome)) return false;
        if (!super.equals(o)) return false;
        SetGoHome setGoHome = (SetGoHome) o;
        // Compares the ints with ==, after Payload's equals has already passed.
        return getValue() == setGoHome.getValue();
    }

    @Override
    public int hashCode() {
        // Example: super.hashCode() 0 and value 1 give 31*(31+0)+1 = 962.
        return Objects.hash(super.hashCode(), getValue());
    }

    @Override
    public String toString() {
        return "SetGoHome{" +
                "value=" + value +
                "} " + super.toString();
    }
}
