/*
 * Plays the episodes of the audio albums passed in through the intent's "novel_list" extra, driven
 * by remote-control keys, touch and voice commands. The horizontal album row (mRvFm with
 * mFmAdapter) picks an album. Its episode list is fetched on demand into mTotalResourceMap, keyed
 * by album position, and mPlayingIndex and mNovelListIndex name the album and the episode now
 * playing. httpAndRunMediaPlayer resolves one temporary redirect on a worker thread and hands the
 * final address to FmMediaPlayer. The player's callbacks then drive the seek bar, time texts,
 * titles and adapter icons, and move to the next episode on completion. Voice methods such as
 * next, previous, nextPage and seekTo reuse the same loading paths and return a reply string, and
 * a TimeHandler message opens the column dialog after three idle minutes.
 */
package com.obbetia.angel.voice.fm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayAlbum;
import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.fm.adapter.FmAdapter;
import com.obbetia.angel.voice.fm.audioresources.model.request.GetEpisodesRequest;
import com.obbetia.angel.voice.fm.audioresources.model.request.GetMoreEpisodesRequest;
import com.obbetia.angel.voice.fm.audioresources.model.request.GetUpEpisodesRequest;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.DateUtil;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.network.NetWorkUtil;
import com.obbetia.angel.voice.view.SkyTipsView;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers itself as FmMediaPlayer's state callback whenever a stream starts, so preparation,
 * progress ticks, buffering, completion and errors all come back here on the shared fields below.
 * The voice command methods it overrides return the text to be spoken back.
 */
public class FmResouceActivity extends BaseVoiceActivity implements FmMediaPlayer.OnPlayerStateCallback {
    private final static String TAG = "My" + FmResouceActivity.class.getSimpleName();
    /**
     * Message codes for TimeHandler: GONEVIEW dismisses the column dialog and SHOWVIEW shows it.
     */
    private static final int GONEVIEW = 0;
    private static final int SHOWVIEW = 1;
    public RecyclerView mRvFm;
    public TextView mTvCurrentTime;
    public TextView mTvTotalTime;
    public SeekBar mSeekBarFm;
    public ImageView mIvMenu;
    /**
     * Album row position that last gained focus. It stays -1 until an item is focused, and
     * srollToItem ignores negative positions.
     */
    public int mRvSelectedPos = -1;
    /**
     * Position of the playing album in mNovelList's items. It is also the key into
     * mTotalResourceMap and the item the adapter animates.
     */
    public int mPlayingIndex = 0;
    /**
     * Index of the current episode inside the playing album's cached media list. Prepending an
     * earlier page shifts it so that it keeps pointing at the same episode or at the one chosen to
     * play.
     */
    public int mNovelListIndex;
    /**
     * Albums to show. On first launch the extra replaces this object; on a new intent its item
     * list is cleared and refilled in place, so the adapter built over that list sees the new
     * items.
     */
    public PlayAlbum mNovelList = new PlayAlbum();
    /**
     * Album list from the latest new intent, used only to copy its items into mNovelList.
     */
    private PlayAlbum mNewIntentNovelList;
    private ColumnDialog mColumnDialog;
    public TextView mTvTitle;
    public TextView mTvSplit;
    /**
     * Stream duration in milliseconds, set in onPlayPrepared. It sizes the seek bar and its key
     * step, clamps seeks and scales the buffering mark; it is 0 until the first stream is
     * prepared.
     */
    private int mTotalDuration;
    /**
     * Set when the album's last episode finishes. A click on that album then replays its first
     * episode instead of toggling pause.
     */
    public boolean mEnded;
    /**
     * Set by a left or right key on the seek bar, so that the progress change the key causes is
     * sent to the player as a seek. It is cleared once the seek is sent.
     */
    private boolean mDraged;
    private boolean mVoiceCancel;
    /**
     * Set when a stream load fails. The next successful load clears it and also reloads the
     * blurred background.
     */
    public boolean mReload;
    private ImageView mIvBlurBg;
    /**
     * True from onPause until the end of onResume. While it is set, onTtsDone does not restart
     * playback.
     */
    private boolean mAutoPause;
    /**
     * Set in onPause and cleared by onNewIntent. Together with mAutoPause it decides whether
     * onResume reloads the current episode.
     */
    private boolean mNeedResume;
    public TimeHandler mTimeHandler = new TimeHandler(this);
    /**
     * True when the user paused through a click or a voice command. It keeps onTtsDone from
     * restarting playback after speech ends.
     */
    public boolean positivePause;
    /**
     * Time of the last accepted album click, used by the 800 ms double-click guard in itemClick.
     */
    private long mClickedTime;
    public SkyTipsView tipsView;
    public boolean mRotated;
    /**
     * Last position in milliseconds reported by onCurrentPosition. onPlayPrepared seeks back to it
     * after the activity has been stopped.
     */
    private int currentMs = 0;
    /**
     * Set in onStop so that the next prepared stream seeks to currentMs, then cleared there.
     * onCreate and onNewIntent reset it so that a fresh list starts at 0.
     */
    private boolean mResume = false;
    /**
     * Bright-screen wake lock held between onStart and onStop, only when the screensaver
     * properties ask for it.
     */
    private PowerManager.WakeLock mWakeLock;
    public FmAdapter mFmAdapter;
    /**
     * Episode lists fetched so far, keyed by album position. Entry 0 comes from the intent and
     * other entries arrive through GetEpisodesRequest. Page loads add to these lists in place, so
     * indices into them move when items are prepended.
     */
    public Map<Integer, PlayAlbum.PlayAlbumItem> mTotalResourceMap = new HashMap<>();
    private boolean mShowed;
    public FmCustomDialog mFmQuitDialog;
    /**
     * Latest album episode request. It is cancelled when another album is picked and in onDestroy.
     */
    private GetEpisodesRequest mRequest;
    /**
     * Counts stream loads and album picks; a load thread whose count is no longer the latest
     * neither plays nor reports.
     */
    private final AtomicInteger mLoadCount = new AtomicInteger();
    public ImageView mIvLogo;
    /**
     * 当前已播放歌曲的index
     */
    public int mCurrentMenuIndex;
    public TextView mTvFmTips;
    public FmNovelDialog mFmNovelDialog;

    /**
     * True until a stream load starts. While it is true, onTtsDone starts the current episode
     * instead of just resuming the player; onNewIntent sets it again.
     */
    private boolean mNeedLoadUrl = true;
    /**
     * Episodes appended by the latest forward page load, set together with mAutoLoadedNextData. It
     * is cleared when another album is picked or a new intent arrives.
     */
    public List<PlayAlbum.MediaStructure> mNetLoadedData;
    public boolean mAutoLoadedNextData;
    /**
     * Episodes prepended by the latest backward page load, set together with
     * mAutoLoadedPreviousData and cleared under the same conditions as mNetLoadedData.
     */
    public List<PlayAlbum.MediaStructure> mNetLoadedPreviousData;
    public boolean mAutoLoadedPreviousData;
    public FmMediaPlayer mFmMediaPlayer;
    /**
     * Episode index saved just before each step, and when the list dialog opens, so the previously
     * playing entry can be found.
     */
    public int mLastStoredPos;
    /**
     * Set by onNewIntent. getIntentData then refills the existing list, and initData refreshes the
     * existing adapter instead of building a new one; showPlayerListView clears it.
     */
    public boolean mIsFromNewIntent;
    public FmLinearLayoutManager mLm;
    /**
     * Time of the last key accepted by onKeyDown, used by its 150 ms repeat guard.
     */
    private long mRvLastChecked;
    /**
     * Time of the last seek-bar key press accepted, used by its 500 ms guard.
     */
    private long lastChecked;

    /**
     * Handles the idle messages. SafetyHandler passes the activity into handle, and every access
     * goes through that parameter.
     */
    public static class TimeHandler extends SafetyHandler<FmResouceActivity> {
        protected TimeHandler(FmResouceActivity fmResouceActivity) {
            super(fmResouceActivity);
        }

        @Override
        protected void handle(Message msg, FmResouceActivity activity) {
            switch (msg.what) {
                case GONEVIEW:
                    if (activity.mColumnDialog != null) {
                        activity.mColumnDialog.dismiss();
                    }
                    break;
                case SHOWVIEW:
                    // SHOWVIEW does nothing unless the column dialog exists and audio is playing,
                    // so an idle paused screen keeps its normal layout.
                    if (activity.mColumnDialog != null && activity.mFmMediaPlayer != null && activity.mFmMediaPlayer.isInPlay()) {
                        // Records what held focus when the dialog opened: 1 for an album item (a
                        // RelativeLayout), 2 for the seek bar, 3 for an ImageView such as the menu
                        // button. The code is stored in the dialog's mFocusType; scrollToItem
                        // moves focus to an item only for value 1.
                        if (activity.getCurrentFocus() != null) {
                            if (activity.getCurrentFocus() instanceof RelativeLayout) {
                                activity.mColumnDialog.mFocusType = 1;
                            } else if (activity.getCurrentFocus() instanceof SeekBar) {
                                activity.mColumnDialog.mFocusType = 2;
                            } else if (activity.getCurrentFocus() instanceof ImageView) {
                                activity.mColumnDialog.mFocusType = 3;
                            }
                        }
                        activity.mFmAdapter.setClearFocus(true);
                        activity.mColumnDialog.show();
                    }
                    break;
            }
        }
    }


    /**
     * Loads the layout for the current orientation, registers with StackManager and reads the
     * album list, then builds views, player, data and the episode dialog in that order, because
     * initData needs the views. showloading runs before initData creates mFmAdapter; this works
     * only because showloading posts its work to mRvFm. Any exception is printed and the screen
     * stays half built.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_fm_portrait);
            } else {
                setContentView(R.layout.activity_fm);
            }
            mResume = false;
            StackManager.getInstance().pushActivityToStack(this);

            if (getIntent() != null) {
                getIntentData(getIntent());
            }

            if (mColumnDialog == null) {
                mColumnDialog = new ColumnDialog(this, R.style.quit_dialog_fm, 1);
            }

            // After 180000 ms without a key press the column dialog appears. Every key handler
            // removes SHOWVIEW and schedules it again.
            mTimeHandler.sendEmptyMessageDelayed(SHOWVIEW, 3 * 60 * 1000);
            initView();
            initMediaPlayer();
            showloading(mPlayingIndex);
            initData();
            initPlayerListView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one player for the activity's lifetime. Its state callback is attached only when a
     * stream starts.
     */
    private void initMediaPlayer() {
        Log.d(TAG, "initMediaPlayer: ");
        mFmMediaPlayer = new FmMediaPlayer(this, 1);
    }

    /**
     * Pauses, stops and detaches this activity from the player, so no callbacks arrive until
     * startMediaPlayer attaches it again. onPause and album switches rely on this.
     */
    public void resetMediaPlayer() {
        if (mFmMediaPlayer != null) {
            mFmMediaPlayer.pause();
            mFmMediaPlayer.stop();
            mFmMediaPlayer.removeOnPlayerStateCallback(this);
        }
    }

    /**
     * Runs on the load worker thread. It plays only while SysUtils reports this activity in the
     * foreground, so a load that resolves after the screen was left is dropped. The bar is reset
     * to 0 and the callback attached right after play is called.
     */
    public void startMediaPlayer(String url) {
        Log.d(TAG, "startMediaPlayer: url " + url);
        boolean isForeGound = SysUtils.isForeground(this, "com.obbetia.angel.voice.fm.FmResouceActivity");
        Log.d(TAG, "isForeGound: " + isForeGound);
        if (isForeGound) {
            mFmMediaPlayer.play(url);
            mSeekBarFm.setProgress(0);
            mFmMediaPlayer.setOnPlayerStateCallback(this);
        }
    }

    /**
     * On a new intent the items of the existing mNovelList are replaced in place; on first launch
     * the extra object becomes mNovelList. A missing or empty list finishes the activity.
     */
    private void getIntentData(Intent intent) {
        if (mIsFromNewIntent) {
            mNovelList.getListItems().clear();
            mNewIntentNovelList = (PlayAlbum) intent.getSerializableExtra("novel_list");
            if (mNewIntentNovelList != null && mNewIntentNovelList.getListItems() != null && mNewIntentNovelList.getListItems().size() > 0) {
                mNovelList.getListItems().addAll(mNewIntentNovelList.getListItems());
            }
        } else {
            mNovelList = (PlayAlbum) intent.getSerializableExtra("novel_list");
        }

        // finish() does not stop the caller. onNewIntent checks isFinishing afterwards, while
        // onCreate continues into initView and initData inside its try block.
        if (mNovelList == null || mNovelList.getListItems() == null || mNovelList.getListItems().size() == 0) {
            finish();
            return;
        }
        Log.d(TAG, "getIntentData: " + mNovelList);
        Log.d(TAG, "size==" + mNovelList.getListItems().get(0).getMediaList().size());
        for (PlayAlbum.PlayAlbumItem playAlbumItem : mNovelList.getListItems()) {
            Log.d(TAG, "getIntentData: " + playAlbumItem.getsAlbumId());
        }
    }

    private void initView() {
        tipsView = findViewById(R.id.tipview);
        mTvTitle = findViewById(R.id.tv_title);
        mRvFm = findViewById(R.id.rv_fm);
        mTvCurrentTime = findViewById(R.id.tv_current_time);
        mTvTotalTime = findViewById(R.id.tv_total_time);
        mSeekBarFm = findViewById(R.id.seekbar_fm);
        mIvMenu = findViewById(R.id.iv_menu);
        mTvSplit = findViewById(R.id.tv_split);
        mIvBlurBg = findViewById(R.id.iv_blur_bg);
        mIvLogo = findViewById(R.id.iv_logo);
        mTvFmTips = findViewById(R.id.tv_fm_tips);
    }

    /**
     * Seeds the cache with the first album and fills the title, times and background for the
     * playing album. It then either refreshes the existing adapter (new intent without rotation)
     * or builds a new layout manager, divider and adapter (first run or rotation). All view
     * listeners are set again on each run, because rotation gives new views.
     */
    private void initData() {
        for (PlayAlbum.MediaStructure mediaStructure : mNovelList.getListItems().get(0).getMediaList()) {
            Log.d(TAG, "structure: " + mediaStructure.getsShowName());
        }
        // Album 0 always takes its episodes from the intent data; other albums are fetched when
        // they are picked.
        mTotalResourceMap.put(0, mNovelList.getListItems().get(0));
        if (mTotalResourceMap != null && mTotalResourceMap.get(mPlayingIndex) != null) {
            PlayAlbum.PlayAlbumItem playAlbumItem = mTotalResourceMap.get(mPlayingIndex);
            if (playAlbumItem.getMediaList() != null && playAlbumItem.getMediaList().size() > 0 &&
                    playAlbumItem.getMediaList().size() > mNovelListIndex && !TextUtils.isEmpty(mNovelList.getListItems().get(mPlayingIndex).getsAnchor())) {
                mTvTitle.setText(playAlbumItem.getMediaList().get(mNovelListIndex).getsShowName() + "-" + mNovelList.getListItems().get(mPlayingIndex).getsAnchor());
            }
            // Before any stream is prepared mTotalDuration is 0, so the bar max and key step are 0
            // and the total time is formatted from 0. onPlayPrepared later sets the real values.
            mSeekBarFm.setMax(mTotalDuration);
            mSeekBarFm.setKeyProgressIncrement(mTotalDuration / 20);
            String totalTime = DateUtil.formatTimeS(mTotalDuration / 1000);
            mTvTotalTime.setText(totalTime);
            tipsView.setData(false, mNovelList.getResourcePackage(), "");

            if (NetWorkUtil.isConnected(this)) {
                setBlur(mNovelList.getListItems().get(mPlayingIndex).getImage());
            }
        }

        // On a new intent the adapter already holds the refilled list, so it is only refreshed.
        // Its playing mark is reset to -1 and the row is jumped back to the start, and the posted
        // runnable then takes focus off the seek bar and the menu button.
        if (mIsFromNewIntent && !mRotated) {
            Log.d(TAG, "size==" + mNovelList.getListItems().size());
            mFmAdapter.mCurrentPlayingPos = -1;
            mFmAdapter.notifyDataSetChanged();
            mLm.scrollToPositionWithOffset(0, 0);
            mRvFm.post(new Runnable() {
                @Override
                public void run() {
                    mSeekBarFm.clearFocus();
                    mIvMenu.clearFocus();
                }
            });
        } else {
            // First run or rotation: a horizontal row with a drawable divider and a new adapter
            // over mNovelList's items. After rotation the adapter is told which album is playing.
            DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
            //1、设置divider的图片
            divider.setDrawable((ContextCompat.getDrawable(this, R.drawable.fm_divider)));
            //2、创建LinearLayoutManager的示例，并设置显示的方向
            mLm = new FmLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRvFm.setLayoutManager(mLm);
            mRvFm.addItemDecoration(divider);
            mFmAdapter = new FmAdapter(this, mNovelList.getListItems());
            if (mRotated) {
                mFmAdapter.setCurrentPos(mPlayingIndex);
            }
            mRvFm.setAdapter(mFmAdapter);
        }
        // On first run and after rotation, focus returns to the last selected album.
        // mRvSelectedPos is -1 on first run, so nothing scrolls then.
        if (!mIsFromNewIntent || mRotated) {
            srollToItem(mRvSelectedPos);
        }


        mFmAdapter.setOnFmFocusChangeListener(new FmAdapter.FmFocusChangeListener() {
            @Override
            public void fmFocusChange(int pos, boolean hasFocus, RelativeLayout view) {
                if (hasFocus) {
                    if (mColumnDialog != null) {
                        mRvSelectedPos = pos;
                        Log.d(TAG, "mRvSelectedPos==" + mRvSelectedPos);
                        mLm.smoothScrollToPosition(mRvFm, new RecyclerView.State(), pos);
                    }
                }
            }


            @Override
            public void itemClick(int pos) {
                Log.d(TAG, "mPlayingIndex: " + mPlayingIndex + "pos:" + pos);
                long now = System.currentTimeMillis();
                if (now - mClickedTime < 800) {
                    return;
                }
                mClickedTime = now;
                mTimeHandler.removeMessages(SHOWVIEW);
                mTimeHandler.sendEmptyMessageDelayed(SHOWVIEW, 3 * 60 * 1000);
                if (!NetWorkUtil.isConnected(FmResouceActivity.this)) {
                    Toast.makeText(FmResouceActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mPlayingIndex == pos) {
                    if (mFmMediaPlayer.isInPlay()) {
                        mFmMediaPlayer.pause();
                        mFmAdapter.showPauseIcon(pos);
                        positivePause = true;
                    } else if (mEnded) {
                        mEnded = false;
                        if (mTotalResourceMap.get(pos) != null && mTotalResourceMap.get(pos).getMediaList() != null && mTotalResourceMap.get(pos).getMediaList().size() > 0) {
                            httpAndRunMediaPlayer(mTotalResourceMap.get(pos).getMediaList().get(0).getUrl(), 0, pos, false, false);
                        }
                    } else {
                        // Only a player in the paused state is resumed; in any other state the
                        // click does nothing here.
                        if (mFmMediaPlayer.isPause()) {
                            mFmMediaPlayer.start();
                            positivePause = false;
                            mFmAdapter.gonePauseIcon(pos);
                        }
                    }
                } else {
                    if (mNovelList.getListItems() != null && mNovelList.getListItems().size() > 0 && NetWorkUtil.isConnected(FmResouceActivity.this)) {
                        setBlur(mNovelList.getListItems().get(pos).getImage());
                    }
                    // Cancels the previous album request and bumps mLoadCount, so that a stream
                    // still resolving for the old album neither plays nor shows its error.
                    if (mRequest != null) {
                        mRequest.cancel();
                    }
                    mLoadCount.incrementAndGet();
                    mNetLoadedData = null;
                    mNetLoadedPreviousData = null;
                    // Resets the old item, stops the player and then shows the loading animation
                    // on the new item, in that order, so the old stream's callbacks cannot update
                    // the new item.
                    mFmAdapter.resetLastStatus(mPlayingIndex);
                    resetMediaPlayer();
                    showloading(pos);
                    // A cached album plays after a 100 ms delay with mPlayingIndex set at once. An
                    // uncached one goes through getNetData, which sets mPlayingIndex itself before
                    // fetching.
                    if (mTotalResourceMap.containsKey(pos)) {
                        mPlayingIndex = pos;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (Map.Entry<Integer, PlayAlbum.PlayAlbumItem> playAlbumItemEntry : mTotalResourceMap.entrySet()) {
                                    Log.d(TAG, "entryKey" + playAlbumItemEntry.getKey() + "entryValue" + playAlbumItemEntry.getValue().getMediaList().get(0).getUrl());
                                }

                                if (mTotalResourceMap.get(pos) != null && mTotalResourceMap.get(pos).getMediaList() != null && mTotalResourceMap.get(pos).getMediaList().size() > 0) {
                                    Log.d(TAG, "run111");
                                    httpAndRunMediaPlayer(mTotalResourceMap.get(pos).getMediaList().get(0).getUrl(), 0, pos, false, false);
                                }
                            }
                        }, 100);
                    } else {
                        Log.d(TAG, "run222");
                        getNetData(pos);
                    }


                }
            }

        });
        // The thumb switches between normal and focused drawables as the seek bar gains or loses
        // focus.
        mSeekBarFm.setThumb(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.progress_normal_fm)));
        mSeekBarFm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSeekBarFm.setThumb(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.progress_focused_fm)));
                } else {
                    mSeekBarFm.setThumb(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.progress_normal_fm)));
                }
            }
        });
        mIvMenu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIvMenu.setImageResource(R.drawable.icons_playlist_pressed);
                } else {
                    mIvMenu.setImageResource(R.drawable.icons_playlist_normal);
                }
            }
        });

        // Presses within 500 ms of the last accepted one are consumed and dropped. Up moves focus
        // to the selected album item when it is laid out, and down moves it to the menu button.
        // Left and right set mDraged and return false, so the SeekBar moves by its key increment
        // and onProgressChanged sends the seek.
        mSeekBarFm.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    long now = System.currentTimeMillis();
                    if (now - lastChecked < 500) {
                        return true;
                    }
                    lastChecked = now;
                    mTimeHandler.removeMessages(SHOWVIEW);
                    mTimeHandler.sendEmptyMessageDelayed(SHOWVIEW, 3 * 60 * 1000);
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            RelativeLayout itemView = (RelativeLayout) mLm.findViewByPosition(mRvSelectedPos);
                            if (itemView != null) {
                                itemView.requestFocus();
                                itemView.setFocusable(true);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            mIvMenu.setFocusable(true);
                            mIvMenu.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            mDraged = true;
                            if (!NetWorkUtil.isConnected(FmResouceActivity.this)) {
                                Toast.makeText(FmResouceActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                                return true;
                            }

                            // At position 0 there is nothing to rewind, so the key is consumed
                            // without moving the bar.
                            if (mSeekBarFm.getProgress() == 0) {
                                return true;
                            }
                            mFmAdapter.gonePauseIcon(mPlayingIndex);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (!NetWorkUtil.isConnected(FmResouceActivity.this)) {
                                Toast.makeText(FmResouceActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                                return true;
                            }
                            // At the end of the stream the key is consumed without moving the bar.
                            // mDraged is set only after this check.
                            if (mSeekBarFm.getProgress() == mTotalDuration) {
                                return true;
                            }
                            mDraged = true;
                            mFmAdapter.gonePauseIcon(mPlayingIndex);
                            Log.d(TAG, "progress== " + mSeekBarFm.getProgress() + "total" + mTotalDuration);
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // Down, left and right play a shake animation and are consumed, so focus stays on the menu
        // button. Up falls through to normal focus search, and every press restarts the idle
        // timer.
        mIvMenu.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    Log.d(TAG, "onKey:asdsa ");
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mTimeHandler.removeMessages(SHOWVIEW);
                    mTimeHandler.sendEmptyMessageDelayed(SHOWVIEW, 3 * 60 * 1000);
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            AnimationUtils.doShake(false, mIvMenu);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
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


        // Clicking the menu button opens the episode list dialog, the same as the menu key.
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayerListView();
            }
        });
        mSeekBarFm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mDraged && progress >= mTotalDuration - 10000) {
                    mFmMediaPlayer.seekTo(mTotalDuration - 10000);
                    mDraged = false;
                    return;
                }
                if (mDraged && NetWorkUtil.isConnected(FmResouceActivity.this)) {
                    mFmMediaPlayer.seekTo(progress);
                    mDraged = false;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch: ");
                if (mFmAdapter != null) {
                    mFmAdapter.gonePauseIcon(mPlayingIndex);
                }
                if (seekBar.getProgress() >= mTotalDuration - 10000) {
                    mFmMediaPlayer.seekTo(mTotalDuration - 10000);
                    return;
                }
                if (NetWorkUtil.isConnected(FmResouceActivity.this)) {
                    mFmMediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });

    }

    /**
     * Fetches and blurs the image through FastBlurUtil.GetUrlBitmap on a new thread, then sets the
     * result on the background view from the UI thread. Each call starts its own thread.
     */
    private void setBlur(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = FastBlurUtil.GetUrlBitmap(url, 5);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIvBlurBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mIvBlurBg.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Sets mPlayingIndex at once, then fetches the album's episode list by its album id. An album
     * without an id returns before any request is made.
     */
    private void getNetData(int pos) {
        mPlayingIndex = pos;
        PlayAlbum.PlayAlbumItem episodes = mNovelList.getListItems().get(pos);
        if (TextUtils.isEmpty(episodes.getsAlbumId())) {
            return;
        }
        mRequest = new GetEpisodesRequest(this);
        mRequest.get(episodes.getsAlbumId(), new ResponseCallback<PlayAlbum.PlayAlbumItem>() {
            @Override
            public void onSuccess(Response<PlayAlbum.PlayAlbumItem> response) {
                PlayAlbum.PlayAlbumItem episodes = response.body();
                Log.d(TAG, "onSuccess---" + pos);
                // On success with a non-empty list, the list is cached under pos and its first
                // episode plays after 100 ms. An empty or missing body is ignored.
                if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0) {
                    Log.d(TAG, "onSuccess: " + episodes.toString());
                    mTotalResourceMap.put(pos, episodes);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            httpAndRunMediaPlayer(episodes.getMediaList().get(0).getUrl(), 0, pos, false, false);
                        }
                    }, 100);

                }
            }

            @Override
            public void onError(Response<PlayAlbum.PlayAlbumItem> response) {
                Log.d(TAG, "onError: ");
                // The error state is shown on mPlayingIndex, which getNetData already set to the
                // album that was requested.
                dismissErrorLoading(mPlayingIndex);
                Toast.makeText(FmResouceActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * novelListIndex is the episode to play and albumIndex its album. loadingNextData re-centres
     * the list dialog after starting. isHandleNext delays setting mNovelListIndex until the load
     * is known to be current. The worker opens the URL without following redirects: a 302 response
     * plays its Location header, and any other status plays the original URL.
     */
    public void httpAndRunMediaPlayer(String url, int novelListIndex, int albumIndex, boolean loadingNextData, boolean isHandleNext) {
        // Takes a new load number. Any later load or album pick makes this one stale.
        final int load = mLoadCount.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Ordinary loads set the episode index before connecting. Loads with
                    // isHandleNext set wait until the stale check passes, so a dropped step leaves
                    // the index on the episode that was playing.
                    if (!isHandleNext) {
                        mNovelListIndex = novelListIndex;
                    }
                    mPlayingIndex = albumIndex;
                    mNeedLoadUrl = false;

                    URL urlcon = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) urlcon.openConnection();
                    //别自动重定向，自己类型定向
                    con.setInstanceFollowRedirects(false); // don't auto-follow
                    // 5000 ms connect and read timeouts. A timeout or any other failure lands in
                    // the catch block, which reports on the UI thread.
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(5000);
                    String urlString = url; // may be changed if a redirection is followed
                    if (HttpURLConnection.HTTP_MOVED_TEMP == con.getResponseCode()) {
                        //拿到重定向的真实地址
                        urlString = con.getHeaderField("Location");
                        Log.d(TAG, "run: " + urlString);
                    }
                    // A stale load closes its connection and returns before touching the player or
                    // the indices.
                    if (load != mLoadCount.get()) {
                        con.disconnect();
                        return;
                    }
                    if (isHandleNext) {
                        mNovelListIndex = novelListIndex;
                    }
                    // startMediaPlayer runs here on the worker thread, after the stale check.
                    startMediaPlayer(urlString);
                    if (loadingNextData) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mFmNovelDialog != null) {
                                    mFmNovelDialog.smoothCenterAndRequestFocus();
                                }
                            }
                        });

                    }
                    // When the playing album has cached episodes, the title is refreshed on the UI
                    // thread. After an earlier failed load (mReload), the blurred background is
                    // reloaded as well.
                    if (mNovelList.getListItems() != null &&
                            mNovelList.getListItems().size() > 0 && mTotalResourceMap.get(mPlayingIndex) != null &&
                            mTotalResourceMap.get(mPlayingIndex).getMediaList() != null && mTotalResourceMap.get(mPlayingIndex).getMediaList().size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mReload) {
                                    mReload = false;
                                    if (NetWorkUtil.isConnected(FmResouceActivity.this)) {
                                        setBlur(mNovelList.getListItems().get(mPlayingIndex).getImage());
                                    }
                                }
                                Log.d(TAG, "httpAndRunMediaPlayer: mPlayingIndex" + mPlayingIndex + "mNovelListIndex" + mNovelListIndex);
                                if (mTotalResourceMap.get(mPlayingIndex).getMediaList().size() > mNovelListIndex) {
                                    mTvTitle.setText(mTotalResourceMap.get(mPlayingIndex).getMediaList().get(mNovelListIndex).getsShowName() + "-"
                                            + mNovelList.getListItems().get(mPlayingIndex).getsAnchor());
                                }
                            }
                        });

                    }
                    con.disconnect();
                } catch (final Exception ex) {
                    // Failures of a stale load are dropped. Otherwise the indices are still set so
                    // that the failed episode stays current for a retry, mReload is set, the item
                    // shows its error state and the column dialog closes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (load != mLoadCount.get()) {
                                return;
                            }
                            if (!isHandleNext) {
                                mNovelListIndex = novelListIndex;
                            }
                            mReload = true;
                            mPlayingIndex = albumIndex;
                            dismissErrorLoading(mPlayingIndex);
                            if (mColumnDialog != null && mColumnDialog.isShowing()) {
                                mColumnDialog.dismiss();
                            }
                            Toast.makeText(FmResouceActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Creates the episode list dialog once, from the playing album's cached list, and refreshes
     * it. If that album has no cached episodes the dialog is not created. Clearing mRotated here
     * ends the rotation pass that initData relied on.
     */
    private void initPlayerListView() {
        if (mTotalResourceMap.containsKey(mPlayingIndex)) {
            PlayAlbum.PlayAlbumItem episodes = mTotalResourceMap.get(mPlayingIndex);
            if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0) {
                if (mFmNovelDialog == null) {
                    mFmNovelDialog = new FmNovelDialog(this, R.style.quit_dialog_fm,
                            episodes.getMediaList(), episodes.getiShowNum());
                    mFmNovelDialog.setSinger(mNovelList.getListItems().get(mPlayingIndex).getsAnchor());
                }
                mFmNovelDialog.init();
                mFmNovelDialog.setData();
            }
        }
        mRotated = false;
    }

    /**
     * Refills the dialog from the cache only when the album changed since it was last opened or a
     * new intent arrived. It then records the album and episode shown and clears mIsFromNewIntent.
     * It assumes initPlayerListView already created mFmNovelDialog.
     */
    private void showPlayerListView() {
        mFmNovelDialog.getTotalNum(mNovelList.getListItems().get(mPlayingIndex).getiShowNum());
        Log.d(TAG, "mCurrentMenuIndex==" + mCurrentMenuIndex + "mPlayingIndex" + mPlayingIndex);
        if (mCurrentMenuIndex != mPlayingIndex || mIsFromNewIntent) {
            PlayAlbum.PlayAlbumItem episodes = mTotalResourceMap.get(mPlayingIndex);
            mFmNovelDialog.clearData();
            if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0) {
                mFmNovelDialog.putStoredData(episodes.getMediaList());
            }
        }
        mFmNovelDialog.setSinger(mNovelList.getListItems().get(mPlayingIndex).getsAnchor());
        mFmNovelDialog.setData();
        mFmNovelDialog.show();
        mCurrentMenuIndex = mPlayingIndex;
        mLastStoredPos = mNovelListIndex;
        mIsFromNewIntent = false;
    }

    /**
     * Every key restarts the idle timer, even one dropped by the 150 ms repeat guard; back is
     * exempt from that guard. Menu opens the episode list when it is closed. Back or escape first
     * scrolls the playing album into view if it is off screen; only when it is visible does the
     * quit dialog appear, and the key is still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + getCurrentFocus());
        mTimeHandler.removeMessages(SHOWVIEW);
        mTimeHandler.sendEmptyMessageDelayed(SHOWVIEW, 3 * 60 * 1000);
        long now = System.currentTimeMillis();
        if (now - mRvLastChecked < 150 && !(keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        mRvLastChecked = now;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!mFmNovelDialog.isShowing()) {
                View focus = getCurrentFocus();
                Log.d(TAG, "onKeyDown:focus " + focus);
                showPlayerListView();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
            int firstItem = mLm.findFirstVisibleItemPosition();
            int lastItem = mLm.findLastVisibleItemPosition();
            if (firstItem > mPlayingIndex || lastItem < mPlayingIndex) {
                srollToItem(mPlayingIndex);
                return true;
            } else {
                showBackDialog();
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scrolls the album row to pos and focuses that item. A visible target, or one exactly two
     * before the first visible item, is smooth-scrolled; others are jumped to with a 400 dp
     * offset. For example, with items 5 to 9 visible, pos 3 or 7 scroll smoothly and pos 1 or 12
     * jump. If the item is not laid out yet, focus is retried once after 50 ms.
     */
    public void srollToItem(int pos) {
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
                        View itemView = mLm.findViewByPosition(pos);
                        Log.d(TAG, "run: 2" + itemView);
                        if (itemView != null) {
                            itemView.requestFocus();
                        }
                    }
                }, 50);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the quit dialog once. The left button dismisses it and finishes the activity, and the
     * right button only dismisses it; the click listener is set again on each show.
     */
    private void showBackDialog() {
        if (mFmQuitDialog == null) {
            FmCustomDialog.Builder builder = new FmCustomDialog.Builder();
            mFmQuitDialog = builder.setCheckedColor(getResources().getColor(R.color.white))
                    .setNormalColor(getResources().getColor(R.color.color_CCCCCC))
                    .setTitle(getString(R.string.quit_fm))
                    .setLeftBtnText(getString(R.string.quit_fm_ok))
                    .setRightBtnText(getString(R.string.quit_fm_cancel)).build(this, "fm");
        }

        mFmQuitDialog.show();
        mFmQuitDialog.setOnDialogClick(new FmCustomDialog.DialogClick() {
            @Override
            public void onLeftClick() {
                mFmQuitDialog.dismiss();
                FmResouceActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                mFmQuitDialog.dismiss();
            }
        });
    }

    /**
     * Clears the ended flag and stops the loading animation unless the column dialog is open. It
     * then sizes the bar from the stream duration, with a key step of a twentieth, so 600000 ms
     * gives 30000 ms per press. After onStop, the stream is sought back to currentMs.
     */
    @Override
    public void onPlayPrepared() {
        mEnded = false;
        if (mColumnDialog != null && !mColumnDialog.isShowing()) {
            dismissLoading(mPlayingIndex);
            mTvSplit.setVisibility(View.VISIBLE);
        }
        mTotalDuration = mFmMediaPlayer.getDuration();
        Log.d(TAG, "onPlayPrepared: " + mTotalDuration);
        if (mFmMediaPlayer != null) {
            mSeekBarFm.setMax(mTotalDuration);
            mSeekBarFm.setKeyProgressIncrement(mTotalDuration / 20);
            String totalTime = DateUtil.formatTimeS(mTotalDuration / 1000);
            mTvTotalTime.setText(totalTime);
            String currentTime = DateUtil.formatTimeS(mFmMediaPlayer.getCurrentPosition() / 1000);
            mTvCurrentTime.setText(currentTime);
            if (mColumnDialog != null && mColumnDialog.isShowing()) {
                mColumnDialog.mTvCurrentTime.setText(currentTime);
                mColumnDialog.mTvTotalTime.setText(totalTime);
                // The dialog title is set only when the episode index lies inside the playing
                // album's cached list.
                if (mTotalResourceMap.get(mPlayingIndex).getMediaList().size() > mNovelListIndex) {
                    mColumnDialog.mTvColumnTitle.setText(mTotalResourceMap.get(mPlayingIndex).getMediaList().get(mNovelListIndex).getsShowName()
                            + "-" + mNovelList.getListItems().get(mPlayingIndex).getsAnchor());
                }
            }

            if (mResume) {
                Log.d(TAG, "onPlayPrepared: seekto " + currentMs);
                mFmMediaPlayer.seekTo(currentMs);
                mResume = false;
            }

        }
    }

    @Override
    public void onPlayCompletion() {
        Log.d(TAG, "onPlayCompletion: ");
        if (!NetWorkUtil.isConnected(this)) {
            if (mColumnDialog != null && mColumnDialog.isShowing()) {
                mColumnDialog.dismiss();
            }
            Toast.makeText(this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
            return;
        }

        mTvCurrentTime.setText(mTvTotalTime.getText().toString());
        mSeekBarFm.setProgress(mTotalDuration);
        if (mTotalResourceMap.get(mPlayingIndex) != null &&
                mTotalResourceMap.get(mPlayingIndex).getMediaList() != null &&
                mTotalResourceMap.get(mPlayingIndex).getMediaList().size() > 0 &&
                mTotalResourceMap.get(mPlayingIndex).getMediaList().size() > mNovelListIndex && mNovelList.getListItems() != null
                && mNovelList.getListItems().size() > 0 &&
                mTotalResourceMap.get(mPlayingIndex).getMediaList().get(mNovelListIndex).getiLine() == mNovelList.getListItems().get(mPlayingIndex).getiShowNum()) {
            mFmAdapter.showPauseIcon(mPlayingIndex);
            mEnded = true;
            if (mColumnDialog != null && mColumnDialog.isShowing()) {
                mColumnDialog.dismiss();
            }
            mFmAdapter.notifyItemChanged(mPlayingIndex, 1);
        } else {
            if (mNovelList.getListItems() != null && mNovelList.getListItems().size() > 0 && mNovelList.getListItems().get(mPlayingIndex).getiShowNum() - 1 > mNovelListIndex) {
                loadMoreData();
            }
        }
    }

    /**
     * Steps forward only once the player exists.
     */
    private void loadMoreData() {
        if (mFmMediaPlayer != null) {
            handleNextData();
        }

    }

    /**
     * Called by previous after mNovelListIndex was already decremented. It fills the bar and the
     * time text before the earlier episode loads.
     */
    private void loadPreData() {
        if (mFmMediaPlayer != null) {
            String totalTime = DateUtil.formatTimeS(mTotalDuration / 1000);
            mTvCurrentTime.setText(totalTime);
            mSeekBarFm.setProgress(mTotalDuration);
            handlePreData();
        }
    }

    /**
     * Plays the episode at the already moved-back mNovelListIndex. This happens only when that
     * index lies inside the cached list and the album's show count is at least the cached size.
     */
    private void handlePreData() {
        PlayAlbum.PlayAlbumItem episodes = mTotalResourceMap.get(mPlayingIndex);
        if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0
                && mNovelListIndex < episodes.getMediaList().size() && mNovelList.getListItems() != null
                && mNovelList.getListItems().size() > 0 &&
                mNovelList.getListItems().get(mPlayingIndex).getiShowNum() >= episodes.getMediaList().size()) {
            PlayAlbum.MediaStructure mediaStructure = episodes.getMediaList().get(mNovelListIndex);
            Log.d(TAG, "handleNextData: ");
            if (mediaStructure != null) {
                httpAndRunMediaPlayer(mediaStructure.getUrl(), mNovelListIndex, mPlayingIndex, true, false);
            }
        }
    }

    /**
     * Handles two cases. At the last cached episode, with the show count larger than the cached
     * size, it fetches the page after the last cached item. With a cached episode still ahead, it
     * plays index + 1. For example, with 10 cached and showNum 30, index 9 calls loadMore and
     * index 4 plays index 5.
     */
    private void handleNextData() {
        PlayAlbum.PlayAlbumItem episodes = mTotalResourceMap.get(mPlayingIndex);
        if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0
                && mNovelList.getListItems() != null && mNovelList.getListItems().size() > 0 && mNovelList.getListItems().get(mPlayingIndex).getiShowNum() > episodes.getMediaList().size()
                && mNovelListIndex + 1 == episodes.getMediaList().size()) {
            Log.d(TAG, "episodes.getMediaList().size()==" + episodes.getMediaList().size() + "novelListIndex" + mNovelListIndex);
            loadMore(episodes.getMediaList().get(episodes.getMediaList().size() - 1));

        } else if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0
                && mNovelListIndex + 1 < episodes.getMediaList().size() && mNovelList.getListItems() != null
                && mNovelList.getListItems().size() > 0 &&
                mNovelList.getListItems().get(mPlayingIndex).getiShowNum() >= episodes.getMediaList().size()) {

            mLastStoredPos = mNovelListIndex;
            PlayAlbum.MediaStructure mediaStructure = episodes.getMediaList().get(mNovelListIndex + 1);
            Log.d(TAG, "handleNextData: ");
            if (mediaStructure != null) {
                // isHandleNext is true, so mNovelListIndex moves to index + 1 only once this load
                // is current.
                httpAndRunMediaPlayer(mediaStructure.getUrl(), mNovelListIndex + 1, mPlayingIndex, true, true);
            }
        }

    }

    /**
     * Fetches the episodes before the first cached one, by album id and that episode's line
     * number, and prepends them. It then plays the last fetched one, which directly precedes the
     * old first episode.
     */
    private void loadPreviousNetData(PlayAlbum.MediaStructure mediaStructure) {
        Log.d(TAG, "loadPreviousNetData: " + (mediaStructure == null) + "showNum--"
                + mNovelList.getListItems().get(mPlayingIndex).getiShowNum());
        if (mediaStructure == null || TextUtils.isEmpty(mediaStructure.getMediaId()) || TextUtils.isEmpty(mNovelList.getListItems().get(mPlayingIndex).getsAlbumId())) {
            return;
        }
        GetUpEpisodesRequest getUpEpisodesRequest = new GetUpEpisodesRequest(this);
        getUpEpisodesRequest.get(mNovelList.getListItems().get(mPlayingIndex).getsAlbumId(), mediaStructure.getiLine(), new ResponseCallback<PlayAlbum.PlayAlbumItem>() {
            @Override
            public void onSuccess(Response<PlayAlbum.PlayAlbumItem> response) {
                Log.d(TAG, "preonSuccess: ");
                PlayAlbum.PlayAlbumItem episodes = response.body();
                if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0) {
                    PlayAlbum.PlayAlbumItem currentEpisodes = mTotalResourceMap.get(mPlayingIndex);
                    if (currentEpisodes != null && currentEpisodes.getMediaList() != null && currentEpisodes.getMediaList().size() > 0) {
                        currentEpisodes.getMediaList().addAll(0, episodes.getMediaList());
                        mLastStoredPos = mNovelListIndex;
                        // After prepending, the episode to play is the last of the fetched block.
                        // For example, 10 fetched episodes make the index 9.
                        mNovelListIndex = episodes.getMediaList().size() - 1;
                        if (mNovelListIndex > -1) {
                            PlayAlbum.MediaStructure mStructure = currentEpisodes.getMediaList().get(mNovelListIndex);
                            if (mStructure != null) {
                                mNetLoadedPreviousData = episodes.getMediaList();
                                mAutoLoadedPreviousData = true;
                                httpAndRunMediaPlayer(mStructure.getUrl(), mNovelListIndex, mPlayingIndex, true, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<PlayAlbum.PlayAlbumItem> response) {
                Toast.makeText(FmResouceActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "preonError: ");
            }
        });
    }

    /**
     * Fetches the episodes after the given one by its media id and appends them. handleNextData
     * calls this only at the last cached index, so index + 1 is the first appended episode, and
     * that episode plays.
     */
    private void loadMore(PlayAlbum.MediaStructure mediaStructure) {
        if (mediaStructure == null || TextUtils.isEmpty(mediaStructure.getMediaId())) {
            return;
        }
        GetMoreEpisodesRequest getEpisodesRequest = new GetMoreEpisodesRequest(FmResouceActivity.this);
        getEpisodesRequest.get(mediaStructure.getMediaId(), new ResponseCallback<PlayAlbum.PlayAlbumItem>() {
            @Override
            public void onSuccess(Response<PlayAlbum.PlayAlbumItem> response) {
                Log.d(TAG, "onSuccess: ");
                PlayAlbum.PlayAlbumItem episodes = response.body();
                if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0) {
                    mLastStoredPos = mNovelListIndex;
                    mNovelListIndex++;
                    PlayAlbum.PlayAlbumItem ePeasodes = mTotalResourceMap.get(mPlayingIndex);
                    if (ePeasodes != null && ePeasodes.getMediaList() != null) {
                        ePeasodes.getMediaList().addAll(episodes.getMediaList());
                        PlayAlbum.MediaStructure mStructure = ePeasodes.getMediaList().get(mNovelListIndex);
                        mAutoLoadedNextData = true;
                        mNetLoadedData = episodes.getMediaList();
                        if (mStructure != null) {
                            httpAndRunMediaPlayer(mStructure.getUrl(), mNovelListIndex, mPlayingIndex, true, false);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<PlayAlbum.PlayAlbumItem> response) {
                Toast.makeText(FmResouceActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onError: ");
            }
        });
    }

    /**
     * Any voice trigger closes an open column dialog, posting the dismiss to the UI thread.
     */
    @Override
    public void onTrigger(String id, String extras) {
        super.onTrigger(id, extras);
        if (mColumnDialog != null && mColumnDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mColumnDialog.dismiss();
                }
            });
        }
    }

    /**
     * Speech output pauses playback unless the player is already paused; onTtsDone decides whether
     * to resume it.
     */
    @Override
    public void onTtsStart(String text) {
        super.onTtsStart(text);
        Log.d(TAG, "onTtsStart: " + text);
        if (!mFmMediaPlayer.isPause()) {
            Log.d(TAG, "onTtsStart: play pause");
            mFmMediaPlayer.pause();
        }

    }

    /**
     * Before any stream has started, the end of speech starts the current episode from its cached
     * URL. Otherwise playback resumes only if the user did not pause and the activity is not
     * lifecycle-paused.
     */
    @Override
    public void onTtsDone(String text) {
        super.onTtsDone(text);
        Log.d(TAG, "onTtsDone: " + text);
        if (mNeedLoadUrl) {
            PlayAlbum.PlayAlbumItem eposides = mTotalResourceMap.get(mPlayingIndex);
            if (eposides != null && eposides.getMediaList() != null && eposides.getMediaList().size() > 0
                    && eposides.getMediaList().get(mNovelListIndex) != null && !TextUtils.isEmpty(eposides.getMediaList().get(mNovelListIndex).getUrl())) {
                Log.d(TAG, "initData: " + mNovelList.getListItems().get(0).getMediaList().get(0).getUrl());
                httpAndRunMediaPlayer(eposides.getMediaList().get(mNovelListIndex).getUrl(), mNovelListIndex, mPlayingIndex, false, false);
            }
        } else {
            if (!positivePause && !mAutoPause) {
                if (mFmMediaPlayer.isPause()) {
                    Log.d(TAG, "onTtsDone==== ");
                    mFmMediaPlayer.start();
                }
            }
        }
    }

    /**
     * Loads the next episode only while the current one's line number is below the show count and
     * the index is below showNum - 1. The reply is either the fixed acknowledgement or the
     * fm_next_none string.
     */
    @Override
    public String next() {
        PlayAlbum.PlayAlbumItem episodes = mTotalResourceMap.get(mPlayingIndex);
        if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0
                && mNovelListIndex < episodes.getMediaList().size() && mNovelList.getListItems() != null
                && mNovelList.getListItems().size() > 0
                && episodes.getMediaList().get(mNovelListIndex).getiLine() < mNovelList.getListItems().get(mPlayingIndex).getiShowNum()
                && mNovelList.getListItems().get(mPlayingIndex).getiShowNum() - 1 > mNovelListIndex) {
            Log.d(TAG, "novelIndex= ");
            loadMoreData();
            return "正在为您执行";
        } else {
            return getString(R.string.fm_next_none);
        }
    }

    /**
     * Inside the cached list it steps back one index and plays it. At index 0 with a line number
     * above 1 it fetches the earlier page first. Otherwise it replies with fm_previous_none. Both
     * load paths reply at once, before loading ends.
     */
    @Override
    public String previous() {

        PlayAlbum.PlayAlbumItem episodes = mTotalResourceMap.get(mPlayingIndex);
        if (mNovelListIndex > 0) {
            mLastStoredPos = mNovelListIndex;
            mNovelListIndex = mNovelListIndex - 1;
            loadPreData();
        } else if (mNovelListIndex == 0 && episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0 &&
                episodes.getMediaList().get(mNovelListIndex).getiLine() > 1) {
            loadPreviousNetData(episodes.getMediaList().get(mNovelListIndex));
        } else {
            return getString(R.string.fm_previous_none);
        }
        return "正在为您执行";
    }


    @Override
    public String previousPage() {
        if (mFmNovelDialog.isShowing()) {
            PlayAlbum.PlayAlbumItem episodes = mTotalResourceMap.get(mPlayingIndex);
            int firPos = mFmNovelDialog.mManager.findFirstVisibleItemPosition();
            Log.d(TAG, "previousPage:firPos " + firPos);
            if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0) {
                if (episodes.getMediaList().get(firPos).getiLine() - 8 > 0) {
                    if (firPos >= 7) {

                        mFmNovelDialog.smoothNextPage(firPos - 7);
                        Log.d(TAG, "previousPage: ");
                    } else {
                        loadPrevious(episodes.getMediaList().get(0), firPos);
                        Log.d(TAG, "previousPage:: ");
                    }
                } else {
                    Log.d(TAG, "previousPage::: ");
                    if (episodes.getMediaList().get(firPos).getiLine() == 1) {
                        return "没有上一页了";
                    } else {
                        if (episodes.getMediaList().get(0).getiLine() == 1) {
                            mFmNovelDialog.smoothNextPage(0);
                        } else {
                            loadPrevious(episodes.getMediaList().get(0), firPos);
                        }

                    }
                }
            }
        }

        return "正在为您执行";
    }

    /**
     * Scrolls 7 items past the last visible one while more than 8 cached items remain after it.
     * Near the end, it scrolls to the last item when the list already reaches the show count, or
     * else fetches the next page. For example, with 40 cached, lastPos 20 scrolls to 27. A closed
     * dialog gets the unsupported reply.
     */
    @Override
    public String nextPage() {
        if (mFmNovelDialog.isShowing()) {
            PlayAlbum.PlayAlbumItem episodes = mTotalResourceMap.get(mPlayingIndex);
            int lastPos = mFmNovelDialog.mManager.findLastVisibleItemPosition();
            Log.d(TAG, "nextPage: lastPos" + lastPos);
            if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0) {
                if (lastPos < episodes.getMediaList().size() - 8) {
                    Log.d(TAG, "nextPage: ");
                    mFmNovelDialog.smoothNextPage(lastPos + 7);
                } else {
                    if (lastPos >= episodes.getMediaList().size() - 8) {
                        if (mNovelList != null && mNovelList.getListItems() != null && mNovelList.getListItems().size() > 0 &&
                                mNovelList.getListItems().get(mPlayingIndex).getiShowNum() == episodes.getMediaList().get(episodes.getMediaList().size() - 1).getiLine()) {
                            Log.d(TAG, "nextPage:: ");
                            if (lastPos == episodes.getMediaList().size()) {
                                return "没有下一页了";
                            }
                            mFmNovelDialog.smoothNextPage(episodes.getMediaList().size() - 1);
                        } else if (mNovelList != null && mNovelList.getListItems() != null && mNovelList.getListItems().size() > 0 && mNovelList.getListItems().get(mPlayingIndex).getiShowNum() >
                                episodes.getMediaList().get(episodes.getMediaList().size() - 1).getiLine()) {
                            Log.d(TAG, "nextPage::: ");
                            loadNextPage(episodes.getMediaList().get(episodes.getMediaList().size() - 1),
                                    episodes.getMediaList().size());
                        }

                    }
                }
            }
        } else {
            return "该界面暂不支持此功能";
        }
        return "正在为您执行";
    }

    /**
     * Pauses only while the player is playing and the adapter exists. It marks the pause as the
     * user's, so onTtsDone will not restart it.
     */
    @Override
    public String pause() {
        if (mFmMediaPlayer != null) {
            if (mFmMediaPlayer.isInPlay()) {
                if (mFmAdapter != null) {
                    mFmAdapter.showPauseIcon(mPlayingIndex);
                    mFmMediaPlayer.pause();
                    positivePause = true;
                }
            }
        }
        return "正在为您执行";
    }

    /**
     * Resumes only a paused player once the adapter exists, and clears the user-pause flag.
     */
    @Override
    public String start() {
        if (mFmMediaPlayer != null) {
            if (mFmMediaPlayer.isPause()) {
                if (mFmAdapter != null) {
                    mFmAdapter.gonePauseIcon(mPlayingIndex);
                    mFmMediaPlayer.start();
                    positivePause = false;
                }
            }
        }
        return "正在为您执行";
    }

    /**
     * Hands msec to the player's seek unchanged. It clears the user-pause flag and hides the pause
     * icon first.
     */
    @Override
    public String seek(long msec) {
        Log.d(TAG, "seekto: " + msec);
        positivePause = false;
        mFmAdapter.gonePauseIcon(mPlayingIndex);
        if (mFmMediaPlayer != null) {
            mFmMediaPlayer.seek(msec);
        }
        return "正在为您执行";
    }

    /**
     * Takes seconds and converts them to milliseconds. Targets past the duration are refused; for
     * example, 700 s against a 600000 ms episode returns fm_atmost.
     */
    @Override
    public String seekTo(long sec) {
        Log.d(TAG, "seekto:: " + sec);
        long msec = sec * 1000;
        if (msec > mTotalDuration) {
            return getString(R.string.fm_atmost);
        }
        positivePause = false;
        mFmAdapter.gonePauseIcon(mPlayingIndex);
        if (mFmMediaPlayer != null) {
            mFmMediaPlayer.seekTo((int) msec);
        }
        return "正在为您执行";
    }

    /**
     * A player error shows the error state on the playing album item.
     */
    @Override
    public void onPlayError() {
        dismissErrorLoading(mPlayingIndex);
    }

    /**
     * Progress tick from the player. It stores the position for a later resume, moves the bar and
     * updates both time texts.
     */
    @Override
    public void onCurrentPosition() {
        if (mFmMediaPlayer != null) {
            currentMs = mFmMediaPlayer.getCurrentPosition();
            mSeekBarFm.setProgress(currentMs);

            if (mColumnDialog != null && !mColumnDialog.isShowing()) {
                mTvSplit.setVisibility(View.VISIBLE);
            }
            String currentTime = DateUtil.formatTimeS(currentMs / 1000);
            mTvCurrentTime.setText(currentTime);
            if (mColumnDialog != null && mColumnDialog.isShowing()) {
                mColumnDialog.mTvCurrentTime.setText(currentTime);
            }

        }

    }

    @Override
    public void onLoadedState(int state) {
        Log.d(TAG, "onLoadedState: state " + state);
    }

    /**
     * Scales the buffered percent to milliseconds for the secondary bar; for example, 50 percent
     * of 600000 gives 300000.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mSeekBarFm.setSecondaryProgress(percent * mTotalDuration / 100);
    }

    private void dismissLoading(int pos) {
        mFmAdapter.pauseLottieAnim(pos);
    }

    private void dismissErrorLoading(int pos) {
        mFmAdapter.errorStatusView(pos);
    }

    /**
     * Posted to mRvFm, so it runs after the current message. In onCreate that is after initData
     * has created mFmAdapter.
     */
    public void showloading(int pos) {
        mRvFm.post(new Runnable() {
            @Override
            public void run() {
                mFmAdapter.loadLottieAnim(pos);
            }
        });

    }

    /**
     * Takes the bright-screen wake lock only when either screensaver property is set, and only
     * when none is held. onStop releases it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "--onStart--");
        if (mWakeLock == null) {

            PowerManager powermanger = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_SCREENSAVER.toString())
                    || SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.NEED_SCREENSAVER.toString())) {
                mWakeLock = powermanger.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
                if (mWakeLock != null) {
                    mWakeLock.acquire();

                }
            }

        }
    }

    /**
     * After a lifecycle pause, and not after a new intent, it reloads the current episode from its
     * cached URL. With mResume set by onStop, onPlayPrepared then seeks back to the saved
     * position. The item is redrawn with payload 2 before loading.
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        mVoiceCancel = false;
        if (mFmMediaPlayer != null) {
            if (mAutoPause && mNeedResume) {
                PlayAlbum.PlayAlbumItem episodes = mTotalResourceMap.get(mPlayingIndex);
                if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0
                        && episodes.getMediaList().size() > mNovelListIndex && episodes.getMediaList().get(mNovelListIndex) != null && !TextUtils.isEmpty(episodes.getMediaList().get(mNovelListIndex).getUrl())) {
                    Log.d(TAG, "resumeData" + mNovelList.getListItems().get(0).getMediaList().get(0).getUrl());
                    mFmAdapter.notifyItemChanged(mPlayingIndex, 2);
                    httpAndRunMediaPlayer(episodes.getMediaList().get(mNovelListIndex).getUrl(), mNovelListIndex, mPlayingIndex, false, false);
                }

            }
        }
        mAutoPause = false;
    }

    /**
     * Stops and detaches the player each time the activity leaves the foreground, and marks the
     * pause so onResume can reload. Errors from the reset are swallowed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        mVoiceCancel = true;
        mAutoPause = true;
        mNeedResume = true;
        try {
            resetMediaPlayer();
        } catch (Exception e) {

        }


    }

    /**
     * Arms the seek-back for the next prepared stream and releases the wake lock.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        mResume = true;
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception e) {

        }
        Log.d(TAG, "onStop: ");
    }


    /**
     * Removes pending idle messages, releases the column dialog's view and dismisses every dialog.
     * It also cancels the album request, and removes this activity from StackManager when it is
     * the current one there.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        mTimeHandler.removeCallbacksAndMessages(null);
        if (mColumnDialog != null && mColumnDialog.mCoView != null) {
            mColumnDialog.mCoView.release();
        }
        try {
            if (mColumnDialog != null) {
                mColumnDialog.dismiss();
                mColumnDialog = null;
            }
            if (mFmQuitDialog != null) {
                mFmQuitDialog.dismiss();
                mFmQuitDialog = null;
            }
            if (mFmNovelDialog != null) {
                mFmNovelDialog.dismiss();
                mFmNovelDialog = null;
            }
            if (mRequest != null) {
                mRequest.cancel();
            }
            if (StackManager.getInstance().currentActivity() instanceof FmResouceActivity) {
                Log.d(TAG, "onDestroy: pop");
                StackManager.getInstance().removeActivity(this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the album list; if the new list is empty the activity is finishing, and it stops
     * here. Otherwise all play state returns to album 0 and episode 0, the cache is cleared and
     * rebuilt by initData, and open dialogs close. Nothing plays here: mNeedLoadUrl lets onTtsDone
     * start the new list, and a click can too.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        mIsFromNewIntent = true;
        getIntentData(intent);
        if (isFinishing()) {
            return;
        }
        mPlayingIndex = 0;
        mNovelListIndex = 0;
        mCurrentMenuIndex = 0;
        mLastStoredPos = 0;
        mNeedLoadUrl = true;
        mNeedResume = false;
        mNetLoadedData = null;
        mNetLoadedPreviousData = null;
        mTotalResourceMap.clear();
        initData();
        if (mFmNovelDialog != null) {
            mFmNovelDialog.dismiss();
        }
        if (mFmQuitDialog != null) {
            mFmQuitDialog.dismiss();
        }
        mResume = false;
    }

    /**
     * Page-back for the dialog. It prepends the earlier page and shifts mNovelListIndex by its
     * size, so the index still points at the playing episode, then scrolls to firPos + fetched -
     * 8. For example, 20 fetched with firPos 3 adds 20 to the index and scrolls to 15. An empty
     * result or an error scrolls to the top.
     */
    private void loadPrevious(PlayAlbum.MediaStructure mediaStructure, int firPos) {
        Log.d(TAG, "loadPreviousNetData: " + (mediaStructure == null) + "showNum--"
                + mNovelList.getListItems().get(mPlayingIndex).getiShowNum());
        if (mediaStructure == null || TextUtils.isEmpty(mediaStructure.getMediaId()) || TextUtils.isEmpty(mNovelList.getListItems().get(mPlayingIndex).getsAlbumId())) {
            return;
        }
        GetUpEpisodesRequest getUpEpisodesRequest = new GetUpEpisodesRequest(this);
        getUpEpisodesRequest.get(mNovelList.getListItems().get(mPlayingIndex).getsAlbumId(), mediaStructure.getiLine(), new ResponseCallback<PlayAlbum.PlayAlbumItem>() {
            @Override
            public void onSuccess(Response<PlayAlbum.PlayAlbumItem> response) {
                Log.d(TAG, "preonSuccess: ");
                PlayAlbum.PlayAlbumItem episodes = response.body();
                if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0) {
                    PlayAlbum.PlayAlbumItem currentEpisodes = mTotalResourceMap.get(mPlayingIndex);
                    if (currentEpisodes != null && currentEpisodes.getMediaList() != null && currentEpisodes.getMediaList().size() > 0) {
                        currentEpisodes.getMediaList().addAll(0, episodes.getMediaList());
                        mLastStoredPos = mNovelListIndex;
                        mNovelListIndex += (episodes.getMediaList().size());
                        if (mNovelListIndex > -1) {
                            mNetLoadedPreviousData = episodes.getMediaList();
                            mAutoLoadedPreviousData = true;
                        }
                        mFmNovelDialog.smoothNextPage(firPos + episodes.getMediaList().size() - 8);
                    }
                } else {
                    mFmNovelDialog.smoothNextPage(0);
                }
            }

            @Override
            public void onError(Response<PlayAlbum.PlayAlbumItem> response) {
                mFmNovelDialog.smoothNextPage(0);
                Toast.makeText(FmResouceActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "preonError: ");
            }
        });
    }

    /**
     * Appends the next page after the last cached episode without changing playback. It then
     * scrolls the dialog to the old size, which is the first new item.
     */
    private void loadNextPage(PlayAlbum.MediaStructure mediaStructure, int size) {
        if (mediaStructure == null || TextUtils.isEmpty(mediaStructure.getMediaId())) {
            return;
        }
        GetMoreEpisodesRequest getEpisodesRequest = new GetMoreEpisodesRequest(FmResouceActivity.this);
        getEpisodesRequest.get(mediaStructure.getMediaId(), new ResponseCallback<PlayAlbum.PlayAlbumItem>() {
            @Override
            public void onSuccess(Response<PlayAlbum.PlayAlbumItem> response) {
                Log.d(TAG, "onSuccess: ");
                PlayAlbum.PlayAlbumItem episodes = response.body();
                if (episodes != null && episodes.getMediaList() != null && episodes.getMediaList().size() > 0) {
                    PlayAlbum.PlayAlbumItem ePeasodes = mTotalResourceMap.get(mPlayingIndex);
                    if (ePeasodes != null && ePeasodes.getMediaList() != null) {
                        ePeasodes.getMediaList().addAll(episodes.getMediaList());
                        mAutoLoadedNextData = true;
                        mNetLoadedData = episodes.getMediaList();
                        for (PlayAlbum.MediaStructure mediaStructure : ePeasodes.getMediaList()) {
                            Log.d(TAG, "structure: " + mediaStructure.getsShowName());
                        }
                        mFmNovelDialog.smoothNextPage(size);
                    }
                }
            }

            @Override
            public void onError(Response<PlayAlbum.PlayAlbumItem> response) {
                Toast.makeText(FmResouceActivity.this, getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onError: ");
            }
        });
    }

    /**
     * Redraws one album item with payload 2, the same payload onResume uses before reloading.
     */
    public void resetPreStatus(int pos) {
        mFmAdapter.notifyItemChanged(pos, 2);
    }

    /**
     * Uses the same scrolling rules as srollToItem. Focus moves to the item only when focusType is
     * 1, the album-item code TimeHandler records in the column dialog.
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
                        View itemView = mLm.findViewByPosition(pos);
                        Log.d(TAG, "run: 2" + itemView);
                        if (itemView != null && focusType == 1) {
                            itemView.requestFocus();
                        }
                    }
                }, 50);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles rotation without recreating the activity. It loads the layout for the new
     * orientation, closes both dialogs and reruns view binding and initData with mRotated set, so
     * a new adapter marks the playing album. The existing episode dialog is kept and refreshed,
     * and initPlayerListView clears mRotated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mRotated = true;
        Log.d(TAG, "onConfigurationChanged: ");
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_fm_portrait);
        } else {
            setContentView(R.layout.activity_fm);
        }
        if (mColumnDialog != null) {
            mColumnDialog.dismiss();
        }
        if (mFmNovelDialog != null) {
            if (mFmNovelDialog.isShowing()) {
                mShowed = true;
                mFmNovelDialog.dismiss();
            }
        }
        initView();
        initData();
        initPlayerListView();
    }

    @Override
    public void onPauseVoice() {
    }
}
