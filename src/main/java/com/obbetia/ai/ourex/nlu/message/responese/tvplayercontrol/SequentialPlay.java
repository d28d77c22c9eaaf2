/*
 * Carries a sequential-play command payload with no fields of its own and moves it through an
 * IParcel. Both parcel directions simply delegate to Payload, which alone defines what is stored.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * TvPlayerControl.SequentialPlay: play the list in order.
 */
public class SequentialPlay extends Payload {
    /**
     * Restores a SequentialPlay through the protected parcel constructor. newArray creates a typed
     * array of the given length containing nulls.
     */
    public static final IParcelable.Creator<SequentialPlay> CREATOR = new IParcelable.Creator<SequentialPlay>() {
        @Override
        public SequentialPlay createFromParcel(IParcel in) {
            return new SequentialPlay(in);
        }

        @Override
        public SequentialPlay[] newArray(int size) {
            return new SequentialPlay[size];
        }
    };


    public SequentialPlay() {
    }

    protected SequentialPlay(IParcel in) {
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
        // One hashed value gives 31 plus the Payload hash, such as 31 + 2 = 33.
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        return "SequentialPlay{" + '}' + " " + super.toString();
    }
}
