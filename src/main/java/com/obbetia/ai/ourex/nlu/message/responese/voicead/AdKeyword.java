/*
 * Holds a query, an ad id and three ad load page strings as a Payload carried across an IParcel.
 * The protected parcel constructor reads the base fields through super, then the five strings in
 * the same order writeToParcel writes them, so both must change together. Outside code builds from
 * a parcel through CREATOR. Here equals, hashCode and toString also fold in the base Payload's own
 * versions.
 */
package com.obbetia.ai.ourex.nlu.message.responese.voicead;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class AdKeyword extends Payload {
    private String query;
    private String adId;
    private String adLoadPageType;
    private String adLoadPageResourceFormat;
    private String adLoadPageResource;

    public AdKeyword() {
    }

    /**
     * Protected, so code outside the package that is not a subclass reaches it only through
     * CREATOR.
     */
    protected AdKeyword(IParcel in) {
        super(in);
        query = in.readString();
        adId = in.readString();
        adLoadPageType = in.readString();
        adLoadPageResourceFormat = in.readString();
        adLoadPageResource = in.readString();
    }

    public static final IParcelable.Creator<AdKeyword> CREATOR = new IParcelable.Creator<AdKeyword>() {
        @Override
        public AdKeyword createFromParcel(IParcel in) {
            return new AdKeyword(in);
        }

        @Override
        public AdKeyword[] newArray(int size) {
            return new AdKeyword[size];
        }
    };

    @Override
    public int describeContents() {
        // Defers to the base class, so any contents flags come from Payload.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(query);
        dest.writeString(adId);
        dest.writeString(adLoadPageType);
        dest.writeString(adLoadPageResourceFormat);
        dest.writeString(adLoadPageResource);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdLoadPageType() {
        return adLoadPageType;
    }

    public void setAdLoadPageType(String adLoadPageType) {
        this.adLoadPageType = adLoadPageType;
    }

    public String getAdLoadPageResourceFormat() {
        return adLoadPageResourceFormat;
    }

    public void setAdLoadPageResourceFormat(String adLoadPageResourceFormat) {
        this.adLoadPageResourceFormat = adLoadPageResourceFormat;
    }

    public String getAdLoadPageResource() {
        return adLoadPageResource;
    }

    public void setAdLoadPageResource(String adLoadPageResource) {
        this.adLoadPageResource = adLoadPageResource;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals an AdKeyword, and
        // super.equals must agree before the five fields are compared with Objects.equals, which
        // treats two nulls as equal.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        AdKeyword that = (AdKeyword) o;
        return Objects.equals(query, that.query) &&
                Objects.equals(adId, that.adId) &&
                Objects.equals(adLoadPageType, that.adLoadPageType) &&
                Objects.equals(adLoadPageResourceFormat, that.adLoadPageResourceFormat) &&
                Objects.equals(adLoadPageResource, that.adLoadPageResource);
    }

    @Override
    public int hashCode() {
        // Objects.hash feeds the base hash and the five fields into Arrays.hashCode, so objects
        // equal under equals hash alike; null fields count as 0.
        return Objects.hash(super.hashCode(), query, adId, adLoadPageType, adLoadPageResourceFormat, adLoadPageResource);
    }

    @Override
    public String toString() {
        // The base class's toString is appended after the closing brace.
        return "AdKeyword{" +
                "query='" + query + '\'' +
                ", adId='" + adId + '\'' +
                ", adLoadPageType='" + adLoadPageType + '\'' +
                ", adLoadPageResourceFormat='" + adLoadPageResourceFormat + '\'' +
                ", adLoadPageResource='" + adLoadPageResource + '\'' +
                "} " + super.toString();
    }
}
