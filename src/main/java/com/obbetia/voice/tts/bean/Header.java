/*
 * Carries a directive's namespace and name and can be passed as a Parcelable or Java-serialized;
 * equality and hash use both fields and accept null in either.
 */
package com.obbetia.voice.tts.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Namespace and name of a directive from the NLP server.
 */
public class Header implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Rebuilds Headers from a Parcel through the protected constructor, as the Parcelable contract
     * requires.
     */
    public static final Parcelable.Creator<Header> CREATOR = new Parcelable.Creator<Header>() {
        @Override
        public Header createFromParcel(Parcel in) {
            return new Header(in);
        }

        @Override
        public Header[] newArray(int size) {
            return new Header[size];
        }
    };

    private String namespace;
    private String name;

    public Header() {
    }

    public Header(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Reads namespace then name, the same order writeToParcel writes them; changing one order
     * without the other swaps the fields.
     */
    protected Header(Parcel in) {
        namespace = in.readString();
        name = in.readString();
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Header header = (Header) o;
        // Null-safe comparison: two null namespaces are equal, null and non-null are not.
        if (namespace != null ? !namespace.equals(header.namespace) : header.namespace != null) return false;
        return name != null ? name.equals(header.name) : header.name == null;
    }

    @Override
    public int hashCode() {
        // Combines both fields with the usual 31 multiplier, nulls as 0, so equal headers hash
        // alike.
        int result = namespace != null ? namespace.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Header{" +
                "namespace='" + namespace + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(namespace);
        dest.writeString(name);
    }
}
