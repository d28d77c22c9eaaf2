/*
 * Carries no data of its own; the parcel holds only what Payload writes, read back by the
 * protected constructor that CREATOR calls. Nothing besides parceling is overridden, so equality,
 * hashing and text come from the superclass.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class CyclePlay extends Payload {


    public CyclePlay() {
    }

    protected CyclePlay(IParcel in) {
        super(in);
    }


    public static final IParcelable.Creator<CyclePlay> CREATOR = new IParcelable.Creator<CyclePlay>() {
        @Override
        public CyclePlay createFromParcel(IParcel in) {
            return new CyclePlay(in);
        }

        @Override
        public CyclePlay[] newArray(int size) {
            return new CyclePlay[size];
        }
    };


    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // A field added later has to be written after this call and read after super(in) in the
        // constructor, in the same order.
        super.writeToParcel(dest, flags);
    }

}
