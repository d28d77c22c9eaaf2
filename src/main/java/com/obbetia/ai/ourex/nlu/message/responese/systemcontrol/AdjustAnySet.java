/*
 * Carries a command payload with no fields of its own and moves it through an IParcel. The parcel
 * constructor and writeToParcel only delegate to Payload, so Payload alone defines the parcel
 * layout.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * SystemControl.AdjustAnySet.
 */
public class AdjustAnySet extends Payload {
    /**
     * Rebuilds instances through the protected parcel constructor. newArray returns an array of
     * the requested size whose slots are all null.
     */
    public static final IParcelable.Creator<AdjustAnySet> CREATOR = new IParcelable.Creator<AdjustAnySet>() {
        @Override
        public AdjustAnySet createFromParcel(IParcel in) {
            return new AdjustAnySet(in);
        }

        @Override
        public AdjustAnySet[] newArray(int size) {
            return new AdjustAnySet[size];
        }
    };


    public AdjustAnySet() {
    }

    protected AdjustAnySet(IParcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash over one value gives 31 plus the Payload hash, so a Payload hash of 5
        // yields 36.
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        return "AdjustAnySet{" + '}' + " " + super.toString();
    }
}
