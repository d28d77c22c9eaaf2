/*
 * Payload with no state of its own whose parcel form is only the superclass data; the constructor
 * that reads from an IParcel and writeToParcel just delegate, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class Next extends Payload implements IParcelable {


    public Next() {
    }

    protected Next(IParcel in) {
        super(in);
    }


    public static final IParcelable.Creator<Next> CREATOR = new IParcelable.Creator<Next>() {
        @Override
        public Next createFromParcel(IParcel in) {
            return new Next(in);
        }

        @Override
        public Next[] newArray(int size) {
            // Entries are null until the caller fills them.
            return new Next[size];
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

}
