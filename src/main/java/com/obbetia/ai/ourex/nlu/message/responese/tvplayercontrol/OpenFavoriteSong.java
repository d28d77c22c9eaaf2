/*
 * Field-less payload: parceling goes entirely through Payload, with the protected constructor
 * reading exactly what writeToParcel writes and CREATOR rebuilding instances from a parcel. Only
 * toString is customised, putting the class name in front of the inherited text.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class OpenFavoriteSong extends Payload {


    public OpenFavoriteSong() {
    }

    protected OpenFavoriteSong(IParcel in) {
        super(in);
    }


    public static final IParcelable.Creator<OpenFavoriteSong> CREATOR = new IParcelable.Creator<OpenFavoriteSong>() {
        @Override
        public OpenFavoriteSong createFromParcel(IParcel in) {
            return new OpenFavoriteSong(in);
        }

        @Override
        public OpenFavoriteSong[] newArray(int size) {
            return new OpenFavoriteSong[size];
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
    public String toString() {
        // The empty braces mark the absence of own fields before the inherited description.
        return "OpenFavoriteSong{" +
                "} " + super.toString();
    }

}
