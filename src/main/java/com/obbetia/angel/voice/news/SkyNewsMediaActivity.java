/*
 * Shows a list of news items in a RecyclerView and plays each item's URL through the base
 * activity's media player. When an item completes, or fails while the network is up, playback
 * moves on to the next item. Data arrives through the launching intent, onNewIntent or setNewData,
 * and each path goes through getIntentData and then notifyRvAdapter. The click, focus, key, voice
 * and player callbacks all share listTotal, lastPlayingPos and the adapter. New items do not start
 * playing at once: ifCanStartMedia is cleared, and onTtsDone loads the current item when a
 * matching utterance ends. Screen rotation rebuilds the views and the adapter in place, carrying
 * over progress and playing state.
 */
package com.obbetia.angel.voice.news;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.SoundPoolManager;
import com.obbetia.angel.voice.api.VoicePipeCallback;
import com.obbetia.angel.voice.bean.EventData;
import com.obbetia.angel.voice.fm.StackManager;
import com.obbetia.angel.voice.news.view.NewBean;
import com.obbetia.angel.voice.news.view.NewsRvAdapter;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.VoiceUtils;
import com.obbetia.angel.voice.video.fuzzysearchvideo.utils.MarqueeTextView;
import com.obbetia.angel.voice.view.SkyTipsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's row listener for clicks, focus and visibility, and as the voice pipe
 * callback.
 */
public class SkyNewsMediaActivity extends SkyMediaBaseActivity implements NewsRvAdapter.CustomRvClickListener, VoicePipeCallback {

    private static final String TAG = "SkyNewsMediaActivityTag";

    private NewsRvAdapter mNewsAdapter;

    private RecyclerView recyclerView;

    /**
     * Only the first load assigns this field, and it then holds the model's own listItems object.
     * Later loads change it in place with addAll and clear.
     */
    private List<NewBean> listTotal = new ArrayList<>();

    private LocalNewsModel mNewsModel;

    private MarqueeTextView titleTips;

    private String mResourcePackage;

    private SkyTipsView tipview;

    /**
     * Index in listTotal of the item being played or prepared. resetItemUi and resetAdapter must
     * run before it changes.
     */
    private int lastPlayingPos = 0;

    /**
     * The first focus gain shows the prepare state on that row. Every later focus gain only
     * scrolls to the row.
     */
    private boolean isFirstIn = true;

    /**
     * Cleared whenever new data or a voice switch must wait for speech to finish. onTtsDone loads
     * the current item and sets it again. Focus, notify and resume load media only while it is
     * true.
     */
    private boolean ifCanStartMedia = false;

    /**
     * Holds one load-more trigger position, mapped to whether loadMore has already fired for it.
     * For example, with 20 items the key is 18, mapped to false until row 18 is shown.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    /**
     * Message codes for mHandler. SOURCE_OK loads url only if it is non-empty and requestFocus
     * succeeds.
     */
    private static final int SOURCE_OK = 1025;
    private static final int REQUEST = 1026;
    private static final int CLOSE = 1027;
    private String url = "";

    private String newTitle = "";

    /**
     * Set to false between onPause and onResume, so onVoiceEvent ignores events while the screen
     * is in the background.
     */
    private boolean ifDoVoiceEvent = true;

    private boolean ifTrigger = false;
    /**
     * Time of the last key-down that dispatchKeyEvent accepted, used for its 100 ms debounce.
     */
    private long lastTipChecked;

    /**
     * Set by loadMore so that the resulting append keeps the current playback, with no
     * announcement and no jump. The else branch of notifyRvAdapter clears it.
     */
    private boolean ifRightLoad = false;

    /**
     * Read from the resource package JSON in setTips and sent with every start and stop report. A
     * failed parse keeps the previous values.
     */
    private String curDomain;
    private String curIntent;

    /**
     * Current playback position in whole seconds. It is sent as the offset of the stop report.
     */
    private int curOffset = 0;

    private NewRvLinearLayoutManager mNewRvLinearLayoutManager;

    private NewRvVertLayoutManager mNewRvVertLayoutManager;

    /**
     * Chooses which layout manager getCurLayoutManager returns. Both managers are kept as fields.
     */
    private boolean isLand = true;

    /**
     * Called with CLOSE, it resets the player and ends the app's own process.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SOURCE_OK:
                    if (!TextUtils.isEmpty(url) && requestFocus()) {
                        loadMediaUrl(url);
                    }
                    break;
                case CLOSE:
                    resetMediaPalyer();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set when a load-more trigger is shown with no network. A DPAD_RIGHT press on the last item
     * retries once a connection is back.
     */
    private boolean isHasNoNetwork;
    /**
     * Set in onPause. It stops onTtsDone from calling start and stops the 5 second error retry.
     * onResume reloads the item and clears it.
     */
    private boolean autoPause;
    /**
     * True after the user pauses by click or voice. It blocks every automatic restart until a
     * click or a start command clears it.
     */
    private boolean doPause;

    @Override
    public int contentViewId() {
        return R.layout.activity_news_media;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        StackManager.getInstance().pushActivityToStack(this);
        // Runs before changeViewByOri so that listTotal is filled when the first adapter is built.
        // isFirstInit makes it read the extras.
        getIntentData( false, true);
        if (SysUtils.isCurOriLand(this)) {
            isLand = true;
        } else {
            isLand = false;
        }
        // isInit is true here, so no adapter state is carried over and the title and tips are not
        // set a second time.
        changeViewByOri(isLand, true);

        // The listener only logs scroll state changes.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d(TAG, "onScrollStateChanged: " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
    }

    @Override //重写方法，在用户设置的手机方向改变时，activity不重启，方向改变执行此方法
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            int firstVisibleItemPosition = 0;
            // Each branch reads the first visible position from the layout manager of the previous
            // orientation. For example, when a landscape screen turns portrait, it reads the
            // horizontal manager; if that shows item 5 first, the new vertical list scrolls to 5.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                Log.d(TAG, " -- onConfigurationChanged  port");
                isLand = false;
                // The layout is inflated again and initView finds the new views, so recyclerView,
                // titleTips and tipview must be refreshed before changeViewByOri uses them.
                setContentView(R.layout.activity_news_media);
                initView();
                if (mNewRvLinearLayoutManager != null) {
                    firstVisibleItemPosition = mNewRvLinearLayoutManager.findFirstVisibleItemPosition();
                }
            }else{//横屏
                Log.d(TAG, " -- onConfigurationChanged  land");
                isLand = true;
                setContentView(R.layout.activity_news_media);
                initView();
                if (mNewRvVertLayoutManager != null) {
                    firstVisibleItemPosition = mNewRvVertLayoutManager.findFirstVisibleItemPosition();
                }
            }

            changeViewByOri(isLand, false);
            Log.d(TAG, "onConfigurationChanged: pos " + firstVisibleItemPosition);
            recyclerView.getLayoutManager().scrollToPosition(firstVisibleItemPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter and layout manager for the given orientation. When isInit is false it
     * first restores the tips and title, and it moves the old adapter's progress, end flag and
     * playing position into the new adapter.
     */
    private void changeViewByOri(boolean ifLand, boolean isInit) {

        try {
            if (!isInit) {
                setTips(mResourcePackage);
                setNewsTitle(mNewsModel.title);
            }

            int adapterCurMax = 0;
            int adapterCurProcess = 0;
            boolean adapterIsEnd = false;
            boolean adapterIsLoading = false;
            boolean adapterIsPause = false;
            // The state is captured before mNewsAdapter is replaced. The new adapter starts blank.
            if (mNewsAdapter != null && !isInit) {
                adapterCurMax = mNewsAdapter.getCurMax();
                adapterCurProcess = mNewsAdapter.getCurProcess();
                adapterIsEnd = mNewsAdapter.isEnd();
                adapterIsLoading = mNewsAdapter.isLoading();
                adapterIsPause = mNewsAdapter.isPause();
            }
            // The new adapter is built on the same listTotal, with stable ids.
            mNewsAdapter = new NewsRvAdapter(this, listTotal);
            mNewsAdapter.setHasStableIds(true);
            if (!isInit) {
                mNewsAdapter.setCurMax(adapterCurMax);
                mNewsAdapter.setCurProcess(adapterCurProcess);
                mNewsAdapter.setEnd(adapterIsEnd);
                // Gives the new adapter the current row, so it marks the item that is playing.
                mNewsAdapter.setCurPlayingPos(lastPlayingPos);
            }

            if (ifLand) {
                mNewRvLinearLayoutManager = new NewRvLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(mNewRvLinearLayoutManager);
            }else{
                mNewRvVertLayoutManager = new NewRvVertLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mNewRvVertLayoutManager);
            }

            // No item animations run, including during the frequent per-row updates such as
            // progress.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(mNewsAdapter);
            mNewsAdapter.setmCustomRvClickListener(this);

            // The divider drawable matches the scroll direction: horizontal in landscape, vertical
            // in portrait.
            if (ifLand) {
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(SkyNewsMediaActivity.this, DividerItemDecoration.HORIZONTAL);
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(SkyNewsMediaActivity.this, R.drawable.new_rv_divider));
                recyclerView.addItemDecoration(dividerItemDecoration);
            }else{
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(SkyNewsMediaActivity.this, DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(SkyNewsMediaActivity.this, R.drawable.new_rv_divider_vert));
                recyclerView.addItemDecoration(dividerItemDecoration);
            }

            if (!isInit) {
                boolean finalAdapterIsLoading = adapterIsLoading;
                boolean finalAdapterIsPause = adapterIsPause;
                boolean finalAdapterIsEnd = adapterIsEnd;
                // Posted so that it runs after the new adapter has bound its rows. Loading comes
                // before pause, then end, and the fallback dismissLoading calls prepared, which
                // reports a start event again.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        //注意顺序
                        if (finalAdapterIsLoading) {
                            showloading();
                        }else if (finalAdapterIsPause) {
                            onPlayerPause();
                        }else if (finalAdapterIsEnd) {
                            dealWithLastData();
                        }else{
                            dismissLoading();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private LinearLayoutManager getCurLayoutManager() {
        return isLand ? mNewRvLinearLayoutManager : mNewRvVertLayoutManager;

    }

    /**
     * 获取intent里的数据
     * @param isUpdate
     */
    private void getIntentData(boolean isUpdate, boolean isFirstInit) {
        try {
            if (getIntent() != null) {
                if (isFirstInit) {
                    mNewsModel = (LocalNewsModel) getIntent().getSerializableExtra("news_model");
                    mResourcePackage = getIntent().getStringExtra("new_tips");
                }
                Log.d(TAG, "mResourcePackage: " + mResourcePackage);
                setTips(mResourcePackage);
                Log.d(TAG, "getIntentData: " + mNewsModel.toString());
                setNewsTitle(mNewsModel.title);
                if (!isUpdate) {
                    //不是更新数据，就是基本获取intent数据
                    ifCanStartMedia = false;
                    // The initial load takes the list by reference. In append mode the
                    // announcement is delayed by 100 ms, and playback begins when onTtsDone sees
                    // this activity's ttsTag.
                    listTotal = mNewsModel.listItems;
                    if (mNewsModel.append) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVoiceServiceManager.startTtsWithParams("以下是今日热点新闻", null, ttsTag());
                            }
                        }, 100);
                    }
                } else {
                    //更新数据

                    //叠加模式
                    if (mNewsModel.append) {
                        // In append mode the new items are added to the end. An empty page
                        // announces that there are no more news items. A page loaded by scrolling
                        // (ifRightLoad) is not announced and keeps ifCanStartMedia, so the current
                        // item keeps playing.
                        listTotal.addAll(mNewsModel.listItems);
                        if (mNewsModel.listItems != null && mNewsModel.listItems.size() > 0) {
                            Log.d(TAG, "getIntentData: ifRightLoad " + ifRightLoad);
                            if (!ifRightLoad) {
                                ifCanStartMedia = false;
                                mVoiceServiceManager.startTtsWithParams("已为您加载更多", null, ttsTag());
                            }
                        } else {
                            mVoiceServiceManager.startTtsWithParams("没有更多新闻了", null, ttsTag());
                        }
                    } else {
                        // Replace mode resets the player and swaps the whole list. notifyRvAdapter
                        // then starts again from row 0.
                        ifCanStartMedia = false;
                        resetMediaPalyer();
                        listTotal.clear();
                        listTotal.addAll(mNewsModel.listItems);
                    }
                }

                Log.d(TAG, "getIntentData: listTotal size " + listTotal.size());

                // A load-more marker is set only when the list holds whole pages of ten. For
                // example, 20 items give key (2-1)*10+8 = 18, and 23 items leave the map
                // unchanged. An empty list gives key -2, which no row can reach.
                if (listTotal.size() % 10 == 0) {
                    //防止重复请求数据时，判断无效
                    map.clear();
                    map.put((listTotal.size() / 10 - 1) * 10 + 8, false);
                }
                Log.d(TAG, "getIntentData: map " + map.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw JSON to the tips view before reading domain and intent. A missing key throws
     * JSONException after the tips are shown, so curDomain and curIntent keep their old values.
     */
    private void setTips(String resourcePackage) {
        try {
            JSONObject jsonObj = new JSONObject(resourcePackage);
            tipview.setData(false, resourcePackage, "");

            curDomain = jsonObj.getString("domain");
            curIntent = jsonObj.getString("intent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back from the new title to the last stored title, and then to the default heading. An
     * empty title never erases a stored one.
     */
    private void setNewsTitle(String title) {

        try {
            Log.d(TAG, "setNewsTitle: " + title);
            if (!TextUtils.isEmpty(title)) {
                newTitle = title;
                titleTips.setText(newTitle);
            } else if (!TextUtils.isEmpty(newTitle)) {
                titleTips.setText(newTitle);
            }else{
                titleTips.setText("以下是今日热点新闻");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTtsStart(String utteranceId) {
        Log.d(TAG, "onTtsStart: " + utteranceId);
        // Media is paused whenever any utterance begins. onTtsDone starts it again afterwards.
        if (mVoiceMediaPlayer.isInPlay()) {
            Log.d(TAG, "onTtsStart: play pause");
            mVoiceMediaPlayer.pause();
        }
    }

    @Override
    public void onTtsDone(String utteranceId) {
        Log.d(TAG, "onTtsDone: " + utteranceId + " ifCanStartMedia " + ifCanStartMedia + " lastPlayingPos " + lastPlayingPos);
        // Only these utterance ids count. The first matching completion while ifCanStartMedia is
        // false loads lastPlayingPos, and setting the flag stops later completions from loading
        // again.
        if (("id_not_request_default_utterance".equalsIgnoreCase(utteranceId)
                || ttsTag().equalsIgnoreCase(utteranceId) || "tvplayercontrol".equalsIgnoreCase(utteranceId) || "systemcontrol".equalsIgnoreCase(utteranceId))
                && !ifCanStartMedia) {
            loadMediaUrl(listTotal.get(lastPlayingPos).getUrl());
            ifCanStartMedia = true;
        }
        Log.d(TAG, "onTtsDone: doPause " + doPause);
        // A pause by the user wins: nothing is restarted.
        if (doPause) {
            return;
        }
        if (!autoPause) {
            //处理有可能因为tts播报一半被打断，导致媒体播放没有调用的情况，防止单独播放媒体，因为没有播放音频焦点
            mVoiceMediaPlayer.start();
        }
    }

    @Override
    public String ttsTag() {
        // Tag passed with this activity's own announcements. onTtsDone accepts it as a trigger to
        // start playback.
        return "audioplayerNews";
    }

    /**
     * Called again after each setContentView on rotation, so the view fields point at the new
     * layout.
     */
    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleTips = (MarqueeTextView) findViewById(R.id.news_tips);
        tipview = (SkyTipsView) findViewById(R.id.tipview);
    }

    /**
     * 加载资源
     * @param url
     */
    private void loadMediaUrl(String url) {

        // The end flag is cleared first because onClick and start use isEnd to choose between
        // loading the item again and resuming it.
        mNewsAdapter.setEnd(false);
        startMediaPlayer(url);

    }

    /**
     * 点击事件的回调
     * @param clickPos
     */
    @Override
    public void onClick(int clickPos) {
        Log.d(TAG, "onClick: lastPlayingPos " + lastPlayingPos + " clickPos " + clickPos);
        try {
            getCurLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), clickPos);
            if (lastPlayingPos == clickPos) {
                //当播放是同一个资源时，不做reset，只切换暂停和播放
                if (mVoiceMediaPlayer.isInPlay()) {
                    //暂停
                    Log.d(TAG, "onClick: play pause");
                    mVoiceMediaPlayer.pause();
                    doPause = true;
                } else {
                    if (requestFocus()) {
                        Log.d(TAG, "onClick: play restart");
                        // isEnd is set only after the last item completes, and onCompletion has
                        // already reset the player by then. So the URL is loaded again instead of
                        // calling start.
                        if (mNewsAdapter.isEnd()) {
                            prepare(lastPlayingPos);
                            loadMediaUrl(listTotal.get(clickPos).getUrl());
                        } else {
                            Log.d(TAG, "onClick: start");
                            mVoiceMediaPlayer.start();
                            doPause = false;
                        }
                    }
                }
            } else {
                //播放新的资源
                Log.d(TAG, "onClick: play new resource");
                // The old row is reset, and its stop event reported, while lastPlayingPos still
                // points at it.
                resetItemUi();
                lastPlayingPos = clickPos;
                resetMediaPalyer();
                prepare(lastPlayingPos);
                loadMediaUrl(listTotal.get(clickPos).getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 焦点变化回调，首次获得焦点时显示准备状态，之后滚动到获得焦点的item
     * @param view
     * @param postion
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View view, final int postion, boolean hasFocus) {
        Log.d(TAG, "onFocusChange: " + postion + " " + hasFocus);
        if (hasFocus) {
            try {
                if (isFirstIn) {
                    isFirstIn = false;
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mNewsAdapter.showItemPrepare(postion);
                        }
                    });

                    if (ifCanStartMedia) {
                        loadMediaUrl(listTotal.get(postion).getUrl());
                    }
                } else {
                    getCurLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), postion);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onViewShowCallBack(int position) {
        if ((position % 10) == 8
                && map.get(position) != null && !map.get(position)) {
            if (SysUtils.isNetworkConnected(this)) {
                Log.d(TAG, "loadMoreData: " + listTotal.size());
                isHasNoNetwork = false;
                map.put(position, true);
                loadMore();
            } else {
                Log.d(TAG, "onFocusChange: no network!");
                isHasNoNetwork = true;
                if (mVoiceMediaPlayer.isInPlay()) {
                    //暂停
                    Log.d(TAG, "onClick: play pause");
                    mVoiceMediaPlayer.pause();
                }
                SoundPoolManager soundPoolManager = SoundPoolManager.get(this);
                soundPoolManager.playSoundOnError("error_network.wav", 5L);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVoiceMediaPlayer.isPause() && requestFocus() && !doPause) {
                            Log.d(TAG, "RELEASE_SOUND: play restart");
                            mVoiceMediaPlayer.start();
                        }
                    }
                }, 5 * 1000);
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //必须把最新的intent给当前activity
        setIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        // Both flags are true: the new extras are read and treated as an update, so the list is
        // appended to or replaced according to the model.
        getIntentData( true, true);
        //刷新ui和播放列表
        notifyRvAdapter();
    }

    /**
     * Same update path as onNewIntent, but the model and tips are given directly instead of read
     * from the intent.
     */
    public void setNewData(LocalNewsModel model, String resourcePackage) {
        Log.d(TAG, "setNewData: " + model + " resourcePackage " + resourcePackage);
        mNewsModel = model;
        mResourcePackage = resourcePackage;
        getIntentData(true, false);
        notifyRvAdapter();
    }

    /**
     * 因为onNewIntent或者重新加载了数据都需要刷新ui，启动播放
     */
    private void notifyRvAdapter() {
        try {
            Log.d(TAG, "notifyRvAdapter: ifRightLoad ===" + ifRightLoad + " ifCanStartMedia " + ifCanStartMedia);
            if (!mNewsModel.append) {
                //刷新ui
                resetAdapter();
                mNewsAdapter.notifyDataSetChanged();

                Log.d(TAG, "onNewIntent: lastPlayingPos " + lastPlayingPos);
                // 使用scrollToPositionWithOffset(position, offset)定位，偏移400dp
                getCurLayoutManager().scrollToPositionWithOffset(lastPlayingPos, DensityUtil.dp2px(400));
                View view = getCurLayoutManager().findViewByPosition(lastPlayingPos);
                if (view != null) {
                    view.requestFocus();
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View v2 = getCurLayoutManager().findViewByPosition(lastPlayingPos);
                            Log.d(TAG, "run: 2" + v2);
                            if (v2 != null) {
                                v2.requestFocus();
                            }
                        }
                    }, 100);
                }
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mNewsAdapter.showItemPrepare(lastPlayingPos);
                    }
                });

                if (ifCanStartMedia) {
                    loadMediaUrl(listTotal.get(lastPlayingPos).getUrl());
                }
            } else {
                //叠加模式
                if (!ifRightLoad && mNewsModel.listItems != null && mNewsModel.listItems.size() > 0) {
                    //添加了数据，刷新UI，并定位到新加载的第一项
                    mNewsAdapter.notifyDataSetChanged();

                    // Index of the first item added. For example, if 10 items arrive and the list
                    // now holds 30, it is 30-10 = 20.
                    int toLoadPos = listTotal.size() - mNewsModel.listItems.size();
                    srollToItem(toLoadPos);
                    // The old row's reset and stop report must use the old lastPlayingPos, so they
                    // run before the index is moved.
                    resetItemUi();
                    lastPlayingPos = toLoadPos;
                    resetMediaPalyer();
                    prepare(lastPlayingPos);

                    if (ifCanStartMedia) {
                        loadMediaUrl(listTotal.get(lastPlayingPos).getUrl());
                    }
                } else {
                    //滑动加载下一页
                    ifRightLoad = false;
                    mNewsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 重置adapter
     */
    private void resetAdapter() {
        // Playback restarts from the first item of the new list.
        lastPlayingPos = 0;
        mNewsAdapter.resetData();
    }

    /**
     * 资源开始加载的界面变化
     * @param pos
     */
    private void prepare(int pos) {
        Log.d(TAG, "prepare: pos " + lastPlayingPos);
        mNewsAdapter.showLoadingAni(pos);
    }

    /**
     * 资源加载好了的界面变化
     */
    private void prepared() {
        Log.d(TAG, "prepared: ");
        // The duration falls back to 0 without a player. After updating the row, prepared reports
        // a start event for the current item.
        int duration = mVoiceMediaPlayer != null ? mVoiceMediaPlayer.getDuration() : 0;
        mNewsAdapter.setCurMax(duration);
        mNewsAdapter.showDismissLoadingAni(lastPlayingPos);

        upLoadResourceEvent(listTotal.get(lastPlayingPos).getMediaId(), true);
    }

    /**
     * 更新进度
     * @param currentPosition
     */
    private void updateProgressSeek(int currentPosition) {
        // currentPosition is in the player's units (milliseconds in onCurPosition) and is kept by
        // the adapter as progress for the playing row.
        mNewsAdapter.setCurProcess(currentPosition);
        mNewsAdapter.showProgressBar(lastPlayingPos);
    }

    /**
     * 滚动到相应的pos，根据目标位置与可见区域的关系选择滚动方式
     * @param pos
     */
    private void srollToItem(int pos) {

        Log.d(TAG, "srollToItem: pos " + pos);
        try {
            int firstItem = getCurLayoutManager().findFirstVisibleItemPosition();
            int lastItem = getCurLayoutManager().findLastVisibleItemPosition();
            Log.d(TAG, "srollToItem: firstItem " + firstItem + " lastItem " + lastItem);
            if (pos < firstItem) {
                // 目标在可见区域之前：紧挨着第一个可见项时平滑滚动，否则直接带偏移定位
                if (pos + 1 == firstItem) {
                    getCurLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), pos);
                } else {
                    getCurLayoutManager().scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));
                }
            } else if (pos <= lastItem) {
                // 目标在可见区域内，平滑滚动
                getCurLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), pos);
            } else {
                // 目标在可见区域之后，直接带偏移定位
                getCurLayoutManager().scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));
            }
            //防止没有item被focus
            View viewByPosition = getCurLayoutManager().findViewByPosition(pos);
            Log.d(TAG, "run: " + viewByPosition);
            mNewsAdapter.setCurPlayingPos(pos);
            if (viewByPosition != null) {
                viewByPosition.requestFocus();
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View v2 = getCurLayoutManager().findViewByPosition(pos);
                        Log.d(TAG, "run: 2" + v2);
                        if (v2 != null) {
                            v2.requestFocus();
                        }
                    }
                }, 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 媒体播放结束后的事件处理
     */
    private void dealWithLastData() {
        try {
            if (lastPlayingPos + 1 < listTotal.size()) {
                //处理自动切换
                autoSwitchNext();
            } else {
                mNewsAdapter.setEnd(true);
                mNewsAdapter.showLastItemEnd(lastPlayingPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 自动切换下一个媒体源
     */
    private void autoSwitchNext() {
        Log.d(TAG, "autoSwitchNext: lastPlayingPos " + lastPlayingPos);
        try {
            resetItemUi();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (lastPlayingPos == mNewsAdapter.getCurFocusPos()) {
                        srollToItem(lastPlayingPos + 1);
                    }
                    lastPlayingPos = lastPlayingPos + 1;
                    resetMediaPalyer();
                    prepare(lastPlayingPos);
                    loadMediaUrl(listTotal.get(lastPlayingPos).getUrl());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Resets the current row and reports a stop event (type 5) with curOffset, so it must run
     * before lastPlayingPos changes.
     */
    private void resetItemUi() {
        Log.d(TAG, "resetItemUi: ");
        mNewsAdapter.showResetRvItemUi(lastPlayingPos);
        upLoadResourceEvent(listTotal.get(lastPlayingPos).getMediaId(), false);

    }

    /**
     * These overrides pass the base activity's player states on to the playing row. dismissLoading
     * and onPrepared both go through prepared.
     */
    @Override
    public void showloading() {
        super.showloading();
        prepare(lastPlayingPos);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        prepared();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        prepared();
    }

    @Override
    public void onPlayerPause() {
        super.onPlayerPause();
        mNewsAdapter.showPause(lastPlayingPos);


    }

    @Override
    public void onCurPosition(int currentPosition) {
        super.onCurPosition(currentPosition);
        // Whole seconds by integer division. For example, 65432 ms gives 65.
        curOffset = currentPosition / 1000;
        updateProgressSeek(currentPosition);
    }

    @Override
    public void onError() {
        super.onError();
        resetMediaPalyer();
        if (SysUtils.isNetworkConnected(this)) {
            dealWithLastData();
        } else {
            SoundPoolManager soundPoolManager = SoundPoolManager.get(this);
            soundPoolManager.playSoundOnError("error_network.wav", 5L);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // resetMediaPalyer above released the player, so the item is loaded again;
                    // not while the screen is in the background (onResume reloads it then).
                    if (!autoPause && !doPause && requestFocus()) {
                        Log.d(TAG, "RELEASE_SOUND: play restart");
                        loadMediaUrl(listTotal.get(lastPlayingPos).getUrl());
                    }
                }
            }, 5 * 1000);
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        Log.d(TAG, "onCompletion: ");
        resetMediaPalyer();
        dealWithLastData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        ifDoVoiceEvent = true;

        if (mVoiceMediaPlayer.isInPlay()) {
            //media 在播放中，不进行处理
            return;
        }
        if (autoPause) {
            if (ifCanStartMedia) {
                loadMediaUrl(listTotal.get(lastPlayingPos).getUrl());
            }
            autoPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        ifDoVoiceEvent = false;
        autoPause = true;
        try {
            resetMediaPalyer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            ifTrigger = false;

            long currentTimeMillis = System.currentTimeMillis();
            // Any key-down within 100 ms of the last accepted one is consumed, except BACK. For
            // example, presses at 0, 50 and 120 ms keep the first and the third. Rejected presses
            // do not move lastTipChecked.
            if ((currentTimeMillis - lastTipChecked) < 100 && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                Log.d(TAG, "dispatchKeyEvent: true");
                return true;
            }
            lastTipChecked = currentTimeMillis;

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    resetMediaPalyer();
                    finish();

                    break;
                case KeyEvent.KEYCODE_BACK:
                    Log.d(TAG, "dispatchKeyEvent: BACK");
                    // While the adapter does not allow finishing, BACK scrolls back to the playing
                    // row and is consumed.
                    if (!mNewsAdapter.isCanFinish()) {
                        srollToItem(lastPlayingPos);
                        return true;
                    }
                    resetMediaPalyer();
                    finish();
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    Log.d(TAG, "dispatchKeyEvent: ENTER");
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    Log.d(TAG, "dispatchKeyEvent: RIGHT");

                    // Retries a load that failed earlier when RIGHT is pressed on the last row and
                    // the network is back. For example, with 20 items and focus on 19, key 18 is
                    // marked done so onViewShowCallBack does not fire a second load.
                    if ((mNewsAdapter.getCurFocusPos() + 1) == listTotal.size() && isHasNoNetwork && SysUtils.isNetworkConnected(this)) {
                        isHasNoNetwork = false;
                        map.put((mNewsAdapter.getCurFocusPos() - 1), true);
                        loadMore();
                        return true;
                    }
                    break;
                default:
                    break;

            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onHandleDirective(String directive) {
        super.onHandleDirective(directive);
        try {
            Directive mDirective;
            mDirective = GsonUtil.getGson().fromJson(directive, Directive.class);
            params.clear();
            JsonObject d = new JsonObject();
            d.addProperty("namespace", mDirective.getNamespace());
            d.addProperty("name", mDirective.getName());
            params.put("extendedParam", GsonUtil.getGson().toJson(d));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoiceEvent(int event, String msg) {
        Log.d(TAG, "onVoiceEvent: code" + event);
        // Events are dropped while the screen is in the background (between onPause and onResume).
        if (!ifDoVoiceEvent) {
            return;
        }
        super.onVoiceEvent(event, msg);
    }

    @Override
    public Map<String, String> onParams() {
        return params;
    }

    @Override
    public String previous() {
        Log.d(TAG, "onVoiceEvent: PREVIOUS");
        ifTrigger = false;
        if (lastPlayingPos > 0) {
            resetItemUi();
            lastPlayingPos = lastPlayingPos - 1;
            srollToItem(lastPlayingPos);
            resetMediaPalyer();
            prepare(lastPlayingPos);
            ifCanStartMedia = false;//改变状态，等待tts播放完毕再播媒体加载的音频
            if (ifCanStartMedia) {
                loadMediaUrl(listTotal.get(lastPlayingPos).getUrl());
            }

            return "已为您切换";
        } else {
            return "已经是第一个";
        }
    }

    private Map<String, String> params = new HashMap<>();

    @Override
    public String next() {
        Log.d(TAG, "onVoiceEvent: NEXT");
        ifTrigger = false;
        if (lastPlayingPos < listTotal.size() - 1) {
            resetItemUi();
            lastPlayingPos = lastPlayingPos + 1;
            srollToItem(lastPlayingPos);
            resetMediaPalyer();
            prepare(lastPlayingPos);
            ifCanStartMedia = false;//改变状态，等待tts播放完毕再播媒体加载的音频
            if (ifCanStartMedia) {
                loadMediaUrl(listTotal.get(lastPlayingPos).getUrl());
            }

            return "已为您切换";
        } else {
            return "已经是最后一个";
        }
    }

    @Override
    public String pause() {
        Log.d(TAG, "onVoiceEvent: PAUSE: ");
        ifTrigger = false;
        if (mVoiceMediaPlayer.isInPlay()) {
            //暂停
            mVoiceMediaPlayer.pause();
            doPause = true;
        }
        if (am != null) {
            am.abandonAudioFocus(this);
        }
        return "已为您暂停";
    }

    @Override
    public String start() {
        Log.d(TAG, "onVoiceEvent: CONTINUE: ");
        ifTrigger = false;
        if (mVoiceMediaPlayer.isPause()) {
            if (requestFocus()) {
                if (mNewsAdapter.isEnd()) {
                    prepare(lastPlayingPos);
                    loadMediaUrl(listTotal.get(lastPlayingPos).getUrl());
                } else {
                    mVoiceMediaPlayer.start();
                    doPause = false;
                }
            }
        }
        return "已为您播放";
    }


    @Override
    public void onTriggerEvent(int event) {
        Log.d(TAG, "onVoiceEvent: TRIGGER " + event);
        // Each voice command above sets this flag back to false.
        ifTrigger = true;
    }

    @Override
    public void onPipeCallback(String data) {

    }

    /**
     * ifRightLoad is set before the request, so the update that follows keeps the current
     * playback. It stays set even when no service manager or event data is present.
     */
    private void loadMore() {
        ifRightLoad = true;
        if (mVoiceServiceManager != null) {
            EventData data = VoiceUtils.reportInputEvent(getApplicationContext(), getString(R.string.request_more_news));
            if (data != null) {
                mVoiceServiceManager.sendData(data);
            }
        }
    }

    private void upLoadResourceEvent(String mediaId, boolean ifStart) {

        // 4: 开始播放，5: 停止播放
        int typeCode = ifStart ? 4 : 5;
        // A start report always sends offset 0. A stop report sends the last known position in
        // seconds.
        int curOffseta = ifStart ? 0 : curOffset;
        if (mVoiceServiceManager != null) {
            mVoiceServiceManager.sendData(VoiceUtils.reportNewsEvent(curDomain, curIntent, typeCode, curOffseta, mediaId));
        }

    }

    @Override
    protected void onDestroy() {
        // The activity leaves the stack only when the current top activity is of this class.
        if (StackManager.getInstance().currentActivity() instanceof SkyNewsMediaActivity) {
            Log.d(TAG, "onDestroy: pop");
            StackManager.getInstance().removeActivity(this);
        }

        super.onDestroy();
    }
}
