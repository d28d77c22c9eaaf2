/*
 * Shows a bottom sheet or side panel listing the episodes of the album now playing in the owning
 * FmResouceActivity, and lets the user page, scroll and pick episodes by touch or D-pad. It keeps
 * its own copy of the episode list and mirrors every page it fetches into the activity's
 * mTotalResourceMap entry for mPlayingIndex, so the activity can rebuild the list later. Reading
 * and writing activity fields such as mNovelListIndex, mLastStoredPos and the auto-load flags
 * keeps the highlighted row and the player in step. Call init() first, since it inflates the
 * views, then setData(), which builds the adapter the scroll and refresh methods need; the Context
 * must be an FmResouceActivity.
 */
package com.obbetia.angel.voice.fm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayAlbum;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.fm.adapter.FmNovelAdapter;
import com.obbetia.angel.voice.fm.audioresources.model.request.GetEpisodesRequest;
import com.obbetia.angel.voice.fm.audioresources.model.request.GetMoreEpisodesRequest;
import com.obbetia.angel.voice.fm.audioresources.model.request.GetUpEpisodesRequest;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class FmNovelDialog extends Dialog {
    private static final String TAG = "FmNovelDialog";
    /**
     * Always cast to FmResouceActivity by the list, click, paging and key handlers, so any other
     * Context fails there with a ClassCastException.
     */
    private final Context mContext;//上下文
    private RecyclerView mRvNovel;//列表
    /**
     * Holds copies of the caller's elements in this dialog's own list, so adding or clearing here
     * leaves the caller's list unchanged.
     */
    private List<PlayAlbum.MediaStructure> mPlayerRadioStationList = new ArrayList<>();//列表数据
    private TextView mTvTitle;
    private LinearLayout mLlEmpty;
    private Button mBtnRetry;
    private int mLoadMoreBeforehandCount;
    private LinearLayout mLlRoot;
    /**
     * Time in milliseconds of the last key press onKeyDown acted on, used to drop presses that
     * come too fast.
     */
    private long lastChecked = 0;
    private FmNovelAdapter mNovelAdapter;
    /**
     * Set by the adapter's focusPos callback to the row that last gained focus.
     */
    public int mPos = -1;
    private String mSinger;
    public LinearLayoutManager mManager;
    private int mFirstPos = -1;
    /**
     * startY is the touch-down y and diff is up-y minus startY, so a positive diff means the
     * finger moved down the screen.
     */
    float startY = 0;
    float end = 0;
    float diff;
    private FmLoadingDialog mFmLoadingDialog;
    /**
     * Stays 0 when built through the two-argument constructor until getTotalNum is called; the
     * load-more checks need it to exceed the last item's iLine.
     */
    private int mTotalNum;
    /**
     * Copies the given episodes into the dialog's list; a null mediaList throws from
     * ArrayList.addAll.
     */
    public FmNovelDialog(@NonNull Context context, int themeResId, List<PlayAlbum.MediaStructure> mediaList, int totalNum) {
        super(context, themeResId);
        mLoadMoreBeforehandCount = 2;
        mTotalNum = totalNum;
        mContext = context;
        mPlayerRadioStationList.addAll(mediaList);

    }

    public FmNovelDialog(@NonNull Context context ,List<PlayAlbum.MediaStructure> mediaList) {
        super(context);
        mLoadMoreBeforehandCount = 2;
        mContext = context;
        mPlayerRadioStationList.addAll(mediaList);

    }

    /**
     * Must run before setData, because it calls setContentView and looks up every view the other
     * methods use. In portrait the window is a full-width sheet 986dp tall at the bottom. In
     * landscape it is a full-height panel 486dp wide at the end edge. The gravity set in the first
     * block works because getAttributes returns the window's live attributes, which setAttributes
     * applies at the end.
     */
    public void init() {
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            int orientation = mContext.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.gravity = Gravity.BOTTOM;
            } else {
                params.gravity = Gravity.END;
            }
        }
        setContentView(R.layout.layout_player_item_fm);
        mRvNovel = findViewById(R.id.rv_player_list);
        mTvTitle = findViewById(R.id.tv_title);
        mLlEmpty = findViewById(R.id.include_empty);
        mBtnRetry = findViewById(R.id.btn_retry);
        mLlRoot = findViewById(R.id.ll_root);
        mManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvNovel.setLayoutManager(mManager);
        if (this.getWindow() != null) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
            int orientation = mContext.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = DensityUtil.dip2px(mContext, 986);
                mLlRoot.setBackgroundResource(R.drawable.shape_20dp_bg_fm_portrait);
                titleParams.leftMargin = DensityUtil.dip2px(mContext, 40);
            } else {
                params.width = DensityUtil.dip2px(mContext, 486);
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mLlRoot.setBackgroundResource(R.color.color_1E1F21);
                titleParams.leftMargin = DensityUtil.dip2px(mContext, 27);
            }
            this.getWindow().setAttributes(params);
        }


    }

    /**
     * Appends to the list and clears it without notifying the adapter, so a later setData or
     * notify call is needed before the rows change.
     */
    public void putStoredData(List<PlayAlbum.MediaStructure> mediaList) {
        mPlayerRadioStationList.addAll(mediaList);
    }

    public void clearData() {
        mPlayerRadioStationList.clear();
    }

    public void showEmptyView() {
        mRvNovel.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);
    }

    public void goneEmptyView() {
        mRvNovel.setVisibility(View.VISIBLE);
        mLlEmpty.setVisibility(View.GONE);
    }

    /**
     * Shows the empty view and returns early when the list is empty. In that case no adapter is
     * created or replaced and no listeners are attached, so the other methods that touch
     * mNovelAdapter must not run before a non-empty setData. A new adapter is built on the first
     * call or after rotation. Otherwise the existing adapter is refreshed through
     * smoothCenterAndRequestFocus.
     */
    public void setData() {
        Log.d(TAG, "setData: " + mPlayerRadioStationList.size());
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading dialog first, and reload dismisses it on every path:
                // blank album id, success or error.
                showLoadingView();
                reload();
            }
        });
        if (mPlayerRadioStationList.size() <= 0) {
            showEmptyView();
            return;
        } else {
            goneEmptyView();
        }

        FmResouceActivity activity = (FmResouceActivity) mContext;
        Log.d(TAG, "run:--" + activity.mNovelListIndex);
        Log.d(TAG, "run: " + activity.mPlayingIndex);
        if (mNovelAdapter == null || activity.mRotated) {
            Log.d(TAG, "setData: null");
            mNovelAdapter = new FmNovelAdapter(mContext, mPlayerRadioStationList);
            mNovelAdapter.setSinger(mSinger);
            mNovelAdapter.setCurrentPlayingIndex(activity.mNovelListIndex);
            mNovelAdapter.setTotalNum(mTotalNum);
            mRvNovel.setAdapter(mNovelAdapter);
            Log.d(TAG, "setData: pos" + mPos);
        } else {
            Log.d(TAG, "setData: nonnull");

            smoothCenterAndRequestFocus();
        }
        /*设置到底了的回调*/
        mRvNovel.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = motionEvent.getY();
                        Log.d(TAG, "ACTION_DOWN: " + startY);
                        break;
                    case MotionEvent.ACTION_UP:
                        diff = motionEvent.getY() - startY;
                        if (diff > 0) {
                            Log.d(TAG, "onTouch: " + "startY" + startY);
                            Log.d(TAG, "onTouch:" + "endY " + end);
                            if ((mManager.findFirstVisibleItemPosition() == 0) && (mPlayerRadioStationList !=
                                    null && mPlayerRadioStationList.size() > 0 && mPlayerRadioStationList.get(0).getiLine() > 1)) {
                                showLoadingView();
                                loadPreviousData();

                            }
                        } else if (diff < 0) {
                            Log.d(TAG, "onTouch==");
                            // 首先判断 此时的视图是不是刚好到底了
                            if ((mManager.findLastVisibleItemPosition() + 1) == mNovelAdapter.getItemCount()) {
                                if (mPlayerRadioStationList.size() > 0 && mTotalNum > mPlayerRadioStationList.get(mPlayerRadioStationList.size() - 1).getiLine()) {
                                    showLoadingView();
                                    Log.d(TAG, "totalNum " + mTotalNum);
                                    loadMoreData();
                                }
                            }
                        }


                        break;


                    default:
                        break;
                }
                // Returning false leaves the event to the RecyclerView, so normal scrolling still
                // happens.
                return false;
            }
        });

        mNovelAdapter.setOnListener(new FmNovelAdapter.NovelListener() {
            @Override
            public void itemClick(int pos) {
                // Each click restarts the activity's 180 000 ms message 1 timer, as key presses
                // do, which pushes back whatever that message triggers.
                FmResouceActivity activity = (FmResouceActivity) mContext;
                if (activity.mTimeHandler != null) {
                    activity.mTimeHandler.removeMessages(1);
                    activity.mTimeHandler.sendEmptyMessageDelayed(1, 180 * 1000);
                }
                Log.d(TAG, "pos=" + pos + "itemClick: " + activity.mPlayingIndex + "novelIndex" + activity.mNovelListIndex);
                // Clicking the episode already selected toggles pause and resume and records in
                // positivePause whether the pause came from the user.
                if (activity.mNovelListIndex == pos) {
                    if (!activity.mFmMediaPlayer.isPause()) {
                        activity.positivePause = true;
                        activity.mFmAdapter.showPauseIcon(activity.mPlayingIndex);
                        activity.mFmMediaPlayer.pause();
                    } else {
                        activity.positivePause = false;
                        activity.mFmAdapter.gonePauseIcon(activity.mPlayingIndex);
                        activity.mFmMediaPlayer.start();
                    }
                } else {
                    activity.resetMediaPlayer();
                    activity.showloading(activity.mPlayingIndex);
                    // Starts a different episode 100 ms after resetting the player, checking the
                    // index again at run time because the list may have been cleared or replaced
                    // in between.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerRadioStationList.size() > 0 && mPlayerRadioStationList.size() > pos) {
                                activity.httpAndRunMediaPlayer(mPlayerRadioStationList.get(pos).getUrl(), pos, activity.mPlayingIndex, false,false);
                            }
                        }
                    }, 100);
                }
                // Both indexes move to the clicked row right away, so smoothNextPage and
                // smoothCenterAndRequestFocus later compare it against the newly played row.
                activity.mNovelListIndex = pos;
                activity.mLastStoredPos = pos;


            }

            @Override
            public void focusPos(int mPos) {
                mFirstPos = mManager.findFirstVisibleItemPosition();
                FmNovelDialog.this.mPos = mPos;

            }
        });
    }

    /**
     * Fetches the whole episode list of the album at the activity's mPlayingIndex. A non-empty
     * result replaces the local list, becomes the cached entry and sets mReload. Because the
     * adapter already exists, the setData call then goes through smoothCenterAndRequestFocus, and
     * mReload forces it into the branch that refills from the cache. An empty or null body only
     * hides the loading dialog and leaves the empty view up.
     */
    private void reload() {

        FmResouceActivity activity = (FmResouceActivity) mContext;
        PlayAlbum.PlayAlbumItem playAlbumItem = (PlayAlbum.PlayAlbumItem) activity.mNovelList.getListItems().get(activity.mPlayingIndex); // 原来的资源
        if (TextUtils.isEmpty(playAlbumItem.getsAlbumId())) {
            dismissLoadingView();
            return;
        }
        new GetEpisodesRequest(mContext).get(playAlbumItem.getsAlbumId(), new ResponseCallback<PlayAlbum.PlayAlbumItem>() {
            @Override
            public void onSuccess(Response<PlayAlbum.PlayAlbumItem> response) {
                PlayAlbum.PlayAlbumItem body = response.body();
                dismissLoadingView();
                if (body != null) {
                    if (body.getMediaList() != null && body.getMediaList().size() > 0) {
                        Log.d(TAG, "onSuccess------ " + body.toString());
                        activity.mReload = true;
                        goneEmptyView();
                        activity.mTotalResourceMap.put(activity.mPlayingIndex, body);
                        mPlayerRadioStationList.clear();
                        mPlayerRadioStationList.addAll(body.getMediaList());
                        setData();
                    }
                }
            }

            @Override
            public void onError(Response<PlayAlbum.PlayAlbumItem> response) {
                Log.d(TAG, "onError: ");
                Toast.makeText(mContext, mContext.getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                dismissLoadingView();
            }
        });
    }

    /**
     * Asks for episodes before the current first item, using its iLine as the anchor; callers
     * check that the list is non-empty first.
     */
    private void loadPreviousData() {
        FmResouceActivity activity = (FmResouceActivity) mContext;
        PlayAlbum.PlayAlbumItem playAlbumItem = (PlayAlbum.PlayAlbumItem) activity.mNovelList.getListItems().get(activity.mPlayingIndex);
        if (TextUtils.isEmpty(playAlbumItem.getsAlbumId())) {
            dismissLoadingView();
            return;
        }
        new GetUpEpisodesRequest(mContext).get(playAlbumItem.getsAlbumId(), mPlayerRadioStationList.get(0).getiLine(), new ResponseCallback<PlayAlbum.PlayAlbumItem>() {
            @Override
            public void onSuccess(Response<PlayAlbum.PlayAlbumItem> response) {
                dismissLoadingView();
                Log.d(TAG, "preonSuccess: ");
                PlayAlbum.PlayAlbumItem body = response.body();
                if (body == null || body.getMediaList() == null || body.getMediaList().size() <= 0) {
                    return;
                }
                // New items go in at index 0, so every old position shifts by the number added.
                mPlayerRadioStationList.addAll(0, body.getMediaList());
                if (activity.mTotalResourceMap.containsKey(activity.mPlayingIndex)) {
                    PlayAlbum.PlayAlbumItem temporaryItem = activity.mTotalResourceMap.get(activity.mPlayingIndex);
                    if (temporaryItem != null && temporaryItem.getMediaList() != null && temporaryItem.getMediaList().size() > 0) {
                        temporaryItem.getMediaList().addAll(0, body.getMediaList());
                        // Shifts the playing index by the prepended count so it still points at
                        // the same episode; for example, index 3 with 20 new items becomes 23.
                        // This happens only when the activity has a non-empty cached list for
                        // mPlayingIndex.
                        activity.mNovelListIndex = body.getMediaList().size() + activity.mNovelListIndex;
                        mNovelAdapter.setCurrentPlayingIndex(activity.mNovelListIndex);
                    }
                }
                mNovelAdapter.notifyDataSetChanged();
                // Puts the last prepended item at the top (position 19 when 20 arrive), next to
                // the old first item. Focus is requested in a post because the row view exists
                // only after the next layout pass.
                mManager.scrollToPositionWithOffset(body.getMediaList().size() - 1, 0);
                mRvNovel.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mManager.findViewByPosition(body.getMediaList().size() - 1) != null) {
                            mManager.findViewByPosition(body.getMediaList().size() - 1).requestFocus();
                        }
                    }
                });

            }

            @Override
            public void onError(Response<PlayAlbum.PlayAlbumItem> response) {
                dismissLoadingView();
                Toast.makeText(mContext, mContext.getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "preonError: ");
            }
        });

    }

    /**
     * Asks for episodes after the current last item, using its mediaId as the anchor. Callers
     * check that the list is non-empty first, since get(size - 1) would fail on an empty list.
     */
    private void loadMoreData() {
        FmResouceActivity activity = (FmResouceActivity) mContext;
        Log.d(TAG, "loadMoreData: " + "size" + mPlayerRadioStationList.size() + "mediaId" + mPlayerRadioStationList.get(mPlayerRadioStationList.size() - 1).getMediaId());
        new GetMoreEpisodesRequest(mContext).get(mPlayerRadioStationList.get(mPlayerRadioStationList.size() - 1).getMediaId(), new ResponseCallback<PlayAlbum.PlayAlbumItem>() {
            @Override
            public void onSuccess(Response<PlayAlbum.PlayAlbumItem> response) {
                dismissLoadingView();
                Log.d(TAG, "onSuccess: ");
                PlayAlbum.PlayAlbumItem body = response.body();
                if (body != null) {
                    if (body.getMediaList() != null && body.getMediaList().size() > 0) {
                        mPlayerRadioStationList.addAll(body.getMediaList());
                        if (activity.mTotalResourceMap.containsKey(activity.mPlayingIndex)) {
                            PlayAlbum.PlayAlbumItem temporaryItem = activity.mTotalResourceMap.get(activity.mPlayingIndex);
                            if (temporaryItem != null && temporaryItem.getMediaList() != null && temporaryItem.getMediaList().size() > 0) {
                                temporaryItem.getMediaList().addAll(body.getMediaList());
                            }
                        }
                        // Computes the insert start from the grown size; for example, 40 rows plus
                        // 20 new ones gives start 40 and count 20, so only the new rows are bound.
                        mNovelAdapter.notifyItemRangeInserted(mPlayerRadioStationList.size() - body.getMediaList().size(), body.getMediaList().size());
                    }
                }
            }

            @Override
            public void onError(Response<PlayAlbum.PlayAlbumItem> response) {
                dismissLoadingView();
                Toast.makeText(mContext, mContext.getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onError: ");
            }
        });

    }

    /**
     * Scrolls to pos and focuses it after the playing episode changes. If the list belongs to the
     * album being played and no auto-load or new-intent case applies, only the old and new rows
     * are repainted, with payloads 2 and 1. The second repaint is posted so it follows the first.
     * Otherwise the list is refilled from the activity's cached entry. Either way the auto-load
     * flags are cleared, so the next call takes the light repaint path unless they are set again.
     */
    public void smoothNextPage(int pos) {
        FmResouceActivity activity = (FmResouceActivity) mContext;
        mNovelAdapter.setSinger(mSinger);
        mNovelAdapter.setCurrentPlayingIndex(activity.mNovelListIndex);
        Log.d(TAG, "smoothNextPage: " + "--" + activity.mCurrentMenuIndex + "wwww" + activity.mPlayingIndex + "novelListIndex--" + activity.mNovelListIndex);
        if ((activity.mCurrentMenuIndex == activity.mPlayingIndex && !activity.mIsFromNewIntent) && !activity.mAutoLoadedNextData && !activity.mAutoLoadedPreviousData) {
            Log.d(TAG, "smoothNextPage: " + "mLastStoredPos" + activity.mLastStoredPos);
            if (activity.mLastStoredPos != activity.mNovelListIndex) {
                mNovelAdapter.notifyItemChanged(activity.mLastStoredPos, 2);
                mRvNovel.post(new Runnable() {
                    @Override
                    public void run() {
                        mNovelAdapter.notifyItemChanged(activity.mNovelListIndex, 1);

                    }
                });
            }
        } else {
            // Only logs each episode name before the refill and changes no state.
            for (PlayAlbum.MediaStructure mediaData : mPlayerRadioStationList) {
                String name = mediaData.getsShowName();
                Log.d(TAG, "dialogshowname: " + name);
            }
            if (activity.mTotalResourceMap.get(activity.mPlayingIndex) != null && activity.mTotalResourceMap.get(activity.mPlayingIndex).getMediaList() != null && activity.mTotalResourceMap.get(activity.mPlayingIndex).getMediaList().size() > 0) {
                mPlayerRadioStationList.clear();
                mPlayerRadioStationList.addAll(activity.mTotalResourceMap.get(activity.mPlayingIndex).getMediaList());
                mNovelAdapter.notifyDataSetChanged();
            }
        }
        activity.mAutoLoadedNextData = false;
        activity.mAutoLoadedPreviousData = false;

        // Offset 0 puts pos at the top edge of the list. The row is focused in a post because
        // findViewByPosition returns null until layout places it.
        mManager.scrollToPositionWithOffset(pos, 0);
        Log.d(TAG, "smoothNextPage:--- " + pos);
        mRvNovel.post(new Runnable() {
            @Override
            public void run() {
                if (mManager.findViewByPosition(pos) != null) {
                    mManager.findViewByPosition(pos).requestFocus();
                }
            }
        });


    }

    /**
     * Repaints only the playing row with payload 3; the adapter decides what that payload changes.
     */
    public void refreshLastState() {
        FmResouceActivity activity = (FmResouceActivity) mContext;
        mNovelAdapter.notifyItemChanged(activity.mNovelListIndex, 3);

    }

    /**
     * Works like smoothNextPage but also passes mTotalNum to the adapter and scrolls to the
     * activity's mNovelListIndex instead of a given position. As long as the activity's mReload is
     * true, every call skips the light repaint and rebuilds the list from mTotalResourceMap. The
     * offset of 0 puts the row at the top, not the center.
     */
    public void smoothCenterAndRequestFocus() {
        FmResouceActivity activity = (FmResouceActivity) mContext;
        mNovelAdapter.setSinger(mSinger);
        mNovelAdapter.setCurrentPlayingIndex(activity.mNovelListIndex);// 获取的是小说列表的 mNovelListIndex 时刻的在处于播放的状态。
        mNovelAdapter.setTotalNum(mTotalNum);
        Log.d(TAG, "smoothCenterAndRequestFocus: " + activity.mCurrentMenuIndex + "wwww" + activity.mPlayingIndex);
        // The light path is taken only when the open menu is the playing album, the activity did
        // not come from a new intent, nothing was auto-loaded and no reload happened.
        if ((activity.mCurrentMenuIndex == activity.mPlayingIndex && !activity.mIsFromNewIntent) && !activity.mAutoLoadedNextData && !activity.mAutoLoadedPreviousData && !activity.mReload) {
            Log.d(TAG, "smoothCenterAndRequestFocus: " + "---" + activity.mLastStoredPos);
            if (activity.mLastStoredPos != activity.mNovelListIndex) {
                mNovelAdapter.notifyItemChanged(activity.mLastStoredPos, 2);
                mRvNovel.post(new Runnable() {
                    @Override
                    public void run() {
                        mNovelAdapter.notifyItemChanged(activity.mNovelListIndex, 1);

                    }
                });
            }

        } else {
            // Refills from the cache only when the cached list is non-empty; otherwise the current
            // rows stay as they are.
            if (activity.mTotalResourceMap.get(activity.mPlayingIndex) != null && activity.mTotalResourceMap.get(activity.mPlayingIndex).getMediaList() != null && activity.mTotalResourceMap.get(activity.mPlayingIndex).getMediaList().size() > 0) {
                mPlayerRadioStationList.clear();
                mPlayerRadioStationList.addAll(activity.mTotalResourceMap.get(activity.mPlayingIndex).getMediaList());
                mNovelAdapter.notifyDataSetChanged();
            }
        }
        activity.mAutoLoadedNextData = false;
        activity.mAutoLoadedPreviousData = false;

        Log.d(TAG, "smoothCenterAndRequestFocus: " + activity.mNovelListIndex);
        mManager.scrollToPositionWithOffset(activity.mNovelListIndex, 0);
        Log.d(TAG, String.valueOf(mManager.findViewByPosition(activity.mNovelListIndex) != null));
        mRvNovel.post(new Runnable() {
            @Override
            public void run() {
                if (mManager.findViewByPosition(activity.mNovelListIndex) != null) {
                    mManager.findViewByPosition(activity.mNovelListIndex).requestFocus();
                }
            }
        });

    }

    /**
     * Every key press first restarts the activity's 180 000 ms timer, even a press the throttle
     * then drops.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        try {
            FmResouceActivity activity = (FmResouceActivity) mContext;
            if (activity != null && activity.mTimeHandler != null) {
                activity.mTimeHandler.removeMessages(1);
                activity.mTimeHandler.sendEmptyMessageDelayed(1, 180 * 1000);
            }
            long checked = System.currentTimeMillis();
            // Throttles keys to one every 150 ms, measured from the last press that was acted on.
            // With presses at 1000, 1100 and 1160 ms, the second is consumed and ignored and the
            // third runs, since 1160 - 1000 = 160.
            if (checked - lastChecked < 150) {
                return true;
            }
            lastChecked = checked;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    try {
                        if (FocusFinder.getInstance() != null) {
                            // A null result means no focusable row lies above the focused one
                            // inside the list. Together with row 0 being visible, that means the
                            // top was reached and earlier episodes may be loaded.
                            View next = FocusFinder.getInstance().findNextFocus(mRvNovel, mRvNovel.getFocusedChild(), View.FOCUS_UP);
                            Log.d(TAG, "onKeyDown: " + mManager.findFirstVisibleItemPosition());
                            Log.d(TAG, "onKeyDown: " + next);
                            if ((mManager.findFirstVisibleItemPosition() == 0) && next == null) {
                                if (mPlayerRadioStationList != null && mPlayerRadioStationList.size() > 0 && mPlayerRadioStationList.get(0).getiLine() > 1) {
                                    showLoadingView();
                                    loadPreviousData();
                                }
                            }

                        }
                    } catch (Exception e) {

                    }

                    break;

                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    try {
                        // Same bottom-edge test as the touch handler, but it also requires that no
                        // focusable row lies below the focused one.
                        View next = FocusFinder.getInstance().findNextFocus(mRvNovel, mRvNovel.getFocusedChild(), View.FOCUS_DOWN);
                        // 首先判断 此时的视图是不是刚好到底了
                        if ((next == null) && (mManager.findLastVisibleItemPosition() + 1) == mNovelAdapter.getItemCount()) {

                            if (mPlayerRadioStationList.size() > 0 && mTotalNum > mPlayerRadioStationList.get(mPlayerRadioStationList.size() - 1).getiLine()) {
                                showLoadingView();
                                Log.d(TAG, "totalNum " + mTotalNum);
                                loadMoreData();
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
                // MENU closes the dialog and consumes the key; UP and DOWN still fall through to
                // super, so focus moves as usual.
                case KeyEvent.KEYCODE_MENU: {
                    dismiss();
                    return true;
                }
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the singer, which is passed to the adapter on the next setData, smoothNextPage or
     * smoothCenterAndRequestFocus call.
     */
    public void setSinger(String mSinger) {
        this.mSinger = mSinger;
    }

    /**
     * Creates the loading dialog once and skips init and show while it is already visible, so
     * repeated paging triggers do not stack or re-initialise it.
     */
    private void showLoadingView() {
        if (mFmLoadingDialog == null) {
            mFmLoadingDialog = new FmLoadingDialog(mContext, R.style.quit_dialog_fm);
        }
        if (mFmLoadingDialog.isShowing()) {
            return;
        }
        mFmLoadingDialog.init();
        mFmLoadingDialog.show();
    }

    /**
     * Safe to call when the loading dialog was never created or is already hidden.
     */
    private void dismissLoadingView() {
        if (mFmLoadingDialog != null && mFmLoadingDialog.isShowing()) {
            mFmLoadingDialog.dismiss();
        }
    }

    /**
     * Stores the total episode count despite its name. The load-more checks read it at once, while
     * the adapter gets it only on the next setData or smoothCenterAndRequestFocus.
     */
    public void getTotalNum(int totalNum) {
        mTotalNum = totalNum;
    }
}
