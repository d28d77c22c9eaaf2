/*
 * Payload with no fields of its own that round-trips through an IParcel purely via the superclass:
 * writeToParcel and the reading constructor only delegate, and CREATOR rebuilds instances through
 * that constructor. equals, hashCode and toString are all inherited.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class Continue extends Payload implements IParcelable {


    public Continue() {
    }

    protected Continue(IParcel in) {
        // Reads nothing beyond super(in) because writeToParcel writes nothing beyond the Payload
        // data.
        super(in);
    }


    public static final IParcelable.Creator<Continue> CREATOR = new IParcelable.Creator<Continue>() {
        @Override
        public Continue createFromParcel(IParcel in) {
            return new Continue(in);
        }

        @Override
        public Continue[] newArray(int size) {
            return new Continue[size];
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
