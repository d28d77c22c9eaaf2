/*
 * Carries a name and a list of cast strings as a payload that can travel through an IParcel.
 * writeToParcel writes the Payload fields, then name, then casts, and the parcel constructor reads
 * them in that order, so any new field must be added at the same place on both sides. Equality and
 * hash cover both fields on top of Payload's.
 */
package com.obbetia.ai.ourex.nlu.message.responese.video;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.List;
import java.util.Objects;

/**
 * Video.SearchVideo: the video slots the cloud recognised; sent on as the content server's videoSlot.
 */
public class SearchVideo extends Payload {
    public static final IParcelable.Creator<SearchVideo> CREATOR = new IParcelable.Creator<SearchVideo>() {
        @Override
        public SearchVideo createFromParcel(IParcel in) {
            return new SearchVideo(in);
        }

        @Override
        public SearchVideo[] newArray(int size) {
            return new SearchVideo[size];
        }
    };

    private String name;
    /**
     * The getter returns this same list object and the setter stores the caller's list, so a
     * change to the list outside this class changes this payload's equality and hash.
     */
    private List<String> casts;

    public SearchVideo() {
    }

    protected SearchVideo(IParcel in) {
        super(in);
        name = in.readString();
        // Pairs with writeStringList at the matching position in writeToParcel; the result is a
        // new ArrayList built from the parcel.
        casts = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeStringList(casts);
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

    /**
     * Returns the stored reference, not a copy.
     */
    public List<String> getCasts() {
        return casts;
    }

    public void setCasts(List<String> casts) {
        this.casts = casts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SearchVideo that = (SearchVideo) o;
        // List equality compares the elements one by one in order, so the same casts in another
        // order do not match.
        return Objects.equals(name, that.name) &&
                Objects.equals(casts, that.casts);
    }

    @Override
    public int hashCode() {
        // The list's own hash depends on its elements, so changing the list after putting this
        // object in a hashed collection breaks lookups.
        return Objects.hash(super.hashCode(), name, casts);
    }

    @Override
    public String toString() {
        return "SearchVideo{" +
                "name='" + name + '\'' +
                ", casts=" + casts + '}' + " " + super.toString();
    }
}
