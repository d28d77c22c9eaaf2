/*
 * Holds two nullable strings, name and value, on top of the Payload fields and moves them through
 * an IParcel. The parcel constructor must read them in the order writeToParcel writes them, name
 * before value, right after Payload's data. The setters store strings as given, including null.
 * equals, hashCode and toString take both strings and the Payload state into account.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * SystemControl.TvmodeOpen: switch to the TV mode value (e.g. KidsMode), named name.
 */
public class TvmodeOpen extends Payload {
    public static final IParcelable.Creator<TvmodeOpen> CREATOR = new IParcelable.Creator<TvmodeOpen>() {
        @Override
        public TvmodeOpen createFromParcel(IParcel in) {
            return new TvmodeOpen(in);
        }

        @Override
        public TvmodeOpen[] newArray(int size) {
            return new TvmodeOpen[size];
        }
    };

    private String name;
    private String value;

    public TvmodeOpen() {
    }

    protected TvmodeOpen(IParcel in) {
        super(in);
        // Mirrors writeToParcel: reading value first would swap the two strings without any error.
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TvmodeOpen that = (TvmodeOpen) o;
        // Null-safe comparison of both strings; a TvmodeClose carrying the same name and value
        // never equals a TvmodeOpen, because the classes differ.
        return Objects.equals(name, that.name) &&
                Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Hashes the Payload hash, name and value in that order; null strings contribute 0.
        return Objects.hash(super.hashCode(), name, value);
    }

    @Override
    public String toString() {
        return "TvmodeOpen{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' + '}' + " " + super.toString();
    }
}
