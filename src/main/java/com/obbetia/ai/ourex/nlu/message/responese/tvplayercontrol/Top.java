/*
 * Carries one int, index, as a payload that can travel through an IParcel, written after the
 * Payload fields and read back in the same order. Equality, hash and text each extend Payload's
 * with index.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * TvPlayerControl.Top: move item index of the play list to the top.
 */
public class Top extends Payload {
    public static final IParcelable.Creator<Top> CREATOR = new IParcelable.Creator<Top>() {
        @Override
        public Top createFromParcel(IParcel in) {
            return new Top(in);
        }

        @Override
        public Top[] newArray(int size) {
            return new Top[size];
        }
    };

    /**
     * Stays 0 until setIndex or the parcel constructor sets it; nothing here checks its sign or
     * range.
     */
    private int index;

    public Top() {
    }

    protected Top(IParcel in) {
        super(in);
        // Read after super(in) because writeToParcel writes the Payload fields first.
        index = in.readInt();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Top that = (Top) o;
        // A plain int comparison, applied only after Payload's own fields have matched.
        return index == that.index;
    }

    @Override
    public int hashCode() {
        // index is boxed to an Integer here, so equal indexes with equal Payload state give equal
        // hashes.
        return Objects.hash(super.hashCode(), index);
    }

    @Override
    public String toString() {
        return "Top{" +
                "index=" + index + '}' + " " + super.toString();
    }
}
