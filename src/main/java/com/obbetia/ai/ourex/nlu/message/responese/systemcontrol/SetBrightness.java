/*
 * Carries a brightness request made of a type code, a whole-number value, a percentage and a
 * module name, serialized after the Payload part through an IParcel. CREATOR feeds the protected
 * parcel constructor, which reads an int, a long, a float and a string in the same order
 * writeToParcel writes them. Unlike most of its neighbours, equals, hashCode and toString here
 * also bring in the Payload results.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SetBrightness extends Payload implements IParcelable {

    public static final Creator<SetBrightness> CREATOR = new Creator<SetBrightness>() {
        @Override
        public SetBrightness createFromParcel(IParcel in) {
            return new SetBrightness(in);
        }

        @Override
        public SetBrightness[] newArray(int size) {
            return new SetBrightness[size];
        }
    };
    /**
     * No code here links valueType to value or valuePercent, so all three are always sent and
     * compared.
     */
    private int valueType;
    private long value;
    private float valuePercent;
    private String moduleName;

    public SetBrightness() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected SetBrightness(IParcel in) {
        super(in);
        // Reads an int, a long, a float and then a string, mirroring writeToParcel; any mismatch
        // misreads every later field.
        this.valueType = in.readInt();
        this.value = in.readLong();
        this.valuePercent = in.readFloat();
        this.moduleName = in.readString();

    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        // Payload data goes first, matching super(in) in the parcel constructor.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(valueType);
        parcel.writeLong(value);
        parcel.writeFloat(valuePercent);
        parcel.writeString(moduleName);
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

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass() check rejects null and every subclass. super.equals must then agree
        // before the own fields are compared.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        SetBrightness that = (SetBrightness) obj;
        return valueType == that.valueType &&
                value == that.value &&
                Float.compare(that.valuePercent, valuePercent) == 0 &&
                Objects.equals(moduleName, that.moduleName);
    }

    @Override
    public int hashCode() {
        // Mixes super.hashCode() in with the four fields, matching the super.equals call in
        // equals.
        return Objects.hash(super.hashCode(), valueType, value, valuePercent, moduleName);
    }

    @Override
    public String toString() {
        // Produces, for example, SetBrightness{valueType=1, value=50, valuePercent=0.5,
        // moduleName='x'}, followed by a space and the Payload toString.
        return "SetBrightness{" +
                "valueType=" + valueType +
                ", value=" + value +
                ", valuePercent=" + valuePercent +
                ", moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }
}
