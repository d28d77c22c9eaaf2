/*
 * Carries a failed chat-bot answer as a numeric code and a description, stored after whatever
 * Payload holds. The parcel constructor and writeToParcel mirror each other: first the base part,
 * then code, then description. Any new field must go in the same position on both sides, or every
 * later read shifts. equals, hashCode and toString all fold in the superclass result, so two
 * errors match only when their base parts match too.
 */
package com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * CustomBotControl.ChatgptError: the bot's answer failed, with a code and a description to show.
 */
public class ChatgptError extends Payload {
    /**
     * Rebuilds a ChatgptError from a parcel by handing off to the protected constructor; newArray
     * gives the parcel layer a typed array of the requested size.
     */
    public static final IParcelable.Creator<ChatgptError> CREATOR = new IParcelable.Creator<ChatgptError>() {
        @Override
        public ChatgptError createFromParcel(IParcel in) {
            return new ChatgptError(in);
        }

        @Override
        public ChatgptError[] newArray(int size) {
            return new ChatgptError[size];
        }
    };

    private int code;
    private String description;

    public ChatgptError() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: base fields, then an int, then a string.
     */
    protected ChatgptError(IParcel in) {
        super(in);
        code = in.readInt();
        description = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // code goes out as a plain int, so an error whose code was never set arrives as 0, the
        // same as an explicit 0.
        dest.writeInt(code);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance never equals a ChatgptError, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ChatgptError that = (ChatgptError) o;
        // description is compared with Objects.equals, so two errors with null descriptions count
        // as equal when their codes match.
        return code == that.code &&
                Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), code, description);
    }

    @Override
    public String toString() {
        return "ChatgptError{" +
                "code=" + code +
                ", description='" + description + '\'' + '}' + " " + super.toString();
    }
}
