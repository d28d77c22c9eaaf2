package com.obbetia.ai.ourex.nlu.message;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * Base of every directive and event payload. Its one field, resourcePackage, is the cloud's
 * extra data for the client (a JSON object in a string, e.g. {"weatherIcon": ...}); it is
 * parcelled first and the subclasses' fields follow. A plain Payload stands for one that could not
 * be parsed.
 */
public class Payload implements IParcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Creator<Payload> CREATOR = new Creator<Payload>() {
        @Override
        public Payload createFromParcel(IParcel in) {
            return new Payload(in);
        }

        @Override
        public Payload[] newArray(int size) {
            return new Payload[size];
        }
    };

    private String resourcePackage;

    public Payload() {
    }

    protected Payload(IParcel in) {
        resourcePackage = in.readString();
    }

    public String getResourcePackage() {
        return resourcePackage;
    }

    public void setResourcePackage(String resourcePackage) {
        this.resourcePackage = resourcePackage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(resourcePackage);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(resourcePackage, ((Payload) o).resourcePackage);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(resourcePackage);
    }

    @Override
    public String toString() {
        return "Payload{" +
                "resourcePackage='" + resourcePackage + '\'' +
                '}';
    }
}
