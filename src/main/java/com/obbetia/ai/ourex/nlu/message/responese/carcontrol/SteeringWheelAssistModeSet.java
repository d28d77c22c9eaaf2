/*
 * Keeps a moduleName string next to Payload's inherited state and serializes it through an
 * IParcel. CREATOR passes the parcel to the protected constructor, which lets Payload read first
 * and then reads moduleName, matching writeToParcel, which writes Payload's part before the
 * string. Equality and hashing both include Payload's result as well as moduleName.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SteeringWheelAssistModeSet extends Payload {
    protected SteeringWheelAssistModeSet(IParcel in) {
        super(in);
        moduleName = in.readString();
    }

    public SteeringWheelAssistModeSet() {
    }

    /**
     * Outside the package and its subclasses, this is the way to build an instance from an
     * IParcel, as that constructor is protected.
     */
    public static final IParcelable.Creator<SteeringWheelAssistModeSet> CREATOR = new IParcelable.Creator<SteeringWheelAssistModeSet>() {
        @Override
        public SteeringWheelAssistModeSet createFromParcel(IParcel in) {
            return new SteeringWheelAssistModeSet(in);
        }

        @Override
        public SteeringWheelAssistModeSet[] newArray(int size) {
            return new SteeringWheelAssistModeSet[size];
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
        // Rejects null and any object that is not this class or a subclass.
        if (!(o instanceof SteeringWheelAssistModeSet)) return false;
        if (!super.equals(o)) return false;
        SteeringWheelAssistModeSet that = (SteeringWheelAssistModeSet) o;
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        // A null moduleName appears as 'null' in the output.
        return "SteeringWheelAssistModeSet{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
