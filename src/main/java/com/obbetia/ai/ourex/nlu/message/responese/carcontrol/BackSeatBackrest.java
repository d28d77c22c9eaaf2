/*
 * Parcelable Payload subtype that adds no state; parceling, equality and hashing all go straight
 * to Payload, and only the class name in toString differs.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 座椅后座靠背控制
 * */
public class BackSeatBackrest extends Payload {

    public BackSeatBackrest() {
    }

    /**
     * Only the base fields are read here, so the parcel layout is exactly Payload's.
     */
    protected BackSeatBackrest(IParcel in) {
        super(in);
    }

    /**
     * Creator that turns an IParcel back into this type via the protected constructor; newArray
     * allocates an array whose slots start as null.
     */
    public static final IParcelable.Creator<BackSeatBackrest> CREATOR = new IParcelable.Creator<BackSeatBackrest>() {
        @Override
        public BackSeatBackrest createFromParcel(IParcel in) {
            return new BackSeatBackrest(in);
        }

        @Override
        public BackSeatBackrest[] newArray(int size) {
            return new BackSeatBackrest[size];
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
        return "BackSeatBackrest{" +
                "} " + super.toString();
    }
}
