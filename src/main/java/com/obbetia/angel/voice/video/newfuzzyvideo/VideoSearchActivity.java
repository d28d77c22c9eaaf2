/*
 * Shows one video category as a paged grid and lets it be driven by both the remote control and
 * voice commands. The layout has 4 columns when the type is "3" and 7 columns otherwise. The first
 * page is requested through the VideoSearchRestV2 singleton, and each response arrives in
 * obtainVideos, which appends it to mList and posts message 100 to MHandler so the adapter is
 * refreshed on the UI thread. Scrolling to the last item, or a voice next-page command, requests
 * the following page. Voice commands move mFocusedPos in whole rows, record the visible range in
 * mFirstPos and mLastPos, and set mIsVoiceControl. When the scroll goes idle, the listener reads
 * these values to move the index labels the adapter shows for voice selection.
 */
package com.obbetia.angel.voice.video.newfuzzyvideo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.app.BaseVoiceActivityV2;
import com.obbetia.angel.voice.bean.CustomInfos;
import com.obbetia.angel.voice.bean.ScenesInfo;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.fm.SafetyHandler;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.recyclerview.TvRecyclerView;
import com.obbetia.angel.voice.video.VideoSearchRestV2;
import com.obbetia.angel.voice.video.bean.NewVideoInfo;
import com.obbetia.angel.voice.video.bean.VideoListDetail;
import com.obbetia.angel.voice.video.callback.INewNnerVideoCallback;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.action.SkyAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSearchActivity extends BaseVoiceActivityV2 implements INewNnerVideoCallback {
    private static final String TAG = "VideoSearchActivityTAG";
    private TvRecyclerView mVideoRv;
    private NewVideoAdapter mAdapter;
    private VideoGridLayoutManager mLayout;
    private TextView mTvClassification, mTvTry2Say, mTvThirdPlatform, mTvVideoDesc;
    private LinearLayout mLlLoading;
    private ImageView mIvLoading, mIvFirstLoading;

    /**
     * mType selects the variant: "1" changes the heading colour, "3" selects the 4-column layout
     * with install checks, and any other value uses 7 columns. videoSlotJson is sent unchanged
     * with every page request.
     */
    private String mType, mTry2Say, videoSlotJson, mTypeName;
    /**
     * Passed to the adapter; each new page is appended here before MHandler tells the adapter
     * which range was inserted.
     */
    private List<VideoListDetail> mList = new ArrayList<>();

    /**
     * Adapter position of the focused item; voice paging also computes its target position here
     * before scrolling.
     */
    private int mFocusedPos = 0;
    /**
     * Taken from the latest response; more pages exist while mCurrentPage * mPageSize < mTotal,
     * e.g. page 2 of size 28 with total 70 gives 56 < 70.
     */
    private int mCurrentPage, mPageSize, mTotal;
    /**
     * True while voice commands are moving focus, which makes the focus listener stop tracking
     * positions; any key press clears it.
     */
    private boolean mIsVoiceControl = false;
    private boolean mFromVoice;
    /**
     * isFirst stays true until page 1 has been rendered, and while it is true a failed or empty
     * response closes the activity. isLoaded is false while a page requested by scrolling is in
     * flight, so further scrolling cannot fire a duplicate request.
     */
    private boolean isFirst = true, isLoaded = true;

    private RotateAnimation rotateAnimation,firstRotateAnimation;
    /**
     * Record which voice page direction was used last, so the idle-scroll handler knows which edge
     * of the old range may still be on screen.
     */
    private boolean mNextPage, mPreviousPage;
    /**
     * Set when the voice next-page command asks for the next page, so only that page's arrival
     * turns the page; a page loaded by scrolling does not.
     */
    private boolean mVoicePageLoad;
    /**
     * Fully visible range captured just before a voice-driven scroll, used once scrolling stops to
     * hide the old index labels.
     */
    private int mFirstPos, mLastPos;

    /**
     * Copy-on-write list, so a caller can iterate the returned scene list while voiceScene clears
     * and refills it.
     */
    List<ScenesInfo> listScenes = new CopyOnWriteArrayList<>();

    private MHandler mHandler = new MHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_videosearch);
        getintentData();
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the index labels when leaving the screen, but only if the first fully visible item
        // currently shows one; any exception from the cast or lookups is printed and ignored.
        try {
            int lastVisibleItemPosition = mLayout.findFirstCompletelyVisibleItemPosition();
            View fistVisibleView = mLayout.findViewByPosition(lastVisibleItemPosition);
            if (fistVisibleView != null
                    && ((NewVideoVh) mVideoRv.getChildViewHolder(fistVisibleView)).mTvIndex.getVisibility() == View.VISIBLE) {
                //当前有显示序号
                mAdapter.refreshIndexShow(false, mLayout.findFirstCompletelyVisibleItemPosition(), mLayout.findLastCompletelyVisibleItemPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getintentData() {
        // Reads the category type, whether the screen was opened by voice, and the slot JSON sent
        // with each request.
        if (getIntent() != null) {
            mType = getIntent().getStringExtra("type");
            mFromVoice = getIntent().getBooleanExtra("fromVoice", false);
            videoSlotJson = getIntent().getStringExtra("videoSlotJson");
            Log.d(TAG, "getintentData: " + videoSlotJson);
        }
    }

    private void initView() {
        mVideoRv = findViewById(R.id.rv);
        mTvClassification = findViewById(R.id.tv_classification);
        mTvTry2Say = findViewById(R.id.tv_try_to_say);
        mTvThirdPlatform = findViewById(R.id.tv_video_third_platform);
        mTvVideoDesc = findViewById(R.id.tv_video_desc);
        mLlLoading = findViewById(R.id.ll_loading);
        mIvLoading = findViewById(R.id.iv_loading);
        mIvFirstLoading = findViewById(R.id.iv_first_loading);
    }

    private void initData() {
        // Starts the full-screen spinner, which obtainVideos or obtainVideosError stops.
        firstLoadingAnim();

        if (TextUtils.equals("1", mType)) {//分类夜间主题
            mTvClassification.setTextColor(getResources().getColor(R.color.color_FFDBB7));
        } else {
            mTvClassification.setTextColor(Color.WHITE);
        }
        // Registers for results before the first request is made, so the page-1 response is
        // delivered to this activity.
        VideoSearchRestV2.getInstance().registerNewCallback(this);
        mAdapter = new NewVideoAdapter(this, mList, mType);
        // Third-party results use a 4-column grid and all other types use 7, and the row
        // arithmetic below depends on this column count.
        if (TextUtils.equals("3", mType)) {//三方
            mLayout = new VideoGridLayoutManager(this, 4, mType);
        } else {//本地
            mLayout = new VideoGridLayoutManager(this, 7, mType);
        }


        mVideoRv.setLayoutManager(mLayout);
        mVideoRv.setAdapter(mAdapter);
        mVideoRv.setFocusable(true);
        mVideoRv.requestFocus();
        getNetData();


        mAdapter.setOnChangeListener(new NewVideoAdapter.ItemFocusChange() {
            @Override
            public void change(int position, boolean focus) {
                // Focus changes caused by voice paging are ignored here, so the voice code keeps
                // control of mFocusedPos and of the scroll.
                if (focus&&!mIsVoiceControl) {
                    mFocusedPos = position;
                    Log.d(TAG, "change: " + mFocusedPos);
                    mLayout.smoothScrollToPosition(mVideoRv, new RecyclerView.State(), position);
                }
            }

            @Override
            public void onKeyListener(int keyCode, int pos) {
                // Any physical key ends voice control, so later focus changes are tracked again.
                mIsVoiceControl = false;
                int firvisiblePos = mLayout.findFirstCompletelyVisibleItemPosition();
                int lastvisiblePos = mLayout.findLastCompletelyVisibleItemPosition();
                //遍历所有可见item若有序号显示则刷新隐藏
                View fistVisibleView = mLayout.findViewByPosition(firvisiblePos);
                View lastVisibleView = mLayout.findViewByPosition(lastvisiblePos);
                // Hides the index labels when either end of the visible range shows them; the key
                // codes 744 and 227 and KEYCODE_UNKNOWN leave the labels in place.
                if (fistVisibleView != null || lastVisibleView != null) {
                    NewVideoVh videoVhF = (NewVideoVh) mVideoRv.getChildViewHolder(fistVisibleView);
                    NewVideoVh videoVhL = (NewVideoVh) mVideoRv.getChildViewHolder(lastVisibleView);
                    if (videoVhL.mTvIndex.getVisibility() == View.VISIBLE
                            || videoVhF.mTvIndex.getVisibility() == View.VISIBLE) {
                        //当前有显示序号，部分按键不隐藏序号
                        if (keyCode != 744
                                && keyCode != 227
                                && keyCode != KeyEvent.KEYCODE_UNKNOWN)
                            mAdapter.refreshIndexShow(false, mLayout.findFirstCompletelyVisibleItemPosition(), mLayout.findLastCompletelyVisibleItemPosition());
                    }
                }

                Log.d(TAG, "onKeyListener: lastPos=" + mLayout.findLastCompletelyVisibleItemPosition() + "size=" + mList.size());
                // With no view to move focus to, the focused item shakes (horizontally for left
                // and right). Right is checked on the last column, where (pos + 1) % 4 == 0, or on
                // the last item. Left is checked on the first column, where pos % 4 == 0. Down
                // only shakes once every page is loaded, because before that reaching the bottom
                // loads more items.
                if (TextUtils.equals("3", mType)) {//三方
                    if (((pos + 1) % 4 == 0 || (pos + 1) == mList.size())
                            && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (mLayout.findViewByPosition(pos) != null
                                && mLayout.findViewByPosition(pos).focusSearch(View.FOCUS_RIGHT) == null)
                            AnimationUtils.doShake(true, mLayout.findViewByPosition(pos));
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                            && mLayout.findViewByPosition(pos) != null
                            && mLayout.findViewByPosition(pos).focusSearch(View.FOCUS_UP) == null) {
                        AnimationUtils.doShake(false, mLayout.findViewByPosition(pos));
                    } else if (mCurrentPage * mPageSize >= mTotal
                            && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            && mLayout.findViewByPosition(pos) != null
                            && mLayout.findViewByPosition(pos).focusSearch(View.FOCUS_DOWN) == null) {
                        AnimationUtils.doShake(false, mLayout.findViewByPosition(pos));
                    } else if (pos % 4 == 0
                            && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            && mLayout.findViewByPosition(pos) != null
                            && mLayout.findViewByPosition(pos).focusSearch(View.FOCUS_LEFT) == null) {
                        AnimationUtils.doShake(true, mLayout.findViewByPosition(pos));
                    }

                } else {
                    // Same edge rules as above for the 7-column grid: position 13 is the last
                    // column because 14 % 7 == 0, and position 14 is the first column of the third
                    // row.
                    if (((pos + 1) % 7 == 0 || (pos + 1) == mList.size())
                            && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (mLayout.findViewByPosition(pos) != null
                                && mLayout.findViewByPosition(pos).focusSearch(View.FOCUS_RIGHT) == null)
                            AnimationUtils.doShake(true, mLayout.findViewByPosition(pos));
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                            && mLayout.findViewByPosition(pos) != null
                            && mLayout.findViewByPosition(pos).focusSearch(View.FOCUS_UP) == null) {
                        AnimationUtils.doShake(false, mLayout.findViewByPosition(pos));
                    } else if (mCurrentPage * mPageSize >= mTotal
                            && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            && mLayout.findViewByPosition(pos) != null
                            && mLayout.findViewByPosition(pos).focusSearch(View.FOCUS_DOWN) == null) {
                        AnimationUtils.doShake(false, mLayout.findViewByPosition(pos));
                    } else if (pos % 7 == 0
                            && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            && mLayout.findViewByPosition(pos) != null
                            && mLayout.findViewByPosition(pos).focusSearch(View.FOCUS_LEFT) == null) {
                        AnimationUtils.doShake(true, mLayout.findViewByPosition(pos));
                    }

                }
            }
        });
        mVideoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list moves and resumed once it stops; the
                // voice handling below runs only after a scroll started by a voice command.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d(TAG, "onScrollStateChanged: ");
                    Fresco.getImagePipeline().resume();
                    if (mIsVoiceControl) {
                        if (mNextPage) {
                            // After a next-page scroll, if the old last position is still at or
                            // after the new first visible item, the old last row is still on
                            // screen. Labels are then hidden only up to one row before it, e.g.
                            // old range 0..27 with new first 21 hides 0..20.
                            if (mLastPos > mLayout.findFirstCompletelyVisibleItemPosition()) {
                                if (!TextUtils.equals("3", mType)) {//本地
                                    mAdapter.refreshIndexShow(false, mFirstPos, mLastPos - 7);
                                } else {
                                    mAdapter.refreshIndexShow(false, mFirstPos, mLastPos - 4);

                                }
                            } else {
                                mAdapter.refreshIndexShow(false, mFirstPos, mLastPos);
                            }
                        } else if (mPreviousPage) {
                            Log.d(TAG, "onScrollStateChanged:start= " + mFirstPos + "end=" + mLayout.findLastCompletelyVisibleItemPosition());
                            // After a previous-page scroll, if the old first row is still within
                            // the new range, labels are hidden from the row after it (mFirstPos +
                            // 7 or + 4) to the old end.
                            if (mFirstPos < mLayout.findLastCompletelyVisibleItemPosition()) {
                                if (!TextUtils.equals("3", mType)) {//本地
                                    mAdapter.refreshIndexShow(false, mFirstPos + 7, mLastPos);
                                } else {
                                    mAdapter.refreshIndexShow(false, mFirstPos + 4, mLastPos);

                                }
                            } else {
                                mAdapter.refreshIndexShow(false, mFirstPos, mLastPos);
                            }
                        }
                        // Posted so it runs after layout, when the target row has views. It
                        // focuses mFocusedPos and shows labels on the new fully visible range. A
                        // view that is still off screen yields null and gets no focus.
                        mVideoRv.post(() -> {
                            FrameLayout focusView = (FrameLayout) mLayout.findViewByPosition(mFocusedPos);
                            Log.d(TAG, "scroll: focus=" + mFocusedPos + "isNull=" + (focusView == null));
                            if (focusView != null) {
                                //不可见时获取无效
                                focusView.setFocusable(true);
                                focusView.requestFocus();
                            }
                            mAdapter.refreshIndexShow(true, mLayout.findFirstCompletelyVisibleItemPosition(), mLayout.findLastCompletelyVisibleItemPosition());
                        });

                    }
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d(TAG, "onScrolled: ");
                // Loads the next page when the last item is in view and more pages exist. Clearing
                // isLoaded first blocks repeated requests while further scroll events arrive.
                if (mLayout.findLastVisibleItemPosition() == mList.size() - 1
                        && mCurrentPage * mPageSize < mTotal
                        && isLoaded) {
                    isLoaded = false;
                    loadingAnim();
                    VideoSearchRestV2.getInstance().requestVideoDetail(mCurrentPage+1, videoSlotJson, mType);
                }
            }
        });
    }

    private void loadingAnim() {
        mLlLoading.setVisibility(View.VISIBLE);
        // Builds one endless 1.5-second linear rotation around the icon's centre on first use and
        // reuses it on later loads.
        if (rotateAnimation == null) {//持续旋转
            rotateAnimation = new RotateAnimation(  0.0f, 360.0f, //旋转角度 0 到360度
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1500);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatMode(Animation.RESTART);//重新从头执行
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);
            rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数     
        }
        mIvLoading.startAnimation(rotateAnimation);

    }

    /**
     * Same rotation for the first-load spinner, kept in a separate field so each spinner can be
     * cancelled on its own.
     */
    private void firstLoadingAnim() {
        mIvFirstLoading.setVisibility(View.VISIBLE);
        if (firstRotateAnimation == null) {//持续旋转
            firstRotateAnimation = new RotateAnimation(  0.0f, 360.0f, //旋转角度 0 到360度
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            firstRotateAnimation.setDuration(1500);
            firstRotateAnimation.setFillAfter(true);
            firstRotateAnimation.setRepeatMode(Animation.RESTART);//重新从头执行
            LinearInterpolator lin = new LinearInterpolator();
            firstRotateAnimation.setInterpolator(lin);
            firstRotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数     
        }
        mIvFirstLoading.startAnimation(firstRotateAnimation);

    }

    /**
     * 请求首页数据
     */
    private void getNetData() {
        // Page numbers start at 1; later pages are requested with mCurrentPage + 1.
        VideoSearchRestV2.getInstance().requestVideoDetail(1, videoSlotJson, mType);
    }

    /**
     * 选中对应序号
     *
     * @param index  序号
     * @param source 指令类型
     * @return
     */
    @Override
    public String onItemSelect(long index, String source) {
        // Index is 1-based and counted from the first fully visible item. For example, with items
        // 14..27 visible, index 3 selects position 16. Indexes beyond the last visible item or
        // beyond mList fall through to the base class.
        int firvisiblePos = mLayout.findFirstCompletelyVisibleItemPosition();
        int lastvisiblePos = mLayout.findLastCompletelyVisibleItemPosition();
        Log.d(TAG, "onItemSelect: " + index);
        if (index > 0) {
            long position = firvisiblePos + index - 1;
            if (position >= 0 && position <= lastvisiblePos && mList.size() > position) {
                //获取到对应position的cmd命令
                VideoListDetail detail = mList.get((int)position);
                View perform = mLayout.findViewByPosition((int)position);
                if (perform != null) {
                    // Focusing the item while mIsVoiceControl is set highlights it without letting
                    // the focus listener scroll.
                    mIsVoiceControl = true;
                    perform.setFocusable(true);
                    perform.requestFocus();
                }
                // The item's command runs 2 seconds later. For type "3", when the command's
                // package parses and exists on the device, a launch toast is shown first. The
                // selection is reported with its spoken index before the command is executed.
                mVideoRv.postDelayed(() -> {
                    SkyAction action = SkyJSONUtil.getInstance().parseObject(detail.getCmd(), SkyAction.class);
                    String pkgName = action != null ? action.packagename : null;
                    if (TextUtils.equals("3", mType)&& !TextUtils.isEmpty(pkgName) && SysUtils.checkPkgExist(this, pkgName)) {
                        CommonToastUtil.customLaunchAppToast(this);
                    }
                    List<VoiceParEvent> voiceParEvents = new ArrayList<>();
                    voiceParEvents.add(new VoiceParEvent("key_index", String.valueOf(index)));
                    VoiceDataReport.postVoiceEvent(VideoSearchActivity.this, "video_search_voice_go_item", voiceParEvents);
                    SysUtils.excuteVideoCmd(this, detail.getCmd(), "", "UTF-8", "");
                }, 2000);
                // Returns a random phrase from the poetry_tts array as the reply to the command.
                String[] split = this.getResources().getStringArray(R.array.poetry_tts);
                return split[new Random().nextInt(split.length)];
            }
        }
        return super.onItemSelect(index, source);
    }

    /**
     * 上一页
     *
     * @return
     */
    @Override
    public String previousPage() {
        // Set before the early return, so the idle-scroll handler always sees the latest
        // direction.
        mPreviousPage = true;
        mNextPage = false;
        //跳转至当前页顶部
        if (mLayout.findFirstCompletelyVisibleItemPosition() == 0) {
            return "没有上一页了";
        } else {
            mIsVoiceControl = true;
            int num = 0;
            //第一行序号小于可见序号 第末行序号小于第首行
            if (!TextUtils.equals("3", mType)) {
                mFocusedPos -= 14;
                num = (mFocusedPos + 1) % 7 == 0 ? 7 : (mFocusedPos + 1) % 7;
                mFocusedPos = mFocusedPos - num + 1;
            } else {
                mFocusedPos -= 8;
                num = (mFocusedPos + 1) % 4 == 0 ? 4 : (mFocusedPos + 1) % 4;
                mFocusedPos = mFocusedPos - num + 1;
            }

            // The range is captured before scrolling, so the idle handler can hide labels on the
            // rows that were visible.
            mFirstPos = mLayout.findFirstCompletelyVisibleItemPosition();
            mLastPos = mLayout.findLastCompletelyVisibleItemPosition();
            Log.d(TAG, "previousPage: " + mFocusedPos);
            mLayout.smoothScrollToPosition(mVideoRv, new RecyclerView.State(), mFocusedPos);

            String[] split = this.getResources().getStringArray(R.array.poetry_tts);
            return split[new Random().nextInt(split.length)];
        }
    }

    /**
     * 下一页
     *
     * @return
     */
    @Override
    public String nextPage() {
        mNextPage = true;
        mPreviousPage = false;
        Log.d(TAG, "nextPage:focusPos " + mFocusedPos);
        // Nothing happens when the last item is fully visible and every page is loaded; the reply
        // says there is no next page.
        if (mLayout.findLastCompletelyVisibleItemPosition() == mList.size() - 1 && mCurrentPage * mPageSize >= mTotal) {
            return "没有下一页了";
        }
        Log.d(TAG, "findLastVisibleItemPosition: " + mLayout.findLastCompletelyVisibleItemPosition());
        mIsVoiceControl = true;
        //最末行序号等于list最后一条数据且当前页数小于总页数
        if (mLayout.findLastVisibleItemPosition() == mList.size() - 1
                && mCurrentPage * mPageSize < mTotal) {
            mVoicePageLoad = true;
            VideoSearchRestV2.getInstance().requestVideoDetail(mCurrentPage+1, videoSlotJson, mType);
        } else {
            //下一页可以看
            voiceGo2page(false);
        }
        String[] split = this.getResources().getStringArray(R.array.poetry_tts);
        return split[new Random().nextInt(split.length)];
    }


    /*
  跳转至新页面
   */
    private void voiceGo2page(boolean isNewPage) {
        int num = 0;
        // Moves down before snapping, unless a newly loaded page already placed focus. The
        // 7-column grid moves 3 rows from the first row and 2 rows from any other row; the
        // 4-column grid moves 2 rows.
        if (!isNewPage) {
            if (!TextUtils.equals("3", mType)) {//本地
                if (mFocusedPos < 7) {
                    mFocusedPos += 21;
                } else {
                    mFocusedPos += 14;
                }
            } else {
                mFocusedPos += 8;
            }
        }
        // Snaps to the first column of the row. Past the end of the list it drops one row. Example
        // with 7 columns and 18 items: 3 becomes 24, (24 + 1) % 7 = 4 gives 21, and 21 > 17 gives
        // 14.
        if (!TextUtils.equals("3", mType)) {
            //根据第一行逻辑刷新
            num = (mFocusedPos + 1) % 7 == 0 ? 7 : (mFocusedPos + 1) % 7;
            mFocusedPos = mFocusedPos - num + 1;
            if (mFocusedPos > mList.size() - 1) {//跳转上一行
                mFocusedPos -= 7;
            }
        } else {
            num = (mFocusedPos + 1) % 4 == 0 ? 4 : (mFocusedPos + 1) % 4;
            mFocusedPos = mFocusedPos - num + 1;
            if (mFocusedPos > mList.size() - 1) {//跳转上一行

                mFocusedPos -= 4;
            }

        }
        mFirstPos = mLayout.findFirstCompletelyVisibleItemPosition();
        mLastPos = mLayout.findLastCompletelyVisibleItemPosition();
        Log.d(TAG, "voiceGo2page: smoothscroll");
        // With isNewPage true the method only snaps mFocusedPos and records the range, without
        // scrolling.
        if (!isNewPage) {
            mLayout.smoothScrollToPosition(mVideoRv, new RecyclerView.State(), mFocusedPos);
        }

    }


    /**
     * 请求详情数据回调
     *
     * @param newVideoInfo
     */
    @Override
    public void obtainVideos(NewVideoInfo newVideoInfo) {
        Log.d(TAG, "obtainVideos: " + newVideoInfo);
        // The first-load spinner is stopped for every response, including empty ones.
        if (firstRotateAnimation!=null){
            firstRotateAnimation.cancel();
        }
        mIvFirstLoading.clearAnimation();
        mIvFirstLoading.setVisibility(View.GONE);
        if (newVideoInfo != null
                && newVideoInfo.getCategoryTypeList() != null
                && newVideoInfo.getCategoryTypeList().size() > 0) {
            // Paging fields are updated only when at least one category is present, and only the
            // first category's videos are used.
            mTotal = newVideoInfo.getTotal();
            mPageSize = newVideoInfo.getPagesize();
            mCurrentPage = newVideoInfo.getPage();
            List<NewVideoInfo.CategoryTypeListBean> categoryTypeList = newVideoInfo.getCategoryTypeList();
            NewVideoInfo.CategoryTypeListBean categoryTypeListBean = categoryTypeList.get(0);

            if (categoryTypeListBean != null
                    && categoryTypeListBean.getVideoList() != null
                    && categoryTypeListBean.getVideoList().size() > 0) {
                Log.d(TAG, "obtainVideos: " + categoryTypeListBean.getVideoList().size());
                // Resets the load gate and hides the bottom spinner only when the page has videos.
                isLoaded = true;
                if (rotateAnimation!=null){
                    rotateAnimation.cancel();
                }
                mLlLoading.setVisibility(View.GONE);
                mTry2Say = categoryTypeListBean.getBotTips();
                mTypeName = categoryTypeListBean.getItemTypeName();
                mList.addAll(categoryTypeListBean.getVideoList());
                // For third-party items, every entry in mList is checked again, not only the new
                // page, and marked installed when the package named in its command is present.
                if (TextUtils.equals("3", mType)) {//三方 需要判断安装状态
                    for (int i = 0; i < mList.size(); i++) {
                        VideoListDetail videoListDetail = mList.get(i);
                        if (videoListDetail != null && !TextUtils.isEmpty(videoListDetail.getCmd())) {
                            SkyAction action = SkyJSONUtil.getInstance().parseObject(videoListDetail.getCmd(), SkyAction.class);
                            String pkgName = action.packagename;
                            videoListDetail.setInstalled(SysUtils.isInstalled(this, pkgName));
                        }
                    }
                }
                // Rendering goes through MHandler, which receives this activity in its
                // constructor. Message 100 carries the response so the handler can tell the first
                // page from later ones.
                Message message = Message.obtain();
                message.what = 100;
                message.obj = newVideoInfo;
                mHandler.sendMessage(message);
            } else if (isFirst) {
                Toast.makeText(this, getString(R.string.fm_error), Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            if (isFirst) {
                Toast.makeText(this, getString(R.string.fm_error), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public void obtainVideosError() {
        Log.d(TAG, "obtainVideosError: ");
        // Reopens the load gate so a later scroll can retry; before any page has been shown, the
        // screen closes.
        isLoaded = true;
        Toast.makeText(this, getString(R.string.fm_error), Toast.LENGTH_LONG).show();
        mLlLoading.setVisibility(View.GONE);
        mIvFirstLoading.clearAnimation();
        mIvFirstLoading.setVisibility(View.GONE);
        if (firstRotateAnimation!=null){
            firstRotateAnimation.cancel();
        }
        if (rotateAnimation!=null){
            rotateAnimation.cancel();
        }

        if (isFirst) {
            finish();
        }

    }

    @Override
    public void obtainVideosStart() {
        Log.d(TAG, "obtainVideosStart: ");
    }

    @Override
    public void obtainVideosFinish() {
        Log.d(TAG, "obtainVideosFinish: ");
    }

    @Override
    public void onTrigger(String answer, String cmdToExec) {
        super.onTrigger(answer, cmdToExec);
        Log.d(TAG, "onTrigger: ");

    }

    @Override
    public void onTriggerEvent(int event) {
        super.onTriggerEvent(event);
        Log.d(TAG, "onTriggerEvent: ");
    }

    private void voiceScene(List<VideoListDetail> list) {
        listScenes.clear();
        // Covers only fully visible items. When no item is fully visible the first position is
        // RecyclerView.NO_POSITION (-1), and the i >= 0 test stops the loop at once.
        int startIndex = mLayout.findFirstCompletelyVisibleItemPosition();
        int endIndex = mLayout.findLastCompletelyVisibleItemPosition();
        for (int i = startIndex; i >= 0 && i <= endIndex; i++) {
            VideoListDetail detail = list.get(i);
            if (detail != null) {
                List<String> contents = new ArrayList<>();
                contents.add(detail.getName());
                ScenesInfo info = new ScenesInfo();
                info.setContents(contents);
                info.setId(detail.getId());//设置每一条的id
                // The parameter is the zero-based offset within the visible range, which
                // onScenesEvent turns back into a 1-based index.
                info.setParms(String.valueOf(i - startIndex));//设置item替换元素的序号
                listScenes.add(info);
            }
        }
    }

    /**
     * 获取场景信息回调
     * @return
     */
    @Override
    public List<ScenesInfo> getScenesInfo() {
        Log.d(TAG, "getScenesInfo: ");
        //显示当前可见范围的序号
        runOnUiThread(() -> {
            Log.d(TAG, "onTriggerEvent:firvisiblePos= " + mLayout.findFirstCompletelyVisibleItemPosition() + "lastvisiblePos=" + mLayout.findLastCompletelyVisibleItemPosition());
            mAdapter.refreshIndexShow(true, mLayout.findFirstCompletelyVisibleItemPosition(), mLayout.findLastCompletelyVisibleItemPosition());
        });
        voiceScene(mList);
        return listScenes;
    }

    /**
     * 点击某以序号对应的元素回调
     * @param customInfos
     * @return
     */
    @Override
    public String onScenesEvent(CustomInfos customInfos) {
        Log.d(TAG, "onScenesEvent: " + customInfos);
        if (customInfos != null) {
            List list = customInfos.getInfos();
            if (list != null && list.size() > 0) {
                ScenesInfo info = (ScenesInfo) list.get(0);
                if (info != null) {
                    // Converts the zero-based offset back to onItemSelect's 1-based index. For
                    // example, parms "2" becomes index 3, which is the third visible item.
                    onItemSelect(Long.parseLong(info.getParms()) + 1, "video_scene_select");
                }
            }
        }
        return super.onScenesEvent(customInfos);
    }


    /**
     * 重写onkeydown
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back away from the first item returns to the top instead of leaving. Focus on item 0 is
        // requested 200 ms later, after the jump has laid it out, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFocusedPos != 0) {
            mLayout.scrollToPosition(0);
            mVideoRv.postDelayed(()->{
                FrameLayout focusView = (FrameLayout) mLayout.findViewByPosition(0);
                if (focusView != null) {
                    //不可见时获取无效
                    focusView.setFocusable(true);
                    focusView.requestFocus();
                }
            },200);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重写返回键
     * @param keyCode
     */
    @Override
    protected void onVoiceKeyEvent(int keyCode) {
        super.onVoiceKeyEvent(keyCode);
        try {
            // Same return-to-top rule for a voice back command, but at position 0 it closes the
            // screen; any exception is printed and ignored.
            if (keyCode == KeyEvent.KEYCODE_BACK && mFocusedPos != 0) {
                mLayout.scrollToPosition(0);
                mVideoRv.postDelayed(()->{
                    FrameLayout focusView = (FrameLayout) mLayout.findViewByPosition(0);
                    if (focusView != null) {
                        //不可见时获取无效
                        focusView.setFocusable(true);
                        focusView.requestFocus();
                    }
                },200);
            } else if (keyCode == KeyEvent.KEYCODE_BACK && mFocusedPos == 0) {
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /**
     * Runs the rendering step for message 100 with the activity passed in when the handler was
     * created.
     */
    static class MHandler extends SafetyHandler<VideoSearchActivity> {

        protected MHandler(VideoSearchActivity reference) {
            super(reference);
        }

        @Override
        protected void handle(Message msg, VideoSearchActivity reference) {
            if (msg.what == 100) {
                NewVideoInfo videoInfo = (NewVideoInfo) msg.obj;
                // Page 1 is handled as the first load only while isFirst is true. It fills the
                // heading, the tip texts and the third-party label (shown only for type "3"),
                // refreshes all items, and focuses item 0. Other arrivals go to the range-insert
                // branch.
                if (videoInfo.getPage() == 1 && reference.isFirst) {//首次加载
                    Log.d(TAG, "obtainVideos:firstPage ");
                    reference.isFirst = false;
                    reference.mTvClassification.setText(reference.mTypeName);
                    reference.mTvTry2Say.setVisibility(View.VISIBLE);
                    reference.mTvTry2Say.setText(reference.mTry2Say);
                    reference.mTvVideoDesc.setText(videoInfo.getSearchTips());

                    if (TextUtils.equals("3", reference.mType)) {//三方
                        reference.mTvThirdPlatform.setVisibility(View.VISIBLE);
                        reference.mTvThirdPlatform.setText(videoInfo.getThirdTips());
                    }else {
                        reference.mTvThirdPlatform.setVisibility(View.GONE);
                    }
                    reference.mAdapter.notifyDataSetChanged();
                    // When the screen was opened by voice, index labels are shown after the first
                    // layout so items can be picked by number at once.
                    if (reference.mFromVoice) {
                        reference.mVideoRv.post(() -> {
                            reference.mAdapter.refreshIndexShow(true, reference.mLayout.findFirstCompletelyVisibleItemPosition(), reference.mLayout.findLastCompletelyVisibleItemPosition());
                        });
                    }

                    View focusView = reference.mLayout.findViewByPosition(0);
                    if (focusView != null) {
                        //不可见时获取无效
                        focusView.setFocusable(true);
                        focusView.requestFocus();
                    }

                } else {
                    Log.d(TAG, "obtainVideos:nextPage ");
                    // The new items sit at the end of mList. For example, a size of 56 after
                    // adding 28 videos notifies 28 items starting at 28.
                    reference.mAdapter.notifyItemRangeInserted(reference.mList.size() - videoInfo.getCategoryTypeList().get(0).getVideoList().size(), videoInfo.getCategoryTypeList().get(0).getVideoList().size());
                    // Under voice control, a voice-requested page advances focus and scrolls. A
                    // page loaded by scrolling only snaps focus to a row start. The flag is then
                    // cleared for the next load.
                    if (reference.mIsVoiceControl) {
                        //翻页处理
                        reference.voiceGo2page(!reference.mVoicePageLoad);
                    } else {
                        Log.d(TAG, "obtainVideos:focus= " + reference.mFocusedPos);
                    }
                    reference.mVoicePageLoad = false;

                }
            }
        }
    }
}
