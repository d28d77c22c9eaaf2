/*
 * Wraps one long value as a Payload that can travel through an IParcel. The Payload data goes
 * first and the long after it, and the reading constructor consumes them in that same order;
 * CREATOR builds instances through it. equals and hashCode look only at the long value.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class GotoEpisode extends Payload implements IParcelable {

    /**
     * Read and written with readLong and writeLong, so a change of type means changing both parcel
     * methods together.
     */
    private long value;

    public GotoEpisode(){}

    protected GotoEpisode(IParcel in) {
        super(in);
        value = in.readLong();
    }

    public static final Creator<GotoEpisode> CREATOR = new Creator<GotoEpisode>() {
        @Override
        public GotoEpisode createFromParcel(IParcel in) {
            return new GotoEpisode(in);
        }

        @Override
        public GotoEpisode[] newArray(int size) {
            return new GotoEpisode[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(value);
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GotoEpisode that = (GotoEpisode) o;
        return value == that.value;
    }

    @Override
    public String toString() {
        return "GotoEpisode{" +
                "value=" + value +
                '}';
    }

    @Override
    public int hashCode() {
        // Mixes the upper 32 bits into the lower ones; a value of 5 hashes to 5, and 2^32 + 7
        // hashes to 1 ^ 7 = 6.
        return (int) (value ^ (value >>> 32));
    }
}
