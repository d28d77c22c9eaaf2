/*
 * Adds nothing to Payload but its type: there are no fields, and each override calls the matching
 * Payload method.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 通风除霜足部送风
 * */
public class BlowDefrostLeg extends Payload {

    public BlowDefrostLeg() {
    }

    /**
     * Reads the base fields only; a field added later must be read here after super(in) and
     * written in the same order in writeToParcel.
     */
    protected BlowDefrostLeg(IParcel in) {
        super(in);
    }

    /**
     * Lets callers rebuild this type from an IParcel; newArray returns an array of nulls of the
     * requested length.
     */
    public static final IParcelable.Creator<BlowDefrostLeg> CREATOR = new IParcelable.Creator<BlowDefrostLeg>() {
        @Override
        public BlowDefrostLeg createFromParcel(IParcel in) {
            return new BlowDefrostLeg(in);
        }

        @Override
        public BlowDefrostLeg[] newArray(int size) {
            return new BlowDefrostLeg[size];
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
        return "BlowDefrostLeg{" +
                "} " + super.toString();
    }
}
