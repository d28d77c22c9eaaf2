/*
 * Streams audio from a URL through a JiaBanPlayer and reports its state to registered listeners.
 * play stores the URL and queues this object on a single-thread executor, whose run releases any
 * previous player, builds a new one with options chosen by the type, and starts asynchronous
 * preparation. The player's prepared, info, error and completion callbacks update the isInPlay and
 * isPause flags and post notifications through a Handler, so listeners run on the handler's thread
 * rather than the player's or executor's. While playing, a Timer posts a position tick once a
 * second. stop sets a volatile flag that run checks first, so a run still queued when stop is
 * called does nothing.
 */
package com.obbetia.angel.voice.fm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.obbetia.angel.voice.player.IMediaPlayer;
import com.obbetia.angel.voice.player.JBOptions;
import com.obbetia.angel.voice.player.JiaBanPlayer;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives player events directly by registering itself as listener in run, and is itself the task
 * submitted to the executor.
 */
public class FmMediaPlayer implements
        Runnable, MediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
		   IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener  {
    private static final String TAG = FmMediaPlayer.class.getSimpleName();
    private Context mContext;
    private JiaBanPlayer mediaPlayer;
    private String url;
    /**
     * Playback flag kept by the callbacks, pause, start and stop; the public isInPlay() asks the
     * player instead of reading it.
     */
    private boolean isInPlay = false;
    private boolean isPause = false;
    /**
     * Milliseconds between position ticks; the first tick comes 100 ms after the timer starts.
     */
    static final long PERIOD_TIMER = 1000;

    private JBOptions mJbOptions;
    /**
     * Chooses the player options in run: 1 gives default JBOptions, 2 gives JBOptions(true), and
     * any other value leaves mJbOptions unchanged, which is null if no earlier run set it.
     */
    private int mType;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * Created in the constructor, so it is bound to the constructing thread's Looper; every
     * listener notification is posted here, and that thread must have a Looper or construction
     * fails.
     */
    private Handler mHandler;

    /**
     * One worker thread, so successive play requests set up players strictly in submission order.
     */
    private ExecutorService mSingleThreadExecutor;

    /**
     * Volatile because stop writes it on the caller's thread while run reads it on the executor
     * thread.
     */
    private volatile boolean mStopRequested = false;

    /**
     * A set, so one listener added twice is notified once; notifications follow insertion order.
     */
    private LinkedHashSet<OnPlayerStateCallback> mOnPlayerStateCallbacks;
    @Override
    public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
        // Forwards the buffered percentage on the handler thread, like every other notification.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPlayerStateCallbacks != null && mOnPlayerStateCallbacks.size() > 0) {
                    Iterator<OnPlayerStateCallback> it = mOnPlayerStateCallbacks.iterator();
                    while (it.hasNext()) {
                        OnPlayerStateCallback playerStateCallback = it.next();
                        playerStateCallback.onBufferingUpdate(mp, percent);
                    }
                }
            }
        });

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError " + "what" + what + "extra" + extra);
        // The player is no longer producing sound after an error, so the flag is cleared before
        // listeners hear of it.
        isInPlay = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPlayerStateCallbacks != null && mOnPlayerStateCallbacks.size() > 0) {
                    Iterator<OnPlayerStateCallback> it = mOnPlayerStateCallbacks.iterator();
                    while (it.hasNext()) {
                        OnPlayerStateCallback playerStateCallback = it.next();
                        playerStateCallback.onPlayError();
                    }
                }
            }
        });
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Both buffering codes go to onLoadedState with the raw code, so a listener tells start
        // from end by comparing it with MEDIA_INFO_BUFFERING_START or MEDIA_INFO_BUFFERING_END.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            isInPlay = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnPlayerStateCallbacks != null && mOnPlayerStateCallbacks.size() > 0) {
                        Iterator<OnPlayerStateCallback> it = mOnPlayerStateCallbacks.iterator();
                        while (it.hasNext()) {
                            OnPlayerStateCallback playerStateCallback = it.next();
                            playerStateCallback.onLoadedState(what);
                        }
                    }
                }
            });
        }
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            isInPlay = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnPlayerStateCallbacks != null && mOnPlayerStateCallbacks.size() > 0) {
                        Iterator<OnPlayerStateCallback> it = mOnPlayerStateCallbacks.iterator();
                        while (it.hasNext()) {
                            OnPlayerStateCallback playerStateCallback = it.next();
                            playerStateCallback.onLoadedState(what);
                        }
                    }
                }
            });
        }
        return false;
    }

    public interface OnPlayerStateCallback {
        void onLoadedState(int state);

        void onPlayPrepared();
        void onPauseVoice();
        void onPlayError();
        void onPlayCompletion();

        void onCurrentPosition();

        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.e(TAG, "onPrepared");
        // Playback begins as soon as preparation finishes, clears any earlier pause, and starts
        // the position ticks before listeners are told.
        isInPlay = true;
        mp.start();
        isPause = false;
        startTimer();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPlayerStateCallbacks != null && mOnPlayerStateCallbacks.size() > 0) {
                    Iterator<OnPlayerStateCallback> it = mOnPlayerStateCallbacks.iterator();
                    while (it.hasNext()) {
                        OnPlayerStateCallback playerStateCallback = it.next();
                        playerStateCallback.onPlayPrepared();
                    }
                }
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.e(TAG, "onCompletion");
        isInPlay = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPlayerStateCallbacks != null && mOnPlayerStateCallbacks.size() > 0) {
                    Iterator<OnPlayerStateCallback> it = mOnPlayerStateCallbacks.iterator();
                    while (it.hasNext()) {
                        OnPlayerStateCallback playerStateCallback = it.next();
                        playerStateCallback.onPlayCompletion();
                    }
                }
            }
        });
    }

    /**
     * Replaces every registered listener with the given one, logging the set before and after the
     * swap.
     */
    public void setOnPlayerStateCallback(OnPlayerStateCallback playerStateCallback) {
        Log.d(TAG, "setOnPlayerStateCallback: "+playerStateCallback);
        Iterator<OnPlayerStateCallback> it = mOnPlayerStateCallbacks.iterator();
        while (it.hasNext()) {
            OnPlayerStateCallback playerStateCallback1 = it.next();
            Log.d(TAG, "callback1: "+playerStateCallback1);
        }
        mOnPlayerStateCallbacks.clear();
        mOnPlayerStateCallbacks.add(playerStateCallback);
        it = mOnPlayerStateCallbacks.iterator();
        while (it.hasNext()) {
            OnPlayerStateCallback playerStateCallback1 = it.next();
            Log.d(TAG, "callback1: "+playerStateCallback1);
        }
    }

    public void addOnPlayerStateCallback(OnPlayerStateCallback playerStateCallback) {
        mOnPlayerStateCallbacks.add(playerStateCallback);
    }

    public void removeOnPlayerStateCallback(OnPlayerStateCallback playerStateCallback) {
        mOnPlayerStateCallbacks.remove(playerStateCallback);
    }

    public FmMediaPlayer(Context context, int type) {
        Log.d(TAG, "VoiceMediaPlayer");
        mContext = context;
        mType = type;
        mHandler = new Handler();
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        mOnPlayerStateCallbacks = new LinkedHashSet<OnPlayerStateCallback>();
    }

    /**
     * run reads the url field when it executes, so if two plays are queued before the first runs,
     * both set up the later URL.
     */
    public void play(String url) {
        Log.d(TAG, "play: "+url);
        this.url = url;
        mStopRequested = false;
        mSingleThreadExecutor.execute(this);
    }

    /**
     * Reflects the player's own state, so it is false when no player exists yet or while it is
     * still preparing.
     */
    public boolean isInPlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Acts only while the player is actually playing; it stops the ticks and sets isPause so that
     * start can resume later. Exceptions are printed and swallowed.
     */
    public void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                Log.d(TAG, "pause: " + mediaPlayer.getCurrentPosition());
                mediaPlayer.pause();
                isPause = true;
                isInPlay = false;
                stopTimer();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnPlayerStateCallbacks != null && mOnPlayerStateCallbacks.size() > 0) {
                            Iterator<OnPlayerStateCallback> it = mOnPlayerStateCallbacks.iterator();
                            while (it.hasNext()) {
                                OnPlayerStateCallback playerStateCallback = it.next();
                                playerStateCallback.onPauseVoice();

                            }
                        }
                    }
                });
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resumes only after pause() set isPause; a first playback is started by onPrepared instead.
     */
    public void start() {
        Log.d(TAG, "ispause--" + isPause);
        try {
            if (mediaPlayer != null && isPause) {
                Log.d(TAG, "pause:: " + mediaPlayer.getCurrentPosition());
                mediaPlayer.start();
                Log.d(TAG, "pause:- " + mediaPlayer.getCurrentPosition());
                startTimer();
                isPause = false;
                isInPlay = true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Steps by one percent of the duration, clamped to the track. Example: duration 200000,
     * position 199000 gives a step of 2000; forward is clamped to 200000 and backward lands on
     * 197000. A duration of 0 gives a step of 0, so nothing moves.
     */
    public void seek(boolean positive) {
        if (mediaPlayer == null) {
            return;
        }

        long currentPosition = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        long seek = duration / 100;
        long message = 0;

        if (positive) {
            if (currentPosition + seek > duration) {
                seek = duration - currentPosition;
            }
            message = currentPosition + seek;
        } else {
            if (currentPosition - seek < 0) {
                seek = currentPosition;
            }
            message = currentPosition - seek;
        }
        mediaPlayer.seekTo(message);

    }

    /**
     * Treats time as a signed offset in seconds from the current position, resuming first if
     * paused. Example: position 30000 and time -10 seek to 20000. The target is cast to int and
     * not clamped.
     */
    public void seek(long time) {
        try {
            if (mediaPlayer != null) {
                long currentPosition = mediaPlayer.getCurrentPosition();
                Log.d(TAG, "seek: " + (int) (currentPosition + time * 1000));
                start();
                mediaPlayer.seekTo((int) (currentPosition + time * 1000));

            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Absolute seek in the player's position units, resuming first if paused.
     */
    public void seekTo(int time) {
        Log.e(TAG, "seekTo: " + time);
        try {
            if (mediaPlayer != null) {
                start();
                mediaPlayer.seekTo(time);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized with run, so a player being set up is finished before it is torn down. The
     * reference is nulled after release so later calls see no player, and the flag makes an
     * already queued run return at once.
     */
    public synchronized void stop() {
        mStopRequested = true;
        isInPlay = false;
        isPause = false;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns 0 when there is no player or the query throws; the long from the player is narrowed
     * to int.
     */
    public int getDuration() {
        int duration = 0;
        try {
            if (mediaPlayer != null) {
                duration =  (int)mediaPlayer.getDuration();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }
    /**
     * Same fallback as getDuration: 0 without a player or on an exception.
     */
    public int getCurrentPosition() {
        int currentPosition = 0;
        try {
            if (mediaPlayer != null) {
                currentPosition =  (int)mediaPlayer.getCurrentPosition();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return currentPosition;
    }
    @Override
    public synchronized void run() {
        Log.d(TAG,"run...");
        if (mStopRequested) {
            return;
        }
        try {
            stopTimer();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            Log.d(TAG,"want to create MediaPlayer");
            if (mType == 1) {
                mJbOptions = new JBOptions();
            } else if (mType == 2) {
                mJbOptions = new JBOptions(true);
            }
            // A fresh player is built on every run, so the listeners registered below always point
            // back to this object.
            mediaPlayer = new JiaBanPlayer(mContext, mJbOptions);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnErrorListener(this);

            mediaPlayer.setDataSource(url);
            // Returns at once; playback starts later in onPrepared. Any exception during setup is
            // reported to listeners as onPlayError on the handler thread.
            mediaPlayer.prepareAsync();

            Log.d(TAG,"prepare...");

        } catch (Exception e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnPlayerStateCallbacks != null && mOnPlayerStateCallbacks.size() > 0) {
                        Iterator<OnPlayerStateCallback> it = mOnPlayerStateCallbacks.iterator();
                        while (it.hasNext()) {
                            OnPlayerStateCallback playerStateCallback = it.next();
                            playerStateCallback.onPlayError();
                        }
                    }
                }
            });
        }
    }

    /**
     * 启动timer
     */
    public void startTimer() {
        Log.d(TAG, "startTimer: ");
        // Timer and task are created only when absent, so repeated calls from onPrepared and start
        // never schedule a second tick.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so the tick is posted to the
                    // handler to reach listeners on the same thread as the other notifications.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnPlayerStateCallbacks != null && mOnPlayerStateCallbacks.size() > 0) {
                                Iterator<OnPlayerStateCallback> it = mOnPlayerStateCallbacks.iterator();
                                while (it.hasNext()) {
                                    OnPlayerStateCallback playerStateCallback = it.next();
                                    playerStateCallback.onCurrentPosition();
                                }
                            }
                        }
                    });

                }
            };
            mTimer.schedule(mTimerTask, 100, PERIOD_TIMER);
        }
    }

    /**
     * 停止timer
     */
    public void stopTimer() {
        // Both are nulled after cancelling because a cancelled Timer cannot be scheduled again;
        // this lets the next startTimer build new ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
