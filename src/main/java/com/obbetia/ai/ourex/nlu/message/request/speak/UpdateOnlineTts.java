/*
 * Holds online speech synthesis settings (speaker, volume, speed and pitch, each kept as a string)
 * in a Payload that round-trips through an IParcel. CREATOR calls the parcel constructor, which
 * reads the base fields and then the four settings in the same order writeToParcel writes them.
 * equals and hashCode cover only the four settings, and this class never parses or range-checks
 * any value.
 */
package com.obbetia.ai.ourex.nlu.message.request.speak;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class UpdateOnlineTts extends Payload {

    /**
     * Each setting is a plain string with no format enforced here, and any of them may stay null.
     */
    private String speaker; //发音人
    private String volume; //音量
    private String speed; //速度
    private String pitch; //音调

    public static final IParcelable.Creator<UpdateOnlineTts> CREATOR = new IParcelable.Creator<UpdateOnlineTts>() {
        public UpdateOnlineTts createFromParcel(IParcel in) {
            return new UpdateOnlineTts(in);
        }

        public UpdateOnlineTts[] newArray(int size) {
            return new UpdateOnlineTts[size];
        }
    };

    public UpdateOnlineTts() {}

    /**
     * Reads the base fields through super, then speaker, volume, speed and pitch; the order must
     * stay in step with writeToParcel.
     */
    protected UpdateOnlineTts(IParcel in) {
        super(in);
        this.speaker = in.readString();
        this.volume = in.readString();
        this.speed = in.readString();
        this.pitch = in.readString();
    }

    public int describeContents() {
        return super.describeContents();
    }

    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.speaker);
        dest.writeString(this.volume);
        dest.writeString(this.speed);
        dest.writeString(this.pitch);
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getPitch() {
        return pitch;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    /**
     * The getClass check means a subclass instance never equals this class. Objects.equals treats
     * two nulls as equal, and Payload fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UpdateOnlineTts that = (UpdateOnlineTts) o;
        return Objects.equals(speaker, that.speaker) &&
                Objects.equals(volume, that.volume) &&
                Objects.equals(speed, that.speed) &&
                Objects.equals(pitch, that.pitch);
    }

    /**
     * Hashes the same four fields that equals compares, so equal objects hash alike; a null value
     * contributes 0.
     */
    @Override
    public int hashCode() {
        return Objects.hash(speaker, volume, speed, pitch);
    }

    @Override
    public String toString() {
        return "UpdateOnlineTts{" +
                "speaker='" + speaker + '\'' +
                ", volume='" + volume + '\'' +
                ", speed='" + speed + '\'' +
                ", pitch='" + pitch + '\'' +
                '}';
    }
}
