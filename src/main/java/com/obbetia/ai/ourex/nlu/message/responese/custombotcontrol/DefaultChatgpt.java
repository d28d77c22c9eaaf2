/*
 * Signals that the chat-bot card should be shown and adds no fields, so its parcel form is only
 * the Payload part. The constructor and writeToParcel both just delegate to the base class. equals
 * reduces to same class plus super.equals, and hashCode wraps the base hash.
 */
package com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * CustomBotControl.DefaultChatgpt: show the chat bot card.
 */
public class DefaultChatgpt extends Payload {
    public static final IParcelable.Creator<DefaultChatgpt> CREATOR = new IParcelable.Creator<DefaultChatgpt>() {
        @Override
        public DefaultChatgpt createFromParcel(IParcel in) {
            return new DefaultChatgpt(in);
        }

        @Override
        public DefaultChatgpt[] newArray(int size) {
            return new DefaultChatgpt[size];
        }
    };


    public DefaultChatgpt() {
    }

    /**
     * Reads nothing beyond the base part, because writeToParcel writes nothing more.
     */
    protected DefaultChatgpt(IParcel in) {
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
        // An OpenChatgpt with the same base data is still unequal here, because its class differs.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash over one value yields 31 plus that value's hash, so a base hash of 5 gives
        // 36; the result differs from super.hashCode but still follows it.
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        return "DefaultChatgpt{" + '}' + " " + super.toString();
    }
}
