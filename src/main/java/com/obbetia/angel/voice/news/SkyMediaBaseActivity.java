/*
 * Base activity for media screens. onCreate inflates the subclass layout, runs the initView hook,
 * fetches the AudioManager and obtains a VoiceMediaPlayer. Player callbacks are forwarded to empty
 * hooks that subclasses override, and buffering info codes toggle the loading hooks. Audio focus
 * changes pause, stop or resume the player. Between onStart and onStop, a bright-screen wake lock
 * is held when either screensaver property is set.
 */
package com.obbetia.angel.voice.news;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

public abstract class SkyMediaBaseActivity extends BaseVoiceActivity
        implements VoiceMediaPlayer.OnPlayerStateCallback, AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = SkyNewsMediaActivity.class.getSimpleName();

    private PowerManager.WakeLock mWakeLock = null;

    protected VoiceMediaPlayer mVoiceMediaPlayer;

    protected AudioManager am;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, so overrides can look up views. contentViewId must
        // return a valid layout id.
        setContentView(contentViewId());
        initView();
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        initMediaPlayer();
    }

    protected void initView() {

    }

    private void initMediaPlayer() {
        Log.d(TAG, "initMediaPlayer: ");
        mVoiceMediaPlayer = VoiceMediaPlayer.getInstance(this);
    }

    /**
     * Stops playback and detaches this activity's callback, so later player events no longer reach
     * these hooks.
     */
    public void resetMediaPalyer() {
        if (mVoiceMediaPlayer != null) {
            mVoiceMediaPlayer.stop();
            mVoiceMediaPlayer.removeOnPlayerStateCallback(this);
        }
    }

    public void startMediaPlayer(String mediaUrl) {
        Log.d(TAG, "startMediaPlayer: url " + mediaUrl);
        // mVoiceMediaPlayer is only assigned in onCreate, so this must not run before it. The
        // callback is attached right after play is requested.
        mVoiceMediaPlayer.play(mediaUrl);
        mVoiceMediaPlayer.setOnPlayerStateCallback(this);
    }

    @Override
    public void onPlayPrepared() {
        Log.d(TAG, "onPlayPrepared: ");
        onPrepared();
    }

    @Override
    public void onPlayCompletion() {
        Log.d(TAG, "onPlayCompletion: ");
        onCompletion();
    }

    @Override
    public void onPlayError() {
        Log.d(TAG, "onPlayError: ");
        onError();
    }

    @Override
    public void onCurrentPosition() {
        // Subclasses receive 0 when there is no player.
        int curPosition = 0;
        if (mVoiceMediaPlayer != null) {
            curPosition = mVoiceMediaPlayer.getCurrentPosition();
            int duration = mVoiceMediaPlayer.getDuration();
            boolean inPlay = mVoiceMediaPlayer.isInPlay();
        }
        onCurPosition(curPosition);
    }

    public void onCurPosition(int curPosition){

    }

    @Override
    public void onPauseVoice() {
        Log.d(TAG, "onPauseVoice: ");
        onPlayerPause();
    }

    @Override
    public void onLoadedState(int state) {
        Log.d(TAG, "onLoadedState: state " + state);

        // Only the buffering start and end codes change the UI; every other state is only logged.
        switch (state) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                showloading();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                dismissLoading();
                break;
        }
    }

    public void showloading() {

    }

    public void dismissLoading() {

    }

    public void onPrepared() {

    }

    public void onCompletion() {

    }

    public void onError() {

    }

    public void onPlayerPause() {

    }

    // 子类返回布局 id
    public abstract int contentViewId();

    /**
     * 屏保动画需要设置此标志位
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "--onStart--");
        // The lock is created at most once per start and released in onStop. ON_AFTER_RELEASE
        // keeps the screen on briefly after release.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_SCREENSAVER
                    .toString())
                    || SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.NEED_SCREENSAVER
                    .toString())) {
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, TAG);

                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
            }
        }
    }

    /**
     * 屏保动画需要设置此标志位
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (am != null) {
            // Focus is given up on every stop, so playback after returning needs another
            // requestFocus.
            am.abandonAudioFocus(this);
        }
        try {
            if (mWakeLock != null) {
                // Nulled after release so the next onStart can create and acquire a fresh lock;
                // release errors are caught.
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean requestFocus() {
        if (am == null) {
            am = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        // A result of 1 is AUDIOFOCUS_REQUEST_GRANTED. am is fetched lazily in case this runs
        // before onCreate assigned it.
        boolean isSucceed = 1 == am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Log.d(TAG, "requestFocus: " + isSucceed);
        return isSucceed;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d(TAG, "onAudioFocusChange: " + focusChange);
        switch (focusChange) {
            // A permanent loss stops playback and gives up focus entirely.
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mVoiceMediaPlayer != null)
                    mVoiceMediaPlayer.stop();
                am.abandonAudioFocus(this);
                break;
            // A transient loss only pauses and keeps the listener, so a later gain can resume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mVoiceMediaPlayer != null) {
                    mVoiceMediaPlayer.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resumes only a paused player, and asks for focus again before starting.
                if (mVoiceMediaPlayer != null && mVoiceMediaPlayer.isPause()) {
                    if (requestFocus()) {
                        mVoiceMediaPlayer.start();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Detaches the player callback and drops focus; any exception is printed, not
            // rethrown.
            resetMediaPalyer();
            if (am != null) {
                am.abandonAudioFocus(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
