/*
 * Holds one playback request's parameters: the spoken text plus fast-forward, fast-backward and
 * seek times and an episode index. Fields left unset keep 0 or null, so a receiver sees 0 for
 * numbers the command does not use.
 */
package com.obbetia.angel.voice.utils.control.tv;

public class MoviesControlReq {
    private String text;
    private long fastForwardTime;
    private long fastBackwardTime;
    private long seekTime;
    /**
     * Episode number as passed in; playEpisodes expects it to start at 1.
     */
    private int videoIndex;


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getFastForwardTime() {
        return fastForwardTime;
    }

    public void setFastForwardTime(long fastForwardTime) {
        this.fastForwardTime = fastForwardTime;
    }

    public long getFastBackwardTime() {
        return fastBackwardTime;
    }

    public void setFastBackwardTime(long fastBackwardTime) {
        this.fastBackwardTime = fastBackwardTime;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    /**
     * Lists every field, so logging a request shows exactly what the finder received.
     */
    @Override
    public String toString() {
        return "MoviesControlReq{" +
                "text='" + text + '\'' +
                ", fastForwardTime=" + fastForwardTime +
                ", fastBackwardTime=" + fastBackwardTime +
                ", seekTime=" + seekTime +
                ", videoIndex=" + videoIndex +
                '}';
    }
}
