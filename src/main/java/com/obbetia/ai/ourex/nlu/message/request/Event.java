/*
 * Represents a request message sent to the server as a Message subtype that adds no fields of its
 * own. Both constructors hand everything to Message, and extractDialogRequestId reads an id only
 * when the header is a DialogRequestIdHeader.
 */
package com.obbetia.ai.ourex.nlu.message.request;

import com.obbetia.ai.ourex.nlu.message.DialogRequestIdHeader;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.Message;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 向服务器请求的 REQUEST
 */
public class Event extends Message {
    /**
     * 构造函数.
     */
    public Event() {
    }

    /**
     * 构造函数.
     *
     * @param header
     * @param payload
     * @param o 未使用
     */
    public Event(Header header, Payload payload, Object o) {
        // The third argument is ignored; the superclass always receives an empty string in its
        // place.
        super(header, payload, "");
    }

    /**
     * Returns null when the header is any other Header type and also when it is null, since
     * instanceof is false for null.
     */
    public String extractDialogRequestId() {
        Header header = getHeader();
        if (header instanceof DialogRequestIdHeader) {
            return ((DialogRequestIdHeader) header).getDialogRequestId();
        } else {
            return null;
        }
    }

    /**
     * Delegates the whole read to Message; Event holds no extra state, so nothing more is read.
     */
    public Event(IParcel parcel) {
        super(parcel);
    }

    /**
     * Rebuilds events through the parcel constructor; newArray allocates an empty array of the
     * given size.
     */
    public static final IParcelable.Creator<Event> CREATOR = new IParcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(IParcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
