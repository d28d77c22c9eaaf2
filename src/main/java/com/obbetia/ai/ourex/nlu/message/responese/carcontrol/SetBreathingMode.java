/*
 * Carries a moduleName string alongside Payload's inherited state and serializes it through an
 * IParcel. CREATOR hands a parcel to the protected constructor, which lets Payload read its part
 * before reading moduleName, mirroring writeToParcel. equals, hashCode and toString each combine
 * Payload's result with moduleName.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SetBreathingMode extends Payload {
    /**
     * super(in) has to run first: it consumes Payload's fields, which writeToParcel put ahead of
     * moduleName.
     */
    protected SetBreathingMode(IParcel in) {
        super(in);
        moduleName = in.readString();
    }

    /**
     * A no-arg instance has moduleName null until setModuleName is called.
     */
    public SetBreathingMode() {
    }

    public static final IParcelable.Creator<SetBreathingMode> CREATOR = new IParcelable.Creator<SetBreathingMode>() {
        @Override
        public SetBreathingMode createFromParcel(IParcel in) {
            return new SetBreathingMode(in);
        }

        @Override
        public SetBreathingMode[] newArray(int size) {
            return new SetBreathingMode[size];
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
        if (!(o instanceof SetBreathingMode)) return false;
        if (!super.equals(o)) return false;
        SetBreathingMode that = (SetBreathingMode) o;
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        // A null moduleName prints as moduleName='null', followed by a space and Payload's own
        // toString.
        return "SetBreathingMode{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
