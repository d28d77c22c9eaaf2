/*
 * Holds a karaoke search request on top of the Payload fields and moves it through an IParcel. It
 * consists of a list of singer names plus song, album and tag strings. The list travels through
 * writeStringList and createStringArrayList, and the three strings follow it. The parcel
 * constructor must read in the order writeToParcel writes. The getter and setter hand over the
 * list reference itself, so a caller's later changes to that list show up in this payload, in
 * equals and in hashCode.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.List;
import java.util.Objects;

/**
 * TvPlayerControl.SearchAndPlayKsong: find and sing a song in the karaoke app.
 */
public class SearchAndPlayKsong extends Payload {
    public static final IParcelable.Creator<SearchAndPlayKsong> CREATOR = new IParcelable.Creator<SearchAndPlayKsong>() {
        @Override
        public SearchAndPlayKsong createFromParcel(IParcel in) {
            return new SearchAndPlayKsong(in);
        }

        @Override
        public SearchAndPlayKsong[] newArray(int size) {
            return new SearchAndPlayKsong[size];
        }
    };

    private List<String> singer;
    private String song;
    private String album;
    private String tag;

    public SearchAndPlayKsong() {
    }

    protected SearchAndPlayKsong(IParcel in) {
        super(in);
        // The list comes first, right after Payload's data. Reading a string here instead would
        // misalign song, album and tag.
        singer = in.createStringArrayList();
        song = in.readString();
        album = in.readString();
        tag = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written in the same order the parcel constructor reads: singer list, song, album, tag.
        dest.writeStringList(singer);
        dest.writeString(song);
        dest.writeString(album);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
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
        SearchAndPlayKsong that = (SearchAndPlayKsong) o;
        // List equality is element by element and order-sensitive, so singers [A, B] and [B, A]
        // make two payloads unequal. A null list matches only null.
        return Objects.equals(singer, that.singer) &&
                Objects.equals(song, that.song) &&
                Objects.equals(album, that.album) &&
                Objects.equals(tag, that.tag);
    }

    @Override
    public int hashCode() {
        // The list's hash depends on its elements and their order, so changing the list after use
        // as a hash key changes the result.
        return Objects.hash(super.hashCode(), singer, song, album, tag);
    }

    @Override
    public String toString() {
        // Singers print in list form, such as singer=[A, B], while the strings are shown in single
        // quotes.
        return "SearchAndPlayKsong{" +
                "singer=" + singer +
                ", song='" + song + '\'' +
                ", album='" + album + '\'' +
                ", tag='" + tag + '\'' + '}' + " " + super.toString();
    }
}
