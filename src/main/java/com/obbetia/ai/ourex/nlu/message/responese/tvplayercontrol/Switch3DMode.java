/*
 * Carries one string, mode, as a payload that can travel through an IParcel. writeToParcel writes
 * the Payload fields first and then mode, and the parcel constructor reads them back in that same
 * order, so the two must be changed together. Equality, hash and text each add mode to what
 * Payload already gives.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * TvPlayerControl.Switch3DMode: switch the picture to the 3D mode named mode.
 */
public class Switch3DMode extends Payload {
    /**
     * Rebuilds instances through the protected parcel constructor; newArray returns an array of
     * the requested size with every slot null.
     */
    public static final IParcelable.Creator<Switch3DMode> CREATOR = new IParcelable.Creator<Switch3DMode>() {
        @Override
        public Switch3DMode createFromParcel(IParcel in) {
            return new Switch3DMode(in);
        }

        @Override
        public Switch3DMode[] newArray(int size) {
            return new Switch3DMode[size];
        }
    };

    private String mode;

    public Switch3DMode() {
    }

    /**
     * Superclass fields are read before mode to match the order in which writeToParcel wrote them.
     */
    protected Switch3DMode(IParcel in) {
        super(in);
        mode = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mode);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Switch3DMode.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Switch3DMode that = (Switch3DMode) o;
        // Objects.equals treats two null modes as equal.
        return Objects.equals(mode, that.mode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), mode);
    }

    @Override
    public String toString() {
        return "Switch3DMode{" +
                "mode='" + mode + '\'' + '}' + " " + super.toString();
    }
}
