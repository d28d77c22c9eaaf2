/*
 * Holds a video search payload of three strings, tag, category and query, layered on the Payload
 * base state. The parcel constructor and writeToParcel move the base state and then these strings
 * in matching order, and CREATOR uses the constructor to rebuild instances. equals, hashCode and
 * toString all fold in the superclass result.
 */
package com.obbetia.ai.ourex.nlu.message.responese.video;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class SearchXqVideo extends Payload {
    /**
     * Must read tag, category and query in the same order writeToParcel writes them, after the
     * base class has consumed its own fields.
     */
    protected SearchXqVideo(IParcel in) {
        super(in);

        this.tag = in.readString();
        this.category = in.readString();
        this.query = in.readString();
    }

    public SearchXqVideo() {
    }

    public static final IParcelable.Creator<SearchXqVideo> CREATOR = new IParcelable.Creator<SearchXqVideo>() {
        @Override
        public SearchXqVideo createFromParcel(IParcel source) {
            return new SearchXqVideo(source);
        }

        @Override
        public SearchXqVideo[] newArray(int size) {
            return new SearchXqVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.tag);
        dest.writeString(this.category);
        dest.writeString(this.query);
    }

    private String tag;
    private String category;
    private String query;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchXqVideo)) return false;
        // instanceof lets a subclass instance compare equal if its fields match, and delegating to
        // super makes the Payload state part of equality.
        if (!super.equals(o)) return false;

        SearchXqVideo that = (SearchXqVideo) o;

        if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) return false;
        if (getCategory() != null ? !getCategory().equals(that.getCategory()) : that.getCategory() != null)
            return false;
        return getQuery() != null ? getQuery().equals(that.getQuery()) : that.getQuery() == null;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold that starts from the base hash, so objects equal under equals,
        // which also checks super, get the same hash. A null field contributes 0.
        int result = super.hashCode();
        result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
        result = 31 * result + (getCategory() != null ? getCategory().hashCode() : 0);
        result = 31 * result + (getQuery() != null ? getQuery().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SearchXqVideo{" +
                "tag='" + tag + '\'' +
                ", category='" + category + '\'' +
                ", query='" + query + '\'' +
                "} " + super.toString();
    }
}
