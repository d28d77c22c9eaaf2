/*
 * Carries a moduleName string alongside Payload's fields and converts the two to and from an
 * IParcel. Writing puts Payload's data first and the name last, and the protected constructor
 * reads them back in that order when CREATOR asks for an instance. equals, hashCode and toString
 * are layered on Payload's implementations so that moduleName takes part in each.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class TurnOnDormer extends Payload {

    private String moduleName;

    public static final IParcelable.Creator<TurnOnDormer> CREATOR = new IParcelable.Creator<TurnOnDormer>() {
        @Override
        public TurnOnDormer createFromParcel(IParcel in) {
            return new TurnOnDormer(in);
        }

        @Override
        public TurnOnDormer[] newArray(int size) {
            return new TurnOnDormer[size];
        }
    };


    public TurnOnDormer() {
        super();
    }

    protected TurnOnDormer(IParcel in) {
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
        // instanceof is false for null, so a null argument returns false before super.equals is
        // reached.
        if (!(o instanceof TurnOnDormer)) return false;
        if (!super.equals(o)) return false;
        TurnOnDormer that = (TurnOnDormer) o;
        return Objects.equals(getModuleName(), that.getModuleName());
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts a null moduleName, which keeps the hash consistent with equals for
        // instances that have no name.
        return Objects.hash(super.hashCode(), getModuleName());
    }

    @Override
    public String toString() {
        return "TurnOnDormer{" +
                "moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
