/*
 * A Payload subtype with no fields of its own; parceling, equality and hashing are all Payload's,
 * so the class itself is the only added information.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 调低脚托高度
 * */
public class DecrementHeightFootSupport extends Payload {

    public DecrementHeightFootSupport() {
    }

    protected DecrementHeightFootSupport(IParcel in) {
        // Reads only the base fields; a field added later must be read here after super(in) and
        // written in the same order.
        super(in);
    }

    /**
     * Creator that rebuilds this type from an IParcel; newArray allocates an array of nulls.
     */
    public static final IParcelable.Creator<DecrementHeightFootSupport> CREATOR = new IParcelable.Creator<DecrementHeightFootSupport>() {
        @Override
        public DecrementHeightFootSupport createFromParcel(IParcel in) {
            return new DecrementHeightFootSupport(in);
        }

        @Override
        public DecrementHeightFootSupport[] newArray(int size) {
            return new DecrementHeightFootSupport[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Gives "DecrementHeightFootSupport{} " followed by Payload's text.
        return "DecrementHeightFootSupport{" +
                "} " + super.toString();
    }
}
