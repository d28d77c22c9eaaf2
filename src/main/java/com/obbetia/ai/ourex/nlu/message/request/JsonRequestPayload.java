/*
 * Payload that carries a request body as one raw JSON string. Parceling writes the base Payload
 * state first and then the string. The parcel constructor reads them back in that same order, and
 * CREATOR drives that constructor.
 */
package com.obbetia.ai.ourex.nlu.message.request;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 携带 json 请求体的 payload.
 */
public class JsonRequestPayload extends Payload {
    /**
     * 请求的 json 字串.
     */
    private String requestBody;

    public JsonRequestPayload() {
    }

    /**
     * super(parcel) must run first so the base Payload fields are consumed before requestBody is
     * read.
     */
    protected JsonRequestPayload(IParcel parcel) {
        super(parcel);
        this.requestBody = parcel.readString();
    }

    /**
     * Defers to Payload, so this subclass adds no content flags of its own.
     */
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        // The base state goes out before requestBody, matching the read order in the parcel
        // constructor.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.requestBody);
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Compares only requestBody; any state inherited from Payload plays no part in equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JsonRequestPayload)) {
            return false;
        }
        JsonRequestPayload payload = (JsonRequestPayload) o;

        return getRequestBody() != null ? getRequestBody().equals(payload.getRequestBody()) : payload.getRequestBody() == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: hashes requestBody alone and gives 0 when it is null.
        return getRequestBody() != null ? getRequestBody().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "RegisterClientPayload{" + "requestBody='" + requestBody + '\'' + '}';
    }

    public static final IParcelable.Creator<JsonRequestPayload> CREATOR = new IParcelable.Creator<JsonRequestPayload>() {
        @Override
        public JsonRequestPayload createFromParcel(IParcel source) {
            return new JsonRequestPayload(source);
        }

        @Override
        public JsonRequestPayload[] newArray(int size) {
            return new JsonRequestPayload[size];
        }
    };
}
