/*
 * Payload subtype with no fields, whose methods each forward to Payload; its class is the only
 * difference.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 送风足部
 * */
public class BlowLeg extends Payload {

    public BlowLeg() {
    }

    /**
     * Reads only the base fields, the same ones writeToParcel writes.
     */
    protected BlowLeg(IParcel in) {
        super(in);
    }

    /**
     * Creator that rebuilds this type from an IParcel via the protected constructor; newArray
     * returns an array of nulls.
     */
    public static final IParcelable.Creator<BlowLeg> CREATOR = new IParcelable.Creator<BlowLeg>() {
        @Override
        public BlowLeg createFromParcel(IParcel in) {
            return new BlowLeg(in);
        }

        @Override
        public BlowLeg[] newArray(int size) {
            return new BlowLeg[size];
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
        // The hash is Payload's, matching equals, which also defers to Payload.
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "BlowLeg{" +
                "} " + super.toString();
    }
}
