/*
 * Field-less Payload subtype whose class alone distinguishes it; parceling, equality and hashing
 * are all Payload's.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 送风吹脸
 * */
public class BlowFace extends Payload {

    public BlowFace() {
    }

    /**
     * Reads just Payload's data, mirroring writeToParcel.
     */
    protected BlowFace(IParcel in) {
        super(in);
    }

    /**
     * Pairs with writeToParcel: createFromParcel calls the protected constructor, and newArray
     * returns an array of nulls.
     */
    public static final IParcelable.Creator<BlowFace> CREATOR = new IParcelable.Creator<BlowFace>() {
        @Override
        public BlowFace createFromParcel(IParcel in) {
            return new BlowFace(in);
        }

        @Override
        public BlowFace[] newArray(int size) {
            return new BlowFace[size];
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

    /**
     * Equality defers wholly to Payload, since there is no extra state to compare.
     */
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
        // Gives "BlowFace{} " followed by Payload's text.
        return "BlowFace{" +
                "} " + super.toString();
    }
}
