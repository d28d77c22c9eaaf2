/*
 * Carries one int index as a Payload that is written to and rebuilt from an IParcel. The parcel
 * layout is the Payload data first, then the index, so the reading constructor and writeToParcel
 * must keep that order, and CREATOR rebuilds instances from a parcel.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class AddFavorite extends Payload {

    private int index;

    public AddFavorite() {
    }

    protected AddFavorite(IParcel in) {
        super(in);
        // Read after super(in) because writeToParcel writes the index after the Payload data;
        // reading it first would shift every field that follows.
        index = in.readInt();
    }


    public static final IParcelable.Creator<AddFavorite> CREATOR = new IParcelable.Creator<AddFavorite>() {
        @Override
        public AddFavorite createFromParcel(IParcel in) {
            return new AddFavorite(in);
        }

        @Override
        public AddFavorite[] newArray(int size) {
            return new AddFavorite[size];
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
        // Comparing getClass() rather than using instanceof keeps subclass instances unequal to
        // this class.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AddFavorite that = (AddFavorite) o;
        return index == that.index;
    }

    @Override
    public int hashCode() {
        // Mixes the inherited hash with the index; with an inherited hash of 0 and index 3,
        // Objects.hash gives 31*(31+0)+3 = 964.
        return Objects.hash(super.hashCode(), index);
    }

    @Override
    public String toString() {
        return "AddFavorite{" +
                "index=" + index +
                "} " + super.toString();
    }

}
