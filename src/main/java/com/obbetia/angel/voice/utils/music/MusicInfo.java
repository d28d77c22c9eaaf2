/*
 * Plain data holder filled through setters before it is turned into JSON. No field is checked or
 * given a default, so unset fields stay null.
 */
package com.obbetia.angel.voice.utils.music;

import java.util.List;

/**
 * The karaoke search request (song, singer, album, tag) sent as JSON to the karaoke app.
 */
public class MusicInfo {
    private String song;
    private List<String> singer;
    private String album;
    private String tag;

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public List<String> getSinger() {
        return singer;
    }

    /**
     * Several singers can be given; the list is stored as passed, not copied.
     */
    public void setSinger(List<String> singer) {
        this.singer = singer;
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
}
