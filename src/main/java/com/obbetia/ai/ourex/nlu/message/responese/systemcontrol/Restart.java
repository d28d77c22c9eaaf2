/*
 * Carries a restart command with no fields of its own, so only the Payload part travels through
 * the parcel and the type alone carries the meaning.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class Restart extends Payload implements IParcelable {
    /**
     * Rebuilds a Restart through the protected parcel constructor.
     */
    public static final Creator<Restart> CREATOR = new Creator<Restart>() {
        @Override
        public Restart createFromParcel(IParcel in) {
            return new Restart(in);
        }

        @Override
        public Restart[] newArray(int size) {
            return new Restart[size];
        }
    };

    public Restart() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected Restart(IParcel in) {
        super(in);
    }

    /**
     * Reports Payload's content flags without adding any.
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
