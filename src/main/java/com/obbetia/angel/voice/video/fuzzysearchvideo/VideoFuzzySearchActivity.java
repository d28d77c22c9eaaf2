/*
 * Shows video search results in a grid, twelve to a page. The first batch comes from the VideoInfo
 * parcel in the launching intent, and later server pages arrive through the InnerVideoCallback
 * methods. mAllVideolist collects every loaded video, and changeShowCurrentList copies the page
 * numbered currentShowIndex out of it into mCurrentVideoList and updates the page label and page
 * button. D-pad keys, vertical swipes and the voice commands nextPage, previousPage and gotoItem
 * all move the same page counter. Moving forward asks VideoSearchRest for the next server page
 * while totalIndex is larger than the loaded count, and loading notices are shown through mHandler
 * messages and hide themselves three seconds later.
 */
package com.obbetia.angel.voice.video.fuzzysearchvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.video.InnerVideoCallback;
import com.obbetia.angel.voice.video.VideoDetailInfo;
import com.obbetia.angel.voice.video.VideoInfo;
import com.obbetia.angel.voice.video.VideoSearchRest;
import com.obbetia.angel.voice.video.fuzzysearchvideo.utils.FuzzyAdapter;
import com.obbetia.angel.voice.view.SkyTipsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 视频模糊搜索结果页
 */

public class VideoFuzzySearchActivity extends BaseVoiceActivity implements InnerVideoCallback, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
    private static final String TAG = VideoFuzzySearchActivity.class.getSimpleName();
    //当前显示的页码，默认显示第一页
    private int currentShowIndex = 1;
    //显示视频总个数
    private int totalIndex = 0;
    //所有视频列表
    private List<VideoDetailInfo> mAllVideolist = new ArrayList<>();
    //当前页视频列表
    private List<VideoDetailInfo> mCurrentVideoList = new ArrayList<>();
    private ZoneGridView mVideoFuzzyGridView;
    private FuzzyAdapter mFuzzAdapter;
    //UI参数
    private TextView titleTips;
    private TextView titlePages;
    private ImageView nextPagebtn;
    private ImageView nextPagebtnPort;
    private ImageView videoNotice;
    private LinearLayout linearLayoutPort;
    private SkyTipsView tipview;
    private SimpleDraweeView bg;
    /**
     * Highest server page number merged into mAllVideolist so far. obtainVideos drops any response
     * whose page is not greater, so a repeated or late page is never appended twice.
     */
    private int pageIndexV = 0;
    /**
     * Total number of twelve-item pages, derived from totalIndex in changeShowCurrentList; it
     * stays 1 when totalIndex is at most twelve.
     */
    private int total = 1;
    //当前页面显示视频显示个数为12
    public static final int VIDEO_PAGE_SIZE = 12;
    /**
     * Six items, which is one landscape row; onKeyDown treats positions below it as the top row
     * and positions from it upward as the bottom row.
     */
    private static final int HALF_PAGE_ITEM_COUNT = VIDEO_PAGE_SIZE / 2;
    /**
     * Set in obtainVideos when a page arrives while the user waits at the bottom of the last
     * loaded page, cleared in obtainVideosStart, and read by obtainVideosFinish to decide whether
     * to show the loading notice.
     */
    private boolean isLoading = false;

    /**
     * Message codes for mHandler: draw the current page, show the no-connection notice, show the
     * loading notice, and hide the notice.
     */
    public static final int MSG_VIDEO_SHOW = 1;
    public static final int MSG_VIDEO_NONECT_SHOW = 2;
    public static final int MSG_VIDEO_LOAD_SHOW = 3;
    public static final int MSG_VIDEO_DISMISS = 4;
    /**
     * Most recently accepted server response; its getPage() + 1 is the page requested whenever
     * paging forward needs more data.
     */
    private VideoInfo mVideoInfo;
    /**
     * Time of the last isFastClick check in milliseconds, and the window in which a second upward
     * swipe is ignored.
     */
    private long lastClickTime = 0;
    private int spaceTime = 300;

    /**
     * Handler bound to the looper of the thread that constructs the activity, so the view work
     * below runs there in the order the messages are queued.
     */
    protected Handler mHandler = new Handler() {
        // 当有消息发送出来的时候就执行Handler的这个方法
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VIDEO_SHOW:
                    // Fills mCurrentVideoList and the page button for the current page before the
                    // focus step below.
                    changeShowCurrentList(currentShowIndex);
                    // Posting waits until the grid has laid out its children; with no children,
                    // focus is left alone but the adapter's index display is still switched on.
                    mVideoFuzzyGridView.post(() -> {
                        if (mVideoFuzzyGridView.getChildCount() > 0) {
                            mVideoFuzzyGridView.requestFocus();
                            mVideoFuzzyGridView.setSelection(0);
                        }
                        mFuzzAdapter.showOrGoneIndex(true);
                    });

                    break;
                case MSG_VIDEO_DISMISS:
                    videoNotice.setVisibility(View.INVISIBLE);
                    break;
                case MSG_VIDEO_NONECT_SHOW:
                    videoNotice.setVisibility(View.VISIBLE);
                    videoNotice.setBackgroundResource(R.drawable.video_nonect);
                    break;
                case MSG_VIDEO_LOAD_SHOW:
                    videoNotice.setVisibility(View.VISIBLE);
                    videoNotice.setBackgroundResource(R.drawable.video_loading);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void resetTime() {
        // Removing any pending dismiss first restarts the three-second timer, so a notice stays up
        // for three seconds after the latest call rather than vanishing on an older timer.
        mHandler.removeMessages(MSG_VIDEO_DISMISS);
        Message hide = mHandler.obtainMessage();
        hide.what = MSG_VIDEO_DISMISS;
        mHandler.sendMessageDelayed(hide, 3000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_main);
        // initView must run first because initDate clears mFuzzAdapter and writes titleTips, and
        // both are created there.
        initView();
        initDate(getIntent());
        // Registered before any page request so that responses reach obtainVideos and the start
        // and finish callbacks.
        VideoSearchRest.getInstance().registerCallback(this);
        // The first page is drawn through the handler, so it runs after onCreate returns and the
        // grid exists for the posted focus step.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_VIDEO_SHOW;
        mHandler.sendMessage(msg);
        // When the server reports more videos than the intent delivered, page 2 is requested at
        // once; for example, a totalIndex of 30 with 12 videos loaded triggers the request.
        if (totalIndex > mAllVideolist.size()) {
            VideoSearchRest.getInstance().requestVideoDetail(2, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        // setIntent makes getIntent return the new search, and initDate then clears the previous
        // lists and counters so results from two searches never mix.
        setIntent(intent);
        initDate(getIntent());
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_VIDEO_SHOW;
        mHandler.sendMessage(msg);
        VideoSearchRest.getInstance().registerCallback(this);
        if (totalIndex > mAllVideolist.size()) {
            VideoSearchRest.getInstance().requestVideoDetail(2, true);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        tipview = findViewById(R.id.tipview);
        titleTips = findViewById(R.id.fuzzy_search_tips);
        titlePages = findViewById(R.id.fuzzy_search_page);
        nextPagebtn = findViewById(R.id.fuzzy_search_next_page);
        nextPagebtnPort = findViewById(R.id.fuzzy_search_next_page_port);
        videoNotice = findViewById(R.id.video_notice);
        linearLayoutPort = findViewById(R.id.layout_port);
        bg = findViewById(R.id.fuzzy_search_bg);
        mVideoFuzzyGridView = findViewById(R.id.fuzzy_search_view);
        // A transparent selector leaves the look of the selected item to onItemSelected and to the
        // grid's 1.1 scale values.
        mVideoFuzzyGridView.setSelector(new ColorDrawable(0));
        mFuzzAdapter = new FuzzyAdapter(this);
        mVideoFuzzyGridView.setAdapter(mFuzzAdapter);
        mVideoFuzzyGridView.setClipToPadding(false);
        mVideoFuzzyGridView.setSelected(true);
        mVideoFuzzyGridView.setFocusable(true);
        mVideoFuzzyGridView.setMyScaleValues(1.1f, 1.1f);
        // Column count follows orientation. Six columns in landscape give two rows per twelve-item
        // page, and three columns in portrait give four rows; each orientation hides the other
        // orientation's next-page button.
        int oritation = this.getResources().getConfiguration().orientation;

        if (oritation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "ORIENTATION_LANDSCAPE");
            bg.setImageURI(Uri.parse("res:// /" + R.drawable.bg_video_search_land));
            mVideoFuzzyGridView.setNumColumns(HALF_PAGE_ITEM_COUNT);
            linearLayoutPort.setVisibility(View.GONE);
            nextPagebtnPort.setVisibility(View.GONE);
        } else if (oritation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i(TAG, "ORIENTATION_PORTRAIT");
            mVideoFuzzyGridView.setNumColumns(HALF_PAGE_ITEM_COUNT / 2);
            bg.setImageURI(Uri.parse("res:// /" + R.drawable.bg_video_search_port));
            linearLayoutPort.setVisibility(View.VISIBLE);
            nextPagebtn.setVisibility(View.GONE);
        }
        mVideoFuzzyGridView.setOnItemClickListener(this);
        mVideoFuzzyGridView.setOnItemSelectedListener(this);
        mVideoFuzzyGridView.setOnTouchListener(this);
    }

    private void initDate(Intent intent) {
        // Resets every paging field so each intent starts on page 1. pageIndexV goes back to 0 so
        // obtainVideos can accept a first server page with any number of 1 or more.
        mCurrentVideoList.clear();
        mAllVideolist.clear();
        mFuzzAdapter.clearData();
        currentShowIndex = 1;
        total = 1;
        pageIndexV = 0;
        isLoading = false;
        // Without extras or a videoDetail parcelable, the lists stay empty, and totalIndex,
        // mVideoInfo and the title texts keep their earlier values.
        Bundle audioBundle = intent.getExtras();
        if (audioBundle != null && audioBundle.getParcelable("videoDetail") != null) {
            Log.d(TAG, "vedioInfo: " + audioBundle.getParcelable("videoDetail"));
            mVideoInfo = audioBundle.getParcelable("videoDetail");
            mAllVideolist.addAll(mVideoInfo.getVideos());
            // totalIndex is the server's total result count, which can exceed the videos delivered
            // in this batch; the difference drives later page requests.
            totalIndex = mVideoInfo.getTotal();
            Log.d(TAG, "getHotWordsSwitch: " + SkySpUtils.getHotWordsSwitch());
            Log.d(TAG, "getHotWordsSwitch: " + SkySpUtils.getHotWordsVersionCode());
            setTips(intent.getStringExtra("resourcePackage"));
            titleTips.setText(mVideoInfo.getSearchTips());
            Log.d(TAG, "videoList.size: " + mAllVideolist.size());
            Log.d(TAG, "getSearchTips: " + mVideoInfo.getSearchTips());
            Log.d(TAG, "getPage: " + mVideoInfo.getPage());
            Log.d(TAG, "getTotal: " + mVideoInfo.getTotal());
        }
    }

    @Override
    public void obtainVideos(VideoInfo videoInfo) {
        try {
            Log.d(TAG, "obtainVideos:page " + videoInfo.getPage());
            // True when exactly currentShowIndex full pages are loaded, the selection is on the
            // bottom row (position 6 or more) and this is not the last page, so the user is
            // waiting at the edge of the loaded data; for example, page 2 of 3 with 24 loaded and
            // position 8 selected.
            if (mAllVideolist.size() == currentShowIndex * VIDEO_PAGE_SIZE && mVideoFuzzyGridView.getSelectedItemPosition() > 5 && currentShowIndex != total) {
                isLoading = true;
            }
            // Only strictly newer pages are appended, so a duplicate or out-of-order response is
            // discarded whole.
            if (pageIndexV < videoInfo.getPage()) {
                mVideoInfo = videoInfo;
                mAllVideolist.addAll(videoInfo.getVideos());
                pageIndexV = videoInfo.getPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void obtainVideosError() {
        Log.d(TAG, "obtainVideosError:");
    }

    @Override
    public void obtainVideosStart() {
        Log.d(TAG, "obtainVideosStart:mAllVideolist.size()" + mAllVideolist.size() + "currentShowIndex" + currentShowIndex);
        // Same waiting-at-the-edge test as in obtainVideos. If it holds when a request starts, the
        // no-connection image is shown and scheduled to hide after three seconds.
        if (mAllVideolist.size() == currentShowIndex * VIDEO_PAGE_SIZE && mVideoFuzzyGridView.getSelectedItemPosition() > 5 && currentShowIndex != total) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_VIDEO_NONECT_SHOW;
            mHandler.sendMessage(msg);
            resetTime();
        }
        // Cleared at every start, so only a response handled after this point can ask
        // obtainVideosFinish for the loading notice.
        isLoading = false;
    }

    @Override
    public void obtainVideosFinish() {
        Log.d(TAG, "obtainVideosFinish:isLoading==" + isLoading);
        // Shows the loading image only when obtainVideos found the user waiting at the edge of the
        // loaded data; resetTime hides it three seconds later.
        if (isLoading) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_VIDEO_LOAD_SHOW;
            mHandler.sendMessage(msg);
            resetTime();
        }
    }

    /**
     * 设置标题
     */
    private void setTips(String tip) {
        try {
            Log.d(TAG, "setTips: " + tip);
            // Passes the source package name from the intent and a fixed hint text to the tips
            // view; a failure is printed and the page still opens.
            tipview.setData(true, tip, "试试说：  “我想看电影”");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 更新显示视频列表
     *
     * @param currentShowPage 要显示的页码，从1开始
     */
    private void changeShowCurrentList(int currentShowPage) {
        // Page count is ceil(totalIndex / 12), written as the first page plus the remaining full
        // pages plus one partial page. A totalIndex of 30 gives (18 / 12) + 1 + 1 = 3, and 24
        // gives 1 + 1 + 0 = 2.
        if (totalIndex > VIDEO_PAGE_SIZE) {
            total = (totalIndex - VIDEO_PAGE_SIZE) / VIDEO_PAGE_SIZE + 1 + ((totalIndex - VIDEO_PAGE_SIZE) % VIDEO_PAGE_SIZE == 0 ? 0 : 1);
        }
        // Every caller passes currentShowIndex, so this label matches the page copied below.
        titlePages.setText(currentShowIndex + "/" + total + "页");
        Log.i(TAG, "currentShowPage===" + currentShowPage);
        Log.i(TAG, "mAllVideolist.size()===" + mAllVideolist.size());

        mCurrentVideoList.clear();
        int oritation = this.getResources().getConfiguration().orientation;
        if (oritation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "ORIENTATION_LANDSCAPE");
            // The button is hidden when there is one page, shows the up-page image on the last
            // page, and shows the next-page image otherwise; landscape and portrait use separate
            // buttons.
            if (total == 1) {
                //如果总页数只有一页，下一页按钮无效
                nextPagebtn.setVisibility(View.INVISIBLE);
            } else if (currentShowPage == total) {
                //如果最后一页，按钮变为上一页
                nextPagebtn.setVisibility(View.VISIBLE);
                nextPagebtn.setBackgroundResource(R.drawable.fuzzy_up_page_img);
            } else {
                nextPagebtn.setVisibility(View.VISIBLE);
                nextPagebtn.setBackgroundResource(R.drawable.fuzzy_next_page_img);
            }
        } else if (oritation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i(TAG, "ORIENTATION_PORTRAIT");
            if (total == 1) {
                //如果总页数只有一页，下一页按钮无效
                nextPagebtnPort.setVisibility(View.INVISIBLE);
            } else if (currentShowPage == total) {
                //如果最后一页，按钮变为上一页
                nextPagebtnPort.setVisibility(View.VISIBLE);
                nextPagebtnPort.setBackgroundResource(R.drawable.fuzzy_up_page_img);
            } else {
                nextPagebtnPort.setVisibility(View.VISIBLE);
                nextPagebtnPort.setBackgroundResource(R.drawable.fuzzy_next_page_img);
            }
        }
        //最后一页显示的数据，用所有的数据集合-上前一整页的数据
        int count = mAllVideolist.size() >= currentShowPage * VIDEO_PAGE_SIZE ? VIDEO_PAGE_SIZE : mAllVideolist.size() - (currentShowPage - 1) * VIDEO_PAGE_SIZE;
        Log.i(TAG, "count===" + count);
        // count is 12 when the loaded list covers the whole page and otherwise the remainder. For
        // example, 30 videos on page 3 give 30 - 24 = 6, which copies indices 24 to 29. A page
        // beyond the loaded data gives a count of zero or less, and the loop adds nothing.
        for (int i = 0; i < count; i++) {
            mCurrentVideoList.add(mAllVideolist.get(i + (currentShowPage - 1) * VIDEO_PAGE_SIZE));
        }
        Log.i(TAG, "mCurrentvideolist.size()===" + mCurrentVideoList.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Item data comes from the adapter's own list, indexed by grid position, not from
            // mCurrentVideoList.
            String packageName = mFuzzAdapter.getPageVideoListOld().get(position).getPackagename();
            String cmd = mFuzzAdapter.getPageVideoListOld().get(position).getCmd();
            List<VoiceParEvent> eventList = new ArrayList<>();
            Log.d(TAG, "onItemClick:pos= " + position);
            // The report uses a 1-based index, so grid position 0 is sent as 1; the pre-increment
            // comes after the list lookups above.
            VoiceParEvent parEvent1 = new VoiceParEvent("key_index", "" + (++position));
            eventList.add(parEvent1);
            VoiceDataReport.postVoiceEvent(this, "video_search_click_go_item", eventList);
            // Runs the item's command in its package with UTF-8. The returned state is only
            // logged, and any exception is printed.
            String excuteState = SysUtils.excuteVideoCmd(this, cmd, packageName, "UTF-8", null);
            Log.i(TAG, "onItemClick :" + excuteState);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Unregistering stops VideoSearchRest from delivering more pages to this activity after it
        // is gone.
        mFuzzAdapter.clearData();
        VideoSearchRest.getInstance().unregisterAllCallback(this);
        super.onDestroy();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Any key press hides the adapter's index display, which MSG_VIDEO_SHOW and onTriggerEvent
        // switch on; the event is still dispatched normally afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mFuzzAdapter.getIndexStatus()) {
                mFuzzAdapter.showOrGoneIndex(false);
            }

        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int selectItemIndex = mVideoFuzzyGridView.getSelectedItemPosition();
        // Number of items on the last page, equal to the loaded count minus all earlier full
        // pages; 30 loaded with a total of 3 gives 30 - 24 = 6.
        int mIndex = mAllVideolist.size() - (total - 1) * 12;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Positions 0 to 5 count as the top for paging back. The same position is handed
                // to the adapter for the previous page.
                if (selectItemIndex < HALF_PAGE_ITEM_COUNT) {
                    // Paging back keeps the selected position, so the same slot is handed to the
                    // adapter on the previous page.
                    if (currentShowIndex > 1) {
                        currentShowIndex--;
                        changeShowCurrentList(currentShowIndex);
                        mFuzzAdapter.setmSelectIndex(selectItemIndex);
                        break;
                    }
                }
                //当前是第一页顶部显示抖动
                if (currentShowIndex == 1 && selectItemIndex < HALF_PAGE_ITEM_COUNT + 1) {
                    // Shakes the focused child as a bounce cue; positions 0 to 6 qualify here, one
                    // more than the top-row test above.
                    AnimationUtils.doShake(false, mVideoFuzzyGridView.getChildAt(selectItemIndex));
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                //判断最后一页时上一页或者下一页按钮问题
                if (selectItemIndex >= HALF_PAGE_ITEM_COUNT && mAllVideolist.size() > currentShowIndex * 12) {
                    // Advances only when items past this page are already loaded, for example on
                    // page 1 with 24 loaded. The selection keeps its column by moving to the top
                    // row of the new page.
                    currentShowIndex++;
                    changeShowCurrentList(currentShowIndex);
                    mFuzzAdapter.setmSelectIndex(selectItemIndex);
                    //判断如果当前显示页是总页数，并且滚动的列表项小于最后一页所能显示的个数，则滚动列表最后一个Item
                    if (currentShowIndex == total && mIndex <= (selectItemIndex - HALF_PAGE_ITEM_COUNT)) {
                        // On a short last page, a column with no item below falls back to the last
                        // item. With mIndex 2 and position 9, 2 <= 3, so index 1 is selected;
                        // otherwise position 9 becomes 3.
                        if (mVideoFuzzyGridView.getChildCount() > 0) {
                            mVideoFuzzyGridView.setSelection(mIndex - 1);
                            mVideoFuzzyGridView.requestFocus();
                        }
                    } else {
                        if (mVideoFuzzyGridView.getChildCount() > 0) {
                            mVideoFuzzyGridView.setSelection(selectItemIndex - HALF_PAGE_ITEM_COUNT);
                            mVideoFuzzyGridView.requestFocus();
                        }
                    }
                    // Prefetches the server page after the last accepted one while totalIndex
                    // exceeds the loaded count, so the following page is usually ready before the
                    // user reaches it.
                    if (totalIndex - mAllVideolist.size() > 0) {
                        Log.d(TAG, "totalIndex1:" + totalIndex + "mAllVideolist.size()1:" + mAllVideolist.size() + "videoInfo.getPage():" + mVideoInfo.getPage());
                        VideoSearchRest.getInstance().requestVideoDetail(mVideoInfo.getPage() + 1, true);
                    }
                } else if (selectItemIndex >= HALF_PAGE_ITEM_COUNT && mAllVideolist.size() == currentShowIndex * VIDEO_PAGE_SIZE && currentShowIndex != total) {
                    if (totalIndex - mAllVideolist.size() > 0) {
                        VideoSearchRest.getInstance().requestVideoDetail(mVideoInfo.getPage() + 1, true);
                    }
                } else {
                    // In every other case, pressing down on the last page shakes the focused
                    // child, and on other pages nothing happens here.
                    if (currentShowIndex == total) {
                        AnimationUtils.doShake(false, mVideoFuzzyGridView.getChildAt(selectItemIndex));
                    }
                }
                break;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // Home, back and escape all close the page; super.onKeyDown still runs afterwards,
                // as it does for every key.
                finish();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // The left edge of either row is position 0 or 6, where a sideways shake signals
                // there is nothing further.
                selectItemIndex = mVideoFuzzyGridView.getSelectedItemPosition();
                if (selectItemIndex == 0 || selectItemIndex == HALF_PAGE_ITEM_COUNT) {
                    AnimationUtils.doShake(true, mVideoFuzzyGridView.getChildAt(selectItemIndex));
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                selectItemIndex = mVideoFuzzyGridView.getSelectedItemPosition();
                // The right edge is position 5 or 11, and on the last page also its final item at
                // mIndex - 1.
                if (selectItemIndex == (HALF_PAGE_ITEM_COUNT - 1) || selectItemIndex == (HALF_PAGE_ITEM_COUNT * 2 - 1)) {
                    AnimationUtils.doShake(true, mVideoFuzzyGridView.getChildAt(selectItemIndex));
                }
                if (currentShowIndex == total) {
                    if (selectItemIndex == mIndex - 1) {
                        AnimationUtils.doShake(true, mVideoFuzzyGridView.getChildAt(selectItemIndex));
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Titles on all visible children are reset first so that only the new selection is bold
        // and scrolling; the loop bound is the size of the current page.
        for (int i = 0; i < mCurrentVideoList.size(); i++) {
            mFuzzAdapter.clearTitle(mVideoFuzzyGridView.getChildAt(i));
        }
        View v = parent.getChildAt(position);
        TextView selectedItemTitle = v.findViewById(R.id.fuzzy_item_title);
        selectedItemTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        selectedItemTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        SimpleDraweeView thumbnails = v.findViewById(R.id.fuzzy_item_img);
        TextView updateNum = v.findViewById(R.id.fuzzy_item_update_num);
        RoundingParams params = new RoundingParams();
        // Rounds only the top two corners of the thumbnail by 5 dp, converted to pixels by
        // DensityUtil.
        params.setCornersRadii(DensityUtil.dp2px(5), DensityUtil.dp2px(5), 0f, 0f);
        thumbnails.getHierarchy().setRoundingParams(params);
        updateNum.setBackgroundResource(R.drawable.fuzzy_item_update_bg);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d(TAG, "onNothingSelected:");
    }

    @Override
    public String ttsTag() {
        return TAG;
    }

    @Override
    public String nextPage() {
        Log.d(TAG, "nextPage");
        //判断最后一页时上一页或者下一页按钮问题
        if (mAllVideolist.size() > currentShowIndex * 12) {
            currentShowIndex++;
            changeShowCurrentList(currentShowIndex);
            // Keeps the current grid position for the adapter on the new page.
            mFuzzAdapter.setmSelectIndex(mVideoFuzzyGridView.getSelectedItemPosition());
            if (totalIndex - mAllVideolist.size() > 0) {
                Log.d(TAG, "totalIndex1:" + totalIndex + "mAllVideolist.size()1:" + mAllVideolist.size() + "videoInfo.getPage():" + mVideoInfo.getPage());
                VideoSearchRest.getInstance().requestVideoDetail(mVideoInfo.getPage() + 1, true);
            }

            return getResources().getString(R.string.bd_ok);
        } else if (mAllVideolist.size() == currentShowIndex * 12 && currentShowIndex != total) {
            if (totalIndex - mAllVideolist.size() > 0) {
                VideoSearchRest.getInstance().requestVideoDetail(mVideoInfo.getPage() + 1, true);
            }
            return "正在努力加载";

        } else
            return getResources().getString(R.string.exactly_next_none);
    }

    @Override
    public String previousPage() {
        Log.d(TAG, "previousPage");
        // Goes back when not on page 1, keeping the selected position; otherwise returns the
        // no-previous-page text.
        if (currentShowIndex > 1) {
            currentShowIndex--;
            changeShowCurrentList(currentShowIndex);
            mFuzzAdapter.setmSelectIndex(mVideoFuzzyGridView.getSelectedItemPosition());
            return getResources().getString(R.string.bd_ok);
        } else {
            return getResources().getString(R.string.exactly_previous_none);
        }
    }

    /**
     * Voice command that opens the index-th item of the visible page and returns a spoken reply;
     * id is only logged.
     */
    @Override
    public String gotoItem(long index, String id) {
        Log.d(TAG, "gotoItem: " + index + " voiceprintId: " + id);
        // Items on the last page, computed as in onKeyDown.
        int mIndex = mAllVideolist.size() - (total - 1) * 12;
        Log.d(TAG, "mIndex: " + mIndex);
        // index is 1-based as spoken. Any page except the last accepts 1 to 12, and the last page
        // accepts 1 to mIndex; with mIndex 6, an index of 7 returns the only-6-items text.
        if (currentShowIndex != total) {
            if (0 < index && index < 13) {
                int disindex = (int) index;
                List mVideolist = mFuzzAdapter.getPageVideoListOld();
                // disindex is decremented once here, turning the spoken number into the
                // adapter-list position used for all three lookups.
                String titles = ((VideoDetailInfo) mVideolist.get(--disindex)).getName();
                String packageName = ((VideoDetailInfo) mVideolist.get(disindex)).getPackagename();
                String cmd = ((VideoDetailInfo) mVideolist.get(disindex)).getCmd();
                SysUtils.excuteVideoCmd(this, cmd, packageName, "UTF-8", null);
                List<VoiceParEvent> eventList = new ArrayList<>();
                VoiceParEvent parEvent1 = new VoiceParEvent("key_index", "" + (index));
                eventList.add(parEvent1);
                VoiceDataReport.postVoiceEvent(this, "video_search_voice_go_item", eventList);
                // The two arrays are paired by position: one random index picks a preview phrase
                // and the matching title phrase, which is formatted with the video name.
                int[] videopreviews = new int[]{R.string.videopreview1_section1, R.string.videopreview1_section2, R.string.videopreview1_section3, R.string.videopreview1_section4, R.string.videopreview1_section5};
                int[] exactlytts = new int[]{R.string.exactly_tts_section1, R.string.exactly_tts_section2, R.string.exactly_tts_section3, R.string.exactly_tts_section4, R.string.exactly_tts_section5};
                Random random = new Random();
                int randomindex = random.nextInt(videopreviews.length);
                String defaulttext = getResources().getString(videopreviews[randomindex]).concat(getResources().getString(exactlytts[randomindex], titles));
                String finaltext = getResources().getString(R.string.exactly_tts_section6);
                String finaltexts = getResources().getString(R.string.exactly_tts_section7);
                // The reply is then picked at random among three texts, so the sentence with the
                // title is spoken about one time in three.
                String[] ttss = new String[]{defaulttext, finaltext, finaltexts};
                return ttss[random.nextInt(ttss.length)];

            } else {
                return "该页面只有12个";
            }
        } else {
            // On the last page the launch, report and reply are the same, but the upper bound
            // comes from mIndex.
            if (0 < index && index < mIndex + 1) {
                int disindex = (int) index;
                List mVideolist = mFuzzAdapter.getPageVideoListOld();
                String titles = ((VideoDetailInfo) mVideolist.get(--disindex)).getName();
                String packageName = ((VideoDetailInfo) mVideolist.get(disindex)).getPackagename();
                String cmd = ((VideoDetailInfo) mVideolist.get(disindex)).getCmd();
                SysUtils.excuteVideoCmd(this, cmd, packageName, "UTF-8", null);
                List<VoiceParEvent> eventList = new ArrayList<>();
                VoiceParEvent parEvent1 = new VoiceParEvent("key_index", "" + (index));
                eventList.add(parEvent1);
                VoiceDataReport.postVoiceEvent(this, "video_search_voice_go_item", eventList);
                int[] videopreviews = new int[]{R.string.videopreview1_section1, R.string.videopreview1_section2, R.string.videopreview1_section3, R.string.videopreview1_section4, R.string.videopreview1_section5};
                int[] exactlytts = new int[]{R.string.exactly_tts_section1, R.string.exactly_tts_section2, R.string.exactly_tts_section3, R.string.exactly_tts_section4, R.string.exactly_tts_section5};
                Random random = new Random();
                int randomindex = random.nextInt(videopreviews.length);
                String defaulttext = getResources().getString(videopreviews[randomindex]).concat(getResources().getString(exactlytts[randomindex], titles));
                String finaltext = getResources().getString(R.string.exactly_tts_section6);
                String finaltexts = getResources().getString(R.string.exactly_tts_section7);
                String[] ttss = new String[]{defaulttext, finaltext, finaltexts};
                return ttss[random.nextInt(ttss.length)];

            } else {
                return "该页面只有" + mIndex + "个";
            }
        }


    }

    /**
     * Same checks, launch and reply as the two-argument gotoItem, except that the click report is
     * sent before the command runs and the title is read afterwards.
     */
    @Override
    public String gotoItem(long index) {
        Log.d(TAG, "gotoItem: " + index);
        int mIndex = mAllVideolist.size() - (total - 1) * 12;
        Log.d(TAG, "mIndex: " + mIndex);
        if (currentShowIndex != total) {
            if (0 < index && index < 13) {
                int disindex = (int) index;
                List mVideolist = mFuzzAdapter.getPageVideoListOld();
                String packageName = ((VideoDetailInfo) mVideolist.get(--disindex)).getPackagename();
                String cmd = ((VideoDetailInfo) mVideolist.get(disindex)).getCmd();
                List<VoiceParEvent> eventList = new ArrayList<>();
                VoiceParEvent parEvent1 = new VoiceParEvent("key_index", "" + (index));
                eventList.add(parEvent1);
                VoiceDataReport.postVoiceEvent(this, "video_search_voice_go_item", eventList);
                SysUtils.excuteVideoCmd(this, cmd, packageName, "UTF-8", null);
                String titles = ((VideoDetailInfo) mVideolist.get(disindex)).getName();
                int[] videopreviews = new int[]{R.string.videopreview1_section1, R.string.videopreview1_section2, R.string.videopreview1_section3, R.string.videopreview1_section4, R.string.videopreview1_section5};
                int[] exactlytts = new int[]{R.string.exactly_tts_section1, R.string.exactly_tts_section2, R.string.exactly_tts_section3, R.string.exactly_tts_section4, R.string.exactly_tts_section5};
                Random random = new Random();
                int randomindex = random.nextInt(videopreviews.length);
                String defaulttext = getResources().getString(videopreviews[randomindex]).concat(getResources().getString(exactlytts[randomindex], titles));
                String finaltext = getResources().getString(R.string.exactly_tts_section6);
                String finaltexts = getResources().getString(R.string.exactly_tts_section7);
                String[] ttss = new String[]{defaulttext, finaltext, finaltexts};
                return ttss[random.nextInt(ttss.length)];
            } else {
                return "该页面只有12个";
            }
        } else {
            if (0 < index && index < mIndex + 1) {
                int disindex = (int) index;
                List mVideolist = mFuzzAdapter.getPageVideoListOld();
                String packageName = ((VideoDetailInfo) mVideolist.get(--disindex)).getPackagename();
                String cmd = ((VideoDetailInfo) mVideolist.get(disindex)).getCmd();
                List<VoiceParEvent> eventList = new ArrayList<>();
                VoiceParEvent parEvent1 = new VoiceParEvent("key_index", "" + (index));
                eventList.add(parEvent1);
                VoiceDataReport.postVoiceEvent(this, "video_search_voice_go_item", eventList);
                SysUtils.excuteVideoCmd(this, cmd, packageName, "UTF-8", null);
                String titles = ((VideoDetailInfo) mVideolist.get(disindex)).getName();
                int[] videopreviews = new int[]{R.string.videopreview1_section1, R.string.videopreview1_section2, R.string.videopreview1_section3, R.string.videopreview1_section4, R.string.videopreview1_section5};
                int[] exactlytts = new int[]{R.string.exactly_tts_section1, R.string.exactly_tts_section2, R.string.exactly_tts_section3, R.string.exactly_tts_section4, R.string.exactly_tts_section5};
                Random random = new Random();
                int randomindex = random.nextInt(videopreviews.length);
                String defaulttext = getResources().getString(videopreviews[randomindex]).concat(getResources().getString(exactlytts[randomindex], titles));
                String finaltext = getResources().getString(R.string.exactly_tts_section6);
                String finaltexts = getResources().getString(R.string.exactly_tts_section7);
                String[] ttss = new String[]{defaulttext, finaltext, finaltexts};
                return ttss[random.nextInt(ttss.length)];

            } else {
                return "该页面只有" + mIndex + "个";
            }
        }
    }

    @Override
    public void onTriggerEvent(int event) {
        super.onTriggerEvent(event);
        Log.d(TAG, "type: " + event);
        // Switches the adapter's index display on if it is off; dispatchKeyEvent switches it off
        // again on the next key press.
        if (!mFuzzAdapter.getIndexStatus()) {
            mFuzzAdapter.showOrGoneIndex(true);
        }

    }

    /**
     * Coordinates of the last down and up touch events, compared in onTouch to detect vertical
     * swipes.
     */
    private float mPosX;
    private float mCurPosX;
    private float mPosY;
    private float mCurPosY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosX = event.getX();
                mPosY = event.getY();
                // Returning false lets the grid still handle the touch itself, including item
                // clicks.
                return false;
            case MotionEvent.ACTION_UP:
                mCurPosX = event.getX();
                mCurPosY = event.getY();
                // A vertical move of more than 50 px counts as a swipe: a downward move pages back
                // and an upward move pages forward. Horizontal distance is not checked, and the
                // reply texts are discarded.
                float offsets = 50f;
                if (mCurPosY - mPosY > 0
                        && (Math.abs(mCurPosY - mPosY) > offsets)) {
                    //向下滑动
                    Log.i(TAG, "向下滑动");
                    previousPage();
                } else if (mCurPosY - mPosY < 0
                        && (Math.abs(mCurPosY - mPosY) > offsets) && !isFastClick()) {
                    //向上滑动
                    Log.i(TAG, "向上滑动");
                    nextPage();
                }
                return false;
        }
        return false;
    }

    public boolean isFastClick() {
        // Returns true when this call comes within spaceTime (300 ms) of the previous one, and
        // always records the current time; the first call compares against 0 and returns false.
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime <= spaceTime) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = currentClickTime;
        Log.i(TAG, "isAllowClick------" + flag);
        return flag;

    }
}
