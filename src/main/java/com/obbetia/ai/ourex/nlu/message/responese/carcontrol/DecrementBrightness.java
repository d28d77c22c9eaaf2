/*
 * Adds no fields to Payload, so its class is what tells it apart; each override forwards to the
 * base method.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 调低科技感生活亮度
 * */
public class DecrementBrightness extends Payload {

    public DecrementBrightness() {
    }

    /**
     * Only base data is read, which keeps this in step with writeToParcel.
     */
    protected DecrementBrightness(IParcel in) {
        super(in);
    }

    /**
     * Creator for rebuilding from an IParcel; newArray returns an array of the given size holding
     * nulls.
     */
    public static final IParcelable.Creator<DecrementBrightness> CREATOR = new IParcelable.Creator<DecrementBrightness>() {
        @Override
        public DecrementBrightness createFromParcel(IParcel in) {
            return new DecrementBrightness(in);
        }

        @Override
        public DecrementBrightness[] newArray(int size) {
            return new DecrementBrightness[size];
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
        // Equality is Payload's alone; with no own state there is nothing further to compare.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "DecrementBrightness{" +
                "} " + super.toString();
    }
}
