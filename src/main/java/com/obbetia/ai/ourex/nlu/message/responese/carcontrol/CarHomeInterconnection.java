/*
 * Parcelable Payload subtype carrying a single string, intent, after the base fields. Parceling
 * writes Payload's data first and then intent, and the protected constructor reads them back in
 * that order. Equals, hashCode and toString all include intent.
 */
package com.obbetia.ai.ourex.nlu.message.responese.carcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

/**
 * 车家互联
 */
public class CarHomeInterconnection extends Payload {
    private String intent;

    public CarHomeInterconnection() {

    }

    protected CarHomeInterconnection(IParcel in) {
        super(in);
        // Must follow super(in) to match the write order in writeToParcel below.
        intent = in.readString();
    }

    public static final IParcelable.Creator<CarHomeInterconnection> CREATOR = new IParcelable.Creator<CarHomeInterconnection>() {
        @Override
        public CarHomeInterconnection createFromParcel(IParcel in) {
            return new CarHomeInterconnection(in);
        }

        @Override
        public CarHomeInterconnection[] newArray(int size) {
            return new CarHomeInterconnection[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields; a reader must take them in the same order.
        dest.writeString(intent);
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CarHomeInterconnection)) return false;
        // Base equality is checked before intent; a null intent equals only another null intent.
        if (!super.equals(o)) return false;
        CarHomeInterconnection that = (CarHomeInterconnection) o;
        return Objects.equals(getIntent(), that.getIntent());
    }

    @Override
    public int hashCode() {
        // Combines the base hash with intent via Objects.hash, which counts a null intent as 0.
        return Objects.hash(super.hashCode(), getIntent());
    }

    @Override
    public String toString() {
        return "CarHomeInterconnection{" +
                "intent='" + intent + '\'' +
                "} " + super.toString();
    }
}
