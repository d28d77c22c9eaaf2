/*
 * Plays one audio stream from a URL at a time through one shared instance and reports playback
 * events to registered listeners. play stores the URL and hands run to a single-thread executor.
 * run tears down any previous MediaPlayer, builds a new one and prepares it asynchronously.
 * onPrepared then starts playback and a progress timer that ticks once a second. pause, start,
 * seekTo and stop act on the current player, while onInfo, onCompletion and onError update the
 * isInPlay and isPause flags. Every listener notification is posted to mHandler, so each
 * OnPlayerStateCallback method runs on that handler's thread.
 */
package com.obbetia.angel.voice.news;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, Runnable {

    private static final String TAG = VoiceMediaPlayer.class.getSimpleName();
    /**
     * Holds the single instance; it is volatile so the unlocked null check in getInstance sees a
     * fully built object.
     */
    private static volatile VoiceMediaPlayer mSkyMediaPlayer = null;
    private Context mContext;
    private MediaPlayer mediaPlayer;
    private LinkedHashSet<OnPlayerStateCallback> mOnPlayerStateCallbacks;
    /**
     * Bound to the looper of the thread that first calls getInstance, so that thread needs a
     * looper; all listener callbacks and the pause-time stopTimer run there.
     */
    private Handler mHandler;
    private boolean isInPlay = false;
    private boolean isPause = false;
    // 播放进度回调定时器
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Period in milliseconds between onCurrentPosition ticks.
     */
    static final long PERIOD_TIMER = 1000;
    /**
     * A single worker runs queued run calls one after another, so each player teardown and rebuild
     * ends before the next begins.
     */
    private ExecutorService mSingleThreadExecutor;
    /**
     * run reads this field when it executes, not when play is called, so a queued run uses
     * whatever URL was set last.
     */
    private String url;


    private VoiceMediaPlayer(Context context) {
        Log.d(TAG, "VoiceMediaPlayer");
        mContext = context;
        mHandler = new Handler();
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        mOnPlayerStateCallbacks = new LinkedHashSet<>();
    }

    /**
     * The constructor is only reached through getInstance, so an instance already exists here and
     * this returns that same object; the context argument has no effect.
     */
    public VoiceMediaPlayer initPlayer(Context context) {
        return VoiceMediaPlayer.getInstance(context);
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int code, int extra) {
        Log.d(TAG, "onInfo: code  " + code);
        // isInPlay is false while buffering.
        if (code == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            isInPlay = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mOnPlayerStateCallbacks && mOnPlayerStateCallbacks.size() > 0) {
                        for (OnPlayerStateCallback callback : mOnPlayerStateCallbacks) {
                            callback.onLoadedState(code);
                        }
                    }
                }
            });
        } else if (code == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            isInPlay = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mOnPlayerStateCallbacks && mOnPlayerStateCallbacks.size() > 0) {
                        for (OnPlayerStateCallback callback : mOnPlayerStateCallbacks) {
                            callback.onLoadedState(code);
                        }
                    }
                }
            });
        }
        // Other info codes are ignored; returning false marks the event as not handled.
        return false;
    }

    /**
     * Double-checked locking: only the first caller's context is kept, and later contexts are
     * ignored.
     */
    public static VoiceMediaPlayer getInstance(Context context) {
        if (mSkyMediaPlayer == null) {
            synchronized (VoiceMediaPlayer.class) {
                if (mSkyMediaPlayer == null) {
                    mSkyMediaPlayer = new VoiceMediaPlayer(context);
                }
            }
        }
        return mSkyMediaPlayer;
    }

    /**
     * 设置监听
     *
     * @param callback
     */
    public void setOnPlayerStateCallback(OnPlayerStateCallback callback) {
        Log.d(TAG, "setOnPlayerStateCallback: " + callback);
        for (OnPlayerStateCallback callback1 : mOnPlayerStateCallbacks) {
            Log.d(TAG, "callback1: " + callback1);
        }
        // Replaces every registered listener with just this one; the loops before and after only
        // log the set's contents.
        mOnPlayerStateCallbacks.clear();
        mOnPlayerStateCallbacks.add(callback);
        for (OnPlayerStateCallback callback1 : mOnPlayerStateCallbacks) {
            Log.d(TAG, "callback1: " + callback1);
        }
    }

    /**
     * 添加监听
     *
     * @param callback
     */
    public void addOnPlayerStateCallback(OnPlayerStateCallback callback) {
        // The set ignores a listener that is already present and notifies listeners in the order
        // they were added.
        mOnPlayerStateCallbacks.add(callback);
    }

    /**
     * 移除监听
     *
     * @param callback
     */
    public void removeOnPlayerStateCallback(OnPlayerStateCallback callback) {
        mOnPlayerStateCallbacks.remove(callback);
    }

    /**
     * 播放
     *
     * @param url
     */
    public void play(String url) {
        Log.d(TAG, "play: " + url);
        this.url = url;
        // Returns at once; the player is rebuilt and prepared on the executor thread, and playback
        // starts later in onPrepared.
        mSingleThreadExecutor.execute(this);
    }

    /**
     * 判断是否在播放
     *
     * @return
     */
    public boolean isInPlay() {
        return isInPlay;
    }


    /**
     * 判断是否暂停
     *
     * @return
     */
    public boolean isPause() {
        return isPause;
    }

    /**
     * 暂停
     */
    public synchronized void pause() {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.pause();
                isPause = true;
                isInPlay = false;
                // The flags change at once, but the timer stops and onPauseVoice is sent only when
                // this posted task runs on mHandler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopTimer();
                        if (null != mOnPlayerStateCallbacks && mOnPlayerStateCallbacks.size() > 0) {
                            for (OnPlayerStateCallback callback : mOnPlayerStateCallbacks) {
                                callback.onPauseVoice();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始
     */
    public void start() {
        try {
            // Resumes only a paused player; after stop, or before anything was paused, nothing
            // happens, and no listener is told of the resume.
            if (mediaPlayer != null && isPause) {
                mediaPlayer.start();
                startTimer();
                isPause = false;
                isInPlay = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves by one percent of the duration, clamped to the track, and expects a current player.
     * With a 200000 ms track dValue is 2000. From 199000 forward it is cut to 1000 and seeks to
     * 200000; from 500 backward it is cut to 500 and seeks to 0. Tracks shorter than 100 ms give a
     * step of 0 because of integer division.
     */
    public void seek(boolean forward) {
        int cuPosition = mediaPlayer.getCurrentPosition();
        int totalDuration = mediaPlayer.getDuration();
        int dValue = totalDuration / 100;
        if (forward) {
            // 快进
            if ((cuPosition + dValue) > totalDuration) {
                dValue = totalDuration - cuPosition;
            }
            mediaPlayer.seekTo(cuPosition + dValue);
        } else {
            // 快退
            if ((cuPosition - dValue) < 0) {
                dValue = cuPosition;
            }
            mediaPlayer.seekTo(cuPosition - dValue);
        }
    }

    public void seekTo(int duration){
        Log.e(TAG,"seekTo: "+duration);
        try {
            if (null != mediaPlayer) {
                // Resumes a paused player first, so seeking also ends a pause; a playing player is
                // only moved.
                start();
                mediaPlayer.seekTo(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     */
    public synchronized void stop() {
        // The flags are cleared first, so isInPlay and isPause read false even if teardown throws.
        isInPlay = false;
        isPause = false;
        try {
            if (null != mediaPlayer) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    // stop() is not valid while preparing; reset() below covers that state.
                }
                // reset before release returns the player to idle from any state. Setting the
                // field to null makes the getters return 0 and makes start, pause and seekTo do
                // nothing until the next play.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Runs even when no player exists.
            stopTimer();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取总时间
     *
     * @return
     */
    public int getDuration() {
        try {
            // Gives 0 unless the player is actively playing, so a paused player reports 0 even
            // though its track length is known.
            if ((null != mediaPlayer ) && mediaPlayer.isPlaying()) {
                return mediaPlayer.getDuration();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 获取当前时间
     *
     * @return
     */
    public int getCurrentPosition() {
        try {
            if (null != mediaPlayer) {
                // Works in any state that has a player, including paused, and gives 0 after stop.
                return mediaPlayer.getCurrentPosition();
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Every method is called through mHandler, on the thread that created the instance, and never
     * directly from the executor or timer thread.
     */
    public interface OnPlayerStateCallback {

        /**
         * 播放时长回调
         */
        void onCurrentPosition();

        /**
         * 播放准备函数
         */
        void onPlayPrepared();

        /**
         * 播放状态改变的函数
         */
        void onLoadedState(int code);


        /**
         * 播放完成函数
         */
        void onPlayCompletion();

        /**
         * 播放错误时调用函数
         */
        void onPlayError();


        /**
         * 播放暂停函数
         */
        void onPauseVoice();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.e(TAG, "onPrepared");
        // Playback starts as soon as preparation ends, so prepared means playing; the flags and
        // timer are set before listeners hear onPlayPrepared.
        isInPlay = true;
        mediaPlayer.start();
        isPause = false;
        startTimer();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mOnPlayerStateCallbacks && mOnPlayerStateCallbacks.size() > 0) {
                    for (OnPlayerStateCallback callback : mOnPlayerStateCallbacks) {
                        callback.onPlayPrepared();
                    }
                }
            }
        });

    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        Log.e(TAG, "onCompletion");
        // isPause is left as it was; only isInPlay drops, and the timer stops so no progress ticks
        // follow onPlayCompletion.
        isInPlay = false;
        stopTimer();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mOnPlayerStateCallbacks && mOnPlayerStateCallbacks.size() > 0) {
                    for (OnPlayerStateCallback callback : mOnPlayerStateCallbacks) {
                        callback.onPlayCompletion();
                    }
                }

            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e(TAG, "onError ");
        isInPlay = false;
        stopTimer();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mOnPlayerStateCallbacks && mOnPlayerStateCallbacks.size() > 0) {
                    for (OnPlayerStateCallback callback : mOnPlayerStateCallbacks) {
                        callback.onPlayError();
                    }
                }
            }
        });

        // Returning false makes MediaPlayer go on to call onCompletion, so listeners get
        // onPlayError followed by onPlayCompletion.
        return false;
    }

    @Override
    public synchronized void run() {
        Log.d(TAG, "run...");
        try {
            stopTimer();
            // The old player's timer and playback are stopped and the player is released before a
            // new one is built.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            Log.d(TAG, "want to create MediaPlayer");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; onPrepared or onError follows later.
            mediaPlayer.prepareAsync();
            Log.d(TAG, "prepare...");
        } catch (Exception e) {
            // Failures while building or preparing, such as setDataSource rejecting the URL, reach
            // listeners as onPlayError; no onCompletion follows on this path.
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mOnPlayerStateCallbacks && mOnPlayerStateCallbacks.size() > 0) {
                        for (OnPlayerStateCallback callback : mOnPlayerStateCallbacks) {
                            callback.onPlayError();
                        }
                    }
                }
            });
        }
    }

    private synchronized void startTimer() {
        Log.d(TAG, "startTimer: ");
        // The timer and task are created only when absent, so repeated calls do not schedule a
        // second stream of ticks.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mOnPlayerStateCallbacks && mOnPlayerStateCallbacks.size() > 0) {
                                for (OnPlayerStateCallback callback : mOnPlayerStateCallbacks) {
                                    callback.onCurrentPosition();
                                }
                            }
                        }
                    });
                }
            };
            // The first tick comes after 100 ms, then one every PERIOD_TIMER; ticks carry no
            // position value.
            mTimer.schedule(mTimerTask, 100, PERIOD_TIMER);
        }
    }

    private synchronized void stopTimer() {
        if (mTimer != null) {
            // A cancelled Timer or TimerTask cannot be scheduled again, so both are set to null to
            // force fresh ones in the next startTimer.
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
