/*
 * Plays a list of live radio stations received in the "radio_list" intent extra. The stations sit
 * in a horizontal RecyclerView, with a ruler view that scrolls 40 dp per station. Choosing a
 * station takes its program schedule from mTotalResourceMap or fetches it, picks the program on
 * air by comparing "HH:mm:ss" strings, and passes the station URL to httpAndRunMediaPlayer, which
 * starts FmMediaPlayer. TimeHandler's NEXT message, timed to each program's end, moves
 * mNovelListIndex on and refreshes the labels. Voice commands next, previous, start and pause
 * drive the same paths, and WaveHandler opens ColumnDialog after 180 s without key input while
 * audio plays.
 */
package com.obbetia.angel.voice.fm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayAlbum;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayRadio;
import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.fm.adapter.RadioAdapter;
import com.obbetia.angel.voice.fm.audioresources.model.request.GetRadioProgramRequest;
import com.obbetia.angel.voice.player.IMediaPlayer;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.DateUtil;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.network.NetWorkUtil;
import com.obbetia.angel.voice.view.SkyTipsView;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FmRadioActivity extends BaseVoiceActivity implements FmMediaPlayer.OnPlayerStateCallback {
    private static final String TAG = FmRadioActivity.class.getSimpleName();
    /**
     * Message codes: GONEVIEW and SHOWVIEW go to WaveHandler, and NEXT goes to TimeHandler.
     * refreshLatestItem also sends NEXT directly, with a Boolean obj.
     */
    private static final int GONEVIEW = 0;
    private static final int SHOWVIEW = 1;
    private static final int NEXT = 3;
    private PowerManager.WakeLock mWakeLock;
    public TextView mTvTitle;
    public RecyclerView mRvFm;
    public RadioAdapter mRadioAdapter;
    /**
     * Adapter position of the station that last gained focus. -1 means none yet, and srollToItem
     * ignores negative positions, so the first initData skips its scroll.
     */
    public int mRvSelectedPos = -1;
    /**
     * Index into mNovelList.getListItems() of the station being played or loaded. The same index
     * keys mTotalResourceMap and mLocationMap.
     */
    public int mPlayingIndex = 0;
    private long lastChecked;
    public TextView mTvCurrentTime;
    public ImageView mIvMenu;
    private ImageView mIvBlurBg;
    public RadioStationDialog mRadioStationDialog;
    private ColumnDialog mColumnDialog;
    /**
     * Station index whose schedule RadioStationDialog last showed. showPlayerListView refills the
     * dialog only when this differs from mPlayingIndex or after a new intent.
     */
    public int mCurrentMenuIndex;
    public PlayRadio mNovelList = new PlayRadio();
    public List<PlayAlbum.MediaStructure> mNetLoadedData;
    /**
     * Schedule cache keyed by station index. initData always puts the intent's first item at key
     * 0, so station 0 is never fetched; getNetData adds other stations, but only when a fetch
     * returns a non-empty schedule.
     */
    public Map<Integer, PlayRadio.PlayRadioItem> mTotalResourceMap = new HashMap<>();
    public boolean mRotated;
    private boolean mShowed;
    /**
     * Program index that played before the latest advance. TimeHandler and refreshLatestItem set
     * it, and showPlayerListView records it when the list opens.
     */
    public int mPrevousPlayingNovelIndex = -1;
    /**
     * Set by onPause and cleared by onNewIntent. As a result onResume replays the current station
     * only after a plain pause, not after a new list has arrived.
     */
    private boolean mNeedResume;
    public FmMediaPlayer mFmMediaPlayer;
    /**
     * True until httpAndRunMediaPlayer runs while the activity is in the foreground. onTtsDone
     * starts the first playback only while this is set, and onNewIntent sets it again.
     */
    private boolean mNeedLoadUrl = true;
    // 当前播放节目Index。
    public int mNovelListIndex;
    /**
     * Marks that onPause ran. onResume checks it together with mNeedResume and then clears it, so
     * one pause leads to at most one replay.
     */
    private boolean mAutoPause;
    private PlayRadio mNewIntentNovelList;
    public boolean mIsFromNewIntent;
    public TextView mTvFmTips;
    public SkyTipsView skyTipsView;
    private TimeHandler mTimeHandler = new TimeHandler(this);
    /**
     * Shared "HH:mm:ss" format. Schedule start and end strings are compared with its output as
     * plain strings, which orders times correctly only for zero-padded values of equal length;
     * caculateTime parses with it too.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    public WaveHandler mWaveHandler = new WaveHandler(this);
    private boolean mDraged;
    public ImageView mIvLogo;
    private long aLong;
    /**
     * Set when TimeHandler wraps from the last program back to the first. The next
     * httpAndRunMediaPlayer call that finds a schedule clears it and reloads the blurred
     * background.
     */
    public boolean mReload;
    public TextView mTverror;
    /**
     * Maps station index to ruler offset in dp as i * 40, matching the 40 dp steps of leftMove and
     * rightMove. For example, station 3 maps to 120 dp.
     */
    private Map<Integer, Integer> mLocationMap = new HashMap<>();
    public HorizontalScaleScrollView mRulerView;
    /**
     * Program request in flight. It is cancelled when another station is picked and in onDestroy.
     */
    private GetRadioProgramRequest mRequest;
    /**
     * Time of the last accepted item click, used for the 800 ms debounce in itemClick.
     */
    private long mRvLastChecked;
    public FmLinearLayoutManager mLm;
    public FmCustomDialog mFmQuitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses the layout by current orientation. onConfigurationChanged repeats this choice
        // when the device rotates.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_fm_radio_portrait);
        } else {
            setContentView(R.layout.activity_fm_radio);
        }
        StackManager.getInstance().pushActivityToStack(this);
        if (getIntent() != null) {
            getIntentData(getIntent());
        }
        // getIntentData calls finish() when the extra holds no stations. Returning here keeps
        // initData from reading item 0 of an empty list.
        if (isFinishing()) {
            return;
        }
        // Starts the 180000 ms (3 minute) idle timer. Every key press and click removes and
        // re-posts SHOWVIEW, so ColumnDialog appears only after three minutes without input.
        mWaveHandler.sendEmptyMessageDelayed(SHOWVIEW, 180000);
        // Order matters here. Views are bound before initData uses them, and initData puts station
        // 0 into mTotalResourceMap and builds mRadioAdapter before initPlayerListView reads the
        // cache. The posted showloading runs after onCreate returns, when the adapter exists.
        initView();
        initMediaPlayer();
        mRvFm.post(new Runnable() {
            @Override
            public void run() {
                showloading(mPlayingIndex);
            }
        });
        initData();
        initPlayerListView();
    }

    private void initMediaPlayer() {
        Log.d(TAG, "initMediaPlayer: ");
        mFmMediaPlayer = new FmMediaPlayer(this, 2);
    }

    /**
     * Pauses and stops the stream and detaches this activity's callbacks. startMediaPlayer
     * attaches them again after each play call, so every new stream reports to this activity once
     * more.
     */
    public void resetMediaPlayer() {
        if (mFmMediaPlayer != null) {
            mFmMediaPlayer.pause();
            mFmMediaPlayer.stop();
            mFmMediaPlayer.removeOnPlayerStateCallback(this);
        }
    }


    public void startMediaPlayer(String sourceURL) {
        Log.d(TAG, "startMediaPlayer: url " + sourceURL);
        mFmMediaPlayer.play(sourceURL);
        mFmMediaPlayer.setOnPlayerStateCallback(this);
    }


    /**
     * On a new intent the existing mNovelList and its item list are refilled in place, since the
     * new-intent path of initData keeps the adapter and only notifies it. On first start the extra
     * replaces mNovelList. A missing or empty list calls finish() and returns.
     */
    private void getIntentData(Intent intent) {
        if (mIsFromNewIntent) {
            mNovelList.getListItems().clear();
            mNewIntentNovelList = (PlayRadio) intent.getSerializableExtra("radio_list");
            if (mNewIntentNovelList != null && mNewIntentNovelList.getListItems() != null && mNewIntentNovelList.getListItems().size() > 0) {
                mNovelList.getListItems().addAll(mNewIntentNovelList.getListItems());
            }
        } else {
            mNovelList = (PlayRadio) intent.getSerializableExtra("radio_list");
        }
        if (mNovelList == null || mNovelList.getListItems() == null || mNovelList.getListItems().size() == 0) {
            finish();
            return;
        }
        Log.d(TAG, "getIntentData: " + mNovelList);
        Log.d(TAG, "size==" + mNovelList.getListItems().get(0).getLiveList().size());
        for (PlayRadio.PlayRadioItem item: mNovelList.getListItems()) {
            Log.d(TAG, "getIntentData: " + item.getMediaId());
        }
    }

    private void initView() {
        skyTipsView = findViewById(R.id.tipview);
        mTvTitle = findViewById(R.id.tv_title);
        mRvFm = findViewById(R.id.rv_fm);
        mTvCurrentTime = findViewById(R.id.tv_current_time);
        mIvMenu = findViewById(R.id.iv_menu);
        mIvBlurBg = findViewById(R.id.iv_blur_bg);
        mRulerView = (HorizontalScaleScrollView) findViewById(R.id.ruler);
        mTverror = findViewById(R.id.tv_error);
        mIvLogo = findViewById(R.id.iv_logo);
        mTvFmTips = findViewById(R.id.tv_fm_tips);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // 显示第一个台。
        mTotalResourceMap.put(0,mNovelList.getListItems().get(0));
        if (mColumnDialog == null) {
            // ColumnDialog is built only once. Its being non-null is what lets fmFocusChange
            // record focus and lets WaveHandler show it.
            mColumnDialog = new ColumnDialog(this, R.style.quit_dialog_fm, 2);
        }
        if (mNovelList != null && mNovelList.getListItems() != null && mNovelList.getListItems().size() > 0) {
            // 个数决定。
            for (int i = 0; i < mNovelList.getListItems().size(); i++) {
                mLocationMap.put(i, i * 40);
            }
            // 横屏切换竖屏的情况。
            if (mRotated && mRvSelectedPos >= 0) {
                // After rotation the new ruler starts at zero, so it is moved back to the focused
                // station's offset. For example, position 2 goes to 80 dp, converted to pixels.
                mRulerView.smoothScrollTo(DensityUtil.dip2px(FmRadioActivity.this, mLocationMap.get(mRvSelectedPos)), 0);
                mRulerView.postInvalidate();
            }
            // 显示的默认台名。
            PlayRadio.PlayRadioItem playRadioItem = mNovelList.getListItems().get(mPlayingIndex);
            skyTipsView.setData(false, mNovelList.getResourcePackage(),"");
            if (NetWorkUtil.isConnected(FmRadioActivity.this)) {
                setBlur(playRadioItem.getImage());
            }
            // Picks the program on air for the default station: the first entry whose start is
            // strictly before now and whose end is strictly after. With now at 10:20:00, a
            // 10:00:00–11:00:00 entry matches. An entry starting exactly at 10:20:00 does not
            // match, and one whose end string sorts before its start, as across midnight, never
            // matches. With no match, mNovelListIndex keeps its value and no title is set here.
            if (mTotalResourceMap.get(mPlayingIndex) != null && mTotalResourceMap.get(mPlayingIndex).getLiveList() != null && mTotalResourceMap.get(mPlayingIndex).getLiveList().size() > 0) {
                String now = sdf.format(new Date());
                // 先有默认情况，然后没有的再切换。
                for (int i = 0; i < mTotalResourceMap.get(mPlayingIndex).getLiveList().size(); i++) {
                    PlayRadio.RadioLiveStructure structure = mTotalResourceMap.get(mPlayingIndex).getLiveList().get(i);
                    if (structure == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(structure.getsStartTime()) && !TextUtils.isEmpty(structure.getsEndTime()) && structure.getsStartTime().compareTo(now) < 0 && structure.getsEndTime().compareTo(now) > 0) {
                        mNovelListIndex = i;
                        mTvTitle.setText(structure.getsName());
                        break;
                    }
                }
            }
        }
        // 数据由新数据代替。
        if (mIsFromNewIntent && !mRotated) {
            Log.d(TAG, "size==" + mNovelList.getListItems().size());
            // A new intent refills the same list object the adapter already holds, so a notify is
            // enough. Setting -1 clears the adapter's playing mark. Focus moves to the first
            // station only after layout, because its child view may not exist yet.
            mRadioAdapter.mCurrentPlayingPos = -1;
            mRadioAdapter.notifyDataSetChanged();
            mLm.scrollToPositionWithOffset(0, 0);
            mRvFm.post(new Runnable() {
                @Override
                public void run() {
                    mIvMenu.clearFocus();
                    mRvFm.requestChildFocus(mRvFm.getChildAt(0), mRvFm.getChildAt(0));
                }
            });
        } else {
            // First start and rotation build a fresh layout manager, divider and adapter, because
            // setContentView created a new RecyclerView. On rotation the adapter is also told
            // which station is playing.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(FmRadioActivity.this, R.drawable.fm_divider));
            mLm = new FmLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRvFm.setLayoutManager(mLm);
            mRvFm.addItemDecoration(dividerItemDecoration);
            mRadioAdapter = new RadioAdapter(this, mNovelList.getListItems());
            if (mRotated) {
                mRadioAdapter.setCurrentPos(mPlayingIndex);
            }
            mRvFm.setAdapter(mRadioAdapter);
        }
        if (!mIsFromNewIntent || mRotated) {
            // 第一个选中台默认焦点。
            srollToItem(mRvSelectedPos);
        }
        for (PlayRadio.RadioLiveStructure structure:mNovelList.getListItems().get(0).getLiveList()) {
            Log.d(TAG, "structure: " + structure.getsName());
        }
        mRadioAdapter.setOnFmFocusChangeListener(new RadioAdapter.FmFocusChangeListener() {
            @Override
            public void fmFocusChange(int pos, boolean hasFocus) {
                // Focus changes only record mRvSelectedPos and scroll the list. Playback changes
                // only in itemClick.
                if (hasFocus && mColumnDialog != null) {
                    // 代表获取到了焦点。
                    mRvSelectedPos = pos;
                    mLm.smoothScrollToPosition(mRvFm, new RecyclerView.State(), pos);
                }
            }

            @Override
            public void itemClick(int pos) {
                // Clicks within 800 ms of the last accepted one are dropped. This also means the
                // 100 ms delayed loads below finish before another accepted click can start.
                long curTimeMills = System.currentTimeMillis();
                if (curTimeMills - mRvLastChecked < 800) {
                    return;
                }
                mRvLastChecked = curTimeMills;
                Log.d(TAG, "mPlayingIndex: " + mPlayingIndex + "pos:" + pos);
                // Any click restarts the 3 minute idle timer, even when there is no network.
                mWaveHandler.removeMessages(SHOWVIEW);
                mWaveHandler.sendEmptyMessageDelayed(SHOWVIEW, 180000);
                if (!NetWorkUtil.isConnected(FmRadioActivity.this)) {
                    Toast.makeText(FmRadioActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clicking the station that already plays toggles it. If it is playing, it pauses
                // and the program timer stops; if it is paused, it resumes and refreshLatestItem
                // re-syncs the program index with the clock.
                if (mPlayingIndex == pos) {
                    mRadioStationDialog.setCurrentTime(new Date());
                    if (mFmMediaPlayer.isInPlay()) {
                        mFmMediaPlayer.pause();
                        mRadioAdapter.showPauseIcon(pos);
                        mTimeHandler.removeMessages(NEXT);
                    } else if (mFmMediaPlayer.isPause()) {
                        // 还原回去。
                        mFmMediaPlayer.start();
                        mRadioAdapter.gonePauseIcon(pos);
                        refreshLatestItem();
                    }
                } else {
                    // Switching stations cancels the pending schedule request and stops playback
                    // and the NEXT timer. It also resets the old item's status and shows loading
                    // on the new one.
                    if (mRequest != null) {
                        mRequest.cancel();
                    }
                    resetMediaPlayer();
                    mTimeHandler.removeMessages(NEXT);
                    mRadioAdapter.resetLastStatus(mPlayingIndex);
                    showloading(pos);
                    // 模糊背景开始生成。
                    if (mNovelList.getListItems() != null && mNovelList.getListItems().size() > 0) {
                        if (NetWorkUtil.isConnected(FmRadioActivity.this)) {
                            setBlur(mNovelList.getListItems().get(pos).getImage());
                        }
                    }
                    mNetLoadedData = null;
                    // mPlayingIndex changes before the program data arrives. getNetData's
                    // callbacks read it, so the station that plays is the one chosen last. The
                    // new station starts at its first program unless one is on air now.
                    mPlayingIndex = pos;
                    mNovelListIndex = 0;
                    // 缓存的资源数据中是否包含该item的数据。
                    if (mTotalResourceMap.containsKey(pos)) {
                        // Cached stations start after 100 ms, re-picking the on-air program at
                        // that moment. If the cached schedule is empty, as entry 0 can be, nothing
                        // plays and the loading animation stays.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (Map.Entry<Integer, PlayRadio.PlayRadioItem> entry: mTotalResourceMap.entrySet()) {
                                    Log.d(TAG, "entryKey" + entry.getKey() + "entryValue" + entry.getValue().getUrl());
                                }
                                if (mTotalResourceMap.get(pos) != null && mTotalResourceMap.get(pos).getLiveList() != null && mTotalResourceMap.get(pos).getLiveList().size() > 0) {
                                    Log.d(TAG, "run111");
                                    String now = sdf.format(new Date());
                                    for (int i = 0; i < mTotalResourceMap.get(pos).getLiveList().size(); i++) {
                                        PlayRadio.RadioLiveStructure structure = mTotalResourceMap.get(pos).getLiveList().get(i);
                                        if (structure == null) {
                                            continue;
                                        }
                                        if (!TextUtils.isEmpty(structure.getsStartTime()) && !TextUtils.isEmpty(structure.getsEndTime()) && structure.getsStartTime().compareTo(now) < 0 && structure.getsEndTime().compareTo(now) > 0) {
                                            mNovelListIndex = i;
                                            Log.d(TAG, "run:mNovelListIndex= " + mNovelListIndex);
                                            break;
                                        }
                                    }
                                    httpAndRunMediaPlayer(mNovelList.getListItems().get(pos).getUrl(), mNovelListIndex, pos, false);
                                }
                            }
                        }, 100);
                    } else {
                        // 根据index 取出id，然后拿到对应地址的数据。
                        Log.d(TAG, "run222");
                        // Stations not yet cached are fetched. getNetData stores the schedule
                        // under pos and then starts playback.
                        getNetData(pos);
                    }
                }
            }

            @Override
            public void leftMove() {
                Log.d(TAG, "leftMove: ");
                // Moves the ruler back one station step, the same 40 dp used in mLocationMap;
                // rightMove moves it forward by the same amount.
                mRulerView.smoothScrollBy(-DensityUtil.dip2px(FmRadioActivity.this, 40), 0);
                mRulerView.postInvalidate();
            }

            @Override
            public void rightMove() {
                Log.d(TAG, "rightMove: ");
                mRulerView.smoothScrollBy(DensityUtil.dip2px(FmRadioActivity.this, 40), 0);
                mRulerView.postInvalidate();
            }
        });

        mIvMenu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d(TAG, "onFocusChange:asdsad ");
                    mIvMenu.setImageResource(R.drawable.icons_playlist_pressed);
                } else {
                    mIvMenu.setImageResource(R.drawable.icons_playlist_normal);
                }
            }
        });

        mIvMenu.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up events pass through. Only key-down events are handled, and each one
                // restarts the idle timer.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mWaveHandler.removeMessages(SHOWVIEW);
                    mWaveHandler.sendEmptyMessageDelayed(SHOWVIEW, 180000);
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up returns focus to the last focused station view if it is laid out.
                            // Otherwise the event falls through unhandled.
                            RelativeLayout relativeLayout = (RelativeLayout) mLm.findViewByPosition(mRvSelectedPos);
                            if (relativeLayout != null) {
                                relativeLayout.requestFocus();
                                relativeLayout.setFocusable(true);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down, left and right have no target from the menu icon, so the icon
                            // shakes and the event is consumed.
                            AnimationUtils.doShake(false, mIvMenu);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            AnimationUtils.doShake(true, mIvMenu);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            AnimationUtils.doShake(true, mIvMenu);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayerListView();
            }
        });
    }

    /**
     * Loads and blurs the bitmap on a new thread and posts only the ImageView update back to the
     * UI thread. Each call starts its own thread, so after quick station changes the background
     * comes from whichever thread finishes last.
     */
    private void setBlur(String mUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurBitmap = FastBlurUtil.GetUrlBitmap(mUrl, 5);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIvBlurBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mIvBlurBg.setImageBitmap(blurBitmap);
                    }
                });
            }
        }).start();
    }

    private void getNetData(int pos) {
        PlayRadio.PlayRadioItem item = mNovelList.getListItems().get(pos);
        // A station without a media id returns at once, leaving its loading animation showing and
        // nothing playing.
        if (TextUtils.isEmpty(item.getMediaId())) {
            return;
        }
        mRequest = new GetRadioProgramRequest(FmRadioActivity.this);
        mRequest.get(item.getMediaId(), new ResponseCallback<PlayRadio.PlayRadioItem>() {
            @Override
            public void onSuccess(Response<PlayRadio.PlayRadioItem> response) {
                PlayRadio.PlayRadioItem playRadioItem = response.body();
                Log.d(TAG, "onSuccess---" + pos);
                // Only a non-empty schedule is cached and played. A null or empty body does
                // nothing, so playback does not start and the loading animation stays.
                if (playRadioItem != null && playRadioItem.getLiveList() != null  && playRadioItem.getLiveList().size() > 0) {
                    Log.d(TAG, "onSuccess: " + playRadioItem.toString());
                    mTotalResourceMap.put(pos, playRadioItem);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the same on-air rule as initData. If no program matches,
                            // mNovelListIndex stays at the 0 set by itemClick.
                            String now = sdf.format(new Date());
                            for (int i = 0; i < mTotalResourceMap.get(pos).getLiveList().size(); i++) {
                                PlayRadio.RadioLiveStructure structure = mTotalResourceMap.get(pos).getLiveList().get(i);
                                if (structure == null) {
                                    continue;
                                }
                                if (!TextUtils.isEmpty(structure.getsStartTime()) && !TextUtils.isEmpty(structure.getsEndTime()) && structure.getsStartTime().compareTo(now) < 0 && structure.getsEndTime().compareTo(now) > 0) {
                                    mNovelListIndex = i;
                                    Log.d(TAG, "run:mNovelListIndex= " + mNovelListIndex);
                                    break;
                                }
                            }
                            httpAndRunMediaPlayer(mNovelList.getListItems().get(mPlayingIndex).getUrl(), mNovelListIndex, mPlayingIndex, false);
                        }
                    }, 100);
                }
            }

            @Override
            public void onError(Response<PlayRadio.PlayRadioItem> response) {
                Log.d(TAG, "onError: ");
                // Puts mPlayingIndex, the station chosen last, into the adapter's error state and
                // shows the network toast.
                dismissErrorLoading(mPlayingIndex);
                Toast.makeText(FmRadioActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dismissErrorLoading(int pos) {
        mRadioAdapter.errorStatusView(pos);
    }

    @SuppressLint("SetTextI18n")
    public void httpAndRunMediaPlayer(String playUrl, int novelListIndex, int pos, boolean self) {
        // Does nothing unless this activity is in the foreground, matched by its class name.
        // Delayed loads that land after the user has left therefore start no audio, and
        // mNeedLoadUrl stays true.
        boolean foreground = SysUtils.isForeground(FmRadioActivity.this, "com.obbetia.angel.voice.fm.FmRadioActivity");
        Log.d(TAG, "isForeGound: " + foreground);
        if (foreground) {
            mNovelListIndex = novelListIndex;
            mPlayingIndex = pos;
            mNeedLoadUrl = false;
            // Schedules NEXT for the remaining time of the chosen program: duration in seconds
            // times 1000, minus the time since the program started. For a 10:00:00 start, a 3600 s
            // duration and now at 10:20:00, the delay is 3600000 − 1200000 = 2400000 ms. A
            // negative delay, for a program already over, sends at once. The size check keeps
            // mNovelListIndex in range.
            if (mTotalResourceMap.get(mPlayingIndex) != null  && mTotalResourceMap.get(mPlayingIndex).getLiveList() != null && mTotalResourceMap.get(mPlayingIndex).getLiveList().size() > 0 && mTotalResourceMap.get(mPlayingIndex).getLiveList().size() > mNovelListIndex) {
                if (mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex) != null) {
                    if (!TextUtils.isEmpty(mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex).getiDuration())) {
                        PlayRadio.RadioLiveStructure structure = mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex);
                        String iDuration = structure.getiDuration();
                        mTimeHandler.removeMessages(NEXT);
                        mTimeHandler.sendEmptyMessageDelayed(NEXT,Long.parseLong(iDuration) * 1000 - caculateTime(structure.getsStartTime(), sdf.format(new Date())));
                    }
                }
            }
            startMediaPlayer(playUrl);
            if (self) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRadioStationDialog.smoothCenterAndRequestFocus();
                    }
                });
            }
            // The title is posted to the UI thread. A pending mReload from a wrap to the first
            // program makes this call also refresh the background, if the network is connected.
            if (mNovelList.getListItems() != null && mNovelList.getListItems().size() > 0) {
                if (mTotalResourceMap.get(mPlayingIndex) != null  && mTotalResourceMap.get(mPlayingIndex).getLiveList() != null && mTotalResourceMap.get(mPlayingIndex).getLiveList().size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mReload) {
                                mReload = false;
                                if (NetWorkUtil.isConnected(FmRadioActivity.this)) {
                                    setBlur(mNovelList.getListItems().get(mPlayingIndex).getImage());
                                }
                            }
                            Log.d(TAG, "httpAndRunMediaPlayer: mPlayingIndex" + mPlayingIndex +  "mNovelListIndex" + mNovelListIndex);
                            mTvTitle.setText(mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex).getsName());
                        }
                    });
                }
            }
            // Needs mRadioStationDialog, which initPlayerListView creates only when the playing
            // station had a non-empty schedule.
            mRadioStationDialog.setCurrentTime(new Date());
        }

    }

    private void initPlayerListView() {
        // 首项要显示默认的title。
        if (mTotalResourceMap.containsKey(mPlayingIndex)) {
            PlayRadio.PlayRadioItem novelItem = mTotalResourceMap.get(mPlayingIndex);
            if (novelItem != null) {
                if (novelItem.getLiveList() != null && novelItem.getLiveList().size() > 0) {
                    if (mRadioStationDialog == null) {
                        mRadioStationDialog = new RadioStationDialog(this, R.style.quit_dialog_fm, novelItem.getLiveList());
                    }
                    mRadioStationDialog.init();
                    mRadioStationDialog.setData();
                }
            }
        }
        // Clears the rotation flag that initData read. It must run after initData so the rotated
        // path applies to one pass only.
        mRotated = false;
    }

    private void showPlayerListView() {
        Log.d(TAG, "mCurrentMenuIndex==" + mCurrentMenuIndex + "mPlayingIndex" + mPlayingIndex);
        // Refills the dialog, starting from an empty state, only when the playing station changed
        // since the dialog was last opened or after a new intent. It then records the station and
        // program shown and ends new-intent mode.
        if (mCurrentMenuIndex != mPlayingIndex || mIsFromNewIntent) {
            PlayRadio.PlayRadioItem novelItem = mTotalResourceMap.get(mPlayingIndex);
            // 恢复为初始状态。
            mRadioStationDialog.clearData();
            if (novelItem != null) {
                if (novelItem.getLiveList() != null && novelItem.getLiveList().size() > 0) {
                    mRadioStationDialog.putStoredData(novelItem.getLiveList());
                }
            }
        }
        mRadioStationDialog.setData();
        mRadioStationDialog.show();
        mCurrentMenuIndex = mPlayingIndex;
        mPrevousPlayingNovelIndex = mNovelListIndex;
        mIsFromNewIntent = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + getCurrentFocus());
        // Every key press restarts the 3 minute idle timer.
        mWaveHandler.removeMessages(SHOWVIEW);
        mWaveHandler.sendEmptyMessageDelayed(SHOWVIEW, 180000);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first brings the playing station back into view if it has scrolled off, and
                // consumes the key. Only when the station is already visible does the quit dialog
                // open, and the key is then also passed to the superclass.
                int firstVisibleItemPosition = mLm.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = mLm.findLastVisibleItemPosition();
                if (firstVisibleItemPosition > mPlayingIndex || lastVisibleItemPosition < mPlayingIndex) {
                    srollToItem(mPlayingIndex);
                    mRulerView.smoothScrollTo(DensityUtil.dip2px(FmRadioActivity.this, mLocationMap.get(mPlayingIndex)), 0);
                    mRulerView.postInvalidate();
                    return true;
                }
                showBackDialog();
                break;
            case KeyEvent.KEYCODE_MENU:
                // Menu opens the program list unless it is already showing.
                if (!mRadioStationDialog.isShowing()) {
                    showPlayerListView();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down from a station view, which is a RelativeLayout, moves focus to the menu
                // icon. The key is still passed on to the superclass.
                if (getCurrentFocus() != null) {
                    if (getCurrentFocus() instanceof RelativeLayout) {
                        mIvMenu.setFocusable(true);
                        mIvMenu.requestFocus();
                    }
                }
               break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showBackDialog() {
        // The quit dialog is built once and reused, but its click listener is set again on each
        // show. Left finishes the activity; right only closes the dialog.
        if (mFmQuitDialog == null) {
            mFmQuitDialog = new FmCustomDialog.Builder()
                    .setCheckedColor(getResources().getColor(R.color.white))
                    .setNormalColor(getResources().getColor(R.color.color_CCCCCC))
                    .setTitle(getString(R.string.quit_fm))
                    .setLeftBtnText(getString(R.string.quit_fm_ok))
                    .setRightBtnText(getString(R.string.quit_fm_cancel))
                    .build(FmRadioActivity.this, "radio");
        }
        mFmQuitDialog.show();
        mFmQuitDialog.setOnDialogClick(new FmCustomDialog.DialogClick() {
            @Override
            public void onLeftClick() {
                mFmQuitDialog.dismiss();
                finish();
            }

            @Override
            public void onRightClick() {
                mFmQuitDialog.dismiss();
            }
        });
    }

    @Override
    public void onPlayPrepared() {
        mTotalDuration = mFmMediaPlayer.getDuration();
        // Loading is hidden here unless ColumnDialog is showing. onCurrentPosition and the end of
        // buffering also hide it.
        if (mColumnDialog != null) {
            if (!mColumnDialog.isShowing()) {
                Log.d(TAG, "onPlayPrepared: " + mPlayingIndex);
                dismissLoading(mPlayingIndex);
            }
        }
        if (mFmMediaPlayer != null) {
            if (mTotalResourceMap.get(mPlayingIndex) != null  && mTotalResourceMap.get(mPlayingIndex).getLiveList() != null && mTotalResourceMap.get(mPlayingIndex).getLiveList().size() > 0) {
                if (!TextUtils.isEmpty(mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex).getiDuration())) {
                    PlayRadio.RadioLiveStructure structure = mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex);
                    long duration = Long.parseLong(structure.getiDuration());
                    Log.d(TAG, "onPlayPrepared: " + duration);
                    Log.d(TAG, "onPlayPrepared: " + DateUtil.formatTimeS(duration));
                    // The label shows the first five characters of start and end, which are hours
                    // and minutes: "08:30:00" and "09:00:00" give 08:30 and 09:00. Times of five
                    // characters or fewer leave the label unchanged. A non-numeric duration makes
                    // Long.parseLong throw.
                    if (!TextUtils.isEmpty(structure.getsStartTime()) && structure.getsStartTime().length() > 5 && !TextUtils.isEmpty(structure.getsEndTime()) && structure.getsEndTime().length() > 5) {
                        mTvCurrentTime.setText(getString(R.string.player_radio_time, structure.getsStartTime().substring(0, 5), structure.getsEndTime().substring(0, 5)));
                    }
                }
            }
        }
    }

    private int mTotalDuration;

    @SuppressLint("SetTextI18n")
    @Override
    public void onPlayCompletion() {
        Log.d(TAG, "onPlayCompletion: ");
        if (mFmMediaPlayer != null) {
            long playedDuration = mTotalDuration / 1000;
            String chineseDuration = DateUtil.formatTimeS(playedDuration);
        }
    }

    private void handleNextData() {
        PlayRadio.PlayRadioItem radioItem = mTotalResourceMap.get(mPlayingIndex);
        // Replays the current station at mNovelListIndex with self set, but only if that index
        // lies inside the cached schedule.
        if (radioItem != null && radioItem.getLiveList() != null && radioItem.getLiveList().size() > 0 && mNovelListIndex < radioItem.getLiveList().size()) {
            httpAndRunMediaPlayer(radioItem.getUrl(), mNovelListIndex, mPlayingIndex, true);
        }
    }


    // 触发的操作。
    @Override
    public void onTrigger(final String intent, String slots) {
        super.onTrigger(intent, slots);
        // 取消显示的对话框.
        if (mColumnDialog != null && mColumnDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mColumnDialog.dismiss();
                }
            });
        }

    }

    // 首次进入会调最开始的播放地址。
    @Override
    public void onTtsDone(String text) {
        super.onTtsDone(text);
        // Starts the first playback once speech ends. This happens only while mNeedLoadUrl is set
        // and the playing station has a cached non-empty schedule with an entry at mNovelListIndex
        // and a URL. On first start that station is station 0 from the intent.
        if (mNeedLoadUrl) {
            PlayRadio.PlayRadioItem radioItem = mTotalResourceMap.get(mPlayingIndex);
            if (radioItem != null && radioItem.getLiveList() != null && radioItem.getLiveList().size() > 0 && radioItem.getLiveList().get(mNovelListIndex) != null && !TextUtils.isEmpty(radioItem.getUrl())) {
                Log.d(TAG, "initData: " + mNovelList.getListItems().get(0).getUrl());
                httpAndRunMediaPlayer(radioItem.getUrl(), mNovelListIndex, mPlayingIndex, false);
            }
        }
    }

    @Override
    public String next() {
        // 先关闭所有弹框。
        Log.d(TAG, "next: " + mPlayingIndex);
        // Moves only when a later station exists; otherwise it returns the fm_next_none string.
        // Dialogs close, the list and ruler scroll to the target, and after 50 ms the target view
        // is focused and clicked. The switch therefore runs through itemClick, with its debounce,
        // network check and loading. If the view is not laid out by then, nothing plays.
        if (mPlayingIndex < mNovelList.getListItems().size() - 1) {
            if (mRadioStationDialog != null && mRadioStationDialog.isShowing()) {
                mRadioStationDialog.dismiss();
            }
            if (mFmQuitDialog != null && mFmQuitDialog.isShowing()) {
                mFmQuitDialog.dismiss();
            }
            srollToItem(mPlayingIndex + 1);
            mRulerView.smoothScrollTo(DensityUtil.dip2px(FmRadioActivity.this, mLocationMap.get(mPlayingIndex + 1)), 0);
            mRulerView.postInvalidate();
            mRvFm.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = mLm.findViewByPosition(mPlayingIndex + 1);
                    if (view != null) {
                        Log.d(TAG, "run: --");
                        view.requestFocus();
                        view.performClick();
                    }

                }
            }, 50);
            return "正在为您执行";
        } else {
            return getString(R.string.fm_next_none);
        }
    }

    @Override
    public String previous() {
        Log.d(TAG, "previous: " + mPlayingIndex);
        // Mirrors next in the direction of index 0. At the first station it returns the
        // fm_previous_none string.
        if (mPlayingIndex > 0) {
            if (mRadioStationDialog != null && mRadioStationDialog.isShowing()) {
                mRadioStationDialog.dismiss();
            }
            if (mFmQuitDialog != null && mFmQuitDialog.isShowing()) {
                mFmQuitDialog.dismiss();
            }
            srollToItem(mPlayingIndex - 1);
            mRulerView.smoothScrollTo(DensityUtil.dip2px(FmRadioActivity.this, mLocationMap.get(mPlayingIndex - 1)), 0);
            mRulerView.postInvalidate();
            mRvFm.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = mLm.findViewByPosition(mPlayingIndex - 1);
                    if (view != null) {
                        Log.d(TAG, "run: --");
                        view.requestFocus();
                        view.performClick();
                    }

                }
            }, 50);
            return "正在为您执行";
        } else {
            return getString(R.string.fm_previous_none);
        }
    }

    @Override
    public String start() {
        // 如果此时处于暂停状态就播放（模糊查询之前有放弹框按钮，而且是播放时）。
        if (mFmMediaPlayer != null) {
            // Resumes only when paused and only once the adapter exists. The same fixed reply is
            // returned in every case, even when nothing changed.
            if (mFmMediaPlayer.isPause()) {
                if (mRadioAdapter != null) {
                    mRadioAdapter.gonePauseIcon(mPlayingIndex);
                    mFmMediaPlayer.start();
                    refreshLatestItem();
                }
            }
        }
        return "正在为您执行";
    }

    // 更新倒计时。
    private void refreshLatestItem() {
        // -1 means no program is on air now.
        int lastNovelIndex = -1;
        String now = sdf.format(new Date());
        if (mTotalResourceMap.get(mPlayingIndex) != null  && mTotalResourceMap.get(mPlayingIndex).getLiveList() != null && mTotalResourceMap.get(mPlayingIndex).getLiveList().size() > 0) {
            // The search runs only if the current index has a non-null entry. An index past the
            // end of the list throws here.
            if (mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex) != null) {
                for (int i = 0; i < mTotalResourceMap.get(mPlayingIndex).getLiveList().size(); i++) {
                    PlayRadio.RadioLiveStructure structure = mTotalResourceMap.get(mPlayingIndex).getLiveList().get(i);
                    if (structure == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(structure.getsStartTime()) && !TextUtils.isEmpty(structure.getsEndTime())) {
                        Log.d(TAG, "startTime: "+ structure.getsStartTime() + "endTime: " + structure.getsEndTime());
                        if (structure.getsStartTime().compareTo(now) < 0 && structure.getsEndTime().compareTo(now) > 0) {
                            lastNovelIndex = i;
                            break;
                        }
                    }
                }
            }
        }
        Log.d(TAG, "lastNovelIndex: " + lastNovelIndex + "mNovelListIndex: " + mNovelListIndex);
        // If the same program is still on air, only the NEXT timer is rescheduled, for that
        // program's remaining time.
        if (lastNovelIndex == mNovelListIndex) {
            if (mTotalResourceMap.get(mPlayingIndex) != null  && mTotalResourceMap.get(mPlayingIndex).getLiveList() != null && mTotalResourceMap.get(mPlayingIndex).getLiveList().size() > 0) {
                if (mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex) != null) {
                    if (!TextUtils.isEmpty(mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex).getiDuration())) {
                        PlayRadio.RadioLiveStructure novelItem = mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex);
                        String iDuration = novelItem.getiDuration();
                        mTimeHandler.removeMessages(NEXT);
                        mTimeHandler.sendEmptyMessageDelayed(NEXT,Long.parseLong(iDuration) * 1000 - caculateTime(novelItem.getsStartTime(), now));
                    }
                }
            }
        } else {
            // If the clock has moved to another program, the index is set one below it and NEXT is
            // sent now with obj true. TimeHandler then steps to the found program without
            // overwriting mPrevousPlayingNovelIndex. Example: index 2 with program 4 on air gives
            // previous 2 and index 3, then 4 after the handler; program 0 on air gives -1, then 0.
            // With no program on air, nothing is scheduled.
            if (lastNovelIndex != -1) {
                mPrevousPlayingNovelIndex = mNovelListIndex;
                mNovelListIndex = lastNovelIndex - 1;
                mTimeHandler.removeMessages(NEXT);
                Message message = new Message();
                message.what = NEXT;
                message.obj = true;
                mTimeHandler.sendMessage(message);
            }
        }
    }

    @Override
    public String pause() {
        if (mFmMediaPlayer != null) {
            // 如果此时处于播放状态就暂停（模糊查询之前有放弹框按钮，而且是播放时）。
            if (mFmMediaPlayer.isInPlay()) {
                if (mRadioAdapter != null) {
                    mRadioAdapter.showPauseIcon(mPlayingIndex);
                    mFmMediaPlayer.pause();
                    mTimeHandler.removeMessages(NEXT);
                }
            }
        }
        return "正在为您执行";
    }


    @Override
    public void onPlayError() {
        Log.d(TAG, "onPlayError: ");
        // 上来就发生错误。
        if (mColumnDialog != null && mColumnDialog.isShowing()) {
            mColumnDialog.dismiss();
        }
        // Shows the error text and restarts the loading animation on the playing station. Progress
        // reports or the end of buffering hide both again.
        mTverror.setVisibility(View.VISIBLE);
        showloading(mPlayingIndex);
    }


    // 播放器进度回调通知。
    @SuppressLint("SetTextI18n")
    @Override
    public void onCurrentPosition() {
        if (mFmMediaPlayer != null) {
            // While playing, each progress report hides loading and error and rewrites the time
            // label for the current program. The label therefore follows TimeHandler's advances.
            if (mFmMediaPlayer.isInPlay()) {
                Log.d(TAG, "onCurrentPosition: " + mPlayingIndex);
                dismissLoading(mPlayingIndex);
                mTverror.setVisibility(View.GONE);
                if (mTotalResourceMap.get(mPlayingIndex) != null  && mTotalResourceMap.get(mPlayingIndex).getLiveList() != null && mTotalResourceMap.get(mPlayingIndex).getLiveList().size() > 0) {
                    if (!TextUtils.isEmpty(mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex).getiDuration())) {
                        PlayRadio.RadioLiveStructure structure = mTotalResourceMap.get(mPlayingIndex).getLiveList().get(mNovelListIndex);
                        long duration = Long.parseLong(structure.getiDuration());
                        if (!TextUtils.isEmpty(structure.getsStartTime()) && structure.getsStartTime().length() > 5 && !TextUtils.isEmpty(structure.getsEndTime()) && structure.getsEndTime().length() > 5) {
                            mTvCurrentTime.setText(getString(R.string.player_radio_time, structure.getsStartTime().substring(0, 5), structure.getsEndTime().substring(0, 5)));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns milliseconds from start to end, both parsed as HH:mm:ss on the same base day, so
     * 10:00:00 to 10:20:00 gives 1200000. A start later than end gives a negative value. A parse
     * failure returns 0, which makes callers wait the program's full duration.
     */
    private long caculateTime(String start, String end) {
        long startTime = 0;
        long endTime = 0;
        try {
            startTime = sdf.parse(start).getTime();
            endTime = sdf.parse(end).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return endTime - startTime;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPauseVoice() {
    }

    @Override
    public void onLoadedState(int state) {
        Log.d(TAG, "onLoadedState: state " + state);
        // 暂时播放不了。
        if (state == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
        } else if (state == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Log.d(TAG, "onLoadedState: " + mPlayingIndex);
            dismissLoading(mPlayingIndex);
            mTverror.setVisibility(View.GONE);
        }
    }

    private void dismissLoading(int pos) {
        // 立马消失。
        mRadioAdapter.pauseLottieAnim(pos);
    }

    public void showloading(int pos) {
        // Posted to the RecyclerView so it runs after pending layout, once the adapter and item
        // views exist.
        mRvFm.post(new Runnable() {
            @Override
            public void run() {
                mRadioAdapter.loadLottieAnim(pos);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "--onStart--");
        // The wake lock is taken only when one of the two screensaver properties is set. onPause
        // releases it and clears the field.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean supportScreenSaver = SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_SCREENSAVER
                    .toString());
            if (supportScreenSaver || SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.NEED_SCREENSAVER
                    .toString())) {
                mWakeLock = pm.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // onPause reset the player, so after a plain pause the current station is reloaded at the
        // current program through httpAndRunMediaPlayer. The station's item is first refreshed
        // with payload 2. mAutoPause is cleared afterwards so one pause leads to at most one
        // replay.
        if (mFmMediaPlayer != null && mAutoPause && mNeedResume && mNovelList.getListItems() != null && mNovelList.getListItems().size() > 0) {
            if (!TextUtils.isEmpty(mNovelList.getListItems().get(mPlayingIndex).getUrl())) {
                Log.d(TAG, "resumeData" + mNovelList.getListItems().get(mPlayingIndex).getUrl());
                mRadioAdapter.notifyItemChanged(mPlayingIndex, 2);
                httpAndRunMediaPlayer(mNovelList.getListItems().get(mPlayingIndex).getUrl(), mNovelListIndex, mPlayingIndex, false);
            }
        }
        mAutoPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        // Marks the pause for onResume and stops both the program timer and the stream. Errors
        // during release are ignored.
        mAutoPause = true;
        mNeedResume = true;
        mTimeHandler.removeMessages(NEXT);
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
            resetMediaPlayer();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        try {
            // Releases ColumnDialog's view, drops every pending message so neither handler touches
            // the activity after destruction, and closes all dialogs. It also cancels the pending
            // request and removes this activity from StackManager when it is the current one. Any
            // exception is swallowed.
            if (mColumnDialog != null) {
                if (mColumnDialog.mCoView != null) {
                    mColumnDialog.mCoView.release();
                }
            }
            mWaveHandler.removeCallbacksAndMessages(null);
            mTimeHandler.removeCallbacksAndMessages(null);
            if (mColumnDialog != null) {
                mColumnDialog.dismiss();
                mColumnDialog = null;
            }
            if (mFmQuitDialog != null) {
                mFmQuitDialog.dismiss();
                mFmQuitDialog = null;
            }
            if (mRadioStationDialog != null) {
                mRadioStationDialog.dismiss();
                mRadioStationDialog = null;
            }
            if (mRequest != null) {
                mRequest.cancel();
            }
            if (StackManager.getInstance().currentActivity() instanceof FmRadioActivity) {
                Log.d(TAG, "onDestroy: pop");
                StackManager.getInstance().removeActivity(FmRadioActivity.this);
            }
        } catch (Exception e) {

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        // Set before getIntentData so the new list is merged into the existing mNovelList that the
        // adapter holds.
        mIsFromNewIntent = true;

        getIntentData(intent);
        if (isFinishing()) {
            return;
        }
        // Restarts from the first station and program. mNeedLoadUrl lets onTtsDone start playback,
        // and clearing mNeedResume keeps onResume from replaying the old station. The cache is
        // cleared before initData, so only entry 0 of the new list remains.
        mPlayingIndex = 0;
        mNovelListIndex = 0;
        mCurrentMenuIndex = 0;
        mNeedLoadUrl = true;
        mNeedResume = false;
        mNetLoadedData = null;
        mRulerView.smoothScrollTo(0, 0);
        mRulerView.postInvalidate();
        mTotalResourceMap.clear();
        resetMediaPlayer();
        initData();
        if (mRadioStationDialog != null) {
            mRadioStationDialog.dismiss();
        }
        if (mFmQuitDialog != null) {
            mFmQuitDialog.dismiss();
        }
    }


    public void resetPreStatus(int pos) {
        // Refreshes the item at pos with payload 2, the same partial update onResume uses.
        mRadioAdapter.notifyItemChanged(pos, 2);
    }


    /**
     * Brings pos into view and focuses it. A target exactly two before the first visible item, or
     * one already visible, is smooth-scrolled; any other target jumps there with a 400 dp offset.
     * For example, with first visible 5, target 3 scrolls smoothly and target 1 jumps. If the view
     * is not laid out yet, focus is retried once after 50 ms. Negative positions are ignored.
     */
    public void srollToItem(final int pos) {
        if (pos < 0) {
            return;
        }
        Log.d(TAG, "srollToItem: pos " + pos);
        try {
            int firstItem = mLm.findFirstVisibleItemPosition();
            int lastItem = mLm.findLastVisibleItemPosition();
            Log.d(TAG, "srollToItem: firstItem " + firstItem + " lastItem " + lastItem);
            if (pos < firstItem) {
                if (pos + 2 == firstItem) {
                    mLm.smoothScrollToPosition(mRvFm, new RecyclerView.State(), pos);
                } else {
                    mLm.scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));
                }
            } else if (pos <= lastItem) {
                mLm.smoothScrollToPosition(mRvFm, new RecyclerView.State(), pos);
            } else {
                mLm.scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));
            }
            View view = mLm.findViewByPosition(pos);
            Log.d(TAG, "run: " + view);
            if (view != null) {
                view.requestFocus();
            } else {
                mRvFm.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View tempView = mLm.findViewByPosition(pos);
                        Log.d(TAG, "run: 2" + tempView);
                        if (tempView != null) {
                            tempView.requestFocus();
                        }
                    }
                }, 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scrolls exactly as srollToItem does, but requests focus only when focusType is 1. Any other
     * value just scrolls.
     */
    public void scrollToItem(final int pos, final int focusType) {
        if (pos < 0) {
            return;
        }
        Log.d(TAG, "scrollToItem: pos " + pos);
        try {
            int firstItem = mLm.findFirstVisibleItemPosition();
            int lastItem = mLm.findLastVisibleItemPosition();
            Log.d(TAG, "scrollToItem: firstItem " + firstItem + " lastItem " + lastItem);
            if (pos < firstItem) {
                if (pos + 2 == firstItem) {
                    mLm.smoothScrollToPosition(mRvFm, new RecyclerView.State(), pos);
                } else {
                    mLm.scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));
                }
            } else if (pos <= lastItem) {
                mLm.smoothScrollToPosition(mRvFm, new RecyclerView.State(), pos);
            } else {
                mLm.scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));
            }
            View view = mLm.findViewByPosition(pos);
            Log.d(TAG, "run: " + view);
            if (view != null) {
                if (focusType == 1) {
                    view.requestFocus();
                }
            } else {
                mRvFm.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View tempView = mLm.findViewByPosition(pos);
                        Log.d(TAG, "run: 2" + tempView);
                        if (tempView != null && focusType == 1) {
                            tempView.requestFocus();
                        }
                    }
                }, 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity handles rotation itself. It inflates the layout for the new orientation,
        // closes open dialogs, rebinds the views and runs initData with mRotated set, so a new
        // adapter marks the playing station and the ruler returns to the focused one.
        // initPlayerListView then clears mRotated.
        mRotated = true;
        Log.d(TAG, "onConfigurationChanged: ");
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_fm_radio_portrait);
        } else {
            setContentView(R.layout.activity_fm_radio);
        }
        if (mColumnDialog != null) {
            mColumnDialog.dismiss();
        }
        if (mRadioStationDialog != null) {
            if (mRadioStationDialog.isShowing()) {
                mShowed = true;
                mRadioStationDialog.dismiss();
            }
        }
        initView();
        initData();
        initPlayerListView();
    }

    /**
     * Runs the NEXT message that moves playback to the next program in the playing station's
     * schedule when the current one ends.
     */
    public static class TimeHandler extends SafetyHandler<FmRadioActivity> {

        protected TimeHandler(FmRadioActivity refrence) {
            super(refrence);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void handle(Message msg, final FmRadioActivity activity) {
            if (msg.what == NEXT) {
                Log.d(TAG, "handle: " + activity.mNovelListIndex + "mPrevousPlayingNovelIndex=" + activity.mPrevousPlayingNovelIndex);
                // When not at the last program, the index moves on by one. msg.obj is a Boolean
                // only when refreshLatestItem sent the message, and in that case
                // mPrevousPlayingNovelIndex was already set there. The next NEXT is scheduled for
                // the new program's full duration, and the title and time labels are updated, plus
                // ColumnDialog's when it is showing. An index past the end matches neither branch,
                // and nothing happens.
                if (activity.mNovelListIndex < activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList().size() - 1) {
                    if (msg.obj instanceof Boolean) {

                    } else {
                        Log.d(TAG, "handle: rrrr");
                        activity.mPrevousPlayingNovelIndex = activity.mNovelListIndex;
                    }
                    activity.mNovelListIndex += 1;
                    activity.mRadioStationDialog.smoothCenterAndRequestFocus();
                    if (activity.mTotalResourceMap.get(activity.mPlayingIndex) != null  && activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList() != null && activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList().size() > 0) {
                        if (!TextUtils.isEmpty(activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList().get(activity.mNovelListIndex).getiDuration())) {
                            PlayRadio.RadioLiveStructure structure = activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList().get(activity.mNovelListIndex);
                            String iDuration = structure.getiDuration();
                            sendEmptyMessageDelayed(NEXT,Long.parseLong(iDuration) * 1000);
                            activity.mTvTitle.setText(structure.getsName());
                            if (activity.mColumnDialog != null) {
                                if (activity.mColumnDialog.isShowing()) {
                                    activity.mColumnDialog.mTvColumnTitle.setText(structure.getsName());
                                }
                            }
                            if (!TextUtils.isEmpty(structure.getsStartTime()) && structure.getsStartTime().length() > 5 && !TextUtils.isEmpty(structure.getsEndTime()) && structure.getsEndTime().length() > 5) {
                                activity.mTvCurrentTime.setText(activity.getString(R.string.player_radio_time, structure.getsStartTime().substring(0, 5), structure.getsEndTime().substring(0, 5)));
                                if (activity.mColumnDialog != null) {
                                    if (activity.mColumnDialog.isShowing()) {
                                        activity.mColumnDialog.mTvRadioTime.setText(activity.getString(R.string.player_radio_time, structure.getsStartTime().substring(0, 5), structure.getsEndTime().substring(0, 5)));
                                    }
                                }
                            }
                        }
                    }

                } else if (activity.mNovelListIndex == activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList().size() - 1) {
                    Log.d(TAG, "handle: tttt");
                    activity.mPrevousPlayingNovelIndex = activity.mNovelListIndex;
                    activity.mNovelListIndex = 0;
                    activity.mReload = true;
                    activity.mRadioStationDialog.smoothCenterAndRequestFocus();
                    if (activity.mTotalResourceMap.get(activity.mPlayingIndex) != null  && activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList() != null && activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList().size() > 0) {

                        if (!TextUtils.isEmpty(activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList().get(activity.mNovelListIndex).getiDuration())) {
                            PlayRadio.RadioLiveStructure structure = activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList().get(activity.mNovelListIndex);
                            String iDuration = structure.getiDuration();
                            sendEmptyMessageDelayed(NEXT,Long.parseLong(iDuration) * 1000);
                            activity.mTvTitle.setText(structure.getsName());
                            if (activity.mColumnDialog != null) {
                                if (activity.mColumnDialog.isShowing()) {
                                    activity.mColumnDialog.mTvColumnTitle.setText(structure.getsName());
                                }
                            }
                            if (!TextUtils.isEmpty(structure.getsStartTime()) && structure.getsStartTime().length() > 5 && !TextUtils.isEmpty(structure.getsEndTime()) && structure.getsEndTime().length() > 5) {
                                activity.mTvCurrentTime.setText(activity.getString(R.string.player_radio_time, structure.getsStartTime().substring(0, 5), structure.getsEndTime().substring(0, 5)));
                                if (activity.mColumnDialog != null) {
                                    if (activity.mColumnDialog.isShowing()) {
                                        activity.mColumnDialog.mTvRadioTime.setText(activity.getString(R.string.player_radio_time, structure.getsStartTime().substring(0, 5), structure.getsEndTime().substring(0, 5)));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows or hides ColumnDialog for the idle timer.
     */
    public static class WaveHandler extends SafetyHandler<FmRadioActivity> {

        protected WaveHandler(FmRadioActivity refrence) {
            super(refrence);
        }

        @Override
        protected void handle(Message msg, final FmRadioActivity activity) {
            switch (msg.what) {
                case GONEVIEW:
                    // 收缩背景。
                    if (activity.mColumnDialog != null) {
                        activity.mColumnDialog.dismiss();
                    }
                    break;
                case SHOWVIEW:
                    // SHOWVIEW opens ColumnDialog only while audio plays. It first tells the
                    // dialog whether focus was on a station item (1) or on an ImageView such as
                    // the menu icon (2), then clears the adapter's focus state. When nothing
                    // plays, the timer lapses and is not re-armed until the next key press or
                    // click.
                    if (activity.mColumnDialog != null && activity.mFmMediaPlayer != null && activity.mFmMediaPlayer.isInPlay()) {
                        if (activity.getCurrentFocus() != null) {
                            if (activity.getCurrentFocus() instanceof RelativeLayout) {
                                activity.mColumnDialog.mFocusType = 1;
                            } else if (activity.getCurrentFocus() instanceof ImageView) {
                                activity.mColumnDialog.mFocusType = 2;
                            }
                        }
                        activity.mRadioAdapter.setClearFocus(true);
                        activity.mColumnDialog.show();
                    }
                    break;
            }
        }
    }
}
