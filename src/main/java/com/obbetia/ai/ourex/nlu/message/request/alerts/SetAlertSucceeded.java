/*
 * Alert-creation result payload with a first-event flag and a single token string, written to the
 * parcel after the inherited Payload fields. The parcel constructor reads them in the exact order
 * that writeToParcel writes them, and CREATOR exposes that constructor to parcel readers.
 */
package com.obbetia.ai.ourex.nlu.message.request.alerts;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class SetAlertSucceeded extends Payload {
    private boolean firstEvent;
    private String  token;

    public SetAlertSucceeded() {
        super();
    }

    public SetAlertSucceeded(IParcel in) {
        super(in);
        // Mirrors the 1/0 byte written in writeToParcel; any nonzero byte means true.
        firstEvent = in.readByte() != 0;
        token = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (firstEvent ? 1 : 0));
        // The token is written last, so the constructor must read it last; adding a field means
        // changing both methods together.
        dest.writeString(token);
    }

    public boolean isFirstEvent() {
        return firstEvent;
    }

    public void setFirstEvent(boolean firstEvent) {
        this.firstEvent = firstEvent;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Uses getClass, so a subclass instance never equals a SetAlertSucceeded; a token that is null
     * on both sides still matches, and Payload fields are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SetAlertSucceeded that = (SetAlertSucceeded) o;
        return firstEvent == that.firstEvent && Objects.equals(token, that.token);
    }

    @Override
    public int hashCode() {
        return Objects.hash(firstEvent, token);
    }

    @Override
    public String toString() {
        // The token is shown in quotes, followed by the Payload description.
        return new StringBuilder().append("SetAlertSucceeded{").append("firstEvent=").append(firstEvent).append(", token='").append(token).append('\'')
                .append("} ").append(super.toString()).toString();
    }

    public static final IParcelable.Creator<SetAlertSucceeded> CREATOR = new IParcelable.Creator<SetAlertSucceeded>() {
        @Override
        public SetAlertSucceeded createFromParcel(IParcel in) {
            return new SetAlertSucceeded(in);
        }

        @Override
        public SetAlertSucceeded[] newArray(int size) {
            return new SetAlertSucceeded[size];
        }
    };
}
