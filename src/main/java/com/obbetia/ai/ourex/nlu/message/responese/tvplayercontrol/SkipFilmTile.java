/*
 * Carries a skip command payload with no fields of its own and moves it through an IParcel. The
 * parcel constructor and writeToParcel only call Payload, so its layout is the whole layout.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * TvPlayerControl.SkipFilmTile: skip the opening titles.
 */
public class SkipFilmTile extends Payload {
    /**
     * Recreates a SkipFilmTile through the protected parcel constructor. newArray allocates an
     * array of the requested size with every slot null.
     */
    public static final IParcelable.Creator<SkipFilmTile> CREATOR = new IParcelable.Creator<SkipFilmTile>() {
        @Override
        public SkipFilmTile createFromParcel(IParcel in) {
            return new SkipFilmTile(in);
        }

        @Override
        public SkipFilmTile[] newArray(int size) {
            return new SkipFilmTile[size];
        }
    };


    public SkipFilmTile() {
    }

    protected SkipFilmTile(IParcel in) {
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
        // Objects.hash over a single value returns 31 plus Payload's hash, for example 31 + 1 =
        // 32.
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        return "SkipFilmTile{" + '}' + " " + super.toString();
    }
}
