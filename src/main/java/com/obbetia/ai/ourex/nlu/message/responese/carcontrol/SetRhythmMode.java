/*
 * Adds a moduleName string to Payload's inherited state and moves it through an IParcel.
 * writeToParcel appends moduleName after Payload's part, and the protected constructor that
 * CREATOR calls reads it back only after super(in), keeping the two in step.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SetRhythmMode extends Payload {
    protected SetRhythmMode(IParcel in) {
        super(in);
        moduleName = in.readString();
    }

    public SetRhythmMode() {
    }

    public static final IParcelable.Creator<SetRhythmMode> CREATOR = new IParcelable.Creator<SetRhythmMode>() {
        @Override
        public SetRhythmMode createFromParcel(IParcel in) {
            return new SetRhythmMode(in);
        }

        // Returns an array of the requested size with every slot null.
        @Override
        public SetRhythmMode[] newArray(int size) {
            return new SetRhythmMode[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(moduleName);
    }

    /**
     * Null for an object from the no-arg constructor until set; on the parcel path its value comes
     * from readString.
     */
    private String moduleName;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SetRhythmMode)) return false;
        if (!super.equals(o)) return false;
        SetRhythmMode that = (SetRhythmMode) o;
        // Objects.equals treats two nulls as equal and a null against a non-null as unequal.
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        return "SetRhythmMode{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
