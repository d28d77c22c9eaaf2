/*
 * Shows an encyclopedia-style card received as a serialized RenderCompositeBaikeCards extra. The
 * card has a graphic block (image, keyword, text) next to a list of videos that play through an
 * external player service. onCreate and onNewIntent run getIntentData, which splits the card's
 * directives into the render* fields and videoItems, and then setDataByOri, which pushes those
 * values into the views found by initView. onConfigurationChanged inflates the layout again,
 * reruns initView and rebinds the data already held. curFocus holds the selected video and is
 * shared by the focus callback, D-pad handling and previous/next/gotoItem, which move it and call
 * srollToItem to scroll to, focus and play that item.
 */
package com.obbetia.angel.voice.view.renderbaike;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.baike.Graphic;
import com.obbetia.ai.ourex.nlu.message.responese.baike.Video;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCompositeBaikeCards;
import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.VoicePipeCallback;
import com.obbetia.angel.voice.news.NewRvLinearLayoutManager;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.view.SkyTipsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives item clicks and focus changes from RenderBaikeVideoAdapter. It overrides previous, next
 * and gotoItem, each of which returns a short status text.
 */
public class RenderBaikeActivity extends BaseVoiceActivity implements RenderBaikeVideoAdapter.RvItemClickListener, VoicePipeCallback {
    private static final String TAG = "RenderBaikeTAG";
    private RecyclerView recyclerView;
    private RenderBaikeVideoAdapter adapter;
    /**
     * Starts as an empty list so resetData can clear it before any intent is read. getIntentData
     * replaces it with the Video payload's list.
     */
    private List<Video.VideoItem> videoItems;
    private LinearLayoutManager mNewRvLinearLayoutManager;
    /**
     * Bound to the thread that constructs the activity. srollToItem uses it for 50 ms delayed
     * retries and playback starts.
     */
    private Handler mHandler = new Handler();
    /**
     * Index into videoItems of the selected video. resetData sets it to 0, onRvFocusChange updates
     * it, and previous/next/gotoItem move it.
     */
    private int curFocus;
    /**
     * Time of the last accepted key-down. dispatchKeyEvent uses it to drop key presses that arrive
     * within 100 ms.
     */
    private long lastTipChecked;
    /**
     * Chooses a horizontal list when true and a vertical list when false, the next time
     * setDataByOri builds a layout manager.
     */
    private boolean isLand = true;
    private TextView tvBaikeTitle;
    private TextView tvGraphicTitle;
    private TextView tvGraphicContent;
    private SkyTipsView tipview;
    private SimpleDraweeView sdRenderGraphic;
    private RelativeLayout rlNonedata;

    private String mResourcePackage;
    private RenderCompositeBaikeCards baikeData;
    private String renderTitle;
    private String renderContent;
    private String renderImageUrl;

    public RenderBaikeActivity() {
        videoItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_render_baike);
        initView();
        // Orientation is read before binding so the first layout manager matches the screen.
        if (SysUtils.isCurOriLand(this)) {
            isLand = true;
        } else {
            isLand = false;
        }
        getIntentData(false);
        setDataByOri(isLand, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");
        super.onNewIntent(intent);
        // Without setIntent, getIntentData's getIntent() would still return the intent that
        // started the activity.
        setIntent(intent);
        getIntentData(true);
        // Passing true keeps the existing layout manager and divider, so the list does not get a
        // second decoration; only the adapter is replaced.
        setDataByOri(isLand, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Both branches inflate the same layout and look up the views again. Only isLand
            // differs, and it decides the list direction in setDataByOri.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                Log.d(TAG, " -- onConfigurationChanged  port");
                isLand = false;
                setContentView(R.layout.activity_render_baike);
                initView();
            } else {
                //横屏
                Log.d(TAG, " -- onConfigurationChanged  land");
                isLand = true;
                setContentView(R.layout.activity_render_baike);
                initView();
            }
            // Passes false so the newly inflated RecyclerView gets a layout manager and divider of
            // its own.
            setDataByOri(isLand, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String ttsTag() {
        return "renderbaike";
    }

    /**
     * Reads the "renderbaike" extra and walks its directives, matching header names
     * case-insensitively. A Graphic header fills the title, content and image URL; a Video header
     * replaces videoItems; if several directives share a kind, the last one wins. resetData runs
     * first so a new card without a Graphic or Video directive doesn't show the previous card's
     * values. Exceptions are caught and logged; a missing extra fails before resetData and leaves
     * the earlier fields untouched.
     */
    private void getIntentData(boolean isNewIntent) {
        try {
            if (getIntent() != null) {
                baikeData = (RenderCompositeBaikeCards) getIntent().getSerializableExtra("renderbaike");
                mResourcePackage = baikeData.getResourcePackage();
                resetData();
                Log.d(TAG, "mResourcePackage: " + mResourcePackage);
                for (Directive directive : baikeData.getResults()) {
                    if ("Graphic".equalsIgnoreCase(directive.getHeader().getName())) {
                        Graphic graphic = (Graphic) directive.getPayload();
                        renderTitle = graphic.getKeyword();
                        renderContent = graphic.getContent();
                        renderImageUrl = graphic.getImageUrl();
                    } else if ("Video".equalsIgnoreCase(directive.getHeader().getName())) {
                        Video video = (Video) directive.getPayload();
                        videoItems = video.getVideoList();
                        Log.d(TAG, "getIntentData: size " + videoItems.size());
                    }
                }
                Log.d(TAG, "getIntentData: renderContent " + renderContent + " renderImageUrl " + renderImageUrl);
                Log.d(TAG, "getIntentData: Video " + videoItems.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setDataByOri(boolean ori, boolean isNewIntent) {
        try {
            setTips(mResourcePackage);
            if (!TextUtils.isEmpty(renderImageUrl)) {
                sdRenderGraphic.setImageURI(Uri.parse(renderImageUrl));
            } else {
                sdRenderGraphic.setImageURI(Uri.parse("res:///" + R.drawable.bg_baike_graphic_default));
            }
            tvBaikeTitle.setText(baikeData.getTitle());
            tvGraphicTitle.setText(renderTitle);
            if (TextUtils.isEmpty(renderContent)) {
                tvGraphicContent.setText("暂时还未收录相关信息，敬请期待~");
                tvGraphicContent.setFocusable(false);
            } else {
                tvGraphicContent.setText(renderContent);
                tvGraphicContent.setFocusable(true);
            }

            adapter = new RenderBaikeVideoAdapter(this, videoItems);
            if (!isNewIntent) {
                if (ori) {
                    mNewRvLinearLayoutManager = new NewRvLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(mNewRvLinearLayoutManager);
                    DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
                    divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.new_rv_divider));
                    recyclerView.addItemDecoration(divider);
                } else {
                    //竖屏布局
                    mNewRvLinearLayoutManager = new RenderRvVertManager(this, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(mNewRvLinearLayoutManager);
                    DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
                    divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.new_rv_divider_vert));
                    recyclerView.addItemDecoration(divider);
                }
            }
            recyclerView.setAdapter(adapter);
            adapter.setmRvItemClickListener(this);
            recyclerView.setItemAnimator(null);
            // A null list, as when a Video payload returns none, takes the no-data branch.
            if (videoItems != null && videoItems.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                rlNonedata.setVisibility(View.GONE);
                recyclerView.requestFocus();
            } else {
                recyclerView.setVisibility(View.GONE);
                rlNonedata.setVisibility(View.VISIBLE);
                tvGraphicContent.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty strings rather than null, so the TextUtils.isEmpty checks in setDataByOri and
     * srollToItem treat a missing Graphic the same way.
     */
    private void resetData() {
        renderTitle = "";
        renderContent = "";
        renderImageUrl = "";
        // Clears the current list object in place.
        videoItems.clear();
        // Voice navigation then starts again from the first video of the new card.
        curFocus = 0;
    }

    /**
     * Must run after every setContentView, because the fields hold views of the inflated layout.
     * The focus listener shows the highlight background only while the text block has focus. A
     * click opens RenderDesDetailActivity with the current title and content.
     */
    private void initView() {
        tvBaikeTitle = (TextView) findViewById(R.id.baike_tips);
        tipview = findViewById(R.id.tipview);
        tvGraphicTitle = (TextView) findViewById(R.id.tv_graphic_title);
        tvGraphicContent = (TextView) findViewById(R.id.tv_graphic_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        sdRenderGraphic = (SimpleDraweeView) findViewById(R.id.render_graphic_pic);
        rlNonedata = (RelativeLayout) findViewById(R.id.rl_nonedata);
        tvGraphicContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvGraphicContent.setBackgroundResource(R.drawable.bg_baike_graphic_content);
                } else {
                    tvGraphicContent.setBackground(null);
                }
            }
        });
        tvGraphicContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: tvGraphicContent ");
                Intent intent = new Intent(RenderBaikeActivity.this, RenderDesDetailActivity.class);
                intent.putExtra("title", renderTitle);
                intent.putExtra("content", renderContent);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the resource package name as the custom tip text; any failure in the tips view is only
     * logged.
     */
    private void setTips(String customTips) {
        try {
            tipview.setData(false, customTips, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRvClick(int pos) {
        Log.d(TAG, "onRvClick: " + pos);
        gotoVideoPlayer(pos);

    }

    @Override
    public void onRvFocusChange(View v, int pos, boolean hasFocus) {
        if (hasFocus) {
            Log.d(TAG, "onRvFocusChange: postion " + pos);
            curFocus = pos;
            mNewRvLinearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), pos);
        }
    }

    /**
     * Builds an implicit intent with the player action plus the URL, title and history flags of
     * videoItems[pos]. SysUtils.getExplicitIntent converts it, and it is started as a service. An
     * out-of-range pos throws inside the try and is only logged, so nothing plays.
     */
    private void gotoVideoPlayer(int pos) {
        try {
            Intent intentVideo = new Intent();
            intentVideo.setAction("selsarix.intent.player.video");
            intentVideo.putExtra("url_type", "web");
            intentVideo.putExtra("url", videoItems.get(pos).getVideoUrl());
            intentVideo.putExtra("name", videoItems.get(pos).getVideoTitle());
            intentVideo.putExtra("need_history", "false");
            intentVideo.putExtra("read_history", "false");
            startService(new Intent(SysUtils.getExplicitIntent(this, intentVideo)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings item pos into view, focuses it and starts its video. With items 3 to 6 visible, pos 2
     * (one above the first) or pos 5 is smooth-scrolled, while pos 0 or 9 is jumped to with a 400
     * dp offset, and the text block is made non-focusable during the jump. If the view exists
     * right after scrolling, it is focused at once; otherwise one retry runs 50 ms later, and if
     * the view is still missing nothing more happens. After focusing, playback of curFocus starts
     * 50 ms later.
     */
    private void srollToItem(int pos) {
        Log.d(TAG, "srollToItem: pos " + pos);
        try {
            int firstItem = mNewRvLinearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = mNewRvLinearLayoutManager.findLastVisibleItemPosition();
            Log.d(TAG, "srollToItem: firstItem " + firstItem + " lastItem " + lastItem);
            if (pos < firstItem) {
                if (pos + 1 == firstItem) {
                    mNewRvLinearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), pos);
                } else {
                    tvGraphicContent.setFocusable(false);
                    mNewRvLinearLayoutManager.scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));
                }
            } else if (pos <= lastItem) {
                mNewRvLinearLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), pos);
            } else {
                tvGraphicContent.setFocusable(false);
                mNewRvLinearLayoutManager.scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));
            }

            View view = mNewRvLinearLayoutManager.findViewByPosition(pos);
            Log.d(TAG, "run: " + view);
            if (view != null) {
                view.requestFocus();
                // Focusability is restored only when there is content, matching the rule in
                // setDataByOri.
                if (!tvGraphicContent.isFocusable() && !TextUtils.isEmpty(renderContent))
                    tvGraphicContent.setFocusable(true);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoVideoPlayer(curFocus);
                    }
                }, 50);

            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = mNewRvLinearLayoutManager.findViewByPosition(pos);
                        Log.d(TAG, "run: 2" + view);
                        if (view != null) {
                            view.requestFocus();
                            if (!tvGraphicContent.isFocusable() && !TextUtils.isEmpty(renderContent))
                                tvGraphicContent.setFocusable(true);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gotoVideoPlayer(curFocus);
                                }
                            }, 50);
                        }
                    }
                }, 50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                long curTime = System.currentTimeMillis();
                if (curTime - lastTipChecked < 100 && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    Log.d(TAG, "dispatchKeyEvent: true");
                    return true;
                }
                lastTipChecked = curTime;
                View curView = getCurrentFocus();
                // Left and right are consumed while the text block has focus. A move toward the
                // text block, or right off the edge, only shakes the current view. Down from the
                // text block returns focus to the selected video.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        Log.d(TAG, "dispatchKeyEvent: RIGHT " + curView);
                        if (curView == null) {
                            return super.dispatchKeyEvent(event);
                        }
                        if (curView == tvGraphicContent) {
                            //焦点在图文区时不响应右键
                            return true;
                        }
                        // focusSearch predicts the framework's next focus target, so the move can
                        // be vetoed before it happens.
                        View nextRightFocusView = curView.focusSearch(View.FOCUS_RIGHT);
                        Log.d(TAG, "dispatchKeyEvent: nextRightFocusView " + nextRightFocusView);
                        if (nextRightFocusView == null || nextRightFocusView == curView) {
                            //右侧没有可获焦控件时，只动画不响应键值
                            AnimationUtils.doShake(true, curView);
                            return true;
                        }
                        if (nextRightFocusView == tvGraphicContent) {
                            Log.d(TAG, "dispatchKeyEvent: right tvGraphicContent");
                            AnimationUtils.doShake(true, curView);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        Log.d(TAG, "dispatchKeyEvent: LEFT " + curView);
                        if (curView == null) {
                            return super.dispatchKeyEvent(event);
                        }
                        if (curView == tvGraphicContent) {
                            //焦点在图文区时不响应左键
                            return true;
                        }
                        View nextLeftFocusView = curView.focusSearch(View.FOCUS_LEFT);
                        // At the left edge the view shakes and the event still falls through to
                        // default dispatch, unlike the right edge, which consumes it.
                        if (nextLeftFocusView == null || nextLeftFocusView == curView) {
                            //左侧没有可获焦控件时，动画后按默认方式分发
                            AnimationUtils.doShake(true, curView);
                            break;
                        }
                        if (nextLeftFocusView == tvGraphicContent) {
                            Log.d(TAG, "dispatchKeyEvent: left tvGraphicContent");
                            AnimationUtils.doShake(true, curView);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        Log.d(TAG, "dispatchKeyEvent: DOWN curFocus " + curFocus + " " + curView);
                        if (curView == null) {
                            return super.dispatchKeyEvent(event);
                        }
                        if (curView == tvGraphicContent) {
                            // findViewByPosition returns null when the selected item is not laid
                            // out; the key is then consumed and focus stays on the text block.
                            if (mNewRvLinearLayoutManager.findViewByPosition(curFocus) != null) {
                                mNewRvLinearLayoutManager.findViewByPosition(curFocus).requestFocus();
                            }
                            return true;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for key-ups, keys not handled above, and after a caught exception.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPipeCallback(String directive) {

    }

    @Override
    public String previous() {
        // At index 0, a message is returned and nothing scrolls.
        if (curFocus > 0) {
            curFocus--;
            srollToItem(curFocus);
            return "已为您切换";
        } else {
            return "已经是第一个";
        }
    }

    @Override
    public String next() {
        // With an empty list, size - 1 is -1, so this also returns the last-item message.
        if (curFocus < videoItems.size() - 1) {
            curFocus++;
            srollToItem(curFocus);
            return "已为您切换";
        } else {
            return "已经是最后一个";
        }
    }

    @Override
    public String gotoItem(long number) {
        // number is 1-based: with 5 videos, 3 gives dest 2 and scrolls there, while 0 or 6 returns
        // the "no such item" text containing the number.
        int num = (int) number;
        int dest = num - 1;
        if (dest > videoItems.size() - 1 || dest < 0) {
            return "当前没有第" + num + "个";
        }
        curFocus = dest;
        srollToItem(curFocus);

        return "正在为您执行";
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
    }
}
