/*
 * Holds a volume change request on top of whatever Payload stores: a type code, an absolute
 * volume, a percentage and a module name. The object travels through an IParcel: writeToParcel
 * emits the Payload part, then an int, long, float and string in a fixed order, and the public
 * parcel constructor and CREATOR read them back in exactly that order. Equality and hashing
 * include Payload's state through super.
 */
package com.obbetia.ai.ourex.nlu.message.responese.speak;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class AdjustVolume extends Payload implements Serializable, IParcelable {
    private static final long serialVersionUID = 1L;
    public static final IParcelable.Creator<AdjustVolume> CREATOR = new IParcelable.Creator<AdjustVolume>() {
        @Override
        public AdjustVolume createFromParcel(IParcel source) {
            return new AdjustVolume(source);
        }

        @Override
        public AdjustVolume[] newArray(int size) {
            return new AdjustVolume[size];
        }
    };
    private int volumeType;
    private long volume;
    private float volumePercent;
    private String moduleName;

    public AdjustVolume() {
    }

    /**
     * Reads must mirror writeToParcel field for field; swapping, say, the int and long reads would
     * shift every later value taken from the parcel.
     */
    public AdjustVolume(IParcel in) {
        super(in);
        this.volumeType = in.readInt();
        this.volume = in.readLong();
        this.volumePercent = in.readFloat();
        this.moduleName = in.readString();
    }
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.volumeType);
        dest.writeLong(this.volume);
        dest.writeFloat(this.volumePercent);
        dest.writeString(this.moduleName);
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public int getVolumeType() {
        return volumeType;
    }

    public void setVolumeType(int volumeType) {
        this.volumeType = volumeType;
    }

    public float getVolumePercent() {
        return volumePercent;
    }

    public void setVolumePercent(float volumePercent) {
        this.volumePercent = volumePercent;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof keeps an AdjustVolume from ever equalling a subclass or
        // another Payload type that holds the same numbers.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        AdjustVolume that = (AdjustVolume) o;
        // Float.compare treats two NaN percentages as equal and tells 0.0 apart from -0.0, which
        // plain == would not.
        return volumeType == that.volumeType &&
                volume == that.volume &&
                Float.compare(that.volumePercent, volumePercent) == 0 &&
                Objects.equals(moduleName, that.moduleName);
    }

    @Override
    public int hashCode() {
        // Mixes in super.hashCode so that objects equal under the super.equals check above also
        // hash alike.
        return Objects.hash(super.hashCode(), volumeType, volume, volumePercent, moduleName);
    }

    @Override
    public String toString() {
        return "AdjustVolume{" +
                "volumeType=" + volumeType +
                ", volume=" + volume +
                ", volumePercent=" + volumePercent +
                ", moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }

}
