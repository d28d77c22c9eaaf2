/*
 * Plays one video URL at a time with the platform MediaPlayer inside a SurfaceView and reports
 * progress, completion, errors and a network speed string to a SkyPlayerCallback. setData releases
 * any current player and posts the URL to mHandler after a short delay. The handler stores the URL
 * and hides and reshows the surface view. surfaceCreated then runs run() on a single background
 * thread, which builds a new player and calls prepareAsync. onPrepared applies any pending seek,
 * posts a start message and begins a 200 ms timer that samples position and received bytes on the
 * handler thread. releaseResource is the single teardown path, and its flags (isComplete,
 * isPrepared) gate what the seek, pause and resume methods are allowed to do.
 */
package com.obbetia.srtnj.voice.myplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.srtnj.voice.myplayer.SkyPlayerCodeType.ControlCode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The view registers itself as every MediaPlayer listener and as the surface callback, so the
 * instance is also the Runnable that the executor runs to build a player.
 */
public class SkyPlayerView extends LinearLayout implements Runnable, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {
    private static final String TAG = SkyPlayerView.class.getSimpleName();
    /**
     * Message codes for mHandler; they only need to differ from each other.
     */
    private static final int BASE_ACTION = 1;
    /**
     * Delay in milliseconds before a URL set by setData is applied; pending requests are dropped
     * first, so only the last URL of a quick burst is played.
     */
    private static final int DELAY_TIME = 200;
    private static final int SET_PLAY_DATA_ACTION = BASE_ACTION + 1;
    private static final int START_PLAY_VIDEO = SET_PLAY_DATA_ACTION + 1;
    private MediaPlayer mMediaPlayer;
    private SkyPlayerCallback mSkyPlayerCallback;

    private SurfaceView mSurfaceView;

    /**
     * One worker thread, so player builds queued by repeated surfaceCreated calls run one after
     * another, never at once.
     */
    private ExecutorService mSingleThreadExecutor;

    private Timer mTimer = null;

    private TimerTask mTimerTask = null;
    private String currentNetSpeed = "0";
    /**
     * Counter reading from the previous timer tick; 0 means no baseline yet, and getDownloadSpeed
     * then returns 0 for that tick.
     */
    private long lastRxByte;
    private long currentRxByte;
    /**
     * True whenever no player is active: set by releaseResource and completion, cleared only in
     * run. While true, onInfo is not forwarded and the seek methods reload the URL instead of
     * seeking.
     */
    private boolean isComplete = false;

    private String videoUrl;
    /**
     * When set, onPrepared seeks to seektovalue before playback starts; setData clears it, so
     * callers must set it after calling setData.
     */
    private boolean needSeek = false;
    private final static long PERIOD_TIMER = 200;

    /**
     * Target of the last seekBack or seekToPosition in milliseconds, kept so that a reload can
     * apply it in onPrepared.
     */
    private int seektovalue = 0;

    private int duration;

    /**
     * Last position sampled by the timer. It survives releaseResource, so seekBack can compute a
     * target after the player is gone.
     */
    private int playingPosition;

    private boolean isPrepared = false;

    /**
     * Volatile because surfaceDestroyed writes it on the UI thread while run reads it on the
     * executor thread.
     */
    private volatile boolean mSurfaceReady = false;

    public SkyPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public SkyPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkyPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        Log.d(TAG, "initView");
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        LayoutInflater.from(context).inflate(R.layout.sky_player_view, this, true);
        mSurfaceView = findViewById(R.id.surface_view);
        // Places the video surface above the window and above other media surfaces.
        mSurfaceView.setZOrderOnTop(true);
        mSurfaceView.setZOrderMediaOverlay(true);
        mSurfaceView.getHolder().addCallback(this);
    }


    public void setSkyPlayerCallback(SkyPlayerCallback skyPlayerCallback) {
        mSkyPlayerCallback = skyPlayerCallback;
    }

    public void setData(String videoUrl) {
        Log.d(TAG, "setData: " + videoUrl);
        try {
            // Tears down the current player immediately, so old playback stops during the delay
            // before the new URL is applied.
            releaseResource("setData");
            needSeek = false;
            mHandler.removeMessages(SET_PLAY_DATA_ACTION);
            Message message = mHandler.obtainMessage();
            message.what = SET_PLAY_DATA_ACTION;
            message.obj = videoUrl;
            mHandler.sendMessageDelayed(message, DELAY_TIME);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Synchronized with run, so a teardown cannot interleave with building a player. Resets
     * duration and isPrepared and sets isComplete, so later calls see no playable player. stop is
     * only called while playing; release is called in either case and the field is nulled.
     */
    public synchronized void releaseResource(String type) {
        Log.d(TAG, "releaseResource: " + type);
        try {
            duration = 0;
            isComplete = true;
            isPrepared = false;
            stopTimer();
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public synchronized void run() {
        Log.d(TAG, "run");
        try {
            releaseResource("run");
            // No player is built once the surface is gone.
            if (!mSurfaceReady) {
                return;
            }
            isComplete = false;
            Log.d(TAG, "want to create MediaPlayer");
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // Holds a partial wake lock during playback, which needs the WAKE_LOCK permission in
            // the manifest.
            mMediaPlayer.setWakeMode(getContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            if (!TextUtils.isEmpty(videoUrl)) {
                mMediaPlayer.setDataSource(videoUrl);
                // Preparation is asynchronous; playback starts only from onPrepared, via the
                // START_PLAY_VIDEO message.
                mMediaPlayer.prepareAsync();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        // run is started only from here, so a player is built each time a surface appears and uses
        // the URL stored in videoUrl at that moment.
        mSurfaceReady = true;
        mSingleThreadExecutor.execute(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        // Cleared before the release, so a run already queued on the executor returns without
        // building a player on a dead surface.
        mSurfaceReady = false;
        releaseResource("surfaceDestroyed");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared");
        try {
            Log.d(TAG, "needSeek: " + needSeek);

            isPrepared = true;
            // The seek happens before START_PLAY_VIDEO is handled, so playback resumes at the
            // requested point instead of at zero.
            if (needSeek) {
                Log.d(TAG, "seektovalue: " + seektovalue);
                mMediaPlayer.seekTo(seektovalue);
            }
            duration = mMediaPlayer.getDuration();

            Message message = mHandler.obtainMessage();
            message.what = START_PLAY_VIDEO;
            // Starting is posted rather than done here, so start happens on the handler thread
            // after this callback returns.
            mHandler.sendMessage(message);
            if (mSkyPlayerCallback != null) {
                mSkyPlayerCallback.onPlayerPrepared(mMediaPlayer.getDuration());
            }
            // The timer starts only once the player is prepared; releaseResource stops it again.
            startTimer();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion");
        // releaseResource nulls the player, so after completion the seek methods take their
        // player-is-null branches, which reload the URL when isComplete is set.
        duration = 0;
        isComplete = true;
        releaseResource("onCompletion");
        if (mSkyPlayerCallback != null) {
            mSkyPlayerCallback.onPlayerCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onError code: " + what);
        releaseResource("onError");
        if (mSkyPlayerCallback != null) {
            mSkyPlayerCallback.onPlayerError(what);
        }
        // Returning false reports the error as unhandled under the MediaPlayer listener contract.
        return false;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        Log.d(TAG, "onVisibilityChanged: " + visibility);
        // Any hide releases the player and hides the surface. The check also runs when an ancestor
        // view changes visibility, since changedView is not compared with this view.
        if (visibility == GONE || visibility == INVISIBLE) {
            try {
                releaseResource("onVisibilityChanged");
                if (mSurfaceView != null) {
                    mSurfaceView.setVisibility(GONE);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d(TAG, "onVideoSizeChanged width: " + width + " height: " + height);
        // Fits the video inside this view's current size, keeping its aspect ratio.
        changeVideoSize(getWidth(), getHeight(), width, height);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        Log.d(TAG, "setLayoutParams");
        try {
            if (mMediaPlayer != null) {
                // Only resizes once the player knows the video size; before that,
                // onVideoSizeChanged does the fitting.
                if (mMediaPlayer.getVideoWidth() > 0 && mMediaPlayer.getVideoHeight() > 0) {
                    Log.d(TAG, "setLayoutParams changeVideoSize");
                    ViewGroup parent = (ViewGroup) getParent();

                    // MATCH_PARENT is a negative marker, not a pixel count, so it is swapped for
                    // the parent's measured size before the ratio math. The passed params object
                    // itself is changed.
                    if (params.width == ViewGroup.LayoutParams.MATCH_PARENT && parent != null) {
                        params.width = parent.getWidth();
                    }
                    if (params.height == ViewGroup.LayoutParams.MATCH_PARENT && parent != null) {
                        params.height = parent.getHeight();
                    }
                    changeVideoSize(params.width, params.height,
                            mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shrinks one side of the surface so the video keeps its aspect ratio inside the display box,
     * by comparing cross products instead of dividing. Display 1000x1000 with video 1600x900:
     * 1600*1000 > 1000*900, so height = 1000*900/1600 = 562 and width stays 1000. Display 1000x500
     * with video 720x1280: 720*500 < 1000*1280, so width = 500*720/1280 = 281.
     */
    private void changeVideoSize(int displayWith, int displayHeight, int videoWidth, int videoHeight) {
        // A zero video side would divide by zero below, so the surface is left unchanged.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        try {
            Log.d(TAG, "displayWith：" + displayWith + " displayHeight: " + displayHeight);
            LayoutParams params = new LayoutParams(displayWith, displayHeight);
            if (videoWidth * displayHeight > displayWith * videoHeight) {
                params.height = displayWith * videoHeight / videoWidth;
            } else if (videoWidth * displayHeight < displayWith * videoHeight) {
                params.width = displayHeight * videoWidth / videoHeight;
            } else {
                params.width = displayWith;
                params.height = displayHeight;
            }
            Log.d(TAG, "paramsWith:" + params.width + " paramsHeight:" + params.height);
            mSurfaceView.setLayoutParams(params);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void startTimer() {
        // The null checks keep a single timer and a single task alive even if onPrepared fires
        // again before stopTimer.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            // TimerTask runs on the Timer's own thread, so the work is posted to mHandler; the
            // player is then only queried on the handler thread.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mSkyPlayerCallback != null && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                    int currentPos = mMediaPlayer.getCurrentPosition();
                                    mSkyPlayerCallback.onPlayingPosition(currentPos);
                                    // Cached for getPlayingPosition and for seekBack after
                                    // completion; it is only updated while playing.
                                    playingPosition = currentPos;
                                    duration = mMediaPlayer.getDuration();
                                }
                                // Runs on every tick, even when paused, so the speed string keeps
                                // updating.
                                CalculationSpeed();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    });
                }
            };
            // First run after one period, then every PERIOD_TIMER ms; CalculationSpeed relies on
            // this period to turn bytes into a rate.
            mTimer.schedule(mTimerTask, PERIOD_TIMER, PERIOD_TIMER);
        }
    }

    private void stopTimer() {
        try {
            if (mTimer != null) {
                // Both the timer and the task are nulled, so the next startTimer builds fresh
                // ones; a cancelled Timer cannot be scheduled again.
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d(TAG, "onBufferingUpdate: " + percent);
    }

    public boolean isInPlaying() {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                return mMediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getDuration() {
        // Cached value, 0 after any release, so it reads 0 between reloads.
        return duration;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onInfo what: " + what);
        Log.d(TAG, "isComplete: " + isComplete);
        if (mSkyPlayerCallback != null) {
            if (!isComplete) {
                // The player argument is passed as null, so callbacks cannot reach the player
                // through it.
                mSkyPlayerCallback.onInfo(null, what, extra);
            }
        }
        return false;
    }

    public int seekForward(int time) {
        Log.d(TAG, "seekForward value: " + time + " duration: " + duration);
        try {
            if (time > 0) {
                if (mMediaPlayer != null) {
                    if (!isComplete) {
                        // Reads the live duration rather than the cached field, which may still be
                        // 0.
                        int duration = mMediaPlayer.getDuration();
                        int currentPosition = mMediaPlayer.getCurrentPosition();
                        int afterSeek = currentPosition + time;
                        // A paused but prepared player is restarted, so a seek also resumes
                        // playback.
                        if (!mMediaPlayer.isPlaying()) {
                            if (isPrepared) {
                                mMediaPlayer.start();
                            }
                        }
                        // Clamps the target: past the end it becomes one second before the end.
                        // Position 50000, time 15000, duration 60000: 65000 is not below 60000, so
                        // the seek goes to 59000. The else branch is reached only if the sum
                        // overflows, since time is positive here.
                        if (afterSeek > 0) {
                            if (afterSeek < duration) {
                                mMediaPlayer.seekTo(afterSeek);
                            } else {
                                afterSeek = duration - 1000;
                                mMediaPlayer.seekTo(afterSeek);
                            }

                        } else {
                            afterSeek = 0;
                            mMediaPlayer.seekTo(afterSeek);
                        }
                        Log.d(TAG, "MediaPlayer seekForward success");
                        return ControlCode.SEEK_TIME_FORWARD_SUCCESS.value();
                    } else {
                        Log.e(TAG, "ERROR: MediaPlayer is play complete");
                        return ControlCode.SEEK_TIME_FORWARD_FAIL.value();
                    }

                } else {
                    Log.e(TAG, "ERROR: MediaPlayer is null");
                    return ControlCode.SEEK_TIME_FORWARD_FAIL.value();
                }
            } else {
                Log.e(TAG, "ERROR: seekForward value <=0");
                return ControlCode.SEEK_TIME_FORWARD_FAIL.value();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "ERROR: MediaPlayer seekForward fail");
        return ControlCode.SEEK_TIME_FORWARD_FAIL.value();
    }

    public int seekBack(int time) {
        Log.d(TAG, "seekBack value: " + time + " duration: " + duration);
        try {
            if (time > 0) {
                if (mMediaPlayer != null) {
                    int duration = mMediaPlayer.getDuration();
                    int currentPosition = mMediaPlayer.getCurrentPosition();
                    // Clamps to 0 at the start; a target at or past the end becomes one second
                    // before the end. Position 30000 with time 10000 gives 20000.
                    seektovalue = currentPosition - time;
                    if (seektovalue <= 0) {
                        seektovalue = 0;
                    } else if (seektovalue >= duration) {
                        seektovalue = duration - 1000;
                    }
                    if (seektovalue < 0) {
                        Log.e(TAG, "ERROR: MediaPlayer seekBack fail seektovalue < 0, seektovalue: " + seektovalue);
                    }
                    // After completion the URL is reloaded and the seek is deferred to onPrepared.
                    // needSeek is set after setData because setData clears it.
                    if (isComplete) {
                        setData(videoUrl);
                        needSeek = true;
                    } else {
                        if (!mMediaPlayer.isPlaying()) {
                            if (isPrepared) {
                                mMediaPlayer.start();
                            }
                        }
                        mMediaPlayer.seekTo(seektovalue);
                    }
                    Log.d(TAG, "MediaPlayer seekBack success");
                    return ControlCode.SEEK_TIME_BACK_SUCCESS.value();
                } else {
                    if (isComplete) {
                        // With no player, the target is based on the last timer-sampled position.
                        // playingPosition 30000 and time 10000 reload the URL and then seek to
                        // 20000.
                        seektovalue = Math.max(playingPosition - time, 0);
                        setData(videoUrl);
                        needSeek = true;
                        return ControlCode.SEEK_TIME_BACK_SUCCESS.value();
                    } else {
                        Log.e(TAG, "ERROR: MediaPlayer is null");
                        return ControlCode.SEEK_TIME_BACK_FAIL.value();
                    }
                }
            } else {
                Log.e(TAG, "ERROR: seekBack value <=0");
                return ControlCode.SEEK_TIME_BACK_FAIL.value();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "ERROR: MediaPlayer seekBack fail");
        return ControlCode.SEEK_TIME_BACK_FAIL.value();
    }

    public int seekToPosition(int position) {
        Log.d(TAG, "seekToPosition position: " + position + " duration: " + duration);
        try {
            if (position >= 0) {
                if (mMediaPlayer != null) {
                    int duration = mMediaPlayer.getDuration();
                    // A completed video cannot be sought to its end or beyond; any earlier point
                    // reloads the URL below.
                    if (isComplete && position >= duration) {
                        Log.e(TAG, "seekToPosition ERROR: MediaPlayer is play complete");
                        return ControlCode.SEEK_TIME_FORWARD_FAIL.value();
                    }
                    if (position == 0) {
                        seektovalue = position;
                    } else if (position >= duration) {
                        // Targets at or past the end are pulled back 100 ms, so the seek lands
                        // inside the media.
                        seektovalue = duration - 100;
                    } else {
                        seektovalue = position;
                    }
                    if (seektovalue < 0) {
                        Log.e(TAG, "ERROR: MediaPlayer seekToPosition fail seektovalue < 0, seektovalue: " + seektovalue);
                    }
                    if (isComplete) {
                        setData(videoUrl);
                        needSeek = true;
                    } else {
                        if (!mMediaPlayer.isPlaying()) {
                            if (isPrepared) {
                                mMediaPlayer.start();
                            }
                        }
                        mMediaPlayer.seekTo(seektovalue);
                    }
                    Log.d(TAG, "MediaPlayer seekToPosition success");
                    return ControlCode.SEEK_TO_POSITINON_SUCCESS.value();
                } else {
                    if (isComplete) {
                        // With no player the position is used unclamped, since the duration is
                        // unknown until the reload prepares.
                        seektovalue = position;
                        setData(videoUrl);
                        needSeek = true;
                        return ControlCode.SEEK_TO_POSITINON_SUCCESS.value();
                    } else {
                        Log.e(TAG, "ERROR: MediaPlayer is null");
                        return ControlCode.SEEK_TO_POSITINON_FAIL.value();
                    }
                }
            } else {
                Log.e(TAG, "ERROR: seekToPosition position < 0");
                return ControlCode.SEEK_TO_POSITINON_FAIL.value();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "ERROR: MediaPlayer seekToPosition fail");
        return ControlCode.SEEK_TO_POSITINON_FAIL.value();
    }

    public int pausePlayer() {
        Log.d(TAG, "pausePlayer");
        try {
            if (mMediaPlayer != null) {
                // Only a playing player is paused; calling this while already paused returns the
                // fail code.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    return ControlCode.PAUSE_PLAYER_SUCCESS.value();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "ERROR: MediaPlayer pause fail");
        return ControlCode.PAUSE_PALYER_FAIL.value();
    }

    public int resumePlayer() {
        Log.d(TAG, "resumePlayer");
        try {
            if (mMediaPlayer != null) {
                if (!mMediaPlayer.isPlaying()) {
                    // Start is only legal on a prepared player, so a player still preparing
                    // returns the fail code.
                    if (isPrepared) {
                        mMediaPlayer.start();
                        return ControlCode.RESUME_PLAYER_SUCCESS.value();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "ERROR: MediaPlayer resumePlayer fail");
        return ControlCode.RESUME_PALYER_FAIL.value();
    }

    public String getCurrentNetSpeed() {
        return currentNetSpeed;
    }

    private void CalculationSpeed() {
        try {
            // getDownloadSpeed returns bytes per timer period; multiplying by 1000/PERIOD_TIMER
            // (5) gives bytes per second.
            long speed = getDownloadSpeed() * 1000 / PERIOD_TIMER;
            if (speed < 1048576) {
                // Integer math keeps one decimal, truncated. 20480 bytes in a period gives 102400
                // B/s, then 102400*10/1024 = 1000, and 1000/10.0 = 100.0, so the string is "100.0
                // kb/s".
                currentNetSpeed = (speed * 10 / 1024 / 10.0f) + " kb/s";
            } else {
                // Same truncation at the larger unit: 2097152 B/s gives 2048, then 20480, then 20,
                // then "2.0 Mb/s".
                currentNetSpeed = (speed / 1024 * 10 / 1024 / 10.0f) + " Mb/s";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private long getDownloadSpeed() {
        int androidUid = getContext().getApplicationInfo().uid;
        currentRxByte = TrafficStats.getTotalRxBytes();
        int UID_STYLE = 0;
        try {
            // Picks the first counter source that reports a positive value: device-wide bytes,
            // then this app's UID, then a sum parsed from /proc/net/dev.
            if (currentRxByte > 0) {
                UID_STYLE = 0;
            } else {
                currentRxByte = TrafficStats.getUidRxBytes(androidUid);
                if (currentRxByte > 0) {
                    UID_STYLE = 1;
                } else {
                    currentRxByte = getTotalReceivedBytes();
                    UID_STYLE = 2;
                }
            }
            // Reads the chosen source again, so the value used is the freshest reading from that
            // source.
            switch (UID_STYLE) {
                case 0:
                    currentRxByte = TrafficStats.getTotalRxBytes();
                    break;
                case 1:
                    currentRxByte = TrafficStats.getUidRxBytes(androidUid);
                    break;
                case 2:
                    currentRxByte = getTotalReceivedBytes();
                    break;
                default:
                    currentRxByte = -1;
                    break;
            }
            // Returns the bytes received since the previous call, which is one timer period. On
            // the first call the current counter becomes the baseline, so 0 is returned.
            if (lastRxByte == 0) {
                lastRxByte = currentRxByte;
            }
            // The difference can be negative if the source switches between ticks, for example
            // from device-wide bytes to per-UID bytes.
            long lastBytes = currentRxByte - lastRxByte;
            lastRxByte = currentRxByte;
            return lastBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private int getTotalReceivedBytes() {
        FileReader fr = null;
        BufferedReader in = null;
        int rxBytes = 0;
        try {
            fr = new FileReader("/proc/net/dev");
            in = new BufferedReader(fr, 500);
            String line = null;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                // Only cellular (rmnet), ethernet and wifi interface rows are summed; loopback and
                // other interfaces are skipped.
                if (line.startsWith("rmnet") || line.startsWith("eth") || line.startsWith("wlan")) {
                    // Text after the colon holds the counters, separated by runs of spaces.
                    // Splitting on single spaces yields empty strings that fail to parse and are
                    // skipped. The first number found is the received-bytes column, and the loop
                    // stops there.
                    String[] segs = (line.split(":")[1]).split(" ");
                    for (int i = 0; i < segs.length; i++) {
                        try {
                            rxBytes += Integer.parseInt(segs[i]);
                            break;
                        } catch (NumberFormatException e) {
                            // not a number, try the next field
                        }
                    }
                }
            }
        } catch (Exception e) {
            // return the bytes counted so far
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return rxBytes;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, which is
     * where URL changes, starts and timer ticks run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "msg.what: " + msg.what);
            try {
                switch (msg.what) {
                    case SET_PLAY_DATA_ACTION:
                        // videoUrl is assigned only here, so run sees the new URL only after this
                        // delayed message is handled.
                        videoUrl = String.valueOf(msg.obj);
                        if (mSurfaceView != null) {
                            // Hiding then reshowing the surface view is how a new URL is handed
                            // over; a player is built only from surfaceCreated.
                            mSurfaceView.setVisibility(GONE);
                            mSurfaceView.setVisibility(VISIBLE);
                        }
                        break;
                    case START_PLAY_VIDEO:
                        // Guards against a release between onPrepared and this message; a released
                        // player is null or no longer prepared.
                        if (mMediaPlayer != null && isPrepared) {
                            mMediaPlayer.start();
                        }
                        break;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    };

}
