/*
 * Carries a standby command with no fields of its own, so only the Payload part goes through the
 * parcel and the type alone is the signal.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class Standby extends Payload implements IParcelable {
    /**
     * Rebuilds a Standby through the protected parcel constructor.
     */
    public static final Creator<Standby> CREATOR = new Creator<Standby>() {
        @Override
        public Standby createFromParcel(IParcel in) {
            return new Standby(in);
        }

        @Override
        public Standby[] newArray(int size) {
            return new Standby[size];
        }
    };

    public Standby() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected Standby(IParcel in) {
        super(in);
    }

    /**
     * Leaves Payload's content flags as they are.
     */
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
