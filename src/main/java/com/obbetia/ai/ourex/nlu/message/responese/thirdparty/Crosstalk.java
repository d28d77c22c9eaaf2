/*
 * A deprecated payload pairing an artist name with a play URL. The parcel constructor, reached
 * through CREATOR, reads the Payload part, then artist, then playUrl, and writeToParcel writes
 * them in the same sequence, so the two must change together. Equality and hashing use only those
 * two strings.
 */
package com.obbetia.ai.ourex.nlu.message.responese.thirdparty;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

@Deprecated
public class Crosstalk extends Payload {

    private String artist;
    private String playUrl;

    public Crosstalk() {
    }

    /**
     * Public, so it can be called directly as well as through CREATOR.
     */
    public Crosstalk(IParcel in) {
        super(in);
        this.artist = in.readString();
        this.playUrl = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.artist);
        dest.writeString(this.playUrl);
    }

    public static final IParcelable.Creator<Crosstalk> CREATOR = new IParcelable.Creator<Crosstalk>() {
        @Override
        public Crosstalk createFromParcel(IParcel in) {
            return new Crosstalk(in);
        }

        @Override
        public Crosstalk[] newArray(int size) {
            return new Crosstalk[size];
        }
    };

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Crosstalk)) return false;
        Crosstalk zhe = (Crosstalk) obj;
        // A hand-written null-safe comparison: a null artist matches only a null artist; otherwise
        // String.equals decides.
        if (this.getArtist() != null ? !this.getArtist().equals(zhe.getArtist()) : zhe.getArtist() != null) {
            return false;
        }
        return this.getPlayUrl() != null ? this.getPlayUrl().equals(zhe.getPlayUrl()) : zhe.getPlayUrl() == null;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier hash. For example, a null artist and null playUrl give 0, and a
        // null artist with any playUrl gives just the playUrl hash.
        int result = this.getArtist() != null ? this.getArtist().hashCode() : 0;
        result = 31 * result + (this.getPlayUrl() != null ? this.getPlayUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Crosstalk{" + "artist='" + artist + '\'' + ", playUrl='" + playUrl + '\'' + '}';
    }
}
