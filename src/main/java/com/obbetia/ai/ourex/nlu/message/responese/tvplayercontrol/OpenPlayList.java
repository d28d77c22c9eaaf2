/*
 * Payload that adds no fields: writeToParcel and the reading constructor only pass through to the
 * superclass, so its parcel layout matches Payload's, and CREATOR turns a parcel back into an
 * instance through that constructor.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class OpenPlayList extends Payload {


    public OpenPlayList() {
    }

    protected OpenPlayList(IParcel in) {
        super(in);
    }


    public static final IParcelable.Creator<OpenPlayList> CREATOR = new IParcelable.Creator<OpenPlayList>() {
        @Override
        public OpenPlayList createFromParcel(IParcel in) {
            return new OpenPlayList(in);
        }

        @Override
        public OpenPlayList[] newArray(int size) {
            return new OpenPlayList[size];
        }
    };


    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Nothing follows the Payload data in the parcel, which is why the reading constructor
        // stops at super(in).
        super.writeToParcel(dest, flags);
    }


    @Override
    public String toString() {
        return "OpenPlayList{" +
                "} " + super.toString();
    }

}
