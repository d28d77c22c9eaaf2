/*
 * Alert-deletion result payload carrying a first-event flag and an array of token strings, both
 * written to the parcel after the inherited Payload data. The parcel constructor and writeToParcel
 * must keep the same field order. CREATOR rebuilds instances through the parcel constructor.
 */
package com.obbetia.ai.ourex.nlu.message.request.alerts;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Arrays;
import java.util.Objects;

public class DeleteAlertSucceeded extends Payload {
    private boolean                                             firstEvent;
    private String[]                                            tokens;

    public DeleteAlertSucceeded() {
        super();
    }

    public DeleteAlertSucceeded(IParcel in) {
        super(in);
        // Any nonzero byte reads back as true; writeToParcel only ever emits 1 or 0.
        firstEvent = in.readByte() != 0;
        tokens = in.createStringArray();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (firstEvent ? 1 : 0));
        dest.writeStringArray(tokens);
    }

    public boolean isFirstEvent() {
        return firstEvent;
    }

    public void setFirstEvent(boolean firstEvent) {
        this.firstEvent = firstEvent;
    }

    /**
     * Returns the stored array itself, so a caller's edits to its elements change this payload and
     * its hash.
     */
    public String[] getTokens() {
        return tokens;
    }

    public void setTokens(String[] tokens) {
        this.tokens = tokens;
    }

    /**
     * Tokens are compared by content, so two payloads with separate arrays holding the same
     * strings are equal; inherited Payload state takes no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        DeleteAlertSucceeded that = (DeleteAlertSucceeded) o;
        return firstEvent == that.firstEvent && Arrays.equals(tokens, that.tokens);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(firstEvent);
        // Arrays.hashCode matches the content comparison in equals, so equal payloads get equal
        // hashes.
        result = 31 * result + Arrays.hashCode(tokens);
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("DeleteAlertSucceeded{").append("firstEvent=").append(firstEvent).append(", tokens=")
                .append(Arrays.toString(tokens)).append("} ").append(super.toString()).toString();
    }

    public static final IParcelable.Creator<DeleteAlertSucceeded> CREATOR = new IParcelable.Creator<DeleteAlertSucceeded>() {
        @Override
        public DeleteAlertSucceeded createFromParcel(IParcel in) {
            return new DeleteAlertSucceeded(in);
        }

        @Override
        public DeleteAlertSucceeded[] newArray(int size) {
            return new DeleteAlertSucceeded[size];
        }
    };
}
