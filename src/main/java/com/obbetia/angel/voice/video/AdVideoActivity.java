/*
 * Full-screen ad video player. The intent supplies a URL and an id, and the player view streams
 * that URL. Player callbacks become Handler messages whose cases show or hide a frame-animated
 * loading overlay, release the player on completion or error, and report a completion event with
 * the ad id. Voice pause and start commands also drive the player, and stopping or pressing Home
 * or Back finishes the activity.
 */
package com.obbetia.angel.voice.video;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.srtnj.voice.myplayer.SkyPlayerCallback;
import com.obbetia.srtnj.voice.myplayer.SkyPlayerView;

public class AdVideoActivity extends BaseVoiceActivity implements SkyPlayerCallback {

    private static final String TAG = AdVideoActivity.class.getSimpleName();
    /**
     * Message codes start at 1<<12 = 4096, so SHOW_LOADING is 4097 and SOURCE_OK is 4102; every
     * code is handled by the single mHandler below.
     */
    private static final int MSG_BASE = 1<<12;
    private static final int SHOW_LOADING = MSG_BASE + 1;
    private static final int HIDE_LOADING = MSG_BASE + 2;
    private static final int STATE_CHANGE_PREPARING  = MSG_BASE + 3;
    private static final int STATE_PLAYER_COMPLETION = MSG_BASE + 4;
    private static final int STATE_PLAYER_ERROR = MSG_BASE + 5;
    private static final int SOURCE_OK = MSG_BASE + 6;


    private SkyPlayerView mSkyPlayerView;
    private String mAdUrl;
    private LinearLayout mAreaLoading;
    private ImageView mLoadView;
    private TextView mLoadingTx;
    private AnimationDrawable animationDrawable;
    private String mAdId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_video);
        // initView must run before dealIntent, because the messages dealIntent queues touch the
        // views that initView looks up.
        initView();
        dealIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so that dealIntent, which reads getIntent(), loads
        // the new ad rather than the one that first launched the activity.
        setIntent(intent);
        dealIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "--onStop--");
        // Any stop, for example another activity covering this one, ends the ad instead of leaving
        // it in the background.
        finish();
    }

    /**
     * Reads the URL and id extras, then queues SHOW_LOADING before SOURCE_OK; the Handler
     * processes them in that order, so the overlay is visible when setData starts loading the URL.
     */
    private void dealIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mAdUrl = bundle.getString("AdKeywordUrl");
        mAdId = bundle.getString("AdKeywordId");
        if(mHandler != null) {
            mHandler.sendEmptyMessage(SHOW_LOADING);
            mHandler.sendEmptyMessage(SOURCE_OK);
        }
    }

    /**
     * Voice pause command: pauses and hides the overlay only while something is playing, and
     * always returns a fixed reply text.
     */
    @Override
    public String pause() {
        Log.d(TAG, "pause: ");
        if (mSkyPlayerView != null && mSkyPlayerView.isInPlaying()) {
            mSkyPlayerView.pausePlayer();
            mAreaLoading.setVisibility(View.GONE);
        }
        return "已为您暂停";
    }

    @Override
    public String start() {
        Log.i(TAG, "play");
        if (mSkyPlayerView != null) {
            mSkyPlayerView.resumePlayer();
        }
        return "好的";
    }

    @Override
    public void onPlayerPrepared(int duration) {
        Log.d(TAG, "onPlayerPrepared duration: " + duration);
        // Readiness is routed through the Handler, which turns it into HIDE_LOADING.
        mHandler.sendEmptyMessage(STATE_CHANGE_PREPARING);
    }

    @Override
    public void onPlayingPosition(int position) {
    }

    @Override
    public void onInfo(MediaPlayer mp, int what, int code) {
        Log.d(TAG, "onPlayerInfo what: " + what + " extra: " + code);
        // Buffering start shows the overlay and buffering end hides it, so the loading indicator
        // tracks stalls during playback.
        if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {//0x2bd
            Log.d(TAG, "current speed: " + mSkyPlayerView.getCurrentNetSpeed());
            mHandler.sendEmptyMessage(SHOW_LOADING);
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mHandler.sendEmptyMessage(HIDE_LOADING);
        }
    }

    @Override
    public void onPlayerCompletion() {
        Log.d(TAG, "onPlayerCompletion");
        mHandler.sendEmptyMessage(STATE_PLAYER_COMPLETION);
    }

    @Override
    public void onPlayerError(int errorCode) {
        Log.d(TAG, "onPlayerError: " + errorCode);
        mHandler.sendEmptyMessage(STATE_PLAYER_ERROR);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Home or Back releases the player and finishes; the event is still passed to super
        // afterwards, so default handling also runs.
        int keyCode = event.getKeyCode();
        Log.i(TAG, "dispatchKeyEvent" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                if (mSkyPlayerView != null) {
                    mSkyPlayerView.releaseResource("main");
                }
                finish();
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    private void initView() {
        // Registers this activity as the player callback and builds the animation; the overlay
        // stays hidden until SHOW_LOADING arrives.
        mSkyPlayerView = findViewById(R.id.player_view);
        mSkyPlayerView.setSkyPlayerCallback(this);
        mAreaLoading = findViewById(R.id.loading_area);
        mLoadView = findViewById(R.id.progress_loading);
        mAreaLoading.setVisibility(View.GONE);
        setAnim();
        mLoadView.setBackground(animationDrawable);
        mLoadingTx = findViewById(R.id.loading_text);
    }

    private void setAnim() {
        // Six frames of 150 ms each make a 900 ms cycle, which repeats because one-shot is turned
        // off.
        final int duration = 150; //各帧播放持续时间 ms
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_1), duration);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_2), duration);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_3), duration);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_4), duration);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_5), duration);
        animationDrawable.addFrame(getResources().getDrawable(R.drawable.loading_6), duration);
        animationDrawable.setOneShot(false);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity; every view change goes through here.
     */
    private final Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case SHOW_LOADING:
                    mAreaLoading.setVisibility(View.VISIBLE);
                    // The isRunning checks keep repeated messages, such as several buffering
                    // starts in a row, from restarting or re-stopping the animation.
                    if (animationDrawable != null && !animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                    break;
                case HIDE_LOADING:
                    mAreaLoading.setVisibility(View.GONE);
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    break;
                case STATE_CHANGE_PREPARING:
                    // Reuses the HIDE_LOADING case instead of repeating its steps.
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    break;
                case STATE_PLAYER_COMPLETION:
                    mAreaLoading.setVisibility(View.GONE);
                    if(mSkyPlayerView != null)
                        mSkyPlayerView.releaseResource("main");
                    Log.d(TAG, "post ad_play_complete_rate");
                    // The completion event carries the id read from the latest intent.
                    VoiceDataReport.postVoiceAdEvent("ad_play_complete_rate", mAdId);
                    break;
                case STATE_PLAYER_ERROR:
                    // Shows the error text in the loading label and frees the player.
                    mLoadingTx.setText(R.string.video_error);
                    if(mSkyPlayerView != null)
                        mSkyPlayerView.releaseResource("main");
                    break;
                case SOURCE_OK:
                    mSkyPlayerView.setData(mAdUrl);
                    break;
                default:
                    break;
            }
        }
    };
}
