/*
 * Wraps one service category string so it can be parcelled through IParcel, serialized, and
 * compared by value.
 */
package com.obbetia.ai.ourex.nlu.message;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * The "property" object beside a directive's header and payload: the service category the cloud
 * put the directive in.
 */
public class Property implements IParcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Creator<Property> CREATOR = new Creator<Property>() {
        @Override
        public Property createFromParcel(IParcel in) {
            return new Property(in);
        }

        @Override
        public Property[] newArray(int size) {
            return new Property[size];
        }
    };

    /**
     * The only state; equals, hashCode, toString and the parcel form all depend on it alone.
     */
    private String serviceCategory;

    public Property() {
    }

    /**
     * Reads the single string writeToParcel writes, so the parcel form is just that one value.
     */
    protected Property(IParcel in) {
        serviceCategory = in.readString();
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    /**
     * Requires an exact class match, then compares serviceCategory with Objects.equals, so two
     * Property objects with null categories are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(serviceCategory, ((Property) o).serviceCategory);
    }

    /**
     * Objects.hashCode gives 0 for a null category, in step with equals treating two nulls as
     * equal.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(serviceCategory);
    }

    @Override
    public String toString() {
        return "Property{" +
                "serviceCategory='" + serviceCategory + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(serviceCategory);
    }
}
