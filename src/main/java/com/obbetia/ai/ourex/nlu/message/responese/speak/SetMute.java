/*
 * Carries a single mute flag as a Payload subtype that round-trips through an IParcel via CREATOR.
 * The parcel stores the flag as one byte after the Payload fields, and equality and hashing use
 * only that flag.
 */
package com.obbetia.ai.ourex.nlu.message.responese.speak;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

public class SetMute extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final IParcelable.Creator<SetMute> CREATOR =  new IParcelable.Creator<SetMute>() {
        public SetMute createFromParcel(IParcel in) {
            return new SetMute(in);
        }

        public SetMute[] newArray(int size) {
            return new SetMute[size];
        }
    };

    private boolean mute;

    public SetMute() {
    }

    protected SetMute(IParcel in) {
        super(in);
        // Any non-zero byte reads as true, so only 0 means unmuted; writeToParcel itself emits
        // only 1 or 0.
        this.mute = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.mute ? 1 : 0));
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Payload's fields are not compared here, so two SetMute objects with the same flag are
        // equal whatever their base state.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SetMute setMute = (SetMute) o;
        return mute == setMute.mute;
    }

    @Override
    public int hashCode() {
        // Only two hash values exist: 1 when muted, 0 otherwise.
        return mute ? 1 : 0;
    }

    @Override
    public String toString() {
        return "SetMute{" +
                "mute=" + mute +
                '}';
    }
}
