/*
 * Parcelable payload carrying no data of its own; writeToParcel and the reading constructor only
 * defer to Payload, and CREATOR rebuilds instances through that constructor. equals, hashCode and
 * toString are all inherited.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class Pause extends Payload implements IParcelable {


    public Pause() {
    }

    protected Pause(IParcel in) {
        super(in);
    }


    public static final IParcelable.Creator<Pause> CREATOR = new IParcelable.Creator<Pause>() {
        @Override
        public Pause createFromParcel(IParcel in) {
            return new Pause(in);
        }

        @Override
        public Pause[] newArray(int size) {
            return new Pause[size];
        }
    };


    @Override
    public int describeContents() {
        // Returns whatever the superclass reports, since this class adds no contents to describe.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

}
