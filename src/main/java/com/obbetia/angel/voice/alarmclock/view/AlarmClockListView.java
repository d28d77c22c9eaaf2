/*
 * Shows the alarm list as a card of pages and lets the user page through it with D-pad keys or
 * voice directives. setData hands the payload to AlarmListPresenter, which calls back into
 * refreshList, showNoAlarm, showHasAlarm, selectPoint and the other view methods. Those callbacks
 * fill the AlarmViewPagerAdapter, the PointIndexView page dots and the no-data text. Page moves
 * from keys, voice or swipes all pass through ViewPager2; its page-change callback updates the
 * dots, stops the SetAlert speech if it is playing and refreshes the index display. The TTS ids
 * kept in ttsId and mLastTtsId decide whether speech is cut off and whether a spoken number
 * deletes an alarm. The page callback is registered only while the card is attached to a window.
 */
package com.obbetia.angel.voice.alarmclock.view;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.AlarmClock;
import com.obbetia.angel.voice.alarmclock.OnQueryAllAlarmListener;
import com.obbetia.angel.voice.alarmclock.contract.AlarmListContract;
import com.obbetia.angel.voice.alarmclock.presenter.AlarmListPresenter;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.directive.CommonDirective;
import com.obbetia.angel.voice.view.SkyBaseCard;
import com.obbetia.angel.voice.view.SkyCardTipsView;

import java.util.List;

/**
 * Serves as the view and the callback for its own presenter, and as the key listener for its root
 * layout.
 */
public class AlarmClockListView extends SkyBaseCard implements AlarmListContract.IAlarmListView, View.OnKeyListener, AlarmListPresenter.AlarmListCallback {
    private static final String TAG = "AlarmClockListView";
    private ViewPager2 mViewPager2;
    private TextView mTvNoData;
    private AlarmViewPagerAdapter mViewPagerAdapter;
    private AlarmListPresenter mPresenter;
    private OnQueryAllAlarmListener mOnQueryAllAlarmListener;
    private PointIndexView mPointIndexView;
    private SkyCardTipsView bg_tip;

    /**
     * Set true on attach and by refreshIndexView, and set false by any handled key press or shake.
     * It is passed with the current page to the pager adapter's refreshIndexView after each page
     * change.
     */
    boolean isShow = false;

    public AlarmClockListView(Context context) {
        super(context);
        initView();
    }

    @Override
    public void setData(Payload payload) {
        try {
            Log.d(TAG, "setData: payload " + payload);
            // Clearing the remembered id means a spoken item number is not taken as a delete
            // request until showHasAlarm sets the id again.
            mLastTtsId = "";
            if (payload == null) {
                return;
            }
            // The presenter fills the pages through the callbacks below. The pager is then put
            // back on page 0 without animation and shown again, since detaching or hiding the card
            // hides it.
            mPresenter.queryAllAlarm(payload);
            bg_tip.setData(mCallback, payload.getResourcePackage());
            mViewPager2.setCurrentItem(0, false);
            mViewPager2.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_alarmclock_list, this, true);
        ConstraintLayout parent = view.findViewById(R.id.parent);
        mViewPager2 = view.findViewById(R.id.view_pager2);
        mPointIndexView = view.findViewById(R.id.point_index_view);
        bg_tip = view.findViewById(R.id.bg_tip);
        mTvNoData = view.findViewById(R.id.tv_no_data);
        // The root layout takes focus and receives key events, which onKey turns into page moves.
        mViewPager2.requestFocus();
        // This object is passed twice: once as the list view contract and once as the presenter's
        // callback.
        mPresenter = new AlarmListPresenter(getContext(), this, this);
        parent.requestFocus();
        parent.setOnKeyListener(this);
    }


    @Override
    public void refreshList(List<AlarmClock> list) {
        Log.d(TAG, "refreshList: " + list);
        mTvNoData.setVisibility(GONE);
        refreshData(list);
    }

    private void refreshData(List<AlarmClock> list) {
        // The pager adapter is created and attached on the first result only. Later results swap
        // its data and rebind, so the pager keeps one adapter.
        if (mViewPagerAdapter == null) {
            this.mViewPagerAdapter = new AlarmViewPagerAdapter(list);
            mViewPager2.setAdapter(mViewPagerAdapter);
        } else {
            this.mViewPagerAdapter.setData(list);
            this.mViewPagerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showNoAlarm(boolean show, List<AlarmClock> lastList) {
        Log.d(TAG, "showNoAlarm: ");
        if (mOnQueryAllAlarmListener != null)
            mOnQueryAllAlarmListener.onNoData(show);
        // With no alarms the dots show one page (point 1 of 1). The no-data text appears, and the
        // pager still gets lastList.
        selectPoint(1, 1);
        mTvNoData.setVisibility(VISIBLE);
        refreshData(lastList);
    }

    /**
     * Set by showHasAlarm and cleared by setData. When it matches DeleteIndexAlert, ignoring case,
     * gotoItem and gotoEpisode delete the alarm at the spoken index.
     */
    private String mLastTtsId;

    @Override
    public void showHasAlarm(String ttsId, String mLastTtsId, boolean isDelete) {
        this.mLastTtsId = mLastTtsId;
        if (mOnQueryAllAlarmListener != null) {
            mOnQueryAllAlarmListener.onHasData(ttsId, mLastTtsId);
        }

        // Returns early when nothing was deleted and pages already exist, so the current page
        // stays. After a delete, or while the pager is empty, the presenter goes back to the first
        // page.
        if (!isDelete && mViewPagerAdapter.getItemCount() != 0)
            return;
        Log.d(TAG, "showHasAlarm: ");
        mPresenter.showFirstPage();

    }

    /**
     * Last page handled by onPageSelected. It starts at -1 so the first report of page 0 is
     * handled, and repeated reports of the same page are ignored.
     */
    int curpage = -1;
    private final ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.d(TAG, "onPageScrolled: " + position);
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.d(TAG, "onPageScrollStateChanged: " + state);
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected: position ：" + position);
            if (curpage == position) {
                Log.d(TAG, "onPageSelected: curpage is exist ");
                return;
            }
            curpage = position;
            // The dots count from 1: page 0 of 3 renders as point 1 of 3.
            selectPoint(position + 1, mViewPagerAdapter.getItemCount());
            if (mCallback != null && mCallback.isSpeaking()) {
                // Only the SetAlert speech is cut short when the page changes.
                if ("SetAlert".equalsIgnoreCase(ttsId)) {
                    mCallback.stopTts("alarm_list_stop");
                }
            }
            if (mViewPagerAdapter != null) {
                Log.d(TAG, "onPageSelected: ishsow " + isShow);
                // Posted to run after this callback returns. It reads isShow and the current item
                // at that time.
                mViewPager2.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewPagerAdapter.refreshIndexView(isShow, mViewPager2.getCurrentItem());
                    }
                });
            }

        }
    };

    @Override
    public void selectPoint(int position, int count) {
        mPointIndexView.renderPoint(position, count);
        resetDismissTime();
    }


    @Override
    public void doShake() {
        showIndex(false);
        AnimationUtils.doShake(true, mViewPager2);
        resetDismissTime();
    }

    @Override
    public void onAttachedToWindow() {
        Log.d(TAG, "onAttachedToWindow: ");
        super.onAttachedToWindow();
        mViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback);
        isShow = true;
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow: ");
        super.onDetachedFromWindow();
        // Hidden here and shown again only by setData. Clearing the listener stops presenter
        // results from reaching the previous owner.
        mViewPager2.setVisibility(GONE);
        mOnQueryAllAlarmListener = null;
        mViewPager2.unregisterOnPageChangeCallback(mOnPageChangeCallback);
    }

    public void setOnQueryListener(OnQueryAllAlarmListener onQueryListener) {
        mOnQueryAllAlarmListener = onQueryListener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        try {
            // Only key-down events are handled. Up events return false, so each press moves one
            // page.
            if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
            if (mViewPager2 == null) return false;
            // Any key press that gets this far clears isShow. The index refresh after the
            // resulting page change therefore receives false.
            isShow = false;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // On the first page a left press shakes instead of moving. Both branches
                    // consume the event.
                    if (mViewPager2.getCurrentItem() > 0) {
                        Log.d(TAG, "onKey: previous");
                        if (mCallback != null && mCallback.isSpeaking()) {
                            if ("SetAlert".equalsIgnoreCase(ttsId)) {
                                mCallback.stopTts("alarm_list_stop");
                            }
                        }
                        goPreviousPage();
                    } else {
                        Log.d(TAG, "onKey: previous ,shake");
                        doShake();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // The last page index is count - 1: with 3 pages, a right press on page 2
                    // shakes.
                    if (mViewPager2.getCurrentItem() < mViewPagerAdapter.getItemCount() - 1) {
                        Log.d(TAG, "onKey: next");
                        if (mCallback != null && mCallback.isSpeaking()) {
                            if ("SetAlert".equalsIgnoreCase(ttsId)) {
                                mCallback.stopTts("alarm_list_stop");
                            }
                        }
                        goNextPage();
                    } else {
                        Log.d(TAG, "onKey: next, shake");
                        doShake();
                    }
                    return true;
                default:
                    // Other keys are not consumed. They only reset the dismiss time when no speech
                    // is playing.
                    if (!mCallback.isSpeaking())
                        resetDismissTime();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void goPreviousPage() {
        // Moves by one page with animation and sets the dots from the new current item, so moving
        // from page 1 to page 0 renders point 1.
        mViewPager2.setCurrentItem(mViewPager2.getCurrentItem() - 1, true);
        selectPoint(mViewPager2.getCurrentItem() + 1, mViewPagerAdapter.getItemCount());
    }

    private void goNextPage() {
        mViewPager2.setCurrentItem(mViewPager2.getCurrentItem() + 1, true);
        selectPoint(mViewPager2.getCurrentItem() + 1, mViewPagerAdapter.getItemCount());
    }

    @Override
    public void onDelete(boolean isSuccess, String ttsId, String[] times) {
        if (mOnQueryAllAlarmListener != null) {
            mOnQueryAllAlarmListener.onDelete(isSuccess, ttsId, times);
        }
    }

    @Override
    public void hideGuideView() {
        mCallback.hideGuideView();
    }

    /**
     * Id of the latest speech reported to onTtsStart. It is compared with SetAlert before speech
     * is stopped on a page change.
     */
    private String ttsId;

    @Override
    public void onTtsStart(String id) {
        ttsId = id;
        super.onTtsStart(id);
    }

    @Override
    public CommonDirective getChildDirectiveListener() {
        // Each voice command returns the reply text and uses the same bounds checks as the arrow
        // keys. An empty list counts as being on the last page.
        return new CommonDirective() {
            @Override
            public String nextPage() {
                Log.d(TAG, "nextPage: ");
                if (mViewPagerAdapter.getItemCount() == 0 || mViewPager2.getCurrentItem() == mViewPagerAdapter.getItemCount() - 1) {
                    doShake();
                    return "没有下一页了";
                }
                goNextPage();
                return "已为您切换";
            }

            @Override
            public String next() {
                Log.d(TAG, "next: ");
                if (mViewPagerAdapter.getItemCount() == 0 || mViewPager2.getCurrentItem() == mViewPagerAdapter.getItemCount() - 1) {
                    doShake();
                    return "没有下一页了";
                }
                goNextPage();
                return "已为您切换";
            }

            @Override
            public String previousPage() {
                Log.d(TAG, "previousPage: ");
                if (mViewPager2.getCurrentItem() == 0) {
                    doShake();
                    return "没有上一页了";
                }
                goPreviousPage();
                return "已为您切换";
            }

            @Override
            public String gotoItem(long index) {
                Log.d(TAG, "gotoItem: index");
                // A spoken index deletes only while the last query answer was DeleteIndexAlert;
                // otherwise the base directive handles it. The long index is narrowed to int.
                if ("DeleteIndexAlert".equalsIgnoreCase(mLastTtsId)) {
                    mPresenter.deleteIndexClock((int) index);
                    return "已为您删除";
                }
                return super.gotoItem(index);
            }

            @Override
            public String gotoEpisode(long index) {
                Log.d(TAG, "gotoEpisode: index");
                // Uses the same delete check as gotoItem, and otherwise falls back to the base
                // directive's gotoItem.
                if ("DeleteIndexAlert".equalsIgnoreCase(mLastTtsId)) {
                    mPresenter.deleteIndexClock((int) index);
                    return "已为您删除";
                }
                return super.gotoItem(index);
            }

            @Override
            public String deleteNum(int num) {
                Log.d(TAG, "deleteNum: index");
                // Deletes by number whatever mLastTtsId holds.
                mPresenter.deleteIndexClock(num);
                return "已为您删除";
            }
        };
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the card also hides the pager, which only setData shows again. The new visibility
        // is also passed to the tip view.
        if (visibility == GONE) {
            mViewPager2.setVisibility(GONE);
        }
        super.setVisibility(visibility);
        Log.d(TAG, "AdVisibility: " + visibility);
        if (bg_tip != null) {
            bg_tip.setAdVisibility(visibility);
        }
    }

    @Override
    public void refreshIndexView() {
        Log.d(TAG, "refreshIndexView: ");
        showIndex(true);
    }

    /**
     * Keeps the flag in isShow so later page changes reuse it, and refreshes the current page's
     * index at once if the adapter exists.
     */
    private void showIndex(boolean show) {
        Log.d(TAG, "showIndex: " + show);
        isShow = show;
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.refreshIndexView(show, mViewPager2.getCurrentItem());
        }
    }
}
