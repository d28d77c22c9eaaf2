/*
 * Wraps a list of ContactStructure entries as a Payload for parcel transport, writing the base
 * fields first and then the list as a typed list that the parcel constructor rebuilds with
 * ContactStructure.CREATOR. Equality and hashing follow the list alone, so two instances with
 * equal elements in the same order are equal.
 */
package com.obbetia.ai.ourex.nlu.message.responese.videocall;

import com.obbetia.ai.ourex.nlu.message.ContactStructure;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;

public class RenderRecentContactList extends Payload {
    private List<ContactStructure> contacts;

    public RenderRecentContactList() {
    }

    public RenderRecentContactList(IParcel source) {
        super(source);
        // Must mirror writeTypedList in writeToParcel and come after super(source), which reads
        // the base fields written first.
        contacts = source.createTypedArrayList(ContactStructure.CREATOR);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(contacts);
    }

    public static final IParcelable.Creator<RenderRecentContactList> CREATOR = new IParcelable.Creator<RenderRecentContactList>() {
        @Override
        public RenderRecentContactList createFromParcel(IParcel source) {
            return new RenderRecentContactList(source);
        }

        @Override
        public RenderRecentContactList[] newArray(int size) {
            return new RenderRecentContactList[size];
        }
    };

    public List<ContactStructure> getContacts() {
        return contacts;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through this
     * object.
     */
    public void setContacts(List<ContactStructure> contacts) {
        this.contacts = contacts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof RenderRecentContactList)) return false;

        RenderRecentContactList that = (RenderRecentContactList) o;
        return getContacts() != null ? getContacts().equals(that.getContacts()) : that.getContacts() == null;

    }

    @Override
    public int hashCode() {
        // An empty list hashes to 1 under the List contract, while a null list gives 0.
        return getContacts() != null ? getContacts().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "RenderContactList{" +
                "contacts=" + contacts +
                '}';
    }
}
