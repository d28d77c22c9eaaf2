/*
 * Holds a contact's display name and user id as a value object that can cross a process boundary
 * through IParcel and be compared by both fields; the Parcel constructor and writeToParcel must
 * agree on field order.
 */
package com.obbetia.ai.ourex.nlu.message;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.io.Serializable;
import java.util.Objects;

/**
 * One contact of the video call lists: the name shown and the user id a call goes to.
 */
public class ContactStructure implements IParcelable, Serializable {
    /**
     * Rebuilds a contact through the protected Parcel constructor; newArray only sizes an array
     * whose slots start null.
     */
    public static final IParcelable.Creator<ContactStructure> CREATOR = new IParcelable.Creator<ContactStructure>() {
        @Override
        public ContactStructure createFromParcel(IParcel in) {
            return new ContactStructure(in);
        }

        @Override
        public ContactStructure[] newArray(int size) {
            return new ContactStructure[size];
        }
    };

    private String name;
    private String userId;

    public ContactStructure() {
    }

    /**
     * Reads name then userId, the same order writeToParcel writes them, so swapping either side
     * would put the name into userId.
     */
    protected ContactStructure(IParcel in) {
        name = in.readString();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Two contacts are equal only when both name and userId match, nulls included, and only for
     * the exact same class; hashCode combines the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactStructure that = (ContactStructure) o;
        return Objects.equals(name, that.name) &&
                Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, userId);
    }

    @Override
    public String toString() {
        return "ContactStructure{" +
                "name='" + name + '\'' +
                ", userId='" + userId + '\'' + '}';
    }
}
