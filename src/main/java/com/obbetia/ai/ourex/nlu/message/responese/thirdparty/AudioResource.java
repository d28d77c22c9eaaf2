/*
 * Describes an audio item returned as a message payload: nineteen string fields, with no logic
 * among them beyond accessors. The parcel constructor, used by CREATOR, reads the Payload part and
 * then each field, and writeToParcel writes them in the identical order. The parcel carries no
 * field names, so each field's position is its only identity. Adding, removing or reordering a
 * field therefore means editing the constructor, writeToParcel, equals, hashCode and toString
 * together.
 */
package com.obbetia.ai.ourex.nlu.message.responese.thirdparty;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class AudioResource extends Payload {


    /**
     * Every field is a nullable String that nothing here validates or defaults, so a fresh
     * instance has all nineteen set to null.
     */
    private String logo;
    private String name;
    private String playUrl;
    private String intention;
    private String artist;
    private String episode;
    private String category;
    private String province;
    private String city;
    private String content;
    private String nextUrl;
    private String action;
    private String nextEpisode;
    private String nextName;
    private String xiaoyaId;
    private String xiaoyaAlbumId;
    private String xiaoyaDomain;
    private String xiaoyaIntent;
    /**
     * extra comes last in every ordered list in this class, so a field appended after it needs
     * matching appends in both the constructor and writeToParcel.
     */
    private String extra;

    public AudioResource() {
    }

    /**
     * Reads the Payload part first, then the nineteen strings from logo to extra. A parcel written
     * in a different field order would place values into the wrong fields.
     */
    public AudioResource(IParcel in) {
        super(in);
        this.logo = in.readString();
        this.name = in.readString();
        this.playUrl = in.readString();
        this.intention = in.readString();
        this.artist = in.readString();
        this.episode = in.readString();
        this.category = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.content = in.readString();
        this.nextUrl = in.readString();
        this.action = in.readString();
        this.nextEpisode = in.readString();
        this.nextName = in.readString();
        this.xiaoyaId = in.readString();
        this.xiaoyaAlbumId = in.readString();
        this.xiaoyaDomain = in.readString();
        this.xiaoyaIntent = in.readString();
        this.extra = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Base data must go out first, so that the parcel constructor, which calls super(in)
        // before its own reads, finds it at the same position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.playUrl);
        dest.writeString(this.intention);
        dest.writeString(this.artist);
        dest.writeString(this.episode);
        dest.writeString(this.category);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.content);
        dest.writeString(this.nextUrl);
        dest.writeString(this.action);
        dest.writeString(this.nextEpisode);
        dest.writeString(this.nextName);
        dest.writeString(this.xiaoyaId);
        dest.writeString(this.xiaoyaAlbumId);
        dest.writeString(this.xiaoyaDomain);
        dest.writeString(this.xiaoyaIntent);
        dest.writeString(this.extra);
    }

    /**
     * Lets IParcel-based code rebuild an AudioResource: createFromParcel delegates to the public
     * parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final IParcelable.Creator<AudioResource> CREATOR = new IParcelable.Creator<AudioResource>() {

        @Override
        public AudioResource createFromParcel(IParcel in) {
            return new AudioResource(in);
        }

        @Override
        public AudioResource[] newArray(int size) {
            return new AudioResource[size];
        }
    };

    /**
     * Returns the stored value as it is; no URL checking happens anywhere in this class.
     */
    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * The parameter is named objectUrl, but it sets playUrl, which getPlayUrl returns and which is
     * the third string in the parcel.
     */
    public void setPlayUrl(String objectUrl) {
        this.playUrl = objectUrl;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntention() {
        return intention;
    }

    public void setIntention(String intention) {
        this.intention = intention;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNextEpisode() {
        return nextEpisode;
    }

    public void setNextEpisode(String nextEpisode) {
        this.nextEpisode = nextEpisode;
    }

    public String getNextName() {
        return nextName;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    /**
     * The accessors from here down to extra are plain field reads and writes, with no copying or
     * checks.
     */
    public String getXiaoyaId() {
        return xiaoyaId;
    }

    public void setXiaoyaId(String xiaoyaId) {
        this.xiaoyaId = xiaoyaId;
    }

    public String getXiaoyaAlbumId() {
        return xiaoyaAlbumId;
    }

    public void setXiaoyaAlbumId(String xiaoyaAlbumId) {
        this.xiaoyaAlbumId = xiaoyaAlbumId;
    }

    public String getXiaoyaDomain() {
        return xiaoyaDomain;
    }

    public void setXiaoyaDomain(String xiaoyaDomain) {
        this.xiaoyaDomain = xiaoyaDomain;
    }

    public String getXiaoyaIntent() {
        return xiaoyaIntent;
    }

    public void setXiaoyaIntent(String xiaoyaIntent) {
        this.xiaoyaIntent = xiaoyaIntent;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so subclasses never compare equal; Payload fields are not part
        // of the check.
        if (o == null || getClass() != o.getClass()) return false;
        AudioResource that = (AudioResource) o;
        // Compares all nineteen fields null-safely with Objects.equals and stops at the first
        // difference, so two items that differ only in extra still compare unequal.
        return Objects.equals(logo, that.logo) && Objects.equals(name, that.name) && Objects.equals(playUrl, that.playUrl) && Objects.equals(intention, that.intention) && Objects.equals(artist, that.artist) && Objects.equals(episode, that.episode) && Objects.equals(category, that.category) && Objects.equals(province, that.province) && Objects.equals(city, that.city) && Objects.equals(content, that.content) && Objects.equals(nextUrl, that.nextUrl) && Objects.equals(action, that.action) && Objects.equals(nextEpisode, that.nextEpisode) && Objects.equals(nextName, that.nextName) && Objects.equals(xiaoyaId, that.xiaoyaId) && Objects.equals(xiaoyaAlbumId, that.xiaoyaAlbumId) && Objects.equals(xiaoyaDomain, that.xiaoyaDomain) && Objects.equals(xiaoyaIntent, that.xiaoyaIntent) && Objects.equals(extra, that.extra);
    }

    @Override
    public int hashCode() {
        // Hashes the same nineteen fields that equals compares, so equal objects hash alike. With
        // all fields null the result is still nonzero, because Objects.hash starts at 1 and
        // multiplies by 31 for each element.
        return Objects.hash(logo, name, playUrl, intention, artist, episode, category, province, city, content, nextUrl, action, nextEpisode, nextName, xiaoyaId, xiaoyaAlbumId, xiaoyaDomain, xiaoyaIntent, extra);
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. A null field prints as null inside quotes, so a
        // missing value and the literal text null look the same.
        return "AudioResource{" +
                "logo='" + logo + '\'' +
                ", name='" + name + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", intention='" + intention + '\'' +
                ", artist='" + artist + '\'' +
                ", episode='" + episode + '\'' +
                ", category='" + category + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", content='" + content + '\'' +
                ", nextUrl='" + nextUrl + '\'' +
                ", action='" + action + '\'' +
                ", nextEpisode='" + nextEpisode + '\'' +
                ", nextName='" + nextName + '\'' +
                ", xiaoyaId='" + xiaoyaId + '\'' +
                ", xiaoyaAlbumId='" + xiaoyaAlbumId + '\'' +
                ", xiaoyaDomain='" + xiaoyaDomain + '\'' +
                ", xiaoyaIntent='" + xiaoyaIntent + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
