/*
 * Defines a Payload subtype that adds no fields of its own, so its parcel layout, equality and
 * hash are exactly Payload's. CREATOR and the protected constructor still exist so that an
 * instance can be rebuilt from an IParcel as this concrete type. Only toString differs: it puts an
 * empty class label in front of the parent's text.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class WifiPassword extends Payload {

    public static final IParcelable.Creator<WifiPassword> CREATOR = new IParcelable.Creator<WifiPassword>() {
        @Override
        public WifiPassword createFromParcel(IParcel in) {
            return new WifiPassword(in);
        }

        @Override
        public WifiPassword[] newArray(int size) {
            return new WifiPassword[size];
        }
    };


    public WifiPassword() {
        super();
    }

    protected WifiPassword(IParcel in) {
        super(in);
    }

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
        return "WifiPassword{} " + super.toString();
    }
}
