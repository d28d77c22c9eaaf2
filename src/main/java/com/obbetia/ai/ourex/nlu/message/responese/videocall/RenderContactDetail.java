/*
 * Payload wrapping a single ContactStructure to display, sent through the parcel as a nested
 * parcelable after the base Payload fields and rebuilt by CREATOR. Equality, hash and toString
 * rely on ContactStructure's own implementations.
 */
package com.obbetia.ai.ourex.nlu.message.responese.videocall;

import com.obbetia.ai.ourex.nlu.message.ContactStructure;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class RenderContactDetail extends Payload {
    private ContactStructure contact;

    public RenderContactDetail() {
    }

    public RenderContactDetail(IParcel in) {
        super(in);

        // Reads the nested contact, with ContactStructure's class loader supplied, at the position
        // writeToParcel wrote it, right after the base fields.
        contact = in.readParcelable(ContactStructure.class.getClassLoader());
    }

    public static final IParcelable.Creator<RenderContactDetail> CREATOR = new IParcelable.Creator<RenderContactDetail>() {
        @Override
        public RenderContactDetail createFromParcel(IParcel source) {
            return new RenderContactDetail(source);
        }

        @Override
        public RenderContactDetail[] newArray(int size) {
            return new RenderContactDetail[size];
        }
    };

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // flags is forwarded to the nested contact's own write.
        dest.writeParcelable(this.contact, flags);
    }

    public ContactStructure getContact() {
        return contact;
    }

    public void setContact(ContactStructure contact) {
        this.contact = contact;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RenderContactDetail)) return false;

        RenderContactDetail that = (RenderContactDetail) o;

        // Delegates to ContactStructure.equals, with null equal to null. Base Payload state is not
        // compared, and hashCode matches by returning 0 for a null contact.
        return getContact() != null ? getContact().equals(that.getContact()) : that.getContact() == null;
    }

    @Override
    public int hashCode() {
        return getContact() != null ? getContact().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "RenderContactDetail{" +
                "contact=" + contact +
                '}';
    }
}
