/*
 * Payload holding a list of ContactStructure entries to display, parcelled as a typed list after
 * the base Payload fields and rebuilt by CREATOR.
 */
package com.obbetia.ai.ourex.nlu.message.responese.videocall;

import com.obbetia.ai.ourex.nlu.message.ContactStructure;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;

public class RenderContactList extends Payload {
    private List<ContactStructure> contacts;

    public RenderContactList() {
    }

    public RenderContactList(IParcel in) {
        super(in);

        // createTypedArrayList uses ContactStructure.CREATOR to rebuild each element, pairing with
        // writeTypedList in writeToParcel. The element type must stay the same on both sides.
        contacts = in.createTypedArrayList(ContactStructure.CREATOR);
    }

    public static final IParcelable.Creator<RenderContactList> CREATOR = new IParcelable.Creator<RenderContactList>() {
        @Override
        public RenderContactList createFromParcel(IParcel source) {
            return new RenderContactList(source);
        }

        @Override
        public RenderContactList[] newArray(int size) {
            return new RenderContactList[size];
        }
    };

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);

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
        if (!(o instanceof RenderContactList)) return false;

        RenderContactList that = (RenderContactList) o;

        // List equality is element by element in order, via each ContactStructure's equals;
        // Payload base state is left out.
        return getContacts() != null ? getContacts().equals(that.getContacts()) : that.getContacts() == null;
    }

    @Override
    public int hashCode() {
        // The list hashCode combines element hashes in order, so reordering contacts changes it; a
        // null list hashes to 0.
        return getContacts() != null ? getContacts().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "RenderContactList{" +
                "contacts=" + contacts +
                '}';
    }
}
