/*
 * Holds one numbered factory option to close inside a Payload message and moves the number through
 * an IParcel as a long after the Payload part. CREATOR builds instances with the protected IParcel
 * constructor, which reads that long back from the same place.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * <p>
 * 工厂选项_关闭
 */
public class FactoryClose extends Payload {

    /**
     * number (数字): 数字编号
     */
    private long number;

    public FactoryClose() {
    }


    protected FactoryClose(IParcel in) {
        super(in);
        // Mirrors the single writeLong in writeToParcel; a new field must be read here in the same
        // order it is written there.
        number = in.readLong();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(number);
    }

    public static final IParcelable.Creator<FactoryClose> CREATOR = new IParcelable.Creator<FactoryClose>() {
        @Override
        public FactoryClose createFromParcel(IParcel source) {
            return new FactoryClose(source);
        }

        @Override
        public FactoryClose[] newArray(int size) {
            return new FactoryClose[size];
        }
    };

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FactoryClose)) return false;
        FactoryClose that = (FactoryClose) o;
        return getNumber() == that.getNumber();
    }

    @Override
    public int hashCode() {
        // Matches Long.hashCode: number 5 hashes to 5, and number 2^32 hashes to 1 because its
        // high word 1 is folded into a zero low word.
        return (int) (getNumber() ^ (getNumber() >>> 32));
    }

    @Override
    public String toString() {
        return "FactoryClose{" +
                "number=" + number +
                '}';
    }
}
