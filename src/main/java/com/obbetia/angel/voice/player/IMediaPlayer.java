/*
 * Declares the player contract the app's screens program against: choosing a data source in one of
 * four ways, preparing, playback control, position and size queries, and six single-method
 * listener interfaces. Each callback receives the player as its first argument, so one listener
 * object can serve several players.
 */
package com.obbetia.angel.voice.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * The player the app's screens drive (JiaBanPlayer): data source, prepare/start/pause/stop, position,
 * and the listeners that hear of prepared, completion, buffering, video size, errors and info
 * (701 buffering starts, 702 buffering ends, 3 first video frame).
 */
public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void setDisplay(SurfaceHolder surfaceHolder);

    void setSurface(Surface surface);

    /**
     * The four overloads accept a Uri with or without request headers, a file descriptor or a path
     * string, and each may throw IOException.
     */
    void setDataSource(Context context, Uri uri) throws IOException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setDataSource(FileDescriptor fd) throws IOException;

    void setDataSource(String path) throws IOException;

    String getDataSource();

    /**
     * IllegalStateException is unchecked, so these throws clauses only document it and callers are
     * not forced to catch it.
     */
    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void setScreenOnWhilePlaying(boolean screenOn);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    /**
     * Takes a long, the same type getCurrentPosition and getDuration return, so positions pass
     * between them without a cast.
     */
    void seekTo(long msec) throws IllegalStateException;

    void setPlaySpeed(float speed) throws IllegalStateException;

    long getCurrentPosition();

    long getDuration();

    void release();

    void reset();

    void setVolume(float leftVolume, float rightVolume);

    void setLooping(boolean looping);

    boolean isLooping();

    void setWakeMode(Context context, int mode);

    void setAudioStreamType(int streamType);

    void setKeepInBackground(boolean keepInBackground);

    int getVideoSarNum();

    int getVideoSarDen();

    boolean isPlayable();

    int getAudioSessionId();

    void setLogEnabled(boolean enable);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    /**
     * The boolean result lets a listener say whether it dealt with the event;
     * AbstractMediaPlayer.notifyOnError returns it to its caller, or false when no listener is
     * set.
     */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Same boolean contract as OnErrorListener, passed back through notifyOnInfo.
     */
    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
