package com.obbetia.ai.ourex.nlu.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * A header and a payload, as the cloud and the app exchange them ({"header": ..., "payload": ...}).
 * original keeps the text the message was parsed from (a directive's raw JSON); it is not part of
 * the JSON form.
 */
public class Message implements IParcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(IParcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    private Header header;
    private Payload payload;
    private Object original;

    public Message() {
    }

    public Message(Header header, Payload payload, Object original) {
        this.header = header;
        this.payload = payload;
        this.original = original;
    }

    /**
     * Header and payload are read back through their own CREATORs, so their concrete classes
     * survive the trip; original survives only as a string.
     */
    protected Message(IParcel in) {
        header = in.readParcelable(Header.class.getClassLoader());
        payload = in.readParcelable(Payload.class.getClassLoader());
        original = in.readString();
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    @JsonIgnore
    public Object getOriginal() {
        return original;
    }

    public void setOriginal(Object original) {
        this.original = original;
    }

    /**
     * The header's namespace, or null without a header.
     */
    @JsonIgnore
    public String getNamespace() {
        return header == null ? null : header.getNamespace();
    }

    /**
     * The header's name, or null without a header.
     */
    @JsonIgnore
    public String getName() {
        return header == null ? null : header.getName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Message message = (Message) o;
        return Objects.equals(header, message.header) && Objects.equals(payload, message.payload);
    }

    @Override
    public int hashCode() {
        return Objects.hash(header, payload);
    }

    @Override
    public String toString() {
        return "Message{" +
                "header=" + header +
                ", payload=" + payload +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeParcelable(header, flags);
        dest.writeParcelable(payload, flags);
        dest.writeString(original instanceof String ? (String) original : null);
    }
}
