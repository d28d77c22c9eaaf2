/*
 * Carries an event's namespace and name, a message id, a success flag and a detail string as a
 * Payload that can be written to and read from an IParcel. The parcel constructor and
 * writeToParcel must stay in step: each handles the base fields first, then namespace, name,
 * succeed, detail and messageId. CREATOR rebuilds instances from a parcel through that
 * constructor.
 */
package com.obbetia.ai.ourex.nlu.message.request.eventresponse;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class EventResponsePayload extends Payload {

    private String namespace;
    private String name;
    private String messageId;
    private boolean succeed;
    private String detail;

    public EventResponsePayload() {
    }

    /**
     * The read order here differs from the declaration order. messageId is read last because
     * writeToParcel writes it last, and matching that write order, not the field list, is what
     * keeps each value in its own field.
     */
    protected EventResponsePayload(IParcel in) {
        super(in);
        namespace = in.readString();
        name = in.readString();
        // The success flag is a single byte, and any nonzero value reads as true.
        succeed = in.readByte() != 0;
        detail = in.readString();
        messageId = in.readString();
    }

    public static final IParcelable.Creator<EventResponsePayload> CREATOR = new IParcelable.Creator<EventResponsePayload>() {
        @Override
        public EventResponsePayload createFromParcel(IParcel in) {
            return new EventResponsePayload(in);
        }

        @Override
        public EventResponsePayload[] newArray(int size) {
            return new EventResponsePayload[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(namespace);
        dest.writeString(name);
        dest.writeByte((byte) (succeed ? 1 : 0));
        dest.writeString(detail);
        dest.writeString(messageId);
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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
        // Requiring an exact class match and also calling super.equals means a subclass instance
        // is never equal to this class, and the base fields take part in equality.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        EventResponsePayload that = (EventResponsePayload) o;
        return succeed == that.succeed &&
                Objects.equals(namespace, that.namespace) &&
                Objects.equals(name, that.name) &&
                Objects.equals(messageId, that.messageId) &&
                Objects.equals(detail, that.detail);
    }

    @Override
    public int hashCode() {

        // Hashes the base hash together with all five fields, the same set that equals compares,
        // so equal payloads get equal hashes.
        return Objects.hash(super.hashCode(), namespace, name, messageId, succeed, detail);
    }

    @Override
    public String toString() {
        // Lists this class's fields first, then appends the base class's toString after the
        // closing brace.
        return "EventResponsePayload{"
                + "namespace='" + namespace + '\''
                + ", name='" + name + '\''
                + ", messageId='" + messageId + '\''
                + ", succeed=" + succeed
                + ", detail='" + detail + '\''
                + "} "
                + super.toString();
    }
}
