/*
 * Carries a channel number as a Payload that travels through IParcel. writeToParcel writes the
 * base Payload state and then the long num, and the IParcel constructor, reached through CREATOR,
 * reads them back in the same order. equals and hashCode depend on num alone, so two instances
 * with equal numbers compare equal whatever base state they hold.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 切换频道
 *  指令"切换到CCTV1"中的频道号
 *  num 切换到CCTV1，则num=1
 */
public class SwitchChannel extends Payload {

    /**
     * Rebuilds instances from a parcel by delegating to the protected IParcel constructor, and
     * newArray returns an array whose slots are all null.
     */
    public static final IParcelable.Creator<SwitchChannel> CREATOR =
            new IParcelable.Creator<SwitchChannel>() {
                @Override
                public SwitchChannel createFromParcel(IParcel parcel) {
                    return new SwitchChannel(parcel);
                }

                @Override
                public SwitchChannel[] newArray(int size) {
                    return new SwitchChannel[size];
                }
            };

    public SwitchChannel() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected SwitchChannel(IParcel parcel) {
        super(parcel);
        // Must be read after super(parcel) because writeToParcel writes num after the base state;
        // swapping either side would misalign the fields.
        num = parcel.readLong();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeLong(num);
    }

    private long num;

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SwitchChannel)) return false;

        SwitchChannel that = (SwitchChannel) o;

        return getNum() == that.getNum();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit value into 32 bits by XOR of its halves, so num 1 and num 4294967296
        // both hash to 1, which is allowed because the two are unequal.
        return (int) (getNum() ^ (getNum() >>> 32));
    }

    @Override
    public String toString() {
        return "SwitchChannel{" +
                "num=" + num +
                '}';
    }
}
