/*
 * Payload carrying a single sing string, parcelled after the base Payload fields and rebuilt
 * through CREATOR.
 */
package com.obbetia.ai.ourex.nlu.message.responese.video;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class Sing extends Payload implements IParcelable {
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.sing);
    }

    public Sing() {
    }

    /**
     * Reads the base fields, then the one string that writeToParcel appends after them.
     */
    protected Sing(IParcel in) {
        super(in);
        this.sing = in.readString();
    }

    /**
     * Entry point the parcel layer calls to rebuild a Sing from a stream.
     */
    public static final IParcelable.Creator<Sing> CREATOR = new IParcelable.Creator<Sing>() {
        @Override
        public Sing createFromParcel(IParcel source) {
            return new Sing(source);
        }

        @Override
        public Sing[] newArray(int size) {
            return new Sing[size];
        }
    };

    private String sing;

    public String getSing() {
        return sing;
    }

    public void setSing(String sing) {
        this.sing = sing;
    }

    /**
     * Equality and hash depend only on sing, with null equal to null and hashing to 0. The base
     * Payload state is ignored, so two instances that differ only there compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Sing)) return false;

        Sing that = (Sing) o;

        return getSing() != null ? getSing().equals(that.getSing()) : that.getSing() == null;
    }

    @Override
    public int hashCode() {
        return getSing() != null ? getSing().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Sing{" +
                "sing='" + sing + '\'' +
                '}';
    }
}
