/*
 * Announces that a chat-bot session opens; it has no fields, so parceling, equality and hashing
 * all rest on the Payload part alone. writeToParcel and the parcel constructor both delegate to
 * the base class. They stay symmetric only if any field added later goes into both, in the same
 * order.
 */
package com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * CustomBotControl.OpenChatgpt: the chat bot session opens.
 */
public class OpenChatgpt extends Payload {
    /**
     * Rebuilds an OpenChatgpt from a parcel; newArray lets the parcel layer allocate a typed
     * array.
     */
    public static final IParcelable.Creator<OpenChatgpt> CREATOR = new IParcelable.Creator<OpenChatgpt>() {
        @Override
        public OpenChatgpt createFromParcel(IParcel in) {
            return new OpenChatgpt(in);
        }

        @Override
        public OpenChatgpt[] newArray(int size) {
            return new OpenChatgpt[size];
        }
    };


    public OpenChatgpt() {
    }

    protected OpenChatgpt(IParcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check keeps this apart from other payload types that have no fields,
        // such as DefaultChatgpt.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // For a base hash of 10 this yields 41, since Objects.hash over one value is 31 plus that
        // value's hash.
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        // The empty braces put the type name before the base text, giving "OpenChatgpt{} "
        // followed by super.toString().
        return "OpenChatgpt{" + '}' + " " + super.toString();
    }
}
