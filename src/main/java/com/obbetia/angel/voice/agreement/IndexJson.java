/*
 * Holds one entry of the agreement index list: its publish date, the brand and licence it applies
 * to, display text, and the URLs of the service agreement and privacy policy. ComplianceAgreement
 * chooses one entry by brand or licence, compares its publish date with the stored one, and
 * serializes it with Gson. The Parcelable support lets the entry cross Android component
 * boundaries.
 */
package com.obbetia.angel.voice.agreement;

import android.os.Parcel;
import android.os.Parcelable;

public class IndexJson implements Parcelable {
    public IndexJson() {
    }

    /**
     * Compared as a string with the stored index time, so its format decides which entry counts as
     * newer.
     */
    public String getPublic_date() {
        return public_date;
    }

    public void setPublic_date(String public_date) {
        this.public_date = public_date;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Matched case-insensitively against the device brand; "default" marks the fallback entry.
     */
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Matched case-insensitively against the licence passed to checkAgreementConfig when no brand
     * matches.
     */
    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Null or empty means no download, and the document counts as ready at once.
     */
    public String getService_agreement_url() {
        return service_agreement_url;
    }

    public void setService_agreement_url(String service_agreement_url) {
        this.service_agreement_url = service_agreement_url;
    }

    /**
     * Null or empty means no download, and the document counts as ready at once.
     */
    public String getPrivacy_policy_url() {
        return privacy_policy_url;
    }

    public void setPrivacy_policy_url(String privacy_policy_url) {
        this.privacy_policy_url = privacy_policy_url;
    }

    private String public_date;
    private String key;
    private String brand;
    private String licence;
    private String title;
    private String summary;
    private String service_agreement_url;
    private String privacy_policy_url;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other scrambles every field.
     */
    protected IndexJson(Parcel in) {
        public_date = in.readString();
        key = in.readString();
        brand = in.readString();
        licence = in.readString();
        title = in.readString();
        summary = in.readString();
        service_agreement_url = in.readString();
        privacy_policy_url = in.readString();
    }


    /**
     * Writes all eight strings in declaration order; null strings are allowed by
     * Parcel.writeString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(public_date);
        dest.writeString(key);
        dest.writeString(brand);
        dest.writeString(licence);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(service_agreement_url);
        dest.writeString(privacy_policy_url);
    }

    @Override
    public String toString() {
        return "IndexJson{" +
                "public_date='" + public_date + '\'' +
                ", key='" + key + '\'' +
                ", brand='" + brand + '\'' +
                ", licence='" + licence + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", service_agreement_url='" + service_agreement_url + '\'' +
                ", privacy_policy_url='" + privacy_policy_url + '\'' +
                '}';
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<IndexJson> CREATOR = new Creator<IndexJson>() {
        @Override
        public IndexJson createFromParcel(Parcel in) {
            return new IndexJson(in);
        }

        @Override
        public IndexJson[] newArray(int size) {
            return new IndexJson[size];
        }
    };
}
