/*
 * Extends Payload with a single moduleName string that travels through IParcel right after the
 * parent's own data. An instance comes either from the public no-argument constructor plus
 * setModuleName, or from CREATOR, which reads a parcel back through the protected constructor.
 * equals, hashCode and toString all start from Payload's result and then add moduleName.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class TurnOffModeScene extends Payload {
    private String moduleName;


    public static final IParcelable.Creator<TurnOffModeScene> CREATOR = new IParcelable.Creator<TurnOffModeScene>() {
        @Override
        public TurnOffModeScene createFromParcel(IParcel in) {
            return new TurnOffModeScene(in);
        }

        @Override
        public TurnOffModeScene[] newArray(int size) {
            return new TurnOffModeScene[size];
        }
    };


    public TurnOffModeScene() {
        super();
    }

    protected TurnOffModeScene(IParcel in) {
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
        if (!(o instanceof TurnOffModeScene)) return false;
        // Both sides must already match on Payload's fields before moduleName is compared, and
        // Objects.equals treats two null names as equal.
        if (!super.equals(o)) return false;
        TurnOffModeScene that = (TurnOffModeScene) o;
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        // Combines the parent hash with moduleName, so objects that equals treats as equal,
        // including two with null names, get the same hash.
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        return "TurnOffModeScene{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
