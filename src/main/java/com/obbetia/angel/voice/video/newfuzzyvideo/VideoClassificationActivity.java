/*
 * Shows a video search result as up to three category rows (vip, os and whole) in a scroll view,
 * treats two of them as the current screen, and lets the user reach items by remote keys or by
 * voice. initData reads a NewVideoInfo from the intent, parseVideoData fills the rows and derives
 * the two-digit state, and showIndex numbers the two current rows and rebuilds the scene list that
 * voice commands match against. Focus changes, scrolling and page commands keep state, the arrow
 * hints and the remembered column position in step. A guide overlay with a 30-second countdown
 * appears only while a stored flag is unset.
 */
package com.obbetia.angel.voice.video.newfuzzyvideo;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.app.BaseVoiceActivityV2;
import com.obbetia.angel.voice.bean.CustomInfos;
import com.obbetia.angel.voice.bean.ScenesInfo;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.video.bean.NewVideoInfo;
import com.obbetia.angel.voice.video.bean.VideoListDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the three rows for focus, selection and click events, and to the scroll view for
 * scroll position.
 */
public class VideoClassificationActivity extends BaseVoiceActivityV2 implements VideoClassificationItem.CommonLister, VideoScrollView.OnScrollListener {
    /**
     * The three category rows; initView registers them with type ids 1, 2 and 3, which are the
     * type values later passed back to onFoucus, onItemSelected and onItemClick.
     */
    VideoClassificationItem vip, platform, whole;
    VideoScrollView scrollable;
    TextView tv_video_third_platform;
    TextView fuzzy_search_tips;
    ImageView iv_arrow_down, iv_arrow_up;
    private Button mBtnVideoGuide;
    /**
     * Rebuilt by funSendScenesInfos on every showIndex and handed to the voice layer by
     * getScenesInfo; each entry carries a video name, its id and its spoken number as a string.
     */
    List<ScenesInfo> listScenes = new CopyOnWriteArrayList<>();
    private static final String TAG = "ClassificationAct";
    NewVideoInfo videoInfo;
    /**
     * Column that the next focused row should select; copied from lastSelectPos when DPAD up or
     * down is pressed, and reset to 0 by page commands.
     */
    int keySelectPos;
    /**
     * Column last selected in any row, updated by onItemSelected and by the selectPos result in
     * onFoucus.
     */
    int lastSelectPos;
    private String videoSlotJson;
    /**
     * Set before a focus move so that the next onFoucus applies keySelectPos to the new row once
     * and then clears it.
     */
    boolean isRecord;
    /**
     * Number of entries in the category type list; the scrolling and state switching for three
     * rows only run when it is exactly 3.
     */
    int typeSize = 0;
    /**
     * Highest number gotoItem accepts, recomputed from the row counts on every call.
     */
    int lastCount;
    /**
     * Type (1 to 3) of the row that last gained focus, 0 before any row has had focus; onFoucus
     * subtracts it from the new type to tell the direction of the move.
     */
    int lasttype = 0;
    /**
     * Replaced in onFoucus by whichever row last gained focus; nextPage, previousPage, gotoItem
     * and getMore act on it.
     */
    VideoClassificationItem focusView = vip;
    /**
     * 当前展示的分类组合
     * 1 vip，2 os，3 whole，两位数表示同时展示的两组，如 12、13、23
     */
    int state = 23;
    private Handler handler;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the rows, and initView must run before
        // initData fills them.
        setContentView(R.layout.classification_page);
        initView();
        initData(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the number overlays on every visible row so they are not left showing while the
        // activity is paused.
        try {
            if (vip.getVisibility() == View.VISIBLE) {
                vip.showOrGone(false, 0);
            }
            if (platform.getVisibility() == View.VISIBLE) {
                platform.showOrGone(false, 0);
            }
            if (whole.getVisibility() == View.VISIBLE) {
                whole.showOrGone(false, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData because parseVideoData reads videoSlotJson through
        // getIntent(), so the old intent would otherwise supply it.
        initView();
        setIntent(intent);
        initData(getIntent());
    }

    private void initCountDownTimer() {
        // Counts down 30 seconds in 1-second ticks; each tick rewrites the guide button with the
        // seconds left, for example 12 at 12,000 ms remaining.
        mCountDownTimer = new CountDownTimer(30 * 1000, 1 * 1000) {
            /**
             * 定时过程
             *
             * @param millisUntilFinished 剩余的时间
             */
            @Override
            public void onTick(long millisUntilFinished) {
                String content = getString(R.string.new_video_i_know, millisUntilFinished / 1000);
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                // Bolds the first four characters of the formatted button text, the same span
                // initData applies to the starting text.
                style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBtnVideoGuide.setText(style);
            }

            /**
             * 定时完成
             */
            @Override
            public void onFinish() {
                // When the countdown runs out the guide closes itself and focus moves to the vip
                // row.
                findViewById(R.id.layout_video_guide).setVisibility(View.GONE);
                mBtnVideoGuide.setFocusable(true);
                mBtnVideoGuide.clearFocus();
                vip.requestFocus();
            }
        };
        mCountDownTimer.start();
    }

    public void initView() {
        vip = findViewById(R.id.vip);
        platform = findViewById(R.id.os);
        whole = findViewById(R.id.whole);
        // All rows start hidden; parseVideoData shows only the ones whose type appears in the
        // data.
        vip.setVisibility(View.GONE);
        platform.setVisibility(View.GONE);
        whole.setVisibility(View.GONE);
        scrollable = findViewById(R.id.scrollable);
        fuzzy_search_tips = findViewById(R.id.fuzzy_search_tips);
        tv_video_third_platform = findViewById(R.id.tv_video_third_platform);
        mBtnVideoGuide = findViewById(R.id.btn_video_guide);
        iv_arrow_down = findViewById(R.id.iv_arrow_down);
        iv_arrow_up = findViewById(R.id.iv_arrow_up);
        vip.setCommonLister(this, 1);
        platform.setCommonLister(this, 2);
        whole.setCommonLister(this, 3);
        scrollable.setOnScrollListener(this);
    }

    private void initData(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Rows are only cleared and refilled when the intent carries a videoDetail parcelable;
        // without one the current content stays and only the guide logic runs.
        if (null != bundle && null != bundle.getParcelable("videoDetail")) {
            clearData();
            Log.d(TAG, "vedioInfo: " + bundle.getParcelable("videoDetail"));
            videoInfo = bundle.getParcelable("videoDetail");
            // Starts the button text at 30 to match the countdown length before the first tick
            // arrives.
            String content = getString(R.string.new_video_i_know, 30);
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBtnVideoGuide.setText(style);
            parseVideoData();
        }
        // Pressing the guide button closes the overlay early and stops the countdown so onFinish
        // does not later move focus.
        mBtnVideoGuide.setOnClickListener(v -> {
            findViewById(R.id.layout_video_guide).setVisibility(View.GONE);
            mCountDownTimer.cancel();
            mBtnVideoGuide.setFocusable(true);
            mBtnVideoGuide.clearFocus();
        });
        // The guide is shown only while the stored flag is unset, and the flag is set right away
        // so it does not appear on later launches.
        if (!SkySpUtils.isVideoGuideShow()) {
            findViewById(R.id.layout_video_guide).setVisibility(View.VISIBLE);
            initCountDownTimer();
            SkySpUtils.setVideoGuideShow(true);
            mBtnVideoGuide.setFocusable(true);
            mBtnVideoGuide.requestFocus();
            // The spoken guide starts 500 ms after the overlay appears.
            mBtnVideoGuide.postDelayed(() -> {
                mVoiceServiceManager.startTtsWithParams(getString(R.string.new_video_tts_guide),
                        null, "video_tts_guide");
            }, 500);
        }
    }

    /**
     * 数据解析
     */
    private void parseVideoData() {
        try {
            if (getIntent() != null && getIntent().hasExtra("videoSlotJson")) {
                videoSlotJson = getIntent().getStringExtra("videoSlotJson");
            }
            // typeSize counts list entries, not distinct types, and later decides whether the
            // three-row scrolling applies.
            typeSize = videoInfo.getCategoryTypeList().size();
            if (!TextUtils.isEmpty(videoInfo.getThirdTips())) {
                tv_video_third_platform.setVisibility(View.VISIBLE);
                tv_video_third_platform.setText(videoInfo.getThirdTips());
            } else {
                tv_video_third_platform.setVisibility(View.GONE);
            }
            fuzzy_search_tips.setText(videoInfo.getSearchTips());
            String temp = "";
            // Each entry of type 1, 2 or 3 makes its row visible, gives it the whole list plus the
            // slot JSON, and adds its digit to temp in list order, so a list typed 2, 3 yields
            // "23".
            for (int i = 0; i < videoInfo.getCategoryTypeList().size(); i++) {
                if (1 == videoInfo.getCategoryTypeList().get(i).getItemType()) {
                    vip.setVisibility(View.VISIBLE);
                    vip.setData(videoInfo.getCategoryTypeList(), videoSlotJson);
                    temp += "1";
                } else if (2 == videoInfo.getCategoryTypeList().get(i).getItemType()) {
                    platform.setVisibility(View.VISIBLE);
                    platform.setData(videoInfo.getCategoryTypeList(), videoSlotJson);
                    temp += "2";
                }
                if (3 == videoInfo.getCategoryTypeList().get(i).getItemType()) {
                    whole.setVisibility(View.VISIBLE);
                    whole.setData(videoInfo.getCategoryTypeList(), videoSlotJson);
                    temp += "3";
                    // The down arrow shows only when the third of three entries is of type 3,
                    // since the third row then starts below the first screen.
                    if (i == 2 && typeSize == 3) {
                        iv_arrow_down.setVisibility(View.VISIBLE);
                    }
                }
            }
            Log.d(TAG, "parseVideoData:  temp " + temp);
            // With three or more entries only the first two digits form state, for example "123"
            // gives 12; an empty list leaves temp empty, parseInt throws, and the catch skips
            // focus and numbering.
            if (typeSize >= 3) {
                state = Integer.parseInt(temp.substring(0, 2));
            } else {
                state = Integer.parseInt(temp);
            }
            Log.d(TAG, "parseVideoData: state " + state);
            // The first row of the shown pair gets focus; states 12 and 13 start on vip and 23 on
            // the os row.
            switch (state) {
                case 1://vip
                case 12:
                case 13:
                    vip.requestFocus();
                    break;
                case 2://os
                    platform.requestFocus();
                    break;
                case 23:
                    platform.requestFocus();
                    break;
                case 3://whole
                    whole.requestFocus();
                    break;
            }
            showIndex();
            // Selects the first column in the focused row.
            focusView.selectPos(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearData() {
        try {
            vip.setVisibility(View.GONE);
            platform.setVisibility(View.GONE);
            whole.setVisibility(View.GONE);
            vip.clearData();
            platform.clearData();
            whole.clearData();
            // Resets the remembered columns so a new result does not inherit the old position.
            keySelectPos = 0;
            lastSelectPos = 0;
            iv_arrow_down.setVisibility(View.GONE);
            iv_arrow_up.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrigger(String triggerName, final String json) {
        Log.d(TAG, "onTrigger: " + json);
        super.onTrigger(triggerName, json);
    }

    /**
     * Shows numbers on the two rows that state names, starting the second row after the first
     * row's count, and republishes the scene list; states 1 and 3 use the vip pair and state 2 the
     * os and whole pair.
     */
    public void showIndex() {
        Log.d(TAG, "showIndex: ");
        switch (state) {
            case 12:
            case 1:
                vip.showOrGone(true, 0);
                platform.showOrGone(true, vip.getCount());
                funSendScenesInfos(vip.getList(), platform.getList(), vip.getCount());
                break;
            case 13:
                vip.showOrGone(true, 0);
                whole.showOrGone(true, vip.getCount());
                funSendScenesInfos(vip.getList(), whole.getList(), vip.getCount());
                break;
            case 23:
                platform.showOrGone(true, 0);
                whole.showOrGone(true, platform.getCount());
                funSendScenesInfos(platform.getList(), whole.getList(), platform.getCount());
                break;
            case 3:
                vip.showOrGone(true, 0);
                whole.showOrGone(true, vip.getCount());
                funSendScenesInfos(vip.getList(), whole.getList(), vip.getCount());
                break;
            case 2:
                platform.showOrGone(true, 0);
                whole.showOrGone(true, platform.getCount());
                funSendScenesInfos(platform.getList(), whole.getList(), platform.getCount());
                break;
        }
    }

    /**
     * 发送视频信息呢
     *
     * @param first    上方分类的视频列表
     * @param second   下方分类的视频列表
     * @param firstNum 上方分类的数量
     */
    private void funSendScenesInfos(List<VideoListDetail> first, List<VideoListDetail> second, int firstNum) {
        // Numbers the first list from 1 and stops after 6 entries; the second list starts at
        // firstNum + 1 and stops when its number reaches first.size() + 7. With firstNum and
        // first.size() both 8, the first row gives 1 to 6 and the second gives 9 to 14.
        listScenes.clear();
        Log.d(TAG, "funSendScenesInfos: " + firstNum);
        int sendIndex = 1;
        int sendSecondIndex = 1 + firstNum;
        for (VideoListDetail item : first) {
            ScenesInfo info = new ScenesInfo();
            List<String> param = new ArrayList<>();
            if (sendIndex == 7) {//只展示6个
                break;
            }
            param.add(item.getName());
            info.setContents(param);
            info.setId(item.getId());
            info.setParms(String.valueOf(sendIndex));
            listScenes.add(info);
            sendIndex++;
        }
        for (VideoListDetail item : second) {
            ScenesInfo info = new ScenesInfo();
            List<String> param = new ArrayList<>();
            // Only when firstNum equals first.size() does this cap the second row at six entries.
            if (sendSecondIndex == first.size() + 7) {
                break;
            }
            param.add(item.getName());
            info.setContents(param);
            info.setId(item.getId());
            info.setParms(String.valueOf(sendSecondIndex));
            listScenes.add(info);
            sendSecondIndex++;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d(TAG, "dispatchKeyEvent: " + keyCode);
            // Key codes 0, 227 and 744 pass through without hiding the overlays; every other key
            // down hides the numbers on all visible rows.
            switch (keyCode) {
                case 0:
                case 227:
                case 744:
                    break;
                default:
                    //隐藏所有的说出意图呢
                    if (vip.getVisibility() == View.VISIBLE) {
                        vip.showOrGone(false, 0);
                    }
                    if (platform.getVisibility() == View.VISIBLE) {
                        platform.showOrGone(false, 0);
                    }
                    if (whole.getVisibility() == View.VISIBLE) {
                        whole.showOrGone(false, 0);
                    }
                    // Vertical moves save the current column so the row that receives focus can
                    // select the same column.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        isRecord = true;
                        keySelectPos = lastSelectPos;
                        Log.e(TAG, "dispatchKeyEvent: keySelectPos " + keySelectPos);
                    }
                    break;

            }
        }
        // The event is always passed on, so these key handlers only add side effects and never
        // consume a key.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 焦点变换
     *
     * @param v        获得或失去焦点的分类视图
     * @param hasFocus 是否获得焦点
     * @param type     分类类型：1 vip，2 os，3 whole
     */
    @Override
    public void onFoucus(VideoClassificationItem v, boolean hasFocus, int type) {
        if (hasFocus) {
            // Positive when focus moves to a higher row type, negative when it moves to a lower
            // one; for example moving from os (2) to vip (1) gives -1.
            int lastType = type - lasttype;
            if (null == handler) {
                handler = new Handler();
            }
            Log.d(TAG, "onFoucus: type " + type);
            Log.d(TAG, "onFoucus: lasttype " + lasttype);
            Log.d(TAG, "onFoucus: lasttype " + v.getMeasuredHeight());
            // With three rows, entering whole from above scrolls down one row height and entering
            // vip from below scrolls up one, keeping the focused row on screen.
            if (typeSize == 3) {
                if (type == 3 && type - lasttype > 0) {
                    scrollable.smoothScrollBy(0, v.getMeasuredHeight());
                } else if (type == 1 && type - lasttype < 0) {
                    scrollable.smoothScrollBy(0, -v.getMeasuredHeight());
                }
            }
            focusView = v;
            lasttype = type;
            // Runs after lasttype is updated, because typeConversionView switches on the new type
            // and uses the difference only for the middle row.
            typeConversionView(lastType);
            // Applies the saved column once, and records the column the row actually selected as
            // the new lastSelectPos.
            if (isRecord) {
                lastSelectPos = v.selectPos(keySelectPos);
                isRecord = false;
            }
        } else {
            Log.d(TAG, "unFoucus: keySelectPos " + keySelectPos);
        }
    }

    @Override
    public void onItemSelected(View v, int itemPosition, int type) {
        Log.d(TAG, "onItemSelected: v " + type + " " + itemPosition);
        lastSelectPos = itemPosition;
    }

    @Override
    public void onItemClick(View v, int itemPosition, int type) {
        // Clicking a position of 6 or more opens VideoSearchActivity with the row type and slot
        // JSON instead of acting in this page.
        if (itemPosition >= 6) {
            Intent intent = new Intent(this, VideoSearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", "" + type);
            intent.putExtra("videoSlotJson", videoSlotJson);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public void typeConversionView(int lastType) {
        Log.d(TAG, "typeConversionView: " + lastType);
        // Switches on the field lasttype, the row just focused. With three rows, vip gives state
        // 12 with a down arrow and whole gives 23 with an up arrow, while os gives 12 when reached
        // from vip (difference 1) and 23 when reached from whole (difference -1).
        switch (lasttype) {
            case 1:
                if (typeSize == 3) {
                    state = 12;
                    iv_arrow_down.setVisibility(View.VISIBLE);
                    iv_arrow_up.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (typeSize == 3) {
                    if (lastType > 0) {
                        state = 12;
                    } else {
                        state = 23;
                    }
                }
                break;
            case 3:
                if (typeSize == 3) {
                    state = 23;
                    iv_arrow_down.setVisibility(View.GONE);
                    iv_arrow_up.setVisibility(View.VISIBLE);
                }
                break;
        }
        Log.d(TAG, "typeConversionView: " + state);
    }

    /**
     * 选中下标
     */
    @Override
    public String onScenesEvent(CustomInfos customInfos) {
        Log.d(TAG, "onScenesEvent: " + customInfos);
        // The first info's parms holds the number funSendScenesInfos assigned, so a matched scene
        // becomes a gotoItem call with that number.
        gotoItem(Long.parseLong(customInfos.getInfos().get(0).getParms()));
        return super.onScenesEvent(customInfos);
    }

    @Override
    public List<ScenesInfo> getScenesInfo() {
        Log.d(TAG, "getListScenes");
        try {
            // showIndex already rebuilds listScenes for the current state; the switch below
            // rebuilds it again for the two-digit states.
            showIndex();//数据展示刷新一下当前数据
            switch (state) {
                case 12:
                    funSendScenesInfos(vip.getList(), platform.getList(), vip.getCount());
                    break;
                case 13:
                    funSendScenesInfos(vip.getList(), whole.getList(), vip.getCount());
                    break;
                case 23:
                    funSendScenesInfos(platform.getList(), whole.getList(), platform.getCount());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listScenes;
    }

    @Override
    public String nextPage() {
        // The page moves down only when the scroll view is not already at its bottom; otherwise
        // the reply is the no-next-page string.
        boolean isEnd = isEnd();
        Log.d(TAG, "nextPage " + isEnd);
        if (!isEnd) {
            // Sets the next focused row to select column 0, then scrolls down by the focused row's
            // height and focuses the os row.
            isRecord = true;
            keySelectPos = 0;
            scrollable.smoothScrollBy(0, focusView.getMeasuredHeight());
            platform.requestFocus();
            // Numbering waits 50 ms so the focus and scroll callbacks can update state before
            // showIndex reads it.
            platform.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showIndex();
                }
            }, 50);
            return "好的";
        } else {
            return getResources().getString(R.string.exactly_next_none);
        }
    }

    @Override
    public String previousPage() {
        Log.d(TAG, "previousPage" + scrollable.getScrollY());
        // A scroll offset of 0 means the view is already at the top, so there is no previous page.
        if (scrollable.getScrollY() != 0) {
            isRecord = true;
            keySelectPos = 0;
            scrollable.smoothScrollBy(0, -focusView.getMeasuredHeight());
            vip.requestFocus();
            vip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showIndex();
                }
            }, 50);
            return "好的";
        } else {
            return getResources().getString(R.string.exactly_previous_none);
        }
    }

    /**
     * 跳转指定的index
     */
    @Override
    public String gotoItem(long index) {
        Log.d(TAG, "gotoItem: " + index);
        // The highest valid number is the sum of the two shown rows' counts, or the focused row's
        // count for single-digit states; for example vip 8 and os 10 in state 12 give 18.
        switch (state) {
            case 12:
                lastCount = vip.getCount() + platform.getCount();
                break;
            case 23:
                lastCount = whole.getCount() + platform.getCount();
                break;
            case 13:
                lastCount = vip.getCount() + whole.getCount();
                break;
            default:
                lastCount = focusView.getCount();
                break;
        }
        Log.d(TAG, "lastCount: " + lastCount);
        // Only numbers from 1 to lastCount are acted on; each accepted one is also reported as a
        // voice event with its index.
        if (0 < index && index <= lastCount) {
            List<VoiceParEvent> parEvents = new ArrayList<>();
            parEvents.add(new VoiceParEvent("key_index", String.valueOf(index)));
            VoiceDataReport.postVoiceEvent(VideoClassificationActivity.this,
                    "video_search_voice_go_item", parEvents);

            String videoName = null;
            switch (state) {
                case 12:
                    // Numbers past the first row's list size go to the second row, offset by that
                    // size; with a vip list of 8, number 10 opens item 2 of the os row.
                    if (index > vip.getList().size()) {
                        videoName = platform.openVideoByVoice((int) index - vip.getList().size());
                    } else {
                        videoName = vip.openVideoByVoice((int) index);           //跳转到第几个，然后直接播放
                    }
                    break;
                case 23:
                    if (index > platform.getList().size()) {
                        videoName = whole.openVideoByVoice((int) index - platform.getList().size());
                    } else {
                        videoName = platform.openVideoByVoice((int) index);           //跳转到第几个，然后直接播放
                    }
                    break;
                case 13:
                    if (index > vip.getList().size()) {
                        videoName = whole.openVideoByVoice((int) index - vip.getList().size());
                    } else {
                        videoName = vip.openVideoByVoice((int) index);           //跳转到第几个，然后直接播放
                    }
                    break;
                default:
                    videoName = focusView.openVideoByVoice((int) index);
                    break;
            }
            Log.d(TAG, "gotoItem: videoName " + videoName);
            int[] first = new int[]{R.string.videopreview1_section1, R.string.videopreview1_section2,
                    R.string.videopreview1_section3, R.string.videopreview1_section4, R.string.videopreview1_section5};
            int[] second = new int[]{R.string.exactly_tts_section1, R.string.exactly_tts_section2,
                    R.string.exactly_tts_section3, R.string.exactly_tts_section4, R.string.exactly_tts_section5};
            // One section index picks a matching pair from the two prefix arrays, joined with the
            // video name, and that combined line is one of three equally likely replies.
            Random random = new Random();
            int section = random.nextInt(first.length);
            String[] tts = new String[]{getResources().getString(first[section]) + getResources().getString(second[section], videoName),
                    getResources().getString(R.string.exactly_tts_section6), getResources().getString(R.string.exactly_tts_section7)};
            String back = tts[random.nextInt(tts.length)];
            return back;
        } else {
            // Reply when the number falls outside 1 to lastCount.
            return "该页面只有" + 12 + "个";
        }
    }

    @Override
    public void onScroll(View view, int scrollY) {
        Rect mScrollBounds = new Rect();
        scrollable.getHitRect(mScrollBounds);
        Log.e(TAG, "onScroll: " + scrollY);
        // With three rows, the top position means vip and os are on screen (state 12, down arrow),
        // and any other offset means os and whole (state 23, up arrow).
        if (typeSize == 3) {
            if (scrollY == 0) {
                state = 12;
                iv_arrow_down.setVisibility(View.VISIBLE);
                iv_arrow_up.setVisibility(View.GONE);
            } else {
                state = 23;
                iv_arrow_down.setVisibility(View.GONE);
                iv_arrow_up.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHandleDirective(String directive) {
        Log.d(TAG, "onHandleDirective: " + directive);
        super.onHandleDirective(directive);
    }

    public boolean isEnd() {
        //true为滑动到底部  false没有滑动到底部
        View contentView = scrollable.getChildAt(0);
        // At the bottom when the content height fits within the scroll offset plus the visible
        // height; content 1200 with height 720 at offset 480 gives 1200 <= 1200, so true. With no
        // child, it returns false.
        if (contentView != null && contentView.getMeasuredHeight() <= scrollable.getScrollY() + scrollable.getHeight()) {
            Log.d(TAG, "isEnd: 到底部");
            return true;
        }
        return false;
    }

    @Override
    public String getMore(String triggerName) {
        Log.d(TAG, "getMore: " + triggerName);
        try {
            int type = -1;
            // Maps the trigger name to a row: 0 means the focused row, 1 to 3 a fixed row; any
            // other name stays -1 and falls through to the base handler.
            switch (triggerName) {
                case "more":
                    type = 0;
                    break;
                case "more_vip":
                    type = 1;
                    break;
                case "more_platform":
                    type = 2;
                    break;
                case "more_app":
                    type = 3;
                    break;
            }
            switch (type) {
                case 0:
                    // Opens item 7 in the focused row if it has more than six items, otherwise in
                    // the other row of the current pair that does; "好的" is returned either way.
                    if (focusView.getCount() > 6) {
                        focusView.openVideoByVoice(7);
                    } else {
                        if (focusView == vip && state == 12 && platform.getVisibility() == View.VISIBLE && platform.getCount() > 6) {
                            platform.openVideoByVoice(7);
                        } else if (focusView == vip && state == 13 && whole.getVisibility() == View.VISIBLE && whole.getCount() > 6) {
                            whole.openVideoByVoice(7);
                        } else if (focusView == platform && state == 12 && vip.getVisibility() == View.VISIBLE && vip.getCount() > 6) {
                            vip.openVideoByVoice(7);
                        } else if (focusView == platform && state == 23 && whole.getVisibility() == View.VISIBLE && whole.getCount() > 6) {
                            whole.openVideoByVoice(7);
                        } else if (focusView == whole && state == 13 && vip.getVisibility() == View.VISIBLE && vip.getCount() > 6) {
                            vip.openVideoByVoice(7);
                        } else if (focusView == whole && state == 23 && platform.getVisibility() == View.VISIBLE && platform.getCount() > 6) {
                            platform.openVideoByVoice(7);
                        }
                    }
                    return "好的";
                case 1:
                    // A fixed row is opened only when the current state shows it and it has more
                    // than six items; otherwise control reaches the base getMore.
                    if ((state == 12 || state == 13 || (state == 1 && vip.getVisibility() == View.VISIBLE)) && vip.getCount() > 6) {
                        vip.openVideoByVoice(7);
                        return "好的";
                    }
                    break;
                case 2:
                    if (state != 13 && platform.getVisibility() == View.VISIBLE && platform.getCount() > 6) {
                        platform.openVideoByVoice(7);
                        return "好的";
                    }
                    break;
                case 3:
                    if ((state == 13 || state == 23 || (state == 3 && whole.getVisibility() == View.VISIBLE)) && whole.getCount() > 6) {
                        whole.openVideoByVoice(7);
                        return "好的";
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getMore(triggerName);
    }


    @Override
    public void onBackPressed() {
        // Back first closes the guide overlay, stopping its countdown and moving focus to vip;
        // only when the guide is hidden does it leave the page.
        if (findViewById(R.id.layout_video_guide).getVisibility() == View.VISIBLE) {
            findViewById(R.id.layout_video_guide).setVisibility(View.GONE);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mBtnVideoGuide.setFocusable(true);
            mBtnVideoGuide.clearFocus();
            vip.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String ttsTag() {
        return TAG;
    }
}
