/*
 * Parcelable Payload subtype adding one string, moduleName, after the base fields. Writing and
 * reading follow the same order, base first, and moduleName takes part in equals, hashCode and
 * toString. It is null until setModuleName is called or a parcel supplies it.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

/**
 * 设置显示模式
 */
public class DisplayMode extends Payload {
    /**
     * 模式
     */
    private String moduleName;

    public DisplayMode() {

    }

    protected DisplayMode(IParcel in) {
        super(in);
        // Read after super(in) because writeToParcel writes the string last; the two orders must
        // change together.
        moduleName = in.readString();
    }

    public static final IParcelable.Creator<DisplayMode> CREATOR = new IParcelable.Creator<DisplayMode>() {
        @Override
        public DisplayMode createFromParcel(IParcel in) {
            return new DisplayMode(in);
        }

        @Override
        public DisplayMode[] newArray(int size) {
            return new DisplayMode[size];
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

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DisplayMode)) return false;
        // Payload must agree first; Objects.equals then accepts two null names as equal.
        if (!super.equals(o)) return false;
        DisplayMode that = (DisplayMode) o;
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        // Objects.hash mixes the base hash with moduleName, counting a null name as 0.
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        return "DisplayMode{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
