/*
 * Holds a brightness change as three numbers on top of the Payload fields and moves them through
 * an IParcel. The parcel constructor reads Payload's part first, then the int, long and float in
 * the order writeToParcel writes them. Changing one side without the other would make every later
 * field read from the wrong bytes. The setters store values as given, with no range check.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * SystemControl.AdjustBrightness: change the brightness by a value (valueType 1) or by a percentage (valueType 2), the same fields as SetBrightness.
 */
public class AdjustBrightness extends Payload {
    public static final IParcelable.Creator<AdjustBrightness> CREATOR = new IParcelable.Creator<AdjustBrightness>() {
        @Override
        public AdjustBrightness createFromParcel(IParcel in) {
            return new AdjustBrightness(in);
        }

        @Override
        public AdjustBrightness[] newArray(int size) {
            return new AdjustBrightness[size];
        }
    };

    /**
     * A plain int with no validation; an instance built with the no-arg constructor starts at 0,
     * as do value and valuePercent.
     */
    private int valueType;
    private long value;
    private float valuePercent;

    public AdjustBrightness() {
    }

    protected AdjustBrightness(IParcel in) {
        super(in);
        // These reads must mirror writeToParcel exactly: int, then long, then float, after
        // Payload's data.
        valueType = in.readInt();
        value = in.readLong();
        valuePercent = in.readFloat();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(valueType);
        dest.writeLong(value);
        dest.writeFloat(valuePercent);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public float getValuePercent() {
        return valuePercent;
    }

    public void setValuePercent(float valuePercent) {
        this.valuePercent = valuePercent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AdjustBrightness that = (AdjustBrightness) o;
        // Float.compare makes two NaN percents equal and 0.0f unequal to -0.0f. This matches the
        // Float hash that Objects.hash uses in hashCode, so equal objects always hash alike.
        return valueType == that.valueType &&
                value == that.value &&
                Float.compare(that.valuePercent, valuePercent) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), valueType, value, valuePercent);
    }

    @Override
    public String toString() {
        return "AdjustBrightness{" +
                "valueType=" + valueType +
                ", value=" + value +
                ", valuePercent=" + valuePercent + '}' + " " + super.toString();
    }
}
