/*
 * Carries a target device string after the Payload fields and round-trips it through an IParcel.
 * The protected parcel constructor, reached through CREATOR, reads the Payload data and then the
 * string in the slot where writeToParcel writes it. Only the device string decides equals and
 * hashCode.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class PlayOnDevice extends Payload implements IParcelable {
    public static final Creator<PlayOnDevice> CREATOR = new Creator<PlayOnDevice>() {
        @Override
        public PlayOnDevice createFromParcel(IParcel in) {
            return new PlayOnDevice(in);
        }

        @Override
        public PlayOnDevice[] newArray(int size) {
            return new PlayOnDevice[size];
        }
    };
    /**
     * May be null; Objects.equals and Objects.hash handle null, so two null devices are equal.
     */
    private String device;

    public PlayOnDevice() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected PlayOnDevice(IParcel in) {
        super(in);
        // Read after super(in) to mirror writeToParcel, which appends the device after the Payload
        // data.
        this.device = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(device);
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any subclass instance passes this check. Payload fields take no part in the comparison.
        if (!(obj instanceof PlayOnDevice)) {
            return false;
        }
        PlayOnDevice that = (PlayOnDevice) obj;
        return Objects.equals(getDevice(), that.getDevice());
    }

    @Override
    public int hashCode() {
        // Yields 31 plus the device's hash; for example, "ab" hashes to 3105, so the result is
        // 3136. A null device gives 31.
        return Objects.hash(getDevice());
    }

    @Override
    public String toString() {
        return "PlayOnDevice{" +
                "device='" + device + '\'' +
                '}';
    }
}
