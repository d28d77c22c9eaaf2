/*
 * Holds one numbered factory option to open inside a Payload message; the number crosses an
 * IParcel as a long written just after the Payload part. The protected constructor, called from
 * CREATOR, reads that long back at the same position.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * <p>
 * 工厂选项_开启
 */
public class FactoryOpen extends Payload {

    /**
     * number (数字): 数字编号
     */
    private long number;

    public FactoryOpen() {
    }


    protected FactoryOpen(IParcel in) {
        super(in);
        // Must remain a single readLong matching writeToParcel, so the value read lines up with
        // what was written.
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
    public static final IParcelable.Creator<FactoryOpen> CREATOR = new IParcelable.Creator<FactoryOpen>() {
        @Override
        public FactoryOpen createFromParcel(IParcel source) {
            return new FactoryOpen(source);
        }

        @Override
        public FactoryOpen[] newArray(int size) {
            return new FactoryOpen[size];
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
        if (!(o instanceof FactoryOpen)) return false;
        FactoryOpen that = (FactoryOpen) o;
        // Under instanceof a subclass instance can compare equal; only number is checked, not
        // Payload state.
        return getNumber() == that.getNumber();
    }

    @Override
    public int hashCode() {
        // Same fold as Long.hashCode: number -1 gives 0, since the high and low words are both all
        // ones and cancel.
        return (int) (getNumber() ^ (getNumber() >>> 32));
    }

    @Override
    public String toString() {
        return "FactoryOpen{" +
                "number=" + number +
                '}';
    }
}
