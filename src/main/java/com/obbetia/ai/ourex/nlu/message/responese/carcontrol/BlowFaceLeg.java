/*
 * Payload subtype with no state of its own; each override forwards to Payload, so it parcels and
 * compares exactly as the base does.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 通风吹脸足部送风
 * */
public class BlowFaceLeg extends Payload {

    public BlowFaceLeg() {
    }

    /**
     * Nothing beyond Payload is read, which keeps the layout in step with writeToParcel.
     */
    protected BlowFaceLeg(IParcel in) {
        super(in);
    }

    /**
     * Rebuilds this type from an IParcel; newArray only allocates, leaving every slot null.
     */
    public static final IParcelable.Creator<BlowFaceLeg> CREATOR = new IParcelable.Creator<BlowFaceLeg>() {
        @Override
        public BlowFaceLeg createFromParcel(IParcel in) {
            return new BlowFaceLeg(in);
        }

        @Override
        public BlowFaceLeg[] newArray(int size) {
            return new BlowFaceLeg[size];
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
        // Prints an empty brace pair, as in "BlowFaceLeg{} ", then Payload's output.
        return "BlowFaceLeg{" +
                "} " + super.toString();
    }
}
