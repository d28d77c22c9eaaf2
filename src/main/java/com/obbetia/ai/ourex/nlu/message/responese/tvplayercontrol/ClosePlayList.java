/*
 * Payload with no fields of its own, so everything it parcels is inherited. Its reading
 * constructor and writeToParcel only delegate to Payload, making the parcel layout exactly
 * Payload's, and CREATOR rebuilds instances through the protected constructor.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class ClosePlayList extends Payload {


    public ClosePlayList() {
    }

    protected ClosePlayList(IParcel in) {
        super(in);
    }


    public static final IParcelable.Creator<ClosePlayList> CREATOR = new IParcelable.Creator<ClosePlayList>() {
        @Override
        public ClosePlayList createFromParcel(IParcel in) {
            return new ClosePlayList(in);
        }

        @Override
        public ClosePlayList[] newArray(int size) {
            return new ClosePlayList[size];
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
        // The empty braces show that there are no own fields; the inherited text follows them.
        return "ClosePlayList{" +
                "} " + super.toString();
    }

}
