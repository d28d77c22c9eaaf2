/*
 * Parcelable Payload subtype that adds one string, moduleName, to the base fields. The string is
 * written after Payload's data and read back in the same order. It takes part in equals, hashCode
 * and toString. A new instance holds null until setModuleName is called.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

/**
 * 设置踏板感模式
 */
public class BrakePedalFeelModeSet extends Payload {
    /**
     * 模式
     */
    private String moduleName;

    public BrakePedalFeelModeSet() {

    }

    protected BrakePedalFeelModeSet(IParcel in) {
        super(in);
        // Read after super(in) because writeToParcel puts the string after Payload's data;
        // changing either order alone would misread the parcel.
        moduleName = in.readString();
    }

    public static final IParcelable.Creator<BrakePedalFeelModeSet> CREATOR = new IParcelable.Creator<BrakePedalFeelModeSet>() {
        @Override
        public BrakePedalFeelModeSet createFromParcel(IParcel in) {
            return new BrakePedalFeelModeSet(in);
        }

        @Override
        public BrakePedalFeelModeSet[] newArray(int size) {
            return new BrakePedalFeelModeSet[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last, mirroring the constructor; a null moduleName is handed to writeString
        // unchanged.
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
        if (!(o instanceof BrakePedalFeelModeSet)) return false;
        // Payload's check must pass before the names are compared; Objects.equals treats two null
        // names as equal.
        if (!super.equals(o)) return false;
        BrakePedalFeelModeSet that = (BrakePedalFeelModeSet) o;
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        return "BrakePedalFeelModeSet{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
