/*
 * Plays a list of poetry audio items decoded from the JSON list in the launching intent's
 * "media_json" extra, showing each item's title, text and image with a seek bar, elapsed and total
 * times, and buttons for previous, play or pause, next, play mode and a list dialog. The current
 * item is mPlayingIndex and the play mode is mPlayStatus, one of "loop", "single" or "random".
 * Previous and next requests from the buttons, the broadcast receiver and the overridden previous
 * and next methods, as well as the completion callback, go through goNext or goPrevious, which
 * reset the player and call goPlayMedia. Player callbacks then hide the loading spinner, size the
 * seek bar and keep the times current, while mIsPlaying and the focused view together choose the
 * play button's drawable. onPause stops playback and unregisters the receiver; onResume registers
 * it again and replays the current item unless onNewIntent has just reloaded the list.
 */
package com.obbetia.angel.voice.basemedia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.basemedia.bean.PoetryBean;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.fm.FmMediaPlayer;
import com.obbetia.angel.voice.utils.DateUtil;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.network.NetWorkUtil;
import com.obbetia.angel.voice.video.fuzzysearchvideo.utils.MarqueeTextView;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own focus, click and player-state listener, so one instance receives every callback
 * it registers; initData builds the player and listeners and is run again by onNewIntent.
 */
public class PoetryActivity extends BaseVoiceActivity implements View.OnFocusChangeListener, View.OnClickListener, FmMediaPlayer.OnPlayerStateCallback {

    private FmMediaPlayer mPlayer;
    private LinearLayout mLlRoot;
    private TextView mTvCurrentTime;
    private TextView mTvTotalTime;
    private MarqueeTextView mTvTitle;
    private TextView mTvContent;
    private SeekBar mPoetrySb;
    private Button mIvPrevious;
    private Button mIvPlayStatus;
    private Button mIvNext;
    private Button mIvExchangeModel;
    private Button mIvMenu;
    /**
     * Index into mList of the current item, moved by the navigation methods and the dialog, and
     * set back to 0 by onNewIntent.
     */
    private int mPlayingIndex;
    private PoetryDialog mPoetryDialog;
    private ImageView mIvLoading;
    /**
     * Duration in milliseconds read from the player when it is prepared; it is the seek bar's
     * maximum and the base of the 10,000 ms end clamp in the seek listeners.
     */
    private int mTotalDuration;
    /**
     * Set by the seek bar's key listener just before the SeekBar moves its own progress on a left
     * or right key, so onProgressChanged seeks only for those moves and not for position updates
     * from onCurrentPosition.
     */
    private boolean mDraged;
    private PowerManager.WakeLock mWakeLock;
    /**
     * False until the first onPause; onNewIntent clears it so onResume does not replay when
     * initData has just started the new list.
     */
    private boolean mNeedResumed;
    private String[] mArray;
    /**
     * Random index into mArray; the same color entry is also passed to the list dialog.
     */
    private int colorIndex;
    private RotateAnimation mRotateAnimation;
    /**
     * mLeftCount and mRightCount are random mode's step counters into mRandomPlayedPos, used by
     * goNext and goPrevious to replay earlier picks.
     */
    private int mLeftCount;
    private int mRightCount;
    private List<PoetryBean> mList = new ArrayList();
    /**
     * One of "loop", "single" or "random"; the mode button cycles them in that order and
     * onNewIntent returns to "loop".
     */
    private String mPlayStatus = "loop";
    private PoetryBroadCast mBroadCast;
    private Random mRandom;
    /**
     * Time of the last accepted key-down on the seek bar, used for its 500 ms debounce.
     */
    private long lastChecked;
    /**
     * Reply strings from the poetry_tts array; previous, next and onItemSelect each return one
     * picked at random.
     */
    private String mPlayControlArr[];
    private SimpleDraweeView mIvLogo;
    /**
     * Index held before the last move, passed with mPlayingIndex to the dialog's refreshView so it
     * can update both rows.
     */
    private int mLastPlayingIndex;
    /**
     * Whether the play button shows its playing drawables; it is updated alongside each start,
     * pause, seek, prepare, completion and error.
     */
    private boolean mIsPlaying;
    private View mViewLoadingBg;

    /**
     * Id of the control button that last changed focus, so DPAD_DOWN on the seek bar can send
     * focus back to it.
     */
    private int mLastFocusView;

    /**
     * Maps five broadcast actions onto playback; it reaches the activity through a WeakReference,
     * so the registered receiver does not keep the activity reachable, and every branch does
     * nothing once that reference is cleared.
     */
    static class PoetryBroadCast extends BroadcastReceiver{

        private WeakReference<PoetryActivity> mWeak;

        public PoetryBroadCast(PoetryActivity poetryActivity) {
            mWeak = new WeakReference<>(poetryActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: "+intent.getAction());
            String action = intent.getAction();
            PoetryActivity mPoetryActivity = mWeak.get();
            if(TextUtils.equals(Constant.BC_POETRY_ACTION_CONTINUE,action)){
                if(mPoetryActivity!=null) {
                    mPoetryActivity.mPlayer.start();
                    mPoetryActivity.mIsPlaying = true;
                    // Only the play button's drawable depends on focus here; the focused variant
                    // is chosen when that button holds focus.
                    if(null!=mPoetryActivity.getCurrentFocus() && mPoetryActivity.getCurrentFocus().getId() ==R.id.iv_play_status){
                        mPoetryActivity.mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play_focused);
                    }else {
                        mPoetryActivity.mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play);
                    }
                }
            }else if(TextUtils.equals(Constant.BC_POETRY_ACTION_PAUSE,action)){
                if(mPoetryActivity!=null) {
                    mPoetryActivity.mPlayer.pause();
                    mPoetryActivity.mIsPlaying = false;
                    if(null!=mPoetryActivity.getCurrentFocus() && mPoetryActivity.getCurrentFocus().getId() ==R.id.iv_play_status){
                        mPoetryActivity.mIvPlayStatus.setBackgroundResource(R.drawable.poetry_pause_focused);
                    }else {
                        mPoetryActivity.mIvPlayStatus.setBackgroundResource(R.drawable.poetry_pause);
                    }
                }
            }else if(TextUtils.equals(Constant.BC_POETRY_ACTION_PREVIOUS,action)){
                if(mPoetryActivity!=null) {
                    mPoetryActivity.goPrevious();
                    // After the move, an open dialog is given the old and new indices and shown
                    // again at the new one.
                    if(mPoetryActivity.mPoetryDialog!=null && mPoetryActivity.mPoetryDialog.isShowing()) {
                        Log.d(TAG, "onReceive:lastIndex "+mPoetryActivity.mLastPlayingIndex+"index="+mPoetryActivity.mPlayingIndex);
                        mPoetryActivity.mPoetryDialog.refreshView(mPoetryActivity.mLastPlayingIndex, mPoetryActivity.mPlayingIndex);
                        mPoetryActivity.mPoetryDialog.show(mPoetryActivity.mPlayingIndex);
                    }
                }
            }else if(TextUtils.equals(Constant.BC_POETRY_ACTION_NEXT,action)){
                if(mPoetryActivity!=null){
                    mPoetryActivity.goNext(false);
                    if(mPoetryActivity.mPoetryDialog!=null && mPoetryActivity.mPoetryDialog.isShowing()) {
                        Log.d(TAG, "onReceive:lastIndex "+mPoetryActivity.mLastPlayingIndex+"index="+mPoetryActivity.mPlayingIndex);
                        mPoetryActivity.mPoetryDialog.refreshView(mPoetryActivity.mLastPlayingIndex, mPoetryActivity.mPlayingIndex);
                        mPoetryActivity.mPoetryDialog.show(mPoetryActivity.mPlayingIndex);
                    }
                }
            }else if(TextUtils.equals(Constant.BC_POETRY_ACTION_AGAIN,action)){
                if(mPoetryActivity!=null){
                    // This is the activity's own seekTo, which takes seconds, so 0 restarts the
                    // current item at 0 ms and switches to the playing drawable.
                    mPoetryActivity.seekTo(0);
                    if(mPoetryActivity.mPoetryDialog!=null && mPoetryActivity.mPoetryDialog.isShowing()) {
                        Log.d(TAG, "onReceive:lastIndex "+mPoetryActivity.mLastPlayingIndex+"index="+mPoetryActivity.mPlayingIndex);
                        mPoetryActivity.mPoetryDialog.refreshView(mPoetryActivity.mLastPlayingIndex, mPoetryActivity.mPlayingIndex);
                        mPoetryActivity.mPoetryDialog.show(mPoetryActivity.mPlayingIndex);
                    }
                }
            }
        }
    }

    private static final String TAG = PoetryActivity.class.getSimpleName()+"TAG";
    /**
     * Indices picked in random mode in the order they were drawn, seeded with the current index
     * when random mode is entered; the same index can appear more than once.
     */
    private List<Integer> mRandomPlayedPos = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry);

        // Any exception during parsing or setup is printed and swallowed, leaving the activity
        // open with whatever views and data were set up before it.
        try{
            getIntentData(getIntent());
            initView();
            initData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces mList with the list decoded from "media_json"; with no intent, an empty extra or a
     * parse exception, mList is left as it was, which after onNewIntent's clear means an empty
     * list.
     */
    private void getIntentData(Intent intent) {
        if(intent!=null){
            String json = intent.getStringExtra("media_json");
            Log.d(TAG, "getIntentData: "+json);
            if(!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<List<PoetryBean>>() {
                }.getType();
                try {
                    mList = GsonUtil.getGson().fromJson(json, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView() {
        mLlRoot = findViewById(R.id.ll_root);
        mTvCurrentTime = findViewById(R.id.tv_current_time);
        mTvTotalTime = findViewById(R.id.tv_total_time);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mPoetrySb = findViewById(R.id.poetry_sb);
        mIvPrevious = findViewById(R.id.iv_previous);
        mIvPlayStatus = findViewById(R.id.iv_play_status);
        mIvNext = findViewById(R.id.iv_next);
        mIvExchangeModel = findViewById(R.id.iv_exchange_model);
        mIvMenu = findViewById(R.id.iv_menu);
        mIvLogo = findViewById(R.id.iv_poetry_logo);
        mIvLoading = findViewById(R.id.iv_loading);
        mViewLoadingBg = findViewById(R.id.view_loading_bg);
    }

    /**
     * Builds the player and listeners and starts the first item; it runs from onCreate and again
     * from onNewIntent, which nulls the dialog first so a new one is made with the newly chosen
     * color.
     */
    private void initData() {
        // The spinner shown here stays until the first onPlayPrepared or onPlayError hides it.
        setRotateAnim();
        mTvTitle.setFocused(true);
        mPlayControlArr = getResources().getStringArray(R.array.poetry_tts);
        mArray = getResources().getStringArray(R.array.poetry_color);
        mRandom = new Random();
        // nextInt requires a non-empty color array.
        colorIndex = mRandom.nextInt(mArray.length);
        mLlRoot.setBackgroundColor(Color.parseColor(mArray[colorIndex]));

        mPlayer = new FmMediaPlayer(this, 1); //初始化

        // The first item is started directly rather than through startMediaPlayer, so the seek bar
        // is not zeroed here; with an empty list nothing plays and the spinner stays visible.
        if(mList.size()>0 && mList.get(0)!=null){
            PoetryBean mPoetryBean = mList.get(0);
            if(mPoetryBean!=null){
                mTvTitle.setText(mPoetryBean.title);
                mTvContent.setText(mPoetryBean.textContent);
                Log.d(TAG, "initData:url= "+mPoetryBean.url);
                mPlayer.play(mPoetryBean.url);
                if(!TextUtils.isEmpty(mPoetryBean.image)){
                    mIvLogo.setImageURI(Uri.parse(mPoetryBean.image));
                }
            }
        }

        // The callback is attached after play; startMediaPlayer repeats this on each later item
        // because resetMediaPlayer removes it.
        mPlayer.setOnPlayerStateCallback(this);

        mPoetrySb.setOnFocusChangeListener(this);
        mIvPrevious.setOnFocusChangeListener(this);
        mIvPlayStatus.setOnFocusChangeListener(this);
        mIvNext.setOnFocusChangeListener(this);
        mIvExchangeModel.setOnFocusChangeListener(this);
        mIvMenu.setOnFocusChangeListener(this);

        mIvPrevious.setOnClickListener(this);
        mIvPlayStatus.setOnClickListener(this);
        mIvNext.setOnClickListener(this);
        mIvExchangeModel.setOnClickListener(this);
        mIvMenu.setOnClickListener(this);

        // Play/pause starts with focus, and its focus callback also records it in mLastFocusView.
        mIvPlayStatus.requestFocus();
        mIvPlayStatus.setFocusable(true);

        mPoetrySb.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Key-downs arriving less than 500 ms after the last accepted one are consumed, so
                // holding a key steps the seek bar at most twice a second.
                long startTime = System.currentTimeMillis();
                long millis = startTime - lastChecked;
                if (millis < 500) {
                    return true;
                } else {
                    lastChecked = startTime;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Log.d(TAG, "onKey: dpad_down");
                    // Down sends focus back to the control button recorded by onFocusChange; with
                    // no matching record nothing moves here and the key falls through.
                    if(mLastFocusView==R.id.iv_previous) {
                        handleFocus(mIvPrevious);
                    }else if(mLastFocusView==R.id.iv_next){
                        handleFocus(mIvNext);
                    }else if(mLastFocusView==R.id.iv_play_status){
                        handleFocus(mIvPlayStatus);
                    }else if(mLastFocusView==R.id.iv_exchange_model){
                        handleFocus(mIvExchangeModel);
                    }else if(mLastFocusView==R.id.iv_menu){
                        handleFocus(mIvMenu);
                    }
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right is swallowed when offline or already at the end; otherwise the flag is
                    // set and returning false lets the SeekBar step forward by its key increment,
                    // which fires onProgressChanged.
                    if (!NetWorkUtil.isConnected(PoetryActivity.this)) {
                        Toast.makeText(PoetryActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    if (mPoetrySb.getProgress() != mTotalDuration) {
                        mDraged = true;
                    } else {
                        return true;
                    }
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                    if (!NetWorkUtil.isConnected(PoetryActivity.this)) {
                        Toast.makeText(PoetryActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // Left at 0 is swallowed, as is any step while offline.
                    if(mPoetrySb.getProgress()==0){
                        return true;
                    }
                    mDraged = true;
                }
            }
            // Returning false passes the key on to the SeekBar's own handling.
            return false;
        });

        mPoetrySb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only key-driven changes seek; progress set by onCurrentPosition arrives with
                // mDraged false and is ignored.
                if (mDraged) {
                    // A target within the last 10,000 ms is pulled back to exactly 10,000 ms
                    // before the end: on a 120,000 ms item, progress 115,000 seeks to 110,000.
                    if (progress >= mTotalDuration - 10000) {
                        mPlayer.seekTo(mTotalDuration -10000);
                        mDraged = false;
                    } else {
                        // Offline, no seek is made and mDraged stays set.
                        if(NetWorkUtil.isConnected(PoetryActivity.this)) {
                            Log.d(TAG, "onProgressChanged: progress=" + progress);
                            mPlayer.seekTo(progress);
                            View focusView = PoetryActivity.this.getCurrentFocus(); //根据焦点的View 设置播放按钮的背景
                            mIsPlaying =true;
                            if (focusView != null && focusView.getId() == R.id.iv_play_status) {
                                mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play_focused);
                            } else {
                                mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play);
                            }
                            mDraged = false;
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch: ");
                // Touch release uses the same end clamp as the key path but without the mDraged
                // check.
                if(seekBar.getProgress()>= mTotalDuration -10000){
                    mPlayer.seekTo(mTotalDuration -10000);
                }else {
                    if(NetWorkUtil.isConnected(PoetryActivity.this)) {
                        mPlayer.seekTo(seekBar.getProgress());
                        mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play);
                        mIsPlaying =true;
                    }
                }
            }
        });

        if (mPoetryDialog == null) {
            mPoetryDialog = new PoetryDialog(this, R.style.quit_dialog_fm);
            mPoetryDialog.setBg(mArray[colorIndex]);
            // A dialog pick jumps straight to that position without updating mLastPlayingIndex.
            mPoetryDialog.setOnItemCLick(position -> {
                PoetryBean poetryBean = mList.get(position);
                // Items without a URL are ignored and the current item keeps playing.
                if (poetryBean != null && !TextUtils.isEmpty(poetryBean.url)) {
                    mPlayingIndex = position;
                    resetMediaPlayer();
                    mTvCurrentTime.setText("00:00");
                    mTvTotalTime.setText("00:00");
                    mTvTitle.setText(poetryBean.title);
                    mTvContent.setText(poetryBean.textContent);
                    startMediaPlayer(poetryBean.url);
                    if(!TextUtils.isEmpty(poetryBean.image)){
                        mIvLogo.setImageURI(Uri.parse(poetryBean.image));
                    }
                }
            });
        }
    }

    /**
     * Pauses, stops and detaches this activity as the player's state callback; startMediaPlayer
     * attaches it again when the next item starts.
     */
    public void resetMediaPlayer() {
        if(mPlayer!=null){
            mPlayer.pause();
            mPlayer.stop();
            mPlayer.removeOnPlayerStateCallback(this);
        }
    }

    private void handleFocus(View focusView) {
        Log.d(TAG, "handleFocus: " + focusView);
        // Focusable is set first because requestFocus does nothing on a view that cannot take
        // focus.
        focusView.setFocusable(true);
        focusView.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "--onStart--");
        // A lock is taken only when either screensaver property reads true; the bright-screen lock
        // keeps the screen on from here until onStop releases it.
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_SCREENSAVER.toString()) ||
                    SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.NEED_SCREENSAVER.toString())) {
                mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
                if (null != mWakeLock)
                    mWakeLock.acquire();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // A new receiver is registered on each resume and unregistered in onPause, so broadcasts
        // are handled only between the two.
        mBroadCast = new PoetryBroadCast(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.BC_POETRY_ACTION_CONTINUE);
        intentFilter.addAction(Constant.BC_POETRY_ACTION_PAUSE);
        intentFilter.addAction(Constant.BC_POETRY_ACTION_PREVIOUS);
        intentFilter.addAction(Constant.BC_POETRY_ACTION_NEXT);
        intentFilter.addAction(Constant.BC_POETRY_ACTION_AGAIN);
        registerReceiver(mBroadCast,intentFilter);
        // After a pause, resetMediaPlayer has stopped playback, so the current item is loaded
        // again from its start.
        if (mNeedResumed) {
            goPlayMedia(mPlayingIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells onResume to restart the item that is stopped just below.
        mNeedResumed = true;
        Log.d(TAG, "onPause: ");
        resetMediaPlayer();
        unregisterReceiver(mBroadCast);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Release errors are ignored, and the field is nulled so the next onStart can take a
            // new lock.
            if (mWakeLock!=null){
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception e) {

        }
        Log.d(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the spinner so the animation does not run past the activity's end.
        if(mRotateAnimation!=null){
            mRotateAnimation.cancel();
            mIvLoading.clearAnimation();
        }
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Cleared so the following onResume does not replay; initData below starts item 0 of the
        // new list instead.
        mNeedResumed = false;
        Log.d(TAG, "onNewIntent: ");
        // Cleared before decoding so an unusable extra leaves an empty list rather than the
        // previous one.
        mList.clear();
        getIntentData(intent);
        mIvLoading.clearAnimation();
        mIvLoading.setVisibility(View.GONE);
        mViewLoadingBg.setVisibility(View.GONE);

        // Navigation state returns to its initial values: index 0, zero random counters, empty
        // random history and loop mode.
        mLeftCount = 0;
        mRightCount = 0;
        mPlayingIndex = 0;
        mRandomPlayedPos.clear();
        mPlayStatus = "loop";
        mIvExchangeModel.setBackgroundResource(R.drawable.poetry_loop_play);
        if(mPoetryDialog!=null && mPoetryDialog.isShowing()){
            mPoetryDialog.dismiss();
        }
        // Nulled so initData builds a new dialog with the newly chosen background color.
        mPoetryDialog = null;
        initData();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange: id="+v+"focus="+hasFocus);
        switch (v.getId()) {
            case R.id.poetry_sb:
                // The thumb is hidden with a transparent drawable while the seek bar lacks focus;
                // the seek bar is not recorded in mLastFocusView.
                mPoetrySb.setThumb(hasFocus ? getResources().getDrawable(R.drawable.poetry_thumb_white) : getResources().getDrawable(R.color.translusent));
                break;
            case R.id.iv_previous:
                mLastFocusView = R.id.iv_previous;
                mIvPrevious.setBackgroundResource(hasFocus ? R.drawable.poetry_previous_focused : R.drawable.poetry_previous);
                break;
            case R.id.iv_play_status:
                mLastFocusView = R.id.iv_play_status;
                // Four drawables: playing or paused, each with a focused variant.
                mIvPlayStatus.setBackgroundResource(mIsPlaying ? (hasFocus ? R.drawable.poetry_play_focused : R.drawable.poetry_play) : (hasFocus ? R.drawable.poetry_pause_focused : R.drawable.poetry_pause));
                break;
            case R.id.iv_next:
                mLastFocusView = R.id.iv_next;
                mIvNext.setBackgroundResource(hasFocus ? R.drawable.poetry_next_focused : R.drawable.poetry_next);
                break;
            case R.id.iv_exchange_model:
                mLastFocusView = R.id.iv_exchange_model;
                if (TextUtils.equals("random", mPlayStatus)) {
                    mIvExchangeModel.setBackgroundResource(hasFocus ? R.drawable.poetry_random_play_focused : R.drawable.poetry_random_play);
                } else if (TextUtils.equals("loop", mPlayStatus)) {
                    mIvExchangeModel.setBackgroundResource(hasFocus ? R.drawable.poetry_loop_play_focused : R.drawable.poetry_loop_play);
                }else if (TextUtils.equals("single", mPlayStatus)) {
                    mIvExchangeModel.setBackgroundResource(hasFocus ? R.drawable.poetry_single_play_focused : R.drawable.poetry_single_play);
                }
                break;
            case R.id.iv_menu:
                mLastFocusView = R.id.iv_menu;
                mIvMenu.setBackgroundResource(hasFocus ? R.drawable.poetry_menu_focused : R.drawable.poetry_menu);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_previous: //上一页
                goPrevious();
                break;
            case R.id.iv_play_status: //暂停 播放
                // Toggles on the player's isInPlay rather than on mIsPlaying, and sets the focused
                // drawables for the new state.
                if (mPlayer.isInPlay()) {
                    mPlayer.pause();
                    mIsPlaying = false;
                    mIvPlayStatus.setBackgroundResource(R.drawable.poetry_pause_focused);
                } else {
                    mPlayer.start();
                    mIsPlaying = true;
                    mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play_focused);
                }
                break;
            case R.id.iv_next: //下一页
                goNext(false);
                break;
            case R.id.iv_exchange_model: //切换模式
                // Each switch clears the random history and restarts both counters at 0; entering
                // random seeds the history with the current index.
                mRandomPlayedPos.clear();
                if (TextUtils.equals(mPlayStatus, "loop")) {
                    mRightCount = 0;
                    mLeftCount = 0;
                    mPlayStatus = "single";
                    mIvExchangeModel.setBackgroundResource(R.drawable.poetry_single_play_focused);
                } else if(TextUtils.equals(mPlayStatus,"single")){
                    mRandomPlayedPos.add(mPlayingIndex);
                    mRightCount = 0;
                    mLeftCount = 0;
                    mPlayStatus = "random";
                    mIvExchangeModel.setBackgroundResource(R.drawable.poetry_random_play_focused);
                }else {
                    mRightCount = 0;
                    mLeftCount = 0;
                    mPlayStatus = "loop";
                    mIvExchangeModel.setBackgroundResource(R.drawable.poetry_loop_play_focused);
                }
                break;
            case R.id.iv_menu: //弹窗
                // The dialog receives the current list and index each time it opens.
                mPoetryDialog.setData(mList, mPlayingIndex);
                mPoetryDialog.show(mPlayingIndex);
                break;
        }
    }

    /**
     * 跳到某个item
     */
    private void goToItem(int position) {
        // Records the old index, then stops and plays the given position; the only caller,
        // onItemSelect, has already checked it against the list size.
        mLastPlayingIndex = mPlayingIndex;
        mPlayingIndex = position;
        resetMediaPlayer();
        goPlayMedia(position);
        if (mPoetryDialog != null && mPoetryDialog.isShowing()) {
            Log.d(TAG, "next:lastIndex "+mLastPlayingIndex+"index="+mPlayingIndex);
            mPoetryDialog.refreshView(mLastPlayingIndex, mPlayingIndex);
            mPoetryDialog.show(mPlayingIndex);
        }
    }

    /**
     * isClickPlayButton is true only from onPlayCompletion; in single mode it makes the current
     * item replay, while false advances with wrap-around. Random and loop modes ignore it.
     */
    private void goNext(boolean isClickPlayButton) {
        mLastPlayingIndex = mPlayingIndex;
        if (TextUtils.equals(mPlayStatus, "single")) {
            if (!isClickPlayButton && mList.size() > 0) { //为true时单曲循环重播当前项，否则切到下一项
                mPlayingIndex++;
                mPlayingIndex %= mList.size();
            }
            resetMediaPlayer();
            goPlayMedia(mPlayingIndex);
        } else if (TextUtils.equals(mPlayStatus, "random")) { //随机播放
            // Replaying history: when goPrevious has raised mLeftCount and the history is longer
            // than that count, next plays mRandomPlayedPos[mLeftCount - 1] and lowers the count;
            // otherwise it counts a step forward in mRightCount and draws a new index.
            if (mLeftCount != 0 && mRandomPlayedPos.size() > mLeftCount) {
                Log.d(TAG, "goNext:播放过的 leftCount" + mLeftCount);
                mPlayingIndex = mRandomPlayedPos.get(mLeftCount - 1);
                mLeftCount--;
            } else {
                mRightCount++;
                // With zero or one item no index can differ from the current one, so
                // getRandomIndex is skipped and the same index is played again.
                if(mList.size()!=1 && mList.size()!=0) {
                    Log.d(TAG, "onClick:unplayedrandomsize=" + mRandomPlayedPos.size() + "playindex=" + mPlayingIndex);
                    getRandomIndex();
                }
            }
            resetMediaPlayer();
            goPlayMedia(mPlayingIndex);
        } else if (TextUtils.equals(mPlayStatus, "loop")) { //列表循环
            // Wraps past the end: index 4 in a five-item list becomes 5 % 5 = 0. With an empty
            // list nothing is played.
            mPlayingIndex++;
            if (mList.size() > 0) {
                mPlayingIndex %= mList.size();
                resetMediaPlayer();
                goPlayMedia(mPlayingIndex);
            }
        }
    }

    /**
     * Draws until the index differs from the current one, then appends it to the history; it needs
     * at least two items, since with one every draw equals mPlayingIndex and the loop never ends,
     * which is why both callers check the size first.
     */
    private void getRandomIndex() {
        int newpos;
        do {
            newpos = mRandom.nextInt(mList.size());
        } while (newpos==mPlayingIndex);
        mPlayingIndex = newpos;
        mRandomPlayedPos.add(mPlayingIndex);
    }

    private void goPrevious() {
        mLastPlayingIndex = mPlayingIndex;
        if (TextUtils.equals(mPlayStatus, "random")) {//随机播放
            // Example with history [3] and both counts 0: next draws, say, 5 with mRightCount 1,
            // giving [3,5]; next draws 1 with mRightCount 2, giving [3,5,1]; previous finds 3 > 2
            // and replays history[1] = 5, leaving mRightCount 1; previous again replays history[0]
            // = 3, leaving 0; a further previous raises mLeftCount and draws a new index.
            if (mRightCount != 0 && mRandomPlayedPos.size() > mRightCount) {
                mPlayingIndex = mRandomPlayedPos.get(mRightCount - 1);
                mRightCount--;
            } else {
                mLeftCount++;
                if(mList.size()!=1 && mList.size()!=0) {
                    Log.d(TAG, "onClick: newmusic randomsize" + mRandomPlayedPos.size() + "playIndex=" + mPlayingIndex);
                    getRandomIndex();
                }
            }
            resetMediaPlayer();
            goPlayMedia(mPlayingIndex);
        } else if (TextUtils.equals(mPlayStatus, "loop") || TextUtils.equals(mPlayStatus, "single")) {//列表循环
            if (mList.size() > 0) {
                mPlayingIndex--;
            }
            // Wraps below zero: index 0 of five becomes -1 + 5 = 4.
            if (mList.size() > 0 && mPlayingIndex < 0) {
                mPlayingIndex += mList.size();
            }
            resetMediaPlayer();
            goPlayMedia(mPlayingIndex);
        }
    }

    /**
     * Loads the item at pos, showing its title, text and image and starting its audio through
     * startMediaPlayer.
     */
    private void goPlayMedia(int pos) {
        Log.d(TAG, "goPlayMedia:index= "+pos);
        mTvCurrentTime.setText("00:00");
        mTvTotalTime.setText("00:00");

        // An index past the end of the list is ignored. An item without a URL is skipped after the
        // times are reset, leaving the previous title and image on screen.
        if (pos >= mList.size()) {
            return;
        }
        PoetryBean poetryBean = mList.get(pos);
        if (poetryBean == null || TextUtils.isEmpty(poetryBean.url)) {
            return;
        }
        mTvTitle.setText(poetryBean.title);
        mTvContent.setText(poetryBean.textContent);
        startMediaPlayer(poetryBean.url);
        if(!TextUtils.isEmpty(poetryBean.image)){
            mIvLogo.setImageURI(Uri.parse(poetryBean.image));
        }
    }

    /**
     * Shows the spinner, which onPlayPrepared, onPlayError or a buffering-end event hides, zeroes
     * the seek bar and reattaches the callback that resetMediaPlayer removed.
     */
    private void startMediaPlayer(String url) {
        mIvLoading.startAnimation(mRotateAnimation);
        mIvLoading.setVisibility(View.VISIBLE);
        mViewLoadingBg.setVisibility(View.VISIBLE);
        mPoetrySb.setProgress(0);
        Log.d(TAG, "startMediaPlayer: "+url);
        mPlayer.play(url);
        mPlayer.setOnPlayerStateCallback(this);
    }

    @Override
    public void onPlayPrepared() {
        Log.d(TAG, "onPlayPrepared: ");
        if (mPlayer != null) {
            mIvLoading.clearAnimation();
            mIvLoading.setVisibility(View.GONE);
            mViewLoadingBg.setVisibility(View.GONE);
            View focusView = this.getCurrentFocus();
            if (focusView!=null && focusView.getId() == R.id.iv_play_status) {
                mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play_focused);
            } else {
                mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play);
            }
            // The item starts playing once prepared, so the playing drawable and flag are set
            // here.
            mIsPlaying = true;
            mTotalDuration = mPlayer.getDuration();
            Log.d(TAG, "onPlayPrepared: total="+mTotalDuration);
            mPoetrySb.setMax(mTotalDuration);
            // The bar's range is the duration and each key press moves a twentieth of it: a
            // 200,000 ms item gets max 200,000 and a step of 10,000 ms.
            mPoetrySb.setKeyProgressIncrement((int) (mTotalDuration / 20));
            // Times are formatted from whole seconds by dividing milliseconds by 1000.
            String totalTime = DateUtil.formatTimeS(mTotalDuration / 1000);
            mTvTotalTime.setText(totalTime);
            String currentTime = DateUtil.formatTimeS(mPlayer.getCurrentPosition() / 1000);
            mTvCurrentTime.setText(currentTime);
        }
    }

    @Override
    public void onPlayCompletion() {
        Log.d(TAG, "onPlayCompletion: ");
        mIsPlaying = false;
        // Offline, completion only shows a toast and does not advance.
        if (!NetWorkUtil.isConnected(PoetryActivity.this)) {
            Toast.makeText(PoetryActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The bar and elapsed time are pinned to the end before moving on.
        mTvCurrentTime.setText(mTvTotalTime.getText().toString());
        mPoetrySb.setProgress(mTotalDuration);
        Log.d(TAG, "onPlayCompletion: "+mPoetrySb.getProgress());
        // true makes single mode replay the current item; loop and random move on as with next.
        goNext(true);
        if(mPoetryDialog!=null && mPoetryDialog.isShowing()) {
            Log.d(TAG, "next:lastIndex "+mLastPlayingIndex+"index="+mPlayingIndex);
            mPoetryDialog.refreshView(mLastPlayingIndex, mPlayingIndex);
            mPoetryDialog.show(mPlayingIndex);
        }
    }

    @Override
    public void onPlayError() {
        mIsPlaying = false;
        Log.d(TAG, "onPlayError: ");
        mIvLoading.clearAnimation();
        mIvLoading.setVisibility(View.GONE);
        mViewLoadingBg.setVisibility(View.GONE);
        Toast.makeText(PoetryActivity.this, getResources().getString(R.string.player_item_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCurrentPosition() {
        if (mPlayer != null) {
            int pos = mPlayer.getCurrentPosition();
            mPoetrySb.setProgress(pos);
            String currentTime = DateUtil.formatTimeS(pos / 1000);
            mTvCurrentTime.setText(currentTime);
        }
    }

    @Override
    public void onLoadedState(int loadedState) {
        Log.d(TAG, "onLoadedState: "+loadedState);
        // Buffering start shows the spinner and buffering end hides it; other info codes are
        // ignored.
        switch (loadedState) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mIvLoading.startAnimation(mRotateAnimation);
                mIvLoading.setVisibility(View.VISIBLE);
                mViewLoadingBg.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mIvLoading.clearAnimation();
                mIvLoading.setVisibility(View.GONE);
                mViewLoadingBg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPauseVoice() {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Creates the spinner animation once and reuses it, then starts it and shows the loading
     * overlay.
     */
    private void setRotateAnim() {
        if (mRotateAnimation == null) {
            // Spins from 0 to 360 degrees about the point (20 dp, 20 dp) every 1500 ms with no
            // easing; it repeats without end.
            mRotateAnimation = new RotateAnimation(0f, 360f, DensityUtil.dip2px(this, 20f), DensityUtil.dip2px(this, 20f));
            mRotateAnimation.setDuration(1500);
            // FillAfter keeps the last frame applied when the animation stops.
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setRepeatMode(Animation.RESTART);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
            mRotateAnimation.setRepeatCount(Animation.INFINITE);

        }
        mIvLoading.startAnimation(mRotateAnimation);
        mIvLoading.setVisibility(View.VISIBLE);
        mViewLoadingBg.setVisibility(View.VISIBLE);
    }

    @Override
    public String previous() {
        goPrevious();
        if(mPoetryDialog!=null && mPoetryDialog.isShowing()) {
            Log.d(TAG, "previous:lastIndex "+mLastPlayingIndex+"index="+mPlayingIndex);
            mPoetryDialog.refreshView(mLastPlayingIndex, mPlayingIndex);
            mPoetryDialog.show(mPlayingIndex);
        }
        // Returns one poetry_tts reply chosen at random, whatever the move did.
        return mPlayControlArr[mRandom.nextInt(mPlayControlArr.length)];
    }

    @Override
    public String next() {
        goNext(false);
        if(mPoetryDialog!=null && mPoetryDialog.isShowing()) {
            Log.d(TAG, "next:lastIndex "+mLastPlayingIndex+"index="+mPlayingIndex);
            mPoetryDialog.refreshView(mLastPlayingIndex, mPlayingIndex);
            mPoetryDialog.show(mPlayingIndex);
        }
        return mPlayControlArr[mRandom.nextInt(mPlayControlArr.length)];
    }

    @Override
    public String pause() {
        // Pauses and shows the paused drawable, using the focused variant when the play button
        // holds focus, then returns the bd_ok string.
        if (mPlayer != null) {
            mIsPlaying = false;
            mPlayer.pause();
            if (getCurrentFocus() != null && getCurrentFocus().getId() == R.id.iv_play_status) {
                mIvPlayStatus.setBackgroundResource(R.drawable.poetry_pause_focused);
            } else {
                mIvPlayStatus.setBackgroundResource(R.drawable.poetry_pause);
            }
         }
        return getResources().getString(R.string.bd_ok);
    }

    @Override
    public String start() {
        // Mirror of pause: starts playback and shows the playing drawable.
        if (mPlayer != null) {
            mIsPlaying = true;
            mPlayer.start();
            if (getCurrentFocus() != null && getCurrentFocus().getId() == R.id.iv_play_status) {
                mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play_focused);
            } else {
                mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play);
            }
        }
        return getResources().getString(R.string.bd_ok);
    }

    @Override
    public String seek(long second) {
        Log.d(TAG, "seek: "+(mPlayer.getCurrentPosition()+second*1000)+"total="+mPlayer.getDuration());
        if ((mPlayer != null && mPlayer.getCurrentPosition() + second * 1000 > mPlayer.getDuration()) || (Math.abs(second*1000) > mPlayer.getDuration())) {
            return getResources().getString(R.string.over_music_length);
        }
        mPlayer.seek(second);
        View focusView = this.getCurrentFocus(); //根据焦点的View 设置播放按钮的背景
        mIsPlaying =true;
        if (focusView != null && focusView.getId() == R.id.iv_play_status) {
            mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play_focused);
        } else {
            mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play);
        }
        return getResources().getString(R.string.bd_ok);
    }

    @Override
    public String seekTo(long second) {
        Log.d(TAG, "seekTo: "+(mPlayer.getCurrentPosition()+second*1000)+"total="+mPlayer.getDuration());
        if (mPlayer != null && second*1000 > mPlayer.getDuration()) {
            return getResources().getString(R.string.over_music_length);
        }
        View focusView = this.getCurrentFocus(); //根据焦点的View 设置播放按钮的背景
        mIsPlaying =true;
        if (focusView != null && focusView.getId() == R.id.iv_play_status) {
            mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play_focused);
        } else {
            mIvPlayStatus.setBackgroundResource(R.drawable.poetry_play);
        }
        mPlayer.seekTo((int) (second*1000));
        return getResources().getString(R.string.bd_ok);
    }

    @Override
    public String onItemSelect(long pos, String name) {
        Log.d(TAG, "onItemSelect: "+pos);
        if (Math.abs(pos) > mList.size() || pos == 0) {
            return getResources().getString(R.string.video_exactly_choose_no);
        }
        if (pos>0) {
           goToItem((int) (pos - 1));
        } else if(pos<0){
            goToItem((int) (mList.size() + pos));
        }
        return mPlayControlArr[mRandom.nextInt(mPlayControlArr.length)];
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if(!mPoetryDialog.isShowing()){
                mPoetryDialog.setData(mList, mPlayingIndex);
                mPoetryDialog.show(mPlayingIndex);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
