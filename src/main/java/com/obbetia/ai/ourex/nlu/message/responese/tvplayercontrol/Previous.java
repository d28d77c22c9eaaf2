/*
 * Payload with no fields of its own that parcels only the superclass data; the reading constructor
 * and writeToParcel just delegate, and CREATOR builds instances through that constructor. equals,
 * hashCode and toString are inherited.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class Previous extends Payload implements IParcelable {


    public Previous() {
    }

    protected Previous(IParcel in) {
        // Reads no more than super(in) because writeToParcel adds nothing after the Payload data.
        super(in);
    }


    public static final IParcelable.Creator<Previous> CREATOR = new IParcelable.Creator<Previous>() {
        @Override
        public Previous createFromParcel(IParcel in) {
            return new Previous(in);
        }

        @Override
        public Previous[] newArray(int size) {
            return new Previous[size];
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
