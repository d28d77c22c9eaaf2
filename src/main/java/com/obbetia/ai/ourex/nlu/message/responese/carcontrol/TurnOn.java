/*
 * Holds one moduleName string on top of Payload and writes it to IParcel after the parent's data.
 * CREATOR and the protected constructor rebuild an instance, and writeToParcel produces the layout
 * they read, so the two must stay in step. Comparison, hashing and printing extend Payload's
 * versions with moduleName.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class TurnOn extends Payload {
    private String moduleName;


    public static final IParcelable.Creator<TurnOn> CREATOR = new IParcelable.Creator<TurnOn>() {
        @Override
        public TurnOn createFromParcel(IParcel in) {
            return new TurnOn(in);
        }

        @Override
        public TurnOn[] newArray(int size) {
            return new TurnOn[size];
        }
    };


    public TurnOn() {
        super();
    }

    protected TurnOn(IParcel in) {
        super(in);
        // Read after super(in) because writeToParcel emits the parent's fields before moduleName;
        // if the two orders differ, the name picks up the wrong value.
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
        if (!(o instanceof TurnOn)) return false;
        if (!super.equals(o)) return false;
        TurnOn turnOn = (TurnOn) o;
        return Objects.equals(getModuleName(), turnOn.getModuleName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        // Produces TurnOn{moduleName='x'} followed by Payload's own text; a null name is
        // concatenated as the text null.
        return "TurnOn{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
