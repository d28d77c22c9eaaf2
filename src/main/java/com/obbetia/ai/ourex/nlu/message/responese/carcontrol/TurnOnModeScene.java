/*
 * Adds a single moduleName string to Payload and passes it through IParcel after the parent's
 * content. A sender sets the name with the no-argument constructor and setModuleName, then calls
 * writeToParcel. The receiver rebuilds the object through CREATOR and the protected constructor,
 * reading fields in the order they were written. equals, hashCode and toString each extend
 * Payload's versions with moduleName.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class TurnOnModeScene extends Payload {
    private String moduleName;


    public static final IParcelable.Creator<TurnOnModeScene> CREATOR = new IParcelable.Creator<TurnOnModeScene>() {
        @Override
        public TurnOnModeScene createFromParcel(IParcel in) {
            return new TurnOnModeScene(in);
        }

        @Override
        public TurnOnModeScene[] newArray(int size) {
            return new TurnOnModeScene[size];
        }
    };


    public TurnOnModeScene() {
        super();
    }

    protected TurnOnModeScene(IParcel in) {
        // This call must run first because the parent's data sits ahead of moduleName in the
        // parcel.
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
        if (!(o instanceof TurnOnModeScene)) return false;
        if (!super.equals(o)) return false;
        TurnOnModeScene that = (TurnOnModeScene) o;
        // Reached only after Payload's fields match; two null names count as equal, and a null
        // name against a non-null name counts as different.
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        return "TurnOnModeScene{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
