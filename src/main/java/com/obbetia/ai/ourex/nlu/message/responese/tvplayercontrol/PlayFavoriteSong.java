/*
 * Adds no fields to Payload, so the parcel holds only the inherited data: the protected
 * constructor reads what writeToParcel writes, and CREATOR calls that constructor to rebuild
 * instances. toString prints the class name with empty braces ahead of the inherited text.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class PlayFavoriteSong extends Payload {


    public PlayFavoriteSong() {
    }

    protected PlayFavoriteSong(IParcel in) {
        super(in);
    }


    public static final IParcelable.Creator<PlayFavoriteSong> CREATOR = new IParcelable.Creator<PlayFavoriteSong>() {
        @Override
        public PlayFavoriteSong createFromParcel(IParcel in) {
            // Goes through the protected constructor, the only path here that reads a parcel.
            return new PlayFavoriteSong(in);
        }

        @Override
        public PlayFavoriteSong[] newArray(int size) {
            return new PlayFavoriteSong[size];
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
        return "PlayFavoriteSong{" +
                "} " + super.toString();
    }

}
