/*
 * Carries one long contrast value after the Payload fields. The parcel constructor, reached
 * through CREATOR, reads it with readLong in the slot where writeToParcel writes it. equals and
 * hashCode use only this value and require the exact class.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class SetContrast extends Payload implements IParcelable {
    public static final Creator<SetContrast> CREATOR = new Creator<SetContrast>() {
        @Override
        public SetContrast createFromParcel(IParcel in) {
            return new SetContrast(in);
        }

        @Override
        public SetContrast[] newArray(int size) {
            return new SetContrast[size];
        }
    };
    /**
     * Sent as a full 64-bit long and stored without any range check.
     */
    private long value;

    public SetContrast() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected SetContrast(IParcel in) {
        super(in);
        // Must follow super(in), because writeToParcel writes the value after the Payload part.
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
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Rejects null and any subclass through getClass(). Payload fields are not compared.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SetContrast that = (SetContrast) obj;
        return value == that.value;
    }

    @Override
    public int hashCode() {
        // XORs the high half into the low half. For -1, value >>> 32 is 0xFFFFFFFF, the XOR is
        // 0xFFFFFFFF00000000, and the int cast leaves 0.
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        return "SetContrast{" +
                "value=" + value +
                '}';
    }
}
