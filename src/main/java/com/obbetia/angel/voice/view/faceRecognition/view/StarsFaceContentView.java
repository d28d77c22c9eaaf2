/*
 * Shows a set of recognised faces as a horizontal row of names with one video card per name
 * stacked underneath, and keeps the highlighted name, the visible card and the spoken tips in
 * step. setContentStarsData fills the name list, builds one StarFaceVideoView per name in the same
 * order, then installs the adapter and focuses the initial position. Name-row focus events arrive
 * through onFocusChange, key events through onNameKeyDown and onVideoKeyUp, and voice commands
 * through the goNext/goPrevious/page/item overrides. They share currentFocus, curFocusView and
 * ifVideoFocus, and every lookup relies on child index i of rlVideoContent belonging to name i. A
 * three-minute inactivity timer on mHandler closes the view and is restarted on new data and on
 * key activity.
 */
package com.obbetia.angel.voice.view.faceRecognition.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.fm.SafetyHandler;
import com.obbetia.angel.voice.video.VideoInfo;
import com.obbetia.angel.voice.view.faceRecognition.util.StarsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：明星脸内容页
 *
 */
public class StarsFaceContentView extends StarsFaceRecBaseView implements StarFaceNameAdapter.RvFocusChangeListener,
        StarFaceVideoView.VideoViewListen, StarFaceVideoView.DialogCallBack {

    private static final String TAG = "StarsFaceContentTag";

    /**
     * Message code for the inactivity timer; removeMessages with this code before each send keeps
     * at most one dismiss pending.
     */
    private static final int DISMISS_TAG = 7653;
    /**
     * Inactivity delay in milliseconds: 180000 ms is 3 minutes.
     */
    private static final int DISMISS_TIME = 180000;

    private ScrollRecyclerView centerRecyclerView;
    /**
     * Cleared and refilled in place, because the adapter built in setContentStarsData is handed
     * this same list.
     */
    private List<String> mNameList = new ArrayList<>();
    private StarFaceNameAdapter mAdapter;
    private RelativeLayout rlVideoContent;

    /**
     * Index of the name that last gained focus; also the index of its card in rlVideoContent.
     */
    private int currentFocus;
    /**
     * Card shown for currentFocus; the page, item and index commands all act on it.
     */
    private StarFaceVideoView curFocusView;
    /**
     * True while key focus is inside the video card rather than on the name row; it changes how
     * onFocusChange restyles names.
     */
    private boolean ifVideoFocus;

    /**
     * Its handle method calls dismiss when the DISMISS_TAG delay expires.
     */
    private StarFaceHandler mHandler = new StarFaceHandler(this);
    public StarFaceCB mStarFaceCallBack;
    /**
     * Set when item 6 is chosen on the card's last page, so the next onLoadMore hides that card
     * once.
     */
    private boolean needGoneCard;

    public StarsFaceContentView(Context context, int type, StarFaceCB callBack) {
        super(context, type);
        mStarFaceCallBack = callBack;
    }


    @Override
    protected View getContentView() {

        // The layout is inflated with a null parent, so the base class decides where this view is
        // attached.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_starsface_content, null);

        centerRecyclerView = mView.findViewById(R.id.rv_star_name);
        rlVideoContent = mView.findViewById(R.id.rl_video_content);

        // A horizontal layout manager with no reverse layout, so adapter position 0 is the
        // leftmost name.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        centerRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.starface_rv_divider));
        centerRecyclerView.addItemDecoration(dividerItemDecoration);

        return mView;
    }

    /**
     * Restarts the dismiss timer, then rebuilds names and cards. The cards are built before the
     * adapter is set, so they already exist when requestFouceByPos focuses a name. A failure
     * part-way is caught and logged, which can leave the row hidden or partly filled.
     */
    @Override
    protected void setContentStarsData(List<StarsBean.StarInfo> starInfoList) {
        Log.d(TAG, "setContentStarsData: " + starInfoList);
        mHandler.removeMessages(DISMISS_TAG);
        mHandler.sendEmptyMessageDelayed(DISMISS_TAG, DISMISS_TIME);
        try {
            mNameList.clear();
            // getNameList returns an empty list on null input, so this step cannot throw on a
            // missing list.
            mNameList.addAll(getNameList(starInfoList));
            if (faceAngelUiCallback != null) {
                faceAngelUiCallback.ttsResult(ttsString);
            }
            initLayouts();

            mAdapter = new StarFaceNameAdapter(mContext, mNameList);
            mAdapter.setListener(this);
            centerRecyclerView.setAdapter(mAdapter);
            centerRecyclerView.setVisibility(View.VISIBLE);
            // Focusing this position leads to onFocusChange, which records it as currentFocus and
            // shows its card.
            centerRecyclerView.requestFouceByPos(needHighLightPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one card per name in list order, so that getChildAt(i) returns the card for name i.
     * Only the needHighLightPos card starts visible and allowed to show its index. The other cards
     * are INVISIBLE rather than GONE, so they keep their layout while hidden.
     */
    private void initLayouts() {
        Log.d(TAG, "initLayouts: ");
        try {
            rlVideoContent.removeAllViews();

            for (int i = 0; i < mNameList.size(); i++) {
                StarFaceVideoView starFaceVideoView = new StarFaceVideoView(mContext, mNameList.get(i), i, needHighLightPos, resourcePkg, this);
                starFaceVideoView.setItemKeyUpListen(this);
                if (i == needHighLightPos) {
                    starFaceVideoView.setIfCanShowIndex(true);
                    starFaceVideoView.setVisibility(View.VISIBLE);
                } else {
                    starFaceVideoView.setIfCanShowIndex(false);
                    starFaceVideoView.setVisibility(View.INVISIBLE);
                }
                rlVideoContent.addView(starFaceVideoView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each entry to its label, keeping order and any duplicates. A null list throws on
     * size(), which is caught, so the result is empty. A failure part-way returns the labels
     * gathered so far.
     */
    private List<String> getNameList(List<StarsBean.StarInfo> starInfoList) {
        List<String> lNameList = new ArrayList<>();
        try {
            for (int i = 0; i < starInfoList.size(); i++) {
                lNameList.add(starInfoList.get(i).getLabel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lNameList;
    }

    /**
     * Returns to the empty state: clears names, hides the row, drops all cards and clears both
     * flags. currentFocus and curFocusView keep their old values.
     */
    @Override
    protected void resetContentData() {
        Log.d(TAG, "resetContentData: ");
        mNameList.clear();
        centerRecyclerView.setVisibility(View.GONE);
        rlVideoContent.removeAllViews();
        ifVideoFocus = false;
        needGoneCard = false;
    }


    /**
     * Called by the adapter when a name gains or loses focus. Gaining focus moves the visible card
     * to that name. Losing focus hides the old card, unless focus went into the card, in which
     * case the name stays highlighted.
     */
    @Override
    public void onFocusChange(View view, final int postion, boolean hasFocus) {
        Log.d(TAG, "onFocusChange: " + postion + "    " + hasFocus + " ifVideoFocus " + ifVideoFocus);
        try {

            // While inside a card, the old name is unstyled and the new one is styled no matter
            // what hasFocus is. Otherwise the style simply follows hasFocus.
            if (!ifVideoFocus) {
                changeHighFocusByPos(postion, hasFocus);
            } else {
                // 取消老position 字的变化
                changeHighFocusByPos(currentFocus, false);
                // 设置新的偏移位 字体高亮
                changeHighFocusByPos(postion, true);
            }


            if (hasFocus) {
                //如果原本的播放内容选中 切换到列表选中状态 需要重置播放内容状态
                if (ifVideoFocus && centerRecyclerView.getLayoutManager() != null) {
                    // 选中的字
                    View itemView = centerRecyclerView.getLayoutManager().findViewByPosition(currentFocus);
                    // Coming back from a card, the old name is dimmed to 60% white and normal
                    // weight and its card is hidden. The flag is cleared only if that name's view
                    // is still laid out.
                    if (itemView != null) {
                        // 设置为不高亮
                        StarFaceNameAdapter.FaceViewHolder holder = (StarFaceNameAdapter.FaceViewHolder) centerRecyclerView.getChildViewHolder(itemView);
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.bg_white_60));
                        holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        // 隐藏播放内容
                        StarFaceVideoView oldFocusView = (StarFaceVideoView) rlVideoContent.getChildAt(currentFocus);
                        if (oldFocusView != null) {
                            oldFocusView.setVisibility(View.INVISIBLE);
                        }
                        ifVideoFocus = false;
                    }
                }

                // The field is updated before the lookup, so later commands act on the newly
                // focused card.
                currentFocus = postion;
                curFocusView = (StarFaceVideoView) rlVideoContent.getChildAt(currentFocus);
                if (curFocusView != null) {

                    centerRecyclerView.srollToCenter(postion);
                    curFocusView.setVisibility(View.VISIBLE);
                }
            } else {
                // currentFocus still holds the index of the name that is losing focus.
                StarFaceVideoView videoView = (StarFaceVideoView) rlVideoContent.getChildAt(currentFocus);
                if (videoView != null) {

                    Log.d(TAG, "onFocusChange: hasFocus true  ifVideoFocus " + ifVideoFocus);
                    if (ifVideoFocus) {

                        // Posted to run after the current focus callback returns, so the bold
                        // white style is applied last to the name whose card now holds focus.
                        centerRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (centerRecyclerView.getLayoutManager() != null) {
                                    // 选中的字
                                    View itemView = centerRecyclerView.getLayoutManager().findViewByPosition(postion);
                                    if (itemView != null) {
                                        // 设置为高亮
                                        StarFaceNameAdapter.FaceViewHolder holder = (StarFaceNameAdapter.FaceViewHolder) centerRecyclerView.getChildViewHolder(itemView);
                                        holder.textView.setTextColor(Color.WHITE);
                                        holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                    }
                                }
                            }
                        });

                    } else {
                        videoView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the index overlay on the current card; onKeyChange hides it again.
     */
    public void refreshIndexView() {
        try {
            if (curFocusView != null) {
                curFocusView.showCurRvIndex(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves key focus from the focused name into its card. The card's setOnItemFocus result
     * decides whether ifVideoFocus is set and the page tips shown. Always returns true, so the key
     * counts as handled.
     */
    @Override
    public boolean onNameKeyDown(int position) {
        Log.d(TAG, "onNameKeyDown: " + position);
        try {
            // 内容页高亮
            if (curFocusView != null) {
                Log.d(TAG, "onNameKeyDown: VISIBLE");
                ifVideoFocus = curFocusView.setOnItemFocus();
                Log.d(TAG, "onNameKeyDown: ifVideoFocus " + ifVideoFocus);
                if (ifVideoFocus) {
                    setTips("试试说：“上一页”   “下一页”");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Leaving the card: the flag is cleared first, so the onFocusChange caused by refocusing
     * currentFocus takes the plain highlight path.
     */
    @Override
    public boolean onVideoKeyUp(int position) {
        Log.d(TAG, "onVideoKeyUp: " + position);
        try {
            ifVideoFocus = false;
            centerRecyclerView.requestFouceByPos(currentFocus);
            setTips("试试说：“上一个”   “下一个”   “右边的人是谁”");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Acts once per item-6 request: the flag is cleared before the card is hidden with GONE.
     */
    @Override
    public void onLoadMore() {
        if (needGoneCard) {
            needGoneCard = false;
            if (curFocusView != null) {
                curFocusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restarts the three-minute countdown, dropping any pending dismiss first.
     */
    @Override
    public void resetTime() {
        mHandler.removeMessages(DISMISS_TAG);
        mHandler.sendEmptyMessageDelayed(DISMISS_TAG, DISMISS_TIME);
    }

    /**
     * Delivers a card's video result. The update is posted to rlVideoContent so it runs on the UI
     * thread, and pos is used as the card's child index. A callback for a position that no longer
     * has a card is ignored.
     */
    @Override
    public void onVideoDataCallback(final boolean succ, final VideoInfo info, final String name, final int pos) {

        rlVideoContent.post(new Runnable() {
            @Override
            public void run() {
                try {
                    StarFaceVideoView videoView = (StarFaceVideoView) rlVideoContent.getChildAt(pos);
                    if (videoView != null) {

                        if (succ) {
                            videoView.onVideoDone(info, name);
                        } else {
                            videoView.onVideoError();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Any key activity restarts the dismiss timer and hides the index overlay on the current card.
     */
    @Override
    public void onKeyChange() {
        try {
            mHandler.removeMessages(DISMISS_TAG);
            mHandler.sendEmptyMessageDelayed(DISMISS_TAG, DISMISS_TIME);

            if (curFocusView != null) {
                curFocusView.showCurRvIndex(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Voice "next": for example, with 3 names and currentFocus 1 it focuses name 2 and returns
     * true. At the last name it falls through to the base class. The local variable shadows the
     * field, so curFocusView still names the old card here.
     */
    @Override
    protected boolean goNext() {
        Log.d(TAG, "goNext: currentFocus = " + currentFocus);
        try {
            if (currentFocus < mNameList.size() - 1) {
                if (curFocusView != null) {
                    curFocusView.showCurRvIndex(false);
                }
                StarFaceVideoView curFocusView = (StarFaceVideoView) rlVideoContent.getChildAt(currentFocus + 1);
                if (curFocusView != null) {
                    curFocusView.showCurRvIndex(true);
                }
                centerRecyclerView.requestFouceByPos(currentFocus + 1);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.goNext();
    }

    /**
     * Mirror of goNext: moves to currentFocus - 1 while currentFocus is above 0, otherwise defers
     * to the base class.
     */
    @Override
    protected boolean goPrevious() {
        try {
            if (currentFocus > 0) {
                if (curFocusView != null) {
                    curFocusView.showCurRvIndex(false);
                }
                StarFaceVideoView curFocusView = (StarFaceVideoView) rlVideoContent.getChildAt(currentFocus - 1);
                if (curFocusView != null) {
                    curFocusView.showCurRvIndex(true);
                }

                centerRecyclerView.requestFouceByPos(currentFocus - 1);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.goPrevious();
    }

    /**
     * Page changes go to the current card; its setViewPagerItem result is returned as is. The base
     * class is used only when no card is current.
     */
    @Override
    protected boolean goNextPage() {
        try {
            if (curFocusView != null) {
                return curFocusView.setViewPagerItem(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.goNextPage();
    }

    @Override
    protected boolean goPreviousPage() {
        try {
            if (curFocusView != null) {
                return curFocusView.setViewPagerItem(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.goPreviousPage();
    }

    /**
     * Voice item selection: num is cast to int and passed to the current card. Accepted picks put
     * focus inside the card and return the text to speak. Rejected picks, or no card, defer to the
     * base class.
     */
    @Override
    protected String gotoItemSussess(long num) {
        try {
            if (curFocusView != null) {
                boolean canItemDown = curFocusView.setRvSelectPos((int) num);
                if (canItemDown) {
                    ifVideoFocus = true;
                    setTips("试试说：“上一页”   “下一页”");
                    // Choosing item 6 while the card reports its last page arms needGoneCard for
                    // the following onLoadMore.
                    if ((int) num == 6 && curFocusView.ifLastPage()) {
                        needGoneCard = true;
                        return "正在为您加载更多资源";
                    } else {
                        return "正在为您选择";
                    }
                } else {
                    return super.gotoItemSussess(num);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.gotoItemSussess(num);
    }

    @Override
    public void dialogdismiss() {
        Log.d(TAG, "dialogdismiss: ");
        dismiss();
    }

    /**
     * The pending timer is removed first, so the handler cannot call dismiss again. The base class
     * closes the view, then the owner's callback is run.
     */
    @Override
    public void dismiss() {
        mHandler.removeMessages(DISMISS_TAG);
        super.dismiss();
        if (mStarFaceCallBack != null) {
            mStarFaceCallBack.callBack();
        }
    }

    /**
     * Routes the delayed DISMISS_TAG message back to the owning view; any other message code is
     * ignored.
     */
    private static class StarFaceHandler extends SafetyHandler<StarsFaceContentView> {
        protected StarFaceHandler(StarsFaceContentView target) {
            super(target);
        }

        @Override
        protected void handle(Message msg, StarsFaceContentView target) {
            if (msg.what == DISMISS_TAG) {
                target.dismiss();
            }
        }
    }

    /**
     * Lets the creator of this view learn that it has been dismissed, whether by timeout or by a
     * card's dialog.
     */
    public interface StarFaceCB {
        void callBack();
    }
}
