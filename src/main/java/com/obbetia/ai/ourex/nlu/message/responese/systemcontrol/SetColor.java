/*
 * Carries one long colour value after the Payload fields. The protected parcel constructor reads
 * it back with readLong from the position where writeToParcel writes it. Equality requires the
 * exact same class and the same value.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class SetColor extends Payload implements IParcelable {
    public static final Creator<SetColor> CREATOR = new Creator<SetColor>() {
        @Override
        public SetColor createFromParcel(IParcel in) {
            return new SetColor(in);
        }

        @Override
        public SetColor[] newArray(int size) {
            return new SetColor[size];
        }
    };
    /**
     * Parcelled as a full 64-bit long, so values beyond the int range survive the round trip.
     */
    private long value;

    public SetColor() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected SetColor(IParcel in) {
        super(in);
        this.value = in.readLong();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeLong(value);
    }


    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "SetColor{" +
                "value=" + value +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass() comparison rejects null and subclasses. Payload state is not compared.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SetColor setColor = (SetColor) obj;
        return value == setColor.value;
    }

    @Override
    public int hashCode() {
        // Folds the upper 32 bits into the lower ones. A value of 5 gives 5, while 2^32+1 gives
        // (2^32+1) ^ 1 = 2^32, whose low 32 bits are 0.
        return (int) (value ^ (value >>> 32));
    }
}
