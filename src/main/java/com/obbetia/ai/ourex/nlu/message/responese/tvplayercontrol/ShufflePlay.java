/*
 * Carries a shuffle command payload with no fields of its own and moves it through an IParcel.
 * Reading and writing the parcel defer completely to Payload, so no extra bytes are involved.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * TvPlayerControl.ShufflePlay: play the list shuffled.
 */
public class ShufflePlay extends Payload {
    /**
     * Rebuilds a ShufflePlay from a parcel via the protected constructor. newArray returns an
     * array of nulls of the requested size.
     */
    public static final IParcelable.Creator<ShufflePlay> CREATOR = new IParcelable.Creator<ShufflePlay>() {
        @Override
        public ShufflePlay createFromParcel(IParcel in) {
            return new ShufflePlay(in);
        }

        @Override
        public ShufflePlay[] newArray(int size) {
            return new ShufflePlay[size];
        }
    };


    public ShufflePlay() {
    }

    protected ShufflePlay(IParcel in) {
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
        // Gives "ShufflePlay{} " followed by the Payload text, since no own fields exist to print.
        return "ShufflePlay{" + '}' + " " + super.toString();
    }
}
