// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLMediaPlayer (a device-side renderer no
// registry serves): a plain player over android.media.MediaPlayer that reports prepared, video
// size, buffering, info, completion and errors to the PL listeners.
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

public class PLMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private long prepareStart;

    /**
     * The context is dropped and the options go unread here, whereas PLDroidPlayer sets up its
     * player from the AVOptions it is given.
     */
    public PLMediaPlayer(Context context, AVOptions options) {
    }

    public void setOnPreparedListener(final PLOnPreparedListener l) {
        player.setOnPreparedListener(l == null ? null
                : mp -> l.onPrepared((int) (SystemClock.elapsedRealtime() - prepareStart)));
    }

    public void setOnVideoSizeChangedListener(final PLOnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener(l == null ? null : (mp, width, height) -> l.onVideoSizeChanged(width, height));
    }

    public void setOnCompletionListener(final PLOnCompletionListener l) {
        player.setOnCompletionListener(l == null ? null : mp -> l.onCompletion());
    }

    public void setOnErrorListener(final PLOnErrorListener l) {
        player.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(what));
    }

    public void setOnInfoListener(final PLOnInfoListener l) {
        player.setOnInfoListener(l == null ? null : (mp, what, extra) -> {
            l.onInfo(what, extra);
            return true;
        });
    }

    public void setOnBufferingUpdateListener(final PLOnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener(l == null ? null : (mp, percent) -> l.onBufferingUpdate(percent));
    }

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void prepareAsync() {
        prepareStart = SystemClock.elapsedRealtime();
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * The long position is cast to int because MediaPlayer.seekTo takes int milliseconds, so this
     * seek narrows what the PLDroidPlayer method accepts.
     */
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public void setPlaySpeed(float speed) {
        player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }
}
