/*
 * Shows the video category page built from the "videoDetail" extra as a vertical RecyclerView of
 * category rows filled by ItemAdapter, and answers the voice assistant's scene commands for that
 * page. The adapter reports each selectable entry through onSendScenesInfos into listScenes, which
 * gotoItem, getMore, isMore and getScenesInfo then read. When scrolling settles, message 100 goes
 * through MHandler to calculationVisibleView, which refreshes the row index labels, the arrow and,
 * in voice mode, the focus. Any ordinary key press leaves voice mode and hides the labels. On
 * first use a guide overlay with a 30 second countdown holds focus until it is closed.
 */
package com.obbetia.angel.voice.video.fuzzyvideov2;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.app.BaseVoiceActivityV2;
import com.obbetia.angel.voice.bean.CustomInfos;
import com.obbetia.angel.voice.bean.ScenesInfo;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.fm.SafetyHandler;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.sdk.VoiceServiceCompat;
import com.obbetia.angel.voice.video.bean.NewVideoInfo;
import com.obbetia.angel.voice.video.fuzzyvideov2.adapter.ItemAdapter;
import com.obbetia.angel.voice.video.newfuzzyvideo.VideoSearchActivity;
import com.obbetia.angel.voice.view.SkyLottieView;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.action.SkyAction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoClassificationActivityV2 extends BaseVoiceActivityV2 implements RecyclerCustomListener.OnItemCustomListener {

    RecyclerView recycler_view;
    ItemAdapter adapter;
    NewVideoInfo videoInfo;
    TextView fuzzy_search_tips;
    SkyLottieView iv_arrow;
    private static final String TAG = "ClassificationActT";
    LinearLayoutManager linearLayoutManager;
    /**
     * Voice scene entries from the adapter, replaced in batches by onSendScenesInfos and read by
     * gotoItem, isMore and getScenesInfo; copy-on-write lets those loops iterate while new entries
     * arrive.
     */
    List<ScenesInfo> listScenes = new CopyOnWriteArrayList<>();
    DividerItemDecoration dividerItemDecoration;
    /**
     * Set while a voice command drives the page; onFocus then skips its auto-scroll.
     */
    boolean isByVoice;
    TextView tv_video_third_platform;
    /**
     * Shared buffer reused by cpmparatorIndex, so each call overwrites the list the previous call
     * returned.
     */
    List<SendScenesData> scenesDataList = new LinkedList<>();

    /**
     * Number of category rows; calculationVisibleView and initVisArrow use 2 and 3 as the only row
     * counts with special handling.
     */
    int typeSize = 0;
    /**
     * True after data loads or a voice page command; it makes calculationVisibleView pass 0 to the
     * adapter and focus the first visible row, while a key press sets it false.
     */
    boolean mIsVoiceControl = false;
    private MHandler mHandler = new MHandler(this);
    /**
     * Row type that last lost focus, compared in onFocus to spot focus moving into a different
     * row.
     */
    int lastFocusType = 0;
    private String videoSlotJson;

    /**
     * Forwards message 100 to calculationVisibleView with arg1 as its argument; SafetyHandler
     * supplies the activity reference to handle.
     */
    static class MHandler extends SafetyHandler<VideoClassificationActivityV2> {

        protected MHandler(VideoClassificationActivityV2 videoClassificationActivity) {
            super(videoClassificationActivity);
        }

        @Override
        protected void handle(Message msg, VideoClassificationActivityV2 videoClassificationActivity) {
            switch (msg.what) {
                case 100:
                    videoClassificationActivity.calculationVisibleView(msg.arg1);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData and parseVideoData write to the
        // views it looks up.
        setContentView(R.layout.classification_page_main);
        initView();
        initData(getIntent());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Hide the row index labels whenever the page returns or goes to the background.
        goneIndex();
    }

    @Override
    protected void onPause() {
        super.onPause();
        goneIndex();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Views are looked up again, but the existing adapter is kept because initView only
        // creates one when it is null.
        initView();
        // setIntent must come before initData, since parseVideoData reads videoSlotJson through
        // getIntent() rather than from the passed intent.
        setIntent(intent);
        initData(getIntent());
    }

    private Button mBtnVideoGuide;
    private CountDownTimer mCountDownTimer;

    private void initCountDownTimer() {
        // 30 second countdown ticking once a second; at 12,400 ms left the label shows 12.
        mCountDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String title = getString(R.string.new_video_i_know, millisUntilFinished / 1000);
                SpannableStringBuilder ssb = new SpannableStringBuilder(title);
                // Bold covers the first four characters, so the formatted label must be at least
                // four characters long.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBtnVideoGuide.setText(ssb);
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the overlay closes just as with a button press, and
                // focus returns to the list.
                findViewById(R.id.layout_video_guide).setVisibility(View.GONE);
                mBtnVideoGuide.setFocusable(true);
                mBtnVideoGuide.clearFocus();
                recycler_view.requestFocus();
            }
        };
        mCountDownTimer.start();
    }

    public void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        fuzzy_search_tips = findViewById(R.id.fuzzy_search_tips);
        tv_video_third_platform = findViewById(R.id.tv_video_third_platform);
        mBtnVideoGuide = findViewById(R.id.btn_video_guide);
        iv_arrow = findViewById(R.id.iv_arrow);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        // Created only once, so adapter state and the item listener survive onNewIntent.
        if (adapter == null) {
            adapter = new ItemAdapter(this);
            adapter.setOnItmeListener(this);
        }
        recycler_view.setItemAnimator(null);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each idle state, any pending refresh is dropped and a new one is queued 10 ms
                // later, so only the newest settle triggers calculationVisibleView.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d(TAG, "onScrollStateChanged: SCROLL_STATE_IDLE  " + mIsVoiceControl);
                    mHandler.removeMessages(100);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 100;
                    if (mIsVoiceControl) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 2;
                    }
                    mHandler.sendMessageDelayed(msg, 10);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initData(Intent intent) {
        Bundle extras = intent.getExtras();
        // Without a "videoDetail" extra the current data is left as it is; with one, state is
        // reset and the list rebuilt.
        if (extras != null && extras.getParcelable("videoDetail") != null) {
            clearData();
            Log.d(TAG, "vedioInfo: " + extras.getParcelable("videoDetail"));
            videoInfo = extras.getParcelable("videoDetail");
            // Shows the label with 30 before the first tick, so the button never appears blank.
            String title = getString(R.string.new_video_i_know, 30);
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBtnVideoGuide.setText(ssb);
            parseVideoData();
        }
        mBtnVideoGuide.setOnClickListener(view -> {
            findViewById(R.id.layout_video_guide).setVisibility(View.GONE);
            mCountDownTimer.cancel();
            mBtnVideoGuide.setFocusable(true);
            mBtnVideoGuide.clearFocus();
            recycler_view.requestFocus();
        });
        // The guide appears only while the stored flag is unset; the flag is written at once, so
        // later launches skip it even if this one closes early.
        if (!SkySpUtils.isVideoGuideShow()) {
            findViewById(R.id.layout_video_guide).setVisibility(View.VISIBLE);
            initCountDownTimer();
            SkySpUtils.setVideoGuideShow(true);
            mBtnVideoGuide.setFocusable(true);
            mBtnVideoGuide.requestFocus();
            // The spoken guide starts 500 ms later, once the overlay and its focus are in place.
            mBtnVideoGuide.postDelayed(() -> mVoiceServiceManager.startTts(getString(R.string.new_video_tts_guide),
                    VoiceServiceCompat.wrapNotCancelRecognizerParam(null),
                    "video_tts_guide"), 500);
        }
    }

    private void parseVideoData() {
        try {
            // The slot JSON is optional; without it the previous value is kept and passed on to
            // the adapter and search page.
            if (getIntent() != null && getIntent().hasExtra("videoSlotJson")) {
                videoSlotJson = getIntent().getStringExtra("videoSlotJson");
            }
            typeSize = videoInfo.getCategoryTypeList().size();
            if (!TextUtils.isEmpty(videoInfo.getThirdTips())) {
                tv_video_third_platform.setVisibility(View.VISIBLE);
                tv_video_third_platform.setText(videoInfo.getThirdTips());
            } else {
                tv_video_third_platform.setVisibility(View.GONE);
            }
            fuzzy_search_tips.setText(videoInfo.getSearchTips());
            adapter.setData(videoInfo.getCategoryTypeList());
            adapter.setVideoSlot(videoSlotJson);
            // The divider is added only once, so reloading through onNewIntent does not stack
            // dividers.
            if (dividerItemDecoration == null) {
                dividerItemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.new_rv_divider_videoclass));
                recycler_view.addItemDecoration(dividerItemDecoration);
            }
            recycler_view.setAdapter(adapter);
            // Voice mode is on after loading, so the first visible-row pass also focuses the first
            // row.
            mIsVoiceControl = true;
            initVisArrow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断是否显示以及旋转icon
    private void initVisArrow() {
        try {
            if (typeSize == 3) {
                iv_arrow.setVisibility(View.VISIBLE);
            } else if (typeSize == 2) {
                if (videoInfo.getCategoryTypeList().get(typeSize - 1).getItemType() == 3) {
                    if (videoInfo.getCategoryTypeList().get(typeSize - 1).getVideoList().size() > 4) {
                        iv_arrow.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                iv_arrow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets voice and focus state before new data is shown; the arrow is hidden until
     * initVisArrow decides again.
     */
    private void clearData() {
        try {
            iv_arrow.setVisibility(View.GONE);
            isByVoice = false;
            listScenes.clear();
            mIsVoiceControl = false;
            lastFocusType = 0;
            nowFocusType = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs inside post so the layout manager reports completely visible positions after the
     * current layout pass; firstCom is passed to the adapter unchanged.
     */
    public void calculationVisibleView(int firstCom) {
        Log.d(TAG, "calculationVisibleView: " + firstCom);
        recycler_view.post(() -> {
            int firvisiblePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastvisiblePos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            Log.d(TAG, "calculationVisibleView : firvisiblePos= " + firvisiblePos + "  lastvisiblePos=  " + lastvisiblePos);
            // Nothing is completely visible, for example before the first layout, so there is
            // nothing to refresh.
            if (firvisiblePos == -1 && lastvisiblePos == -1) {
                return;
            }
            // Arrow points one way with the first row fully shown and flips to 180 when the last
            // row is; if both are visible, the later check wins.
            if (iv_arrow.getVisibility() == View.VISIBLE) {
                if (firvisiblePos == 0) {
                    iv_arrow.setRotation(0);
                }
                if (lastvisiblePos == typeSize - 1) {
                    iv_arrow.setRotation(180);
                }
            }
            // One fully visible row: refresh its labels, and when a next row exists pass it the
            // count of this row's videos along with true.
            if (firvisiblePos == lastvisiblePos) {
                adapter.refreshIndexShow(videoInfo.getCategoryTypeList().get(firvisiblePos).getItemType(), firstCom);
                if (typeSize == 3) {
                    if (firvisiblePos == 0 || firvisiblePos == 1) {
                        adapter.refreshIndexShow(videoInfo.getCategoryTypeList().get(firvisiblePos + 1).getItemType(),
                                videoInfo.getCategoryTypeList().get(firvisiblePos).getVideoList().size(),
                                true, firstCom);
                    }
                } else if (typeSize == 2) {
                    if (firvisiblePos == 0) {
                        adapter.refreshIndexShow(videoInfo.getCategoryTypeList().get(firvisiblePos + 1).getItemType(),
                                videoInfo.getCategoryTypeList().get(firvisiblePos).getVideoList().size(),
                                true, firstCom);
                    }
                }
            } else if (firvisiblePos == 0 && lastvisiblePos == 1) {
                adapter.refreshIndexShow(videoInfo.getCategoryTypeList().get(firvisiblePos).getItemType(), firstCom);
                adapter.refreshIndexShow(videoInfo.getCategoryTypeList().get(lastvisiblePos).getItemType(),
                        videoInfo.getCategoryTypeList().get(firvisiblePos).getVideoList().size(),
                        false, firstCom);
            }
            // In voice mode, focus the first item of the first fully visible row so voice indexes
            // match what is shown.
            if (mIsVoiceControl) {
                adapter.requestFocus(videoInfo.getCategoryTypeList().get(firvisiblePos).getItemType(), 0);
            }
        });

    }

    /**
     * Calls refreshIndexShow with 1 for each of the item types 1 to 3.
     */
    public void goneIndex() {
        adapter.refreshIndexShow(1, 1);
        adapter.refreshIndexShow(2, 1);
        adapter.refreshIndexShow(3, 1);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d(TAG, "dispatchKeyEvent: " + keyCode);
            // Key codes 744, KEYCODE_UNKNOWN and 227 pass through without ending voice mode; every
            // other key down clears voice state and hides the labels.
            if (keyCode == 744 || keyCode == KeyEvent.KEYCODE_UNKNOWN ||
                    keyCode == 227) {
            } else {
                mIsVoiceControl = false;
                isByVoice = false;
                goneIndex();
                // While the guide overlay is visible, arrow keys are consumed so focus cannot
                // leave its button.
                if (findViewById(R.id.layout_video_guide).getVisibility() == View.VISIBLE) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public String onScenesEvent(CustomInfos infos) {
        Log.d(TAG, "onScenesEvent: " + infos);
        // Only the first scene info is used; an empty list would throw here.
        ScenesInfo info = infos.getInfos().get(0);
        SendScenesData data = GsonUtil.getGson().fromJson(info.getParms(), SendScenesData.class);
        if (data != null) {
            goItemByVoice(data, data.getIndex());
        }
        return super.onScenesEvent(infos);
    }

    /**
     * The refresh is posted, so it runs after this returns; the list returned is what earlier
     * onSendScenesInfos batches built.
     */
    @Override
    public List<ScenesInfo> getScenesInfo() {
        try {
            calculationVisibleView(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getScenesInfo:size " + listScenes.size());
        return listScenes;
    }

    @Override
    public String nextPage() {
        // If the last row is already the first fully visible one, a no-more-pages string is
        // returned; otherwise the list scrolls to its last item in voice mode.
        if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == videoInfo.getCategoryTypeList().size() - 1) {
            return getResources().getString(R.string.exactly_next_none);
        } else {
            goneIndex();
            mIsVoiceControl = true;
            linearLayoutManager.smoothScrollToPosition(recycler_view, new RecyclerView.State(), linearLayoutManager.getItemCount() - 1);
        }
        return "好的";
    }

    @Override
    public String previousPage() {
        // At the top already, the no-previous-page string is returned; otherwise the list scrolls
        // back to item 0 in voice mode.
        if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            return getResources().getString(R.string.exactly_previous_none);
        } else {
            goneIndex();
            mIsVoiceControl = true;
            linearLayoutManager.smoothScrollToPosition(recycler_view, new RecyclerView.State(), 0);
        }
        return "好的";
    }

    @Override
    public String gotoItem(long index) {
        Log.d(TAG, "gotoItem: " + index);
        Log.d(TAG, "lastCount: " + listScenes.size());
        // Indexes are 1-based and must not exceed the entry count; with 5 entries, index 7 gets
        // the reply naming 5.
        if (0 < index && index <= listScenes.size()) {
            for (ScenesInfo info : listScenes) {
                SendScenesData data = GsonUtil.getGson().fromJson(info.getParms(), SendScenesData.class);
                if (data != null && data.getIndex() == index) {
                    // Entries are matched by the index stored in their JSON, not by list position;
                    // if none matches, an empty string is returned.
                    return goItemByVoice(data, (int) index);
                }
            }
        } else if (listScenes.size() == 0) {
            // With no entries at all the reply uses a fixed count of 12 instead of the list size.
            return "该页面只有12个";
        } else {
            return "该页面只有" + listScenes.size() + "个";
        }
        return "";
    }

    /**
     * Row type that currently holds focus, set by onFocus and checked by isMore for the generic
     * request.
     */
    int nowFocusType = 0;

    @Override
    public String getMore(String type) {
        Log.d(TAG, "getMore: " + type);
        // Unknown strings leave -1, match no case and fall through to the parent's reply.
        int mType = -1;
        try {
            switch (type) {
                case "more":
                    mType = 0;
                    break;
                case "more_vip":
                    mType = 1;
                    break;
                case "more_platform":
                    mType = 2;
                    break;
                case "more_app":
                    mType = 3;
                    break;
                default:
                    break;
            }
            switch (mType) {
                case 1:
                    if (isMore(1)) {
                        return "好的";
                    }
                    break;
                case 2:
                    if (isMore(2)) {
                        return "好的";
                    }
                    break;
                case 3:
                    if (isMore(3)) {
                        return "好的";
                    }
                    break;
                case 0:
                    if (isMore(0)) {
                        return "好的";
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getMore(type);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the guide overlay and moves focus to the list; only a second back
        // leaves the page.
        if (findViewById(R.id.layout_video_guide).getVisibility() == View.VISIBLE) {
            findViewById(R.id.layout_video_guide).setVisibility(View.GONE);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mBtnVideoGuide.setFocusable(true);
            mBtnVideoGuide.clearFocus();
            recycler_view.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(int type, int position) {
        Log.d(TAG, "onItemClick: position " + position);
        onItemClick(type, position, false);
    }

    public void onItemClick(int type, int position, boolean isByVoice) {
        Log.d(TAG, "onItemClick: position " + position);
        //跳转搜索页面
        Intent intent = new Intent(this, VideoSearchActivity.class);
        // Started with NEW_TASK; the row type travels as a string, along with whether voice opened
        // it and the current slot JSON.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type + "");
        intent.putExtra("fromVoice", isByVoice);
        intent.putExtra("videoSlotJson", videoSlotJson);
        startActivity(intent);

    }

    @Override
    public void onKeyLister(int keyCode, int position) {
        Log.d(TAG, "onKeyLister: code " + keyCode);
        Log.d(TAG, "onKeyLister: position " + position);
    }

    @Override
    public void onFocus(int type, boolean hasFocus, View view) {
        Log.d(TAG, "onFocus: type " + type);
        Log.d(TAG, "onFocus: hasfocus " + hasFocus);
        if (hasFocus) {
            nowFocusType = type;
            // Scrolling happens only when focus enters a different row type, so moving inside one
            // row does not scroll.
            if (type != lastFocusType) {
                Log.d(TAG, "onFocus: view h " + view.getHeight());
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                Log.d(TAG, "onFocus: view y " + location[1]);
                // Offset of the view centre from 320 dp below the screen top; at 2x density with
                // top 700 px and height 200 px, ii = 640 - 800 = -160, so the list scrolls by 160
                // px to bring the centre up to 640 px.
                int ii = DensityUtil.dp2px(320) - (location[1] + view.getHeight() / 2);
                Log.d(TAG, "onFocus: ii " + ii);
                if (!isByVoice) {
                    recycler_view.smoothScrollBy(0, -ii);
                }
            }
        } else {
            // Losing focus records the type, so the next gain knows whether the row changed.
            lastFocusType = type;
        }
        adapter.changeMore(type, hasFocus);
    }

    /**
     * Time of the last onSendScenesInfos call, used to group entries that arrive together.
     */
    long mClickedTime = 0;

    @Override
    public void onSendScenesInfos(SendScenesData data) {
        Log.d(TAG, "onSendScenesInfos  index " + data.getIndex() + " title " + data.getName());
        long clickTime = System.currentTimeMillis();
        // Calls more than 100 ms apart start a new list; closer calls add to it, so one adapter
        // burst makes one batch.
        if (clickTime - mClickedTime > 100) {
            listScenes.clear();
        }
        mClickedTime = clickTime;
        ScenesInfo info = new ScenesInfo();
        List<String> list = new ArrayList<String>();
        list.add(data.getName());
        info.setContents(list);
        info.setId(data.getId());
        // Params keep the whole entry as JSON so gotoItem, onScenesEvent and isMore can rebuild it
        // later.
        info.setParms(GsonUtil.getGson().toJson(data));
        // Entries flagged isLast get no spoken contents but stay in the list for cpmparatorIndex
        // and isMore.
        if (data.isLast) {
            info.setContents(new ArrayList<>());
        }
        listScenes.add(info);
    }


    public String goItemByVoice(SendScenesData data, int index) {
        // An isLast entry opens the search page for its row type instead of running a video
        // command.
        if (data.isLast()) {
            isByVoice = true;
            onItemClick(data.getType(), data.getPos(), true);
            adapter.requestFocus(data.getType(), data.getPos());
            return "好的";
        } else {
            isByVoice = true;
            String videoName = data.getName();
            adapter.requestFocus(data.getType(), data.getPos());
            List<VoiceParEvent> list = new ArrayList<>();
            // Reports the spoken index before the entry's command runs.
            list.add(new VoiceParEvent("key_index", String.valueOf(index)));
            VoiceDataReport.postVoiceEvent(this, "video_search_voice_go_item", list);
            // For type 3, a launch toast is shown only when the command's package name parses and
            // that package is installed.
            if (data.getType() == 3) {
                SkyAction skyAction = SkyJSONUtil.getInstance().parseObject(data.getCmd(), SkyAction.class);
                String mPackageName = skyAction != null ? skyAction.packagename : null;
                if (!TextUtils.isEmpty(mPackageName) && SysUtils.checkPkgExist(getApplicationContext(), mPackageName)) {
                    CommonToastUtil.customLaunchAppToast(getApplicationContext());

                }
            }
            SysUtils.excuteVideoCmd(getApplicationContext(), data.getCmd(), "", "UTF-8", "");
            Log.d(TAG, "gotoItem: videoName " + videoName);
            int[] s1s = new int[]{R.string.videopreview1_section1, R.string.videopreview1_section2,
                    R.string.videopreview1_section3, R.string.videopreview1_section4,
                    R.string.videopreview1_section5};

            Random random = new Random();
            // One random index picks a matching pair from both arrays, so num 2 joins section3 of
            // each, with the video name formatted into the second.
            int num = random.nextInt(s1s.length);
            int[] s2s = new int[]{R.string.exactly_tts_section1, R.string.exactly_tts_section2,
                    R.string.exactly_tts_section3, R.string.exactly_tts_section4,
                    R.string.exactly_tts_section5};
            String s1 = getResources().getString(s1s[num]);
            String s2 = getResources().getString(s2s[num], videoName);

            String s3 = getResources().getString(R.string.exactly_tts_section6);
            String s4 = getResources().getString(R.string.exactly_tts_section7);

            String[] strs = new String[]{s1.concat(s2), s3, s4};
            // The reply is chosen at random from the combined pair and two fixed strings.
            return strs[random.nextInt(strs.length)];
        }

    }


    public boolean isMore(int type) {
        // Only isLast entries take part, in the order they appear in listScenes.
        List<SendScenesData> list = cpmparatorIndex(listScenes);
        for (SendScenesData temp : list) {
            Log.d(TAG, "isMore: " + temp.toString());
            // The first entry of the requested type is opened; for type 0 both inner branches open
            // it, so the first entry in the list is always taken.
            if (type == temp.getType()) {
                goItemByVoice(temp, temp.getIndex());
                return true;
            } else {
                if (type == 0) {
                    Log.d(TAG, "isMore: nowFocus " + nowFocusType);
                    if (temp.getType() == nowFocusType) {//有焦点
                        goItemByVoice(temp, temp.getIndex());
                        return true;
                    } else {
                        if (temp.getType() != nowFocusType) {
                            goItemByVoice(temp, temp.getIndex());
                            return true;
                        }
                    }
                }

            }

        }
        // False when nothing matches, for example an empty list, so getMore falls back to the
        // parent's reply.
        return false;
    }

    public List<SendScenesData> cpmparatorIndex(List<ScenesInfo> list) {
        // The shared buffer is cleared on each call, so earlier results are lost.
        scenesDataList.clear();
        for (ScenesInfo info : list) {
            SendScenesData data = GsonUtil.getGson().fromJson(info.getParms(), SendScenesData.class);
            // Parsing back the JSON written in onSendScenesInfos; params that parse to null would
            // throw here.
            if (data.isLast) {
                scenesDataList.add(data);
            }
        }
        return scenesDataList;
    }

    @Override
    public String ttsTag() {
        return TAG;
    }
}
