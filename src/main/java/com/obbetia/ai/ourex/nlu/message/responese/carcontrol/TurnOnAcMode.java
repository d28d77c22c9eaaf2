/*
 * Wraps Payload with a single nullable moduleName string and makes it parcelable through IParcel,
 * writing the string after whatever Payload writes. CREATOR rebuilds an instance by calling the
 * protected reading constructor, and newArray supplies a typed array of the requested size.
 * equals, hashCode and toString each combine Payload's result with moduleName.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class TurnOnAcMode extends Payload {
    private String moduleName;


    public static final IParcelable.Creator<TurnOnAcMode> CREATOR = new IParcelable.Creator<TurnOnAcMode>() {
        @Override
        public TurnOnAcMode createFromParcel(IParcel in) {
            return new TurnOnAcMode(in);
        }

        @Override
        public TurnOnAcMode[] newArray(int size) {
            return new TurnOnAcMode[size];
        }
    };


    public TurnOnAcMode() {
        super();
    }

    protected TurnOnAcMode(IParcel in) {
        super(in);
        moduleName = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // The parent writes first, so the layout is Payload data followed by moduleName, the order
        // the reading constructor expects; moving this call would break the round trip.
        super.writeToParcel(dest, flags);
        dest.writeString(moduleName);
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        // No validation is done here: a null or empty name is stored exactly as given.
        this.moduleName = moduleName;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TurnOnAcMode)) return false;
        if (!super.equals(o)) return false;
        TurnOnAcMode that = (TurnOnAcMode) o;
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        return "TurnOnAcMode{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
