/*
 * Wraps one string as a payload that round-trips through an IParcel. writeToParcel emits the
 * Payload part and then the string, and CREATOR rebuilds an object through the protected
 * constructor, which reads them back in that same order, so any new field must go at the same
 * position in both. Equals and hashCode depend only on the string, so instances with equal strings
 * are equal and hash alike.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systementer;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class WipeCache extends Payload implements IParcelable {

    private String wipecache;

    public WipeCache() {
    }

    protected WipeCache(IParcel in) {
        super(in);
        this.wipecache = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.wipecache);
    }

    public static final Creator<WipeCache> CREATOR = new Creator<WipeCache>() {
        @Override
        public WipeCache createFromParcel(IParcel in) {
            return new WipeCache(in);
        }

        @Override
        public WipeCache[] newArray(int size) {
            return new WipeCache[size];
        }
    };

    public String getWipecache() {
        return wipecache;
    }

    public void setWipecache(String wipecache) {
        this.wipecache = wipecache;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof, so subclasses pass this check, while null fails it and returns false.
        if (!(obj instanceof WipeCache)) {
            return false;
        }
        WipeCache wipeCache = (WipeCache) obj;
        return this.getWipecache() != null
                ? this.getWipecache().equals(wipeCache.getWipecache())
                : wipeCache.getWipecache() == null;
    }

    @Override
    public int hashCode() {
        // A null string hashes to 0, which fits equals treating two nulls as equal.
        return this.getWipecache() != null ? this.getWipecache().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "WipeCache{" + "wipecache='" + wipecache + '\'' + '}';
    }
}
