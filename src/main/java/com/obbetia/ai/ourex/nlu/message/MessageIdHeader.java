package com.obbetia.ai.ourex.nlu.message;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.UUID;

public class MessageIdHeader extends Header implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final IParcelable.Creator<MessageIdHeader> CREATOR = new IParcelable.Creator<MessageIdHeader>() {
        @Override
        public MessageIdHeader createFromParcel(IParcel in) {
            return new MessageIdHeader(in);
        }

        @Override
        public MessageIdHeader[] newArray(int size) {
            return new MessageIdHeader[size];
        }
    };

    private String messageId;

    public MessageIdHeader() {
    }

    /**
     * Header's fields are read first, then messageId. Keep this in step with writeToParcel.
     */
    protected MessageIdHeader(IParcel in) {
        super(in);
        messageId = in.readString();
    }

    /**
     * Every header built this way gets a fresh random UUID as its message id. The no-arg
     * constructor leaves it null.
     */
    public MessageIdHeader(String namespace, String name) {
        super(namespace, name);
        messageId = UUID.randomUUID().toString();
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This needs an exact class match, so a subclass with equal base fields never equals this.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        MessageIdHeader that = (MessageIdHeader) o;

        return messageId != null ? messageId.equals(that.messageId) : that.messageId == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (messageId != null ? messageId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MessageIdHeader{" +
                "messageId='" + messageId + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(messageId);
    }
}
