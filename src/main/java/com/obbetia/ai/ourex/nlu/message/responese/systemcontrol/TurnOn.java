/*
 * Marks a turn-on request as a Payload without fields of its own. CREATOR rebuilds it through the
 * protected IParcel constructor, which reads only the base state that writeToParcel writes.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class TurnOn extends Payload implements IParcelable {


    /**
     * newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<TurnOn> CREATOR =
            new Creator<TurnOn>() {
                @Override
                public TurnOn createFromParcel(IParcel parcel) {
                    return new TurnOn(parcel);
                }

                @Override
                public TurnOn[] newArray(int size) {
                    return new TurnOn[size];
                }
            };

    public TurnOn() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected TurnOn(IParcel parcel) {
        super(parcel);
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

}
