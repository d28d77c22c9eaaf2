/*
 * Parcelable payload holding one int index after the inherited Payload data. writeToParcel appends
 * the index after super.writeToParcel, and the protected constructor reads it after super(in);
 * CREATOR uses that constructor, and equality needs both the inherited fields and the index to
 * match.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class DeleteFavorite extends Payload {

    private int index;

    public DeleteFavorite() {
    }

    protected DeleteFavorite(IParcel in) {
        super(in);
        // The Payload fields come first in the parcel, so this read must follow super(in).
        index = in.readInt();
    }


    public static final IParcelable.Creator<DeleteFavorite> CREATOR = new IParcelable.Creator<DeleteFavorite>() {
        @Override
        public DeleteFavorite createFromParcel(IParcel in) {
            return new DeleteFavorite(in);
        }

        @Override
        public DeleteFavorite[] newArray(int size) {
            return new DeleteFavorite[size];
        }
    };

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(index);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        DeleteFavorite that = (DeleteFavorite) o;
        return index == that.index;
    }

    @Override
    public int hashCode() {
        // Objects.hash over the inherited hash and the index; an inherited hash of 10 and index 2
        // give 31*(31+10)+2 = 1273.
        return Objects.hash(super.hashCode(), index);
    }

    @Override
    public String toString() {
        return "DeleteFavorite{" +
                "index=" + index +
                "} " + super.toString();
    }

}
