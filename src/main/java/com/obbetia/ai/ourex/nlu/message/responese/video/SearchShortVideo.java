/*
 * Carries a short-video search request: tag and creator lists plus crowd, type and query strings,
 * on top of the Payload base state. writeToParcel and the parcel constructor move these fields
 * through an IParcel in one fixed order after the base fields. CREATOR rebuilds instances from
 * that stream. equals, hashCode and toString cover only the five fields declared here.
 */
package com.obbetia.ai.ourex.nlu.message.responese.video;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;
import java.util.Objects;

public class SearchShortVideo extends Payload implements IParcelable {
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // The base class writes first, so the parcel constructor, which calls super(in) first,
        // reads the same bytes back. The five writes that follow must stay in the same order as
        // the reads in the constructor.
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.tag);
        dest.writeStringList(this.creator);
        dest.writeString(this.crowd);
        dest.writeString(this.type);
        dest.writeString(this.query);
    }

    public SearchShortVideo() {
    }

    /**
     * Reads back what writeToParcel wrote, field for field in the same order: tag, creator, crowd,
     * type, query.
     */
    protected SearchShortVideo(IParcel in) {
        super(in);
        this.tag = in.createStringArrayList();
        this.creator = in.createStringArrayList();
        this.crowd = in.readString();
        this.type = in.readString();
        this.query = in.readString();
    }

    /**
     * The parcel layer uses this factory to rebuild instances. createFromParcel delegates to the
     * protected parcel constructor, and newArray only allocates an empty array.
     */
    public static final IParcelable.Creator<SearchShortVideo> CREATOR = new IParcelable.Creator<SearchShortVideo>() {
        @Override
        public SearchShortVideo createFromParcel(IParcel source) {
            return new SearchShortVideo(source);
        }

        @Override
        public SearchShortVideo[] newArray(int size) {
            return new SearchShortVideo[size];
        }
    };

    private List<String> tag;
    private List<String> creator;
    private String crowd;
    private String type;
    private String query;

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public List<String> getCreator() {
        return creator;
    }

    public void setCreator(List<String> creator) {
        this.creator = creator;
    }

    public String getCrowd() {
        return crowd;
    }

    public void setCrowd(String crowd) {
        this.crowd = crowd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // Only the five fields here are compared, null-safely through Objects.equals. Payload
        // state is not consulted, and the getClass check above means a subclass instance never
        // equals this one.
        SearchShortVideo search = (SearchShortVideo) obj;
        if (!Objects.equals(tag, search.tag)) {
            return false;
        }
        if (!Objects.equals(creator, search.creator)) {
            return false;
        }
        if (!Objects.equals(crowd, search.crowd)) {
            return false;
        }
        if (!Objects.equals(type, search.type)) {
            return false;
        }
        if (!Objects.equals(query, search.query)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (((((tag!=null?tag.hashCode():0) << ((creator!=null?creator.hashCode():0) + 5)) << ((crowd!=null?crowd.hashCode():0) + 5)) << ((type!=null?type.hashCode():0) + 5)) << ((query!=null?query.hashCode():0) + 5));
    }

    @Override
    public String toString() {
        return "SearchShortVideo{" +
                "tag=" + tag +
                ", creator=" + creator +
                ", crowd='" + crowd + '\'' +
                ", type='" + type + '\'' +
                ", query='" + query + '\'' +
                '}';
    }


}
