/*
 * Payload subtype that adds no fields; it parcels, compares and hashes exactly like Payload, and
 * its class is the only difference.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 调低车灯影音警示力度
 * */
public class DecrementWarning extends Payload {

    public DecrementWarning() {
    }

    /**
     * Only base fields are read, in step with writeToParcel.
     */
    protected DecrementWarning(IParcel in) {
        super(in);
    }

    /**
     * Creator that rebuilds this type from an IParcel; newArray returns an array filled with
     * nulls.
     */
    public static final IParcelable.Creator<DecrementWarning> CREATOR = new IParcelable.Creator<DecrementWarning>() {
        @Override
        public DecrementWarning createFromParcel(IParcel in) {
            return new DecrementWarning(in);
        }

        @Override
        public DecrementWarning[] newArray(int size) {
            return new DecrementWarning[size];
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
        // Produces "DecrementWarning{} " followed by Payload's text, as there are no fields to
        // show.
        return "DecrementWarning{" +
                "} " + super.toString();
    }
}
