/*
 * Adds a moduleName string to the state inherited from Payload and carries it through an IParcel.
 * writeToParcel writes Payload's fields and then moduleName, and the protected IParcel constructor
 * reads them back in that same order, so any new field must be added at matching positions in
 * both.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class ScreenTips extends Payload {
    public ScreenTips() {
    }

    protected ScreenTips(IParcel in) {
        super(in);
        moduleName = in.readString();
    }

    /**
     * Rebuilds instances through the protected IParcel constructor; newArray returns an array
     * whose slots are all null.
     */
    public static final IParcelable.Creator<ScreenTips> CREATOR = new IParcelable.Creator<ScreenTips>() {
        @Override
        public ScreenTips createFromParcel(IParcel in) {
            return new ScreenTips(in);
        }

        @Override
        public ScreenTips[] newArray(int size) {
            return new ScreenTips[size];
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
        // instanceof is false for null, so a null argument returns false; Objects.equals below
        // counts two null moduleName values as equal.
        if (!(o instanceof ScreenTips)) return false;
        if (!super.equals(o)) return false;
        ScreenTips that = (ScreenTips) o;
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        // A null moduleName adds 0: with super.hashCode() 5, the result is 31*(31+5)+0 = 1116.
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        return "ScreenTips{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
