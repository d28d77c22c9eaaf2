/*
 * An int index on top of the Payload data, parceled as the Payload fields followed by one int. The
 * protected constructor mirrors the order used by writeToParcel, CREATOR calls it to rebuild
 * instances, and equals and hashCode combine the inherited state with the index.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class Delete extends Payload {

    /**
     * No range is enforced here; any int, including a negative one, is stored and parceled as
     * given.
     */
    private int index;

    public Delete() {
    }

    protected Delete(IParcel in) {
        super(in);
        index = in.readInt();
    }


    public static final IParcelable.Creator<Delete> CREATOR = new IParcelable.Creator<Delete>() {
        @Override
        public Delete createFromParcel(IParcel in) {
            return new Delete(in);
        }

        @Override
        public Delete[] newArray(int size) {
            return new Delete[size];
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
        // Must stay after super.writeToParcel so that it lines up with the read in the protected
        // constructor.
        dest.writeInt(index);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass() is compared, a subclass instance with the same index is still
        // unequal.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Delete delete = (Delete) o;
        return index == delete.index;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), index);
    }

    @Override
    public String toString() {
        return "Delete{" +
                "index=" + index +
                "} " + super.toString();
    }

}
