/*
 * Mutable holder for the track now playing, filled through setters and read back through getters.
 * toString prints every field for logging.
 */
package com.obbetia.angel.voice.utils.music;

/**
 * The song playing (bluetooth or the pad music player) as sent in JSON; times in milliseconds.
 */
public class SongData {
    private String songName;
    private String artist;
    private String imgurl;
    /**
     * Playback position, in the same milliseconds as duringTime; 0 until set.
     */
    private long currentTime;
    /**
     * Total length of the track. With currentTime it gives progress: 30000 of 120000 is a quarter.
     */
    private long duringTime;
    /**
     * false until set.
     */
    private boolean playing;

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(long duringTime) {
        this.duringTime = duringTime;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so a null one prints as 'null' inside quotes.
        return "SongData{songName='" + songName + "', artist='" + artist + "', imgurl='" + imgurl
                + "', currentTime=" + currentTime + ", duringTime=" + duringTime + ", playing=" + playing + '}';
    }
}
