/*
 * Payload subtype with no fields of its own, so its runtime class is all that sets it apart; each
 * override defers to Payload.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 座椅舒适按摩开启
 * */
public class BackSeat extends Payload {

    public BackSeat() {
    }

    /**
     * Reads only Payload's fields, which matches writeToParcel, since that writes nothing extra.
     */
    protected BackSeat(IParcel in) {
        super(in);
    }

    /**
     * Rebuilds this type from an IParcel through the protected constructor; newArray gives an
     * array of nulls of the requested size.
     */
    public static final IParcelable.Creator<BackSeat> CREATOR = new IParcelable.Creator<BackSeat>() {
        @Override
        public BackSeat createFromParcel(IParcel in) {
            return new BackSeat(in);
        }

        @Override
        public BackSeat[] newArray(int size) {
            return new BackSeat[size];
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
        return "BackSeat{" +
                "} " + super.toString();
    }
}
