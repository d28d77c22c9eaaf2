/*
 * Extends Payload with one moduleName string and sends it through IParcel after the parent's data.
 * writeToParcel and the protected constructor together define that layout, Payload fields then the
 * name, and CREATOR is the hook that calls the constructor. Equality and hashing need both
 * Payload's state and moduleName to match, and toString prints the name before the parent's text.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class WarningVolumeSet extends Payload {
    private String moduleName;


    public static final IParcelable.Creator<WarningVolumeSet> CREATOR = new IParcelable.Creator<WarningVolumeSet>() {
        @Override
        public WarningVolumeSet createFromParcel(IParcel in) {
            return new WarningVolumeSet(in);
        }

        @Override
        public WarningVolumeSet[] newArray(int size) {
            return new WarningVolumeSet[size];
        }
    };


    public WarningVolumeSet() {
        super();
    }

    protected WarningVolumeSet(IParcel in) {
        super(in);
        moduleName = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last, matching the read that follows super(in) in the protected constructor.
        dest.writeString(moduleName);
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WarningVolumeSet)) return false;
        if (!super.equals(o)) return false;
        WarningVolumeSet that = (WarningVolumeSet) o;
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        return "WarningVolumeSet{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
