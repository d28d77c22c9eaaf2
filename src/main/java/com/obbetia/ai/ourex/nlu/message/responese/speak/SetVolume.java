/*
 * Describes a volume setting with four fields: a type code, an absolute volume, a percentage and a
 * module name. writeToParcel writes the Payload part and then an int, long, float and string. The
 * protected parcel constructor, reached from outside through CREATOR, reads them back in that
 * order. Equality, hashing and toString all take the Payload state into account through super.
 */
package com.obbetia.ai.ourex.nlu.message.responese.speak;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class SetVolume extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final IParcelable.Creator<SetVolume> CREATOR = new IParcelable.Creator<SetVolume>() {
        public SetVolume createFromParcel(IParcel in) {
            return new SetVolume(in);
        }

        public SetVolume[] newArray(int size) {
            return new SetVolume[size];
        }
    };
    private int volumeType;
    private long volume;
    private float volumePercent;
    private String moduleName;

    public SetVolume() {
    }

    /**
     * Field order here must match writeToParcel; a new field has to be added in both places at the
     * same position.
     */
    protected SetVolume(IParcel in) {
        super(in);
        this.volumeType = in.readInt();
        this.volume = in.readLong();
        this.volumePercent = in.readFloat();
        this.moduleName = in.readString();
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
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because of getClass, a SetVolume never equals an AdjustVolume, even when every field
        // matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SetVolume setVolume = (SetVolume) o;
        // Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0 for the percentage.
        return volumeType == setVolume.volumeType &&
                volume == setVolume.volume &&
                Float.compare(setVolume.volumePercent, volumePercent) == 0 &&
                Objects.equals(moduleName, setVolume.moduleName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), volumeType, volume, volumePercent, moduleName);
    }

    @Override
    public String toString() {
        // Appends Payload's own string after the closing brace, e.g. "SetVolume{volumeType=1,
        // volume=5, volumePercent=0.5, moduleName='x'} " followed by whatever super.toString()
        // returns.
        return "SetVolume{" +
                "volumeType=" + volumeType +
                ", volume=" + volume +
                ", volumePercent=" + volumePercent +
                ", moduleName='" + moduleName + '\'' +
                "} " + super.toString();
    }

}
