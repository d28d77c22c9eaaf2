/*
 * Holds a single command string as a Payload, parcelled after the base fields, with equality,
 * hashing and toString combining the base Payload's versions with cmd.
 */
package com.obbetia.ai.ourex.nlu.message.responese.voicecontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class TurnOnVoiceHome extends Payload {
    private String cmd;

    public TurnOnVoiceHome() {
    }

    /**
     * Reads cmd after super(in) because writeToParcel writes the base fields before cmd.
     */
    protected TurnOnVoiceHome(IParcel in) {
        super(in);
        cmd = in.readString();
    }

    public static final IParcelable.Creator<TurnOnVoiceHome> CREATOR = new IParcelable.Creator<TurnOnVoiceHome>() {
        @Override
        public TurnOnVoiceHome createFromParcel(IParcel in) {
            return new TurnOnVoiceHome(in);
        }

        @Override
        public TurnOnVoiceHome[] newArray(int size) {
            return new TurnOnVoiceHome[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cmd);
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so subclasses never compare equal, and the base fields
        // must agree before cmd is compared; two null commands are equal.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TurnOnVoiceHome that = (TurnOnVoiceHome) o;
        return Objects.equals(cmd, that.cmd);
    }

    @Override
    public int hashCode() {
        // Objects.hash computes 31*(31 + h) + c for base hash h and cmd hash c, so a null cmd
        // gives 31*(31 + h).
        return Objects.hash(super.hashCode(), cmd);
    }

    @Override
    public String toString() {
        return "TurnOnVoiceHome{" +
                "cmd='" + cmd + '\'' +
                "} " + super.toString();
    }
}
