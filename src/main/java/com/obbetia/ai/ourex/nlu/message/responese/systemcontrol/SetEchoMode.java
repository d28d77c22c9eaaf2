/*
 * Carries an echo-mode string after the Payload fields and round-trips it through an IParcel.
 * CREATOR calls the protected parcel constructor, which reads the string after super(in) in the
 * order writeToParcel writes it. equals and hashCode depend on the echo string only.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SetEchoMode extends Payload implements IParcelable {
    public static final Creator<SetEchoMode> CREATOR = new Creator<SetEchoMode>() {
        @Override
        public SetEchoMode createFromParcel(IParcel in) {
            return new SetEchoMode(in);
        }

        @Override
        public SetEchoMode[] newArray(int size) {
            return new SetEchoMode[size];
        }
    };
    /**
     * May be null; the Objects helpers in equals and hashCode accept null, so two null values
     * compare equal.
     */
    private String echo;

    public SetEchoMode() {
    }

    /**
     * Init a payload from input parcel
     *
     * @param in
     */
    protected SetEchoMode(IParcel in) {
        super(in);
        // Comes after the Payload read, to match the write order in writeToParcel.
        this.echo = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(echo);
    }

    public String getEcho() {
        return echo;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof accepts subclasses, and Payload state is left out of the comparison.
        if (!(obj instanceof SetEchoMode)) {
            return false;
        }
        SetEchoMode that = (SetEchoMode) obj;
        return Objects.equals(getEcho(), that.getEcho());
    }

    @Override
    public int hashCode() {
        // Gives 31 plus the string's hash; for example, "a" yields 31 + 97 = 128, and null yields
        // 31.
        return Objects.hash(getEcho());
    }

    @Override
    public String toString() {
        return "SetEchoMode{" +
                "echo='" + echo + '\'' +
                '}';
    }
}
