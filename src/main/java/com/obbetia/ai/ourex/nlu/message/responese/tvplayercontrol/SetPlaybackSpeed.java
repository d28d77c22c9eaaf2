/*
 * Carries one double, speed, after the Payload fields and moves it through an IParcel. The parcel
 * constructor reads it with readDouble right after Payload's data, matching the writeDouble in
 * writeToParcel. Equality and hashing include speed along with the Payload state.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * TvPlayerControl.SetPlaybackSpeed: play at speed (1.0 is normal).
 */
public class SetPlaybackSpeed extends Payload {
    public static final IParcelable.Creator<SetPlaybackSpeed> CREATOR = new IParcelable.Creator<SetPlaybackSpeed>() {
        @Override
        public SetPlaybackSpeed createFromParcel(IParcel in) {
            return new SetPlaybackSpeed(in);
        }

        @Override
        public SetPlaybackSpeed[] newArray(int size) {
            return new SetPlaybackSpeed[size];
        }
    };

    /**
     * Defaults to 0.0 for an instance built with the no-arg constructor, and the setter stores any
     * value, including zero, negative numbers or NaN.
     */
    private double speed;

    public SetPlaybackSpeed() {
    }

    protected SetPlaybackSpeed(IParcel in) {
        super(in);
        speed = in.readDouble();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(speed);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SetPlaybackSpeed that = (SetPlaybackSpeed) o;
        // Double.compare makes two NaN speeds equal and 0.0 unequal to -0.0. The boxed Double hash
        // used in hashCode follows the same rule, so equal objects hash alike.
        return Double.compare(that.speed, speed) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), speed);
    }

    @Override
    public String toString() {
        // Prints speed through Java's double formatting, so 1.5 appears as speed=1.5 and 2 appears
        // as speed=2.0.
        return "SetPlaybackSpeed{" +
                "speed=" + speed + '}' + " " + super.toString();
    }
}
