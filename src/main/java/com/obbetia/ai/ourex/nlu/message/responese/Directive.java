/*
 * Represents a server response message that adds a dialog request id and a Property to the header,
 * payload and log held by Message. It can be rebuilt from an IParcel, where the superclass fields
 * come first, then the id string, then the property, in the order writeToParcel writes them. When
 * built from a header, the id is taken from that header only if it is a DialogRequestIdHeader.
 */
package com.obbetia.ai.ourex.nlu.message.responese;

import com.obbetia.ai.ourex.nlu.message.DialogRequestIdHeader;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.Message;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.Property;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * 服务端响应的javabean
 */
public class Directive extends Message implements Serializable {
    /**
     * Creates instances through the protected parcel constructor; newArray only allocates an array
     * of the requested size.
     */
    public static final IParcelable.Creator<Directive> CREATOR = new IParcelable.Creator<Directive>() {
        @Override
        public Directive createFromParcel(IParcel in) {
            return new Directive(in);
        }

        @Override
        public Directive[] newArray(int size) {
            return new Directive[size];
        }
    };
    private static final long serialVersionUID = 1L;
    private String dialogRequestId;
    private Property property;

    public Directive() {
    }


    protected Directive(IParcel in) {
        super(in);
        dialogRequestId = in.readString();
        // The Property class loader is passed so the nested parcelable can be recreated from the
        // parcel.
        property = in.readParcelable(Property.class.getClassLoader());
    }

    public Directive(Header header, Payload payload, Object log) {
        super(header, payload, log);
        // Property is left null here; only the id is derived, and it stays null for any header
        // that is not a DialogRequestIdHeader.
        dialogRequestId = extractDialogRequestId();
    }

    public String getDialogRequestId() {
        return dialogRequestId;
    }

    public void setDialogRequestId(String dialogRequestId) {
        this.dialogRequestId = dialogRequestId;
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    private String extractDialogRequestId() {
        return getHeader() instanceof DialogRequestIdHeader ? ((DialogRequestIdHeader) getHeader()).getDialogRequestId() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used, so a subclass instance never equals a plain Directive even when all
        // fields match.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Directive directive = (Directive) o;
        return Objects.equals(dialogRequestId, directive.dialogRequestId) &&
                Objects.equals(property, directive.property);
    }

    @Override
    public int hashCode() {
        // Folds the Message hash in with the two local fields, keeping it consistent with equals,
        // which also checks super.equals.
        return Objects.hash(super.hashCode(), dialogRequestId, property);
    }

    @Override
    public String toString() {
        return "Directive{" +
                "dialogRequestId='" + dialogRequestId + '\'' +
                ", property=" + property +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(dialogRequestId);
        dest.writeParcelable(property, flags);
    }
}
