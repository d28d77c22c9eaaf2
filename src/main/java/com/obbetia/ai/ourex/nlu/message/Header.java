/*
 * Carries the namespace and name that identify a message, plus a strategy number, and moves them
 * through IParcel in a fixed order: namespace, name, strategy. Equality and hashing use namespace
 * and name only, so strategy travels in a parcel but never decides whether two headers match.
 * Subclasses such as MessageIdHeader add their fields after these three, both in the parcel and in
 * equals.
 */
package com.obbetia.ai.ourex.nlu.message;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

/**
 * The namespace and name of a message; together they select its payload class.
 */
public class Header implements IParcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Creator<Header> CREATOR = new Creator<Header>() {
        @Override
        public Header createFromParcel(IParcel in) {
            return new Header(in);
        }

        @Override
        public Header[] newArray(int size) {
            return new Header[size];
        }
    };

    private String namespace;
    private String name;
    /** How the receiver treats the message; EventResponseUtils marks its answers with 2. */
    private int strategy;

    /**
     * Leaves namespace and name null and strategy at 0 until the setters run.
     */
    public Header() {
    }

    public Header(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Reads in the exact order writeToParcel writes; subclass Parcel constructors call this first
     * and then read their own fields.
     */
    protected Header(IParcel in) {
        namespace = in.readString();
        name = in.readString();
        strategy = in.readInt();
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

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    /**
     * Headers that differ only in strategy compare equal, for example two with the same namespace
     * and name but strategy 0 and 2.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Header header = (Header) o;

        if (namespace != null ? !namespace.equals(header.namespace) : header.namespace != null) return false;
        return name != null ? name.equals(header.name) : header.name == null;
    }

    /**
     * With both fields null the result is 0; otherwise the namespace hash is multiplied by 31
     * before the name hash is added, so swapping the two values usually changes the result.
     */
    @Override
    public int hashCode() {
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
        return 0;
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(namespace);
        dest.writeString(name);
        dest.writeInt(strategy);
    }
}
