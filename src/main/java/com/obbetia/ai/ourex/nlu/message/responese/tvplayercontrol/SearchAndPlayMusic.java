/*
 * Holds a music search request on top of the Payload fields and moves it through an IParcel. It
 * consists of a query string, a list of singer names, and song, album and tag strings. After
 * Payload's data the order is query, singer list, song, album, tag, both in writeToParcel and in
 * the parcel constructor. A change on one side must be matched on the other. The singer list is
 * stored and returned by reference, with no copy made.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.List;
import java.util.Objects;

/**
 * TvPlayerControl.SearchAndPlayMusic: find and play music by query, singers, song, album or style tag.
 */
public class SearchAndPlayMusic extends Payload {
    public static final IParcelable.Creator<SearchAndPlayMusic> CREATOR = new IParcelable.Creator<SearchAndPlayMusic>() {
        @Override
        public SearchAndPlayMusic createFromParcel(IParcel in) {
            return new SearchAndPlayMusic(in);
        }

        @Override
        public SearchAndPlayMusic[] newArray(int size) {
            return new SearchAndPlayMusic[size];
        }
    };

    private String query;
    private List<String> singer;
    private String song;
    private String album;
    private String tag;

    public SearchAndPlayMusic() {
    }

    protected SearchAndPlayMusic(IParcel in) {
        super(in);
        // Query is read before the list because writeToParcel writes it first. Any other order
        // would misread every later field.
        query = in.readString();
        // The list is read with createStringArrayList to match writeStringList on the writing
        // side.
        singer = in.createStringArrayList();
        song = in.readString();
        album = in.readString();
        tag = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Keep this order in step with the parcel constructor: query, singer, song, album, tag.
        dest.writeString(query);
        dest.writeStringList(singer);
        dest.writeString(song);
        dest.writeString(album);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List<String> getSinger() {
        return singer;
    }

    public void setSinger(List<String> singer) {
        this.singer = singer;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SearchAndPlayMusic that = (SearchAndPlayMusic) o;
        // Every comparison is null-safe. The singer lists must hold the same names in the same
        // order, so [A, B] and [B, A] differ.
        return Objects.equals(query, that.query) &&
                Objects.equals(singer, that.singer) &&
                Objects.equals(song, that.song) &&
                Objects.equals(album, that.album) &&
                Objects.equals(tag, that.tag);
    }

    @Override
    public int hashCode() {
        // Combines the Payload hash with all five fields in order; null fields contribute 0, and
        // the list hash follows its elements.
        return Objects.hash(super.hashCode(), query, singer, song, album, tag);
    }

    @Override
    public String toString() {
        // Query, song, album and tag print in single quotes, while the singer list prints in
        // brackets, as in singer=[A].
        return "SearchAndPlayMusic{" +
                "query='" + query + '\'' +
                ", singer=" + singer +
                ", song='" + song + '\'' +
                ", album='" + album + '\'' +
                ", tag='" + tag + '\'' + '}' + " " + super.toString();
    }
}
