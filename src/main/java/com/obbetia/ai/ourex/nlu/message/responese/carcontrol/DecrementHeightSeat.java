/*
 * No fields beyond Payload; each override forwards to the base, which leaves the class as its only
 * distinction.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 调低座椅高度
 * */
public class DecrementHeightSeat extends Payload {

    public DecrementHeightSeat() {
    }

    /**
     * Reads just Payload's data, the same data writeToParcel writes.
     */
    protected DecrementHeightSeat(IParcel in) {
        super(in);
    }

    /**
     * Rebuilds instances from an IParcel through the protected constructor; newArray returns an
     * array whose slots are null.
     */
    public static final IParcelable.Creator<DecrementHeightSeat> CREATOR = new IParcelable.Creator<DecrementHeightSeat>() {
        @Override
        public DecrementHeightSeat createFromParcel(IParcel in) {
            return new DecrementHeightSeat(in);
        }

        @Override
        public DecrementHeightSeat[] newArray(int size) {
            return new DecrementHeightSeat[size];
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
        // The hash comes straight from Payload, matching equals, which also defers to it.
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "DecrementHeightSeat{" +
                "} " + super.toString();
    }
}
