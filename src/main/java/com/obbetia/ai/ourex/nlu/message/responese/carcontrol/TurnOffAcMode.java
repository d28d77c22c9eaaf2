/*
 * Adds one string, moduleName, to the fields that Payload already carries, and sends it through
 * IParcel after the parent's data. CREATOR rebuilds an instance by calling the protected
 * constructor, which must read fields in the same order that writeToParcel writes them. Equality,
 * hashing and text output each start from Payload's result and then add moduleName.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class TurnOffAcMode extends Payload {
    private String moduleName;

    /**
     * Factory that rebuilds instances from a parcel and allocates typed arrays; createFromParcel
     * depends on the protected constructor below.
     */
    public static final IParcelable.Creator<TurnOffAcMode> CREATOR = new IParcelable.Creator<TurnOffAcMode>() {
        @Override
        public TurnOffAcMode createFromParcel(IParcel in) {
            return new TurnOffAcMode(in);
        }

        @Override
        public TurnOffAcMode[] newArray(int size) {
            return new TurnOffAcMode[size];
        }
    };


    public TurnOffAcMode() {
        super();
    }

    protected TurnOffAcMode(IParcel in) {
        // The parent's fields are written first, so they must be read first; reading moduleName
        // before super(in) would misalign every value after it.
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
        if (!(o instanceof TurnOffAcMode)) return false;
        if (!super.equals(o)) return false;
        TurnOffAcMode that = (TurnOffAcMode) o;
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        return "TurnOffAcMode{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
