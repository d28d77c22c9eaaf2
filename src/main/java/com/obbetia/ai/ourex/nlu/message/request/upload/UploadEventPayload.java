/*
 * Describes an event to upload (its namespace, name, dialog request id and raw request body) as a
 * Payload that round-trips through an IParcel. CREATOR goes through the protected parcel
 * constructor, which reads the base fields and then namespace, name, dialogRequestId and
 * requestBody in exactly the order writeToParcel writes them. equals and hashCode compare these
 * four strings only.
 */
package com.obbetia.ai.ourex.nlu.message.request.upload;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class UploadEventPayload extends Payload {
    private String namespace;
    private String name;
    private String dialogRequestId;
    private String requestBody;
    public static final IParcelable.Creator<UploadEventPayload> CREATOR = new IParcelable.Creator<UploadEventPayload>() {
        public UploadEventPayload createFromParcel(IParcel in) {
            return new UploadEventPayload(in);
        }

        public UploadEventPayload[] newArray(int size) {
            return new UploadEventPayload[size];
        }
    };

    public UploadEventPayload() {
    }

    /**
     * The getters list requestBody before dialogRequestId, but the parcel layout is namespace,
     * name, dialogRequestId, requestBody on both the read and write side. Those two sides must
     * stay matched.
     */
    protected UploadEventPayload(IParcel in) {
        super(in);
        this.namespace = in.readString();
        this.name = in.readString();
        this.dialogRequestId = in.readString();
        this.requestBody = in.readString();
    }

    public int describeContents() {
        return super.describeContents();
    }

    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.namespace);
        dest.writeString(this.name);
        dest.writeString(this.dialogRequestId);
        dest.writeString(this.requestBody);
    }

    public String getNamespace() {
        return this.namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequestBody() {
        return this.requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getDialogRequestId() {
        return this.dialogRequestId;
    }

    public void setDialogRequestId(String dialogRequestId) {
        this.dialogRequestId = dialogRequestId;
    }

    /**
     * The getClass check excludes subclasses. The four fields are compared in turn and the first
     * mismatch returns false; nulls are equal to each other, and base fields are not compared.
     */
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            UploadEventPayload that = (UploadEventPayload)o;
            return !Objects.equals(this.namespace, that.namespace)?false:(!Objects.equals(this.name, that.name)?false:(!Objects.equals(this.dialogRequestId, that.dialogRequestId)?false:Objects.equals(this.requestBody, that.requestBody)));
        } else {
            return false;
        }
    }

    /**
     * Hashes the same four fields equals uses, in parcel order, so equal objects always hash
     * alike.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.namespace, this.name, this.dialogRequestId, this.requestBody});
    }

    /**
     * Prints requestBody in full, so the length of the output grows with the body.
     */
    public String toString() {
        return "UploadEventPayload{namespace=\'" + this.namespace + '\'' + ", name=\'" + this.name + '\'' + ", dialogRequestId=\'" + this.dialogRequestId + '\'' + ", requestBody=\'" + this.requestBody + '\'' + '}';
    }
}
