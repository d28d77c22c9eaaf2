/*
 * Carries an ok command with no fields of its own, so only the Payload data is parcelled and the
 * type itself is the message.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class Ok extends Payload implements IParcelable {
    /**
     * Rebuilds an Ok through the protected parcel constructor.
     */
    public static final Creator<Ok> CREATOR = new Creator<Ok>() {
        @Override
        public Ok createFromParcel(IParcel in) {
            return new Ok(in);
        }

        @Override
        public Ok[] newArray(int size) {
            return new Ok[size];
        }
    };

    public Ok() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected Ok(IParcel in) {
        super(in);
    }

    /**
     * Adds no content flags beyond those Payload reports.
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
