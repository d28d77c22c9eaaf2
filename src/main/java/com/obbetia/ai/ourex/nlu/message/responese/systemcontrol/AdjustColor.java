/*
 * Carries a color command payload with no fields of its own and moves it through an IParcel. Both
 * parcel directions only delegate to Payload, which therefore fixes the whole layout.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * SystemControl.AdjustColor.
 */
public class AdjustColor extends Payload {
    /**
     * Recreates an AdjustColor from a parcel through the protected constructor. newArray only
     * allocates a typed array of nulls.
     */
    public static final IParcelable.Creator<AdjustColor> CREATOR = new IParcelable.Creator<AdjustColor>() {
        @Override
        public AdjustColor createFromParcel(IParcel in) {
            return new AdjustColor(in);
        }

        @Override
        public AdjustColor[] newArray(int size) {
            return new AdjustColor[size];
        }
    };


    public AdjustColor() {
    }

    protected AdjustColor(IParcel in) {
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
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        // Yields "AdjustColor{} " followed by Payload's own text.
        return "AdjustColor{" + '}' + " " + super.toString();
    }
}
