/*
 * Pairs a moduleName string with Payload's inherited state and carries them through an IParcel.
 * writeToParcel writes Payload's part first and moduleName second, and the protected constructor
 * that CREATOR uses reads them back in the same sequence.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class TurnOff extends Payload {
    protected TurnOff(IParcel in) {
        super(in);
        moduleName = in.readString();
    }

    public TurnOff() {
    }

    public static final IParcelable.Creator<TurnOff> CREATOR = new IParcelable.Creator<TurnOff>() {
        @Override
        public TurnOff createFromParcel(IParcel in) {
            return new TurnOff(in);
        }

        @Override
        public TurnOff[] newArray(int size) {
            return new TurnOff[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This write must stay after super.writeToParcel because the constructor reads moduleName
        // only after super(in).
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
        // instanceof returns false for null, so null never equals an instance.
        if (!(o instanceof TurnOff)) return false;
        if (!super.equals(o)) return false;
        TurnOff turnOff = (TurnOff) o;
        return Objects.equals(getModuleName(), turnOff.getModuleName());
    }

    @Override
    public int hashCode() {
        // With a null moduleName and super.hashCode() 7: 31*(31+7)+0 = 1178.
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        return "TurnOff{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
