/*
 * Adds a target namespace and name to a JSON request payload and carries them through IParcel
 * after the parent's own fields.
 */
package com.obbetia.ai.ourex.nlu.message.request.register;

import com.obbetia.ai.ourex.nlu.message.request.JsonRequestPayload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * Register.RegisterClient: registers a client context. With a namespace, the request body is the
 * state of the context named name; without one, it is a JSON array of whole contexts.
 */
public class RegisterClientPayload extends JsonRequestPayload {
    public static final IParcelable.Creator<RegisterClientPayload> CREATOR = new IParcelable.Creator<RegisterClientPayload>() {
        @Override
        public RegisterClientPayload createFromParcel(IParcel in) {
            return new RegisterClientPayload(in);
        }

        @Override
        public RegisterClientPayload[] newArray(int size) {
            return new RegisterClientPayload[size];
        }
    };

    /**
     * These are fields of the payload itself, distinct from the namespace and name held in the
     * message Header.
     */
    private String namespace;
    private String name;

    public RegisterClientPayload() {
    }

    /**
     * super(in) consumes the parent's part of the parcel, then namespace and name follow in the
     * order writeToParcel writes them.
     */
    protected RegisterClientPayload(IParcel in) {
        super(in);
        namespace = in.readString();
        name = in.readString();
    }

    /**
     * Writes the parent's part before namespace and name so the Parcel constructor can read them
     * back in the same sequence.
     */
    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(namespace);
        parcel.writeString(name);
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
}
