/*
 * One int index that follows the Payload data in the parcel. The protected constructor reads the
 * fields in the order writeToParcel writes them, CREATOR uses that constructor to rebuild
 * instances, and equality needs both the inherited state and the index to match.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class AddPlaylist extends Payload {

    /**
     * Stays 0 unless it is set through setIndex or read from a parcel.
     */
    private int index;

    public AddPlaylist() {
    }

    protected AddPlaylist(IParcel in) {
        super(in);
        index = in.readInt();
    }


    public static final IParcelable.Creator<AddPlaylist> CREATOR = new IParcelable.Creator<AddPlaylist>() {
        @Override
        public AddPlaylist createFromParcel(IParcel in) {
            return new AddPlaylist(in);
        }

        @Override
        public AddPlaylist[] newArray(int size) {
            // Returns an array of the given size whose slots are all null; nothing is read from a
            // parcel here.
            return new AddPlaylist[size];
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
        // Inherited fields must match before the index is compared, so two AddPlaylist objects
        // with the same index but different Payload data are unequal.
        if (!super.equals(o)) return false;
        AddPlaylist that = (AddPlaylist) o;
        return index == that.index;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), index);
    }

    @Override
    public String toString() {
        return "AddPlaylist{" +
                "index=" + index +
                "} " + super.toString();
    }

}
