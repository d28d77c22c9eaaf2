/*
 * Carries one long, offsetInSeconds, after the Payload fields and moves it through an IParcel. It
 * is written and read as a single long directly after Payload's data, so both sides must keep that
 * position. The setter stores any long, including negative values, unchecked.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * TvPlayerControl.SetPlaybackProgress: seek to offsetInSeconds from the start.
 */
public class SetPlaybackProgress extends Payload {
    public static final IParcelable.Creator<SetPlaybackProgress> CREATOR = new IParcelable.Creator<SetPlaybackProgress>() {
        @Override
        public SetPlaybackProgress createFromParcel(IParcel in) {
            return new SetPlaybackProgress(in);
        }

        @Override
        public SetPlaybackProgress[] newArray(int size) {
            return new SetPlaybackProgress[size];
        }
    };

    /**
     * Defaults to 0 for an instance built with the no-arg constructor.
     */
    private long offsetInSeconds;

    public SetPlaybackProgress() {
    }

    protected SetPlaybackProgress(IParcel in) {
        super(in);
        // Must match writeToParcel's single writeLong; reading another type here would corrupt the
        // value.
        offsetInSeconds = in.readLong();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(offsetInSeconds);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public long getOffsetInSeconds() {
        return offsetInSeconds;
    }

    public void setOffsetInSeconds(long offsetInSeconds) {
        this.offsetInSeconds = offsetInSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SetPlaybackProgress that = (SetPlaybackProgress) o;
        // A plain long comparison, with no tolerance.
        return offsetInSeconds == that.offsetInSeconds;
    }

    @Override
    public int hashCode() {
        // The long's hash is its two 32-bit halves XORed, so 5 hashes to 5 and 2^32 hashes to 1.
        return Objects.hash(super.hashCode(), offsetInSeconds);
    }

    @Override
    public String toString() {
        return "SetPlaybackProgress{" +
                "offsetInSeconds=" + offsetInSeconds + '}' + " " + super.toString();
    }
}
