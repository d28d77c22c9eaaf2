/*
 * Payload carrying a list of ContactStructure entries, parcelled as a typed list after the base
 * Payload fields and rebuilt by CREATOR. Equality and hashing depend on the list alone.
 */
package com.obbetia.ai.ourex.nlu.message.responese.videocall;

import com.obbetia.ai.ourex.nlu.message.ContactStructure;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;

public class RenderDuplicateContactList extends Payload {
    private List<ContactStructure> contacts;

    public RenderDuplicateContactList() {
    }

    public RenderDuplicateContactList(IParcel in) {
        super(in);

        // Each element is rebuilt by ContactStructure.CREATOR, so this read must stay paired with
        // writeTypedList in writeToParcel and must follow super(in).
        contacts = in.createTypedArrayList(ContactStructure.CREATOR);
    }

    public static final IParcelable.Creator<RenderDuplicateContactList> CREATOR = new IParcelable.Creator<RenderDuplicateContactList>() {
        @Override
        public RenderDuplicateContactList createFromParcel(IParcel source) {
            return new RenderDuplicateContactList(source);
        }

        @Override
        public RenderDuplicateContactList[] newArray(int size) {
            return new RenderDuplicateContactList[size];
        }
    };

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written after the base fields, the position the parcel constructor reads the list from.
        dest.writeTypedList(this.contacts);
    }

    public List<ContactStructure> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactStructure> contacts) {
        this.contacts = contacts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RenderDuplicateContactList)) return false;

        RenderDuplicateContactList that = (RenderDuplicateContactList) o;

        // Ordered element-wise comparison via ContactStructure.equals, with a null list equal only
        // to null. instanceof lets subclasses match.
        return getContacts() != null ? getContacts().equals(that.getContacts()) : that.getContacts() == null;
    }

    @Override
    public int hashCode() {
        // Order-sensitive list hash, 0 when the list is null, consistent with equals.
        return getContacts() != null ? getContacts().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "RenderDuplicateContactList{" +
                "contacts=" + contacts +
                '}';
    }
}
