/*
 * Adds a single search keyword to the Payload message and carries it through IParcel. CREATOR
 * passes the parcel to the protected constructor, which lets Payload read its part before the
 * keyword is read. writeToParcel uses the same order.
 */
package com.obbetia.ai.ourex.nlu.message.responese.searchresults;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class BaiduQuery extends Payload implements IParcelable {
    private String searchKey;  //搜索关键词

    public BaiduQuery() {

    }

    protected BaiduQuery(IParcel in) {
        super(in);
        this.searchKey = in.readString();
    }

    @Override
    public int describeContents() {
        // Defers to Payload instead of returning a fixed 0, so whatever value the superclass
        // reports is kept.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.searchKey);
    }

    public static final Creator<BaiduQuery> CREATOR = new Creator<BaiduQuery>() {
        @Override
        public BaiduQuery createFromParcel(IParcel source) {
            return new BaiduQuery(source);
        }

        @Override
        public BaiduQuery[] newArray(int size) {
            return new BaiduQuery[size];
        }
    };

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // A null keyword on both sides still counts as equal because Objects.equals treats two
        // nulls as equal, but only after the Payload parts have matched.
        if (!super.equals(o)) return false;
        BaiduQuery that = (BaiduQuery) o;
        return Objects.equals(searchKey, that.searchKey);
    }

    @Override
    public String toString() {
        return "BaiduQuery{" +
                "searchKey='" + searchKey + '\'' +
                "} " + super.toString();
    }

    @Override
    public int hashCode() {
        // Includes super.hashCode to stay consistent with equals, which also requires the Payload
        // parts to match.
        return Objects.hash(super.hashCode(), searchKey);
    }
}
