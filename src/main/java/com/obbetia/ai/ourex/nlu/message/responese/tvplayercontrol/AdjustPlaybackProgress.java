/*
 * Holds an offset in seconds, stored as a long, as a Payload that round-trips through an IParcel.
 * writeToParcel puts the Payload data first and the offset after it, and the reading constructor
 * takes them back in that order; CREATOR wraps that constructor.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class AdjustPlaybackProgress extends Payload implements IParcelable {
    /**
     * Written and read with writeLong and readLong, so a change of type has to change both parcel
     * methods together.
     */
    private long offsetInSeconds;

    public AdjustPlaybackProgress(){}

    protected AdjustPlaybackProgress(IParcel in) {
        super(in);
        offsetInSeconds = in.readLong();
    }

    public static final Creator<AdjustPlaybackProgress> CREATOR = new Creator<AdjustPlaybackProgress>() {
        @Override
        public AdjustPlaybackProgress createFromParcel(IParcel in) {
            return new AdjustPlaybackProgress(in);
        }

        @Override
        public AdjustPlaybackProgress[] newArray(int size) {
            return new AdjustPlaybackProgress[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(offsetInSeconds);
    }

    public long getOffsetInSeconds() {
        return offsetInSeconds;
    }

    public void setOffsetInSeconds(long offsetInSeconds) {
        this.offsetInSeconds = offsetInSeconds;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Only the offset is compared; inherited Payload fields take no part in equality here or
        // in hashCode below.
        AdjustPlaybackProgress that = (AdjustPlaybackProgress) o;
        return offsetInSeconds == that.offsetInSeconds;
    }

    @Override
    public String toString() {
        // The offset is printed under the label value, and no Payload fields are included.
        return "AdjustPlaybackProgress{" +
                "value=" + offsetInSeconds +
                '}';
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits, as Long.hashCode does; an offset of 90
        // hashes to 90, and 4294967297 (high and low words both 1) hashes to 0.
        return (int) (offsetInSeconds ^ (offsetInSeconds >>> 32));
    }
}
