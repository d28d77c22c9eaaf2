/*
 * Adapts the PLMediaPlayer library player to the AbstractMediaPlayer interface. The surface, data
 * source and looping flag are kept in fields and are also forwarded at once if an underlying
 * player already exists. prepareAsync builds the PLMediaPlayer, applies those stored settings,
 * attaches the listener fields and starts asynchronous preparation. The listener fields relay
 * library callbacks to the base class's notify methods. Set the data source before prepareAsync. A
 * second prepareAsync needs release or reset first, and while no player exists most getters return
 * 0 or false.
 */
package com.obbetia.angel.voice.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class JiaBanPlayer extends AbstractMediaPlayer {

    private static final String TAG = JiaBanPlayer.class.getSimpleName();

    private Context mContext;

    /**
     * Null until prepareAsync and again after release or reset; every forwarding method checks it
     * and does nothing or returns 0 when it is null.
     */
    private PLMediaPlayer mMediaPlayer;

    /**
     * Kept so a surface set before prepareAsync can still be applied when the player is created.
     */
    private Surface mSurface;

    private String mDataSource;

    /**
     * Passed to the PLMediaPlayer constructor; the one-argument constructor supplies a default
     * JBOptions.
     */
    private JBOptions mJBOptions;

    /**
     * Kept here so isLooping answers without a player, and so the flag is applied when
     * prepareAsync creates one.
     */
    private boolean looping = false;

    private PLOnPreparedListener mOnPreparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int time) {
            // The time value from the library is only logged, not passed on.
            Log.d(TAG, "onPrepared time: " + time);
            notifyOnPrepared();
        }
    };

    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.d(TAG, "width: " + width + " height: " + height);
            // The two trailing arguments are fixed at 1, while getVideoSarNum and getVideoSarDen
            // return 0.
            notifyOnVideoSizeChanged(width, height, 1, 1);
        }
    };

    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            Log.d(TAG, "onCompletion");
            notifyOnCompletion();
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {

        @Override
        public boolean onError(int errorCode) {
            Log.d(TAG, "i: " + errorCode);
            // The library supplies a single code, so it is passed as both the what and the extra
            // value.
            notifyOnError(errorCode, errorCode);
            return false;
        }
    };

    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            Log.d(TAG, "onBufferingUpdate: " + percent);
            notifyOnBufferingUpdate(percent);
        }
    };

    public JiaBanPlayer(Context context) {
        mContext = context;
        mJBOptions = new JBOptions();
    }

    public JiaBanPlayer(Context context, JBOptions jbOptions) {
        mContext = context;
        mJBOptions = jbOptions;
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // A null holder clears the surface rather than failing.
        if (null == surfaceHolder) {
            setSurface(null);
        } else {
            setSurface(surfaceHolder.getSurface());
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // Only setDataSource(String) is supported; every other overload throws.
        throw new UnsupportedOperationException("no support");
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> map) {
        throw new UnsupportedOperationException("no support");
    }

    @Override
    public void setDataSource(FileDescriptor fileDescriptor) {
        throw new UnsupportedOperationException("no support");
    }

    @Override
    public void setDataSource(String path) throws IOException {
        // Before prepareAsync the path is only stored; afterwards it is also pushed to the
        // existing player.
        mDataSource = path;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDataSource(path);
        }
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // A player can be prepared once; calling again without release or reset throws.
        if (null != mMediaPlayer) {
            throw new IllegalStateException("can't prepare a prepared player");
        }

        try {
            mMediaPlayer = new PLMediaPlayer(mContext, mJBOptions);
            mMediaPlayer.setLooping(looping);
            // Listeners are attached before prepareAsync so that callbacks raised during
            // preparation reach the notify methods.
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnInfoListener(new MyJiaBanInfo());
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            // The wake mode is fixed here; the setWakeMode override ignores its arguments.
            mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
            mMediaPlayer.setDataSource(mDataSource);
            // Applied only if a surface was set; otherwise setSurface will forward it later.
            if (null != mSurface) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // After an IOException the player is released and nulled so prepareAsync can be tried
            // again, and listeners get MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO as the extra.
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
            notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (null != mMediaPlayer) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (null != mMediaPlayer) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        throw new UnsupportedOperationException("no support");
    }

    @Override
    public int getVideoWidth() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getVideoWidth();
        }
        // Reports 0 until a player has been created.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // False when no player exists.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        Log.d(TAG, "seekTo: " + msec);
        if (null != mMediaPlayer) {
            mMediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setPlaySpeed(float speed) throws IllegalStateException {
        if (null != mMediaPlayer) {
            mMediaPlayer.setPlaySpeed(speed);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void release() {
        // Stops before releasing. The surface, data source and looping flag stay stored, so
        // prepareAsync can start again with the same settings.
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void reset() {
        if (null != mMediaPlayer) {
            // Listeners are detached before release so the discarded player cannot call the notify
            // methods.
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnVideoSizeChangedListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnInfoListener(null);
            mMediaPlayer.setOnBufferingUpdateListener(null);

            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // Unlike release, reset also forgets the surface and data source; the looping flag is
        // kept.
        mSurface = null;
        mDataSource = null;

        resetListeners();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (null != mMediaPlayer) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        // Stored even without a player, so it takes effect at the next prepareAsync.
        this.looping = looping;
        if (null != mMediaPlayer) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setWakeMode(Context context, int mode) {

    }

    @Override
    public void setAudioStreamType(int streamType) {

    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public boolean isPlayable() {
        // Returns false in every state.
        return false;
    }

    /**
     * Registered as the info listener in prepareAsync; it forwards the what and extra values of
     * each info event.
     */
    class MyJiaBanInfo extends JiaBanInfo {
        @Override
        public void onInfo(JiaBanInfo info) {
            notifyOnInfo(info.getWhat(), info.getExtra());
        }
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

}
