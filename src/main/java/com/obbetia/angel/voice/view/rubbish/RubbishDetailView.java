/*
 * Shows a garbage-sorting answer card in one of three layouts chosen by the page type of a
 * GarbageRestInfo: one item's detail, one category's detail, or a list split into pages of three
 * items in a ViewPager with dot indicators. For the list layout, pageLoop posts loopRun after five
 * seconds, and each page change reposts it while the static isLoop flag stays true. Dragging,
 * D-pad keys, voice paging, hiding or detaching clear the flag and the pending post. Voice
 * directives from getChildDirectiveListener and D-pad keys both go through goNextPage and
 * goPreviousPage, which also stop speech through the inherited callback.
 */
package com.obbetia.angel.voice.view.rubbish;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.directive.CommonDirective;
import com.obbetia.angel.voice.view.SkyAlignTextView;
import com.obbetia.angel.voice.view.SkyBaseCard;
import com.obbetia.angel.voice.view.SkyCardTipsView;
import com.obbetia.angel.voice.view.garbage.GarbageInfo;
import com.obbetia.angel.voice.view.garbage.GarbageRestInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnKeyListener only to watch D-pad presses on its own ViewPager, which initView
 * registers.
 */
public class RubbishDetailView extends SkyBaseCard implements View.OnKeyListener {
    private static final String TAG = RubbishDetailView.class.getSimpleName();

    private Context mContext;
    private TextView tv_rubbish_title_2, tv_rubbish_nametips;
    private SkyAlignTextView tv_rubbish_content;
    private TextView tv_rubbish_typetips;
    private SimpleDraweeView sdv_rubbish;
    private View rubbish_include_detail_view, rubbish_include_recy_view;

    private ViewPager mViewPager;
    /**
     * Index of the dot now enabled; onPageSelected disables this child before enabling the new
     * one, so it must point at a live child of dotViewLL.
     */
    private int mCurrentDotIndex = 0;
    private LinearLayout dotViewLL;
    /**
     * Holds the last dot that getcircle created, so the visibility calls in setData act on that
     * one view; it stays null until a list page has been built.
     */
    private View dotPointView;
    /**
     * Number of pages, and so of dots; auto-advance and paging need it to be above one.
     */
    private int dotNum;
    /**
     * One RubbishItemView per page of list data, rebuilt on every setData call.
     */
    List<View> mViewList = new ArrayList<>();
    /**
     * Items per page; 7 items give pages of 3, 3 and 1.
     */
    private int countInPage = 3;
    private RubbishItemAdapter rubbishItemAdapter;
    private SkyCardTipsView bg_tip;
    /**
     * Policy-source text handed to bg_tip; it falls back to the unknown-source wording when the
     * info has no city.
     */
    String city;
    /**
     * True only for the list layout; the voice nextPage and previousPage directives refuse to act
     * while it is false.
     */
    private boolean isHaveNextPage;
    /**
     * Set by onTtsDone and cleared when a new list starts looping; once true, reaching the last
     * page or a manual page change calls resetDismissTime.
     */
    private boolean isTtsDone;

    /**
     * Static so the static WeakRunnable can read it; as a result every instance of this view
     * shares it, and clearing it in one instance stops the loop check in all of them.
     */
    private static boolean isLoop;

    public RubbishDetailView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    /**
     * Inflates the layout into this view and wires the pager; the runnable is built once here and
     * reused by every pageLoop post, so removeCallbacks(loopRun) can cancel whatever is pending.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rubbish_detail_view, this, true);
        rubbish_include_detail_view = findViewById(R.id.rubbish_include_detail_view);
        rubbish_include_recy_view = findViewById(R.id.rubbish_include_recy_view);
        tv_rubbish_title_2 = (TextView) findViewById(R.id.tv_rubbish_title_2);
        tv_rubbish_nametips = (TextView) findViewById(R.id.tv_rubbish_nametips);
        tv_rubbish_content = (SkyAlignTextView) findViewById(R.id.tv_rubbish_content);
        tv_rubbish_typetips = (TextView) findViewById(R.id.tv_rubbish_typetips);
        sdv_rubbish = (SimpleDraweeView) findViewById(R.id.sdv_rubbish);
        mViewPager = (ViewPager) findViewById(R.id.pad_rubbish_view_pager);
        dotViewLL = (LinearLayout) findViewById(R.id.rubbish_dot_ll);
        bg_tip = (SkyCardTipsView) findViewById(R.id.bg_tip);
        mViewPager.setOnKeyListener(this);
        mViewPager.addOnPageChangeListener(mListener);
        loopRun = new WeakRunnable(mViewPager);
    }

    @Override
    public void setData(Payload payload) {
        //no use
    }

    /**
     * Clears the old pages and any pending auto-advance first, then fills the layout for the page
     * type; an unknown type only updates the policy text. Any exception, such as a null info or a
     * missing sub-object, is logged and skips the remaining steps, including bg_tip.
     */
    @Override
    public void setData(GarbageRestInfo info) {
        mViewList.clear();
        cancelLoop();
        try {
            Log.d(TAG, "garbageRestInfo:     " + info);
            if (TextUtils.isEmpty(info.getCity())) {
                city = "政策来源：不明";
            } else {
                city = "政策来源：" + info.getCity();
            }
            if ("garbage_class_type_list".equalsIgnoreCase(info.getPageType())) {
                isHaveNextPage = true;
                rubbish_include_recy_view.setVisibility(VISIBLE);
                rubbish_include_detail_view.setVisibility(GONE);

                mViewList.clear();
                int length;
                // Page count is size over countInPage, rounded up: 7 items give 7 % 3 = 1, so
                // length = 2 + 1 = 3; 6 items give exactly 2; an empty list gives 0 pages.
                int size = info.getTypeList().size();
                if (size % countInPage == 0) {
                    length = size / countInPage;
                } else {
                    length = size / countInPage + 1;
                }

                Log.d(TAG, "总共几页:   length   =  " + length);
                for (int i = 0; i < length; i++) {
                    List<GarbageInfo> list = new ArrayList<>();
                    int start = countInPage * i;
                    int end = countInPage * i + countInPage;
                    // Clamps the last page: for 7 items, page 2 spans 6 to 9, cut to 6 to 7, so it
                    // holds one item. addAll copies that range into the page's own list.
                    end = end > size ? size : end;
                    list.addAll(info.getTypeList().subList(start, end));
                    RubbishItemView rubbishItemView = new RubbishItemView(mContext, list);
                    mViewList.add(rubbishItemView);
                }
                dotNum = mViewList.size();
                getcircle();
                // Removing before adding leaves exactly one registration, whether
                // onVisibilityChanged cleared all listeners or mListener is still attached.
                mViewPager.removeOnPageChangeListener(mListener);
                mViewPager.addOnPageChangeListener(mListener);
                setVp(mContext, mViewList);
                // Auto-advance runs only with two or more pages; isTtsDone is cleared so a dismiss
                // reset waits for the new speech to finish.
                if (dotNum > 1){
                    dotPointView.setVisibility(VISIBLE);
                    Log.d(TAG, "setData: startLoop");
                    isTtsDone = false;
                    isLoop = true;
                    pageLoop();
                }else {
                    if (dotPointView != null) dotPointView.setVisibility(GONE);
                }

            } else if ("garbage_class_query".equalsIgnoreCase(info.getPageType())) {
                isHaveNextPage = false;
                rubbish_include_detail_view.setVisibility(VISIBLE);
                rubbish_include_recy_view.setVisibility(GONE);
                Log.d(TAG, "garbageRestInfo.getGarbageInfo() :    " + info.getGarbageInfo());
                tv_rubbish_title_2.setText(info.getGarbageInfo().getName());
                tv_rubbish_nametips.setVisibility(VISIBLE);
                tv_rubbish_content.setVisibility(VISIBLE);
                tv_rubbish_content.setText("属于" + info.getGarbageInfo().getResult());
                tv_rubbish_content.setTextSize(DensityUtil.px2dp(DensityUtil.sp2px(19)));
                tv_rubbish_content.requestLayout();
                tv_rubbish_nametips.setText("相关查询试试说：" + info.getGarbageInfo().getNameTips());
                tv_rubbish_nametips.setLines(1);
                tv_rubbish_typetips.setText("相关政策试试说：" + info.getGarbageInfo().getTypeTips());
                sdv_rubbish.setVisibility(VISIBLE);
                sdv_rubbish.setImageURI(Uri.parse(info.getGarbageInfo().getImage()));
            } else if ("garbage_class_type".equalsIgnoreCase(info.getPageType())) {
                isHaveNextPage = false;
                rubbish_include_detail_view.setVisibility(VISIBLE);
                rubbish_include_recy_view.setVisibility(GONE);
                Log.d(TAG, "garbageRestInfo.getTypeInfo():    " + info.getTypeInfo().getResult());
                tv_rubbish_title_2.setText(info.getTypeInfo().getName());
                tv_rubbish_nametips.setVisibility(GONE);
                tv_rubbish_content.setVisibility(VISIBLE);
                tv_rubbish_content.setText(info.getTypeInfo().getResult());
                tv_rubbish_content.setTextSize(DensityUtil.px2dp(DensityUtil.sp2px(16)));
                tv_rubbish_typetips.setText("相关政策试试说：" + info.getTypeInfo().getTypeTips());
                sdv_rubbish.setImageURI(Uri.parse(info.getTypeInfo().getImage()));
            }
            // Runs for every page type unless an earlier step threw.
            bg_tip.setData(city, "垃圾分类政策", info.getBackground());
        } catch (Exception e) {
            Log.d(TAG, "setData:  Exception e=   " + e);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.d("" + TAG, "AdVisibility: " + visibility);
        if (bg_tip != null) {
            bg_tip.setAdVisibility(visibility);
        }
    }

    //判断圆点数目
    private void getcircle() {
        // Rebuilds one dot per page: the first starts enabled and the rest disabled, and
        // mCurrentDotIndex goes back to 0 to match.
        if (dotViewLL != null) {
            dotViewLL.removeAllViews();
            mCurrentDotIndex = 0;
        }
        for (int i = 0; i < dotNum; i++) {
            dotPointView = new View(getContext());
            dotPointView.setBackgroundResource(R.drawable.wether_dot_background);
            dotPointView.setEnabled(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 5.3f), DensityUtil.dip2px(mContext, 5.3f));
            // Every dot after the first sits 11 dp from the one before.
            if (i != 0) layoutParams.leftMargin = DensityUtil.dip2px(mContext,11);
            dotViewLL.addView(dotPointView, layoutParams);
            dotViewLL.getChildAt(0).setEnabled(true);
        }
    }

    private void setVp(Context context, List<View> viewList) {
        rubbishItemAdapter = new RubbishItemAdapter(context, viewList);
        mViewPager.setAdapter(rubbishItemAdapter);
    }

//设置圆点监听
    private final ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Moves the enabled dot to the new page. While isLoop holds, it schedules the next
        // automatic step; otherwise it drops any pending step, and once speech has finished it
        // stops speech and calls resetDismissTime.
        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected position:     " + position);
            dotViewLL.getChildAt(mCurrentDotIndex).setEnabled(false);
            dotViewLL.getChildAt(position).setEnabled(true);
            mCurrentDotIndex = position;
            if(isLoop){
                removeDismissMsg();
                pageLoop();
            } else {
                cancelLoop();
                if(isTtsDone) {
                    stopTts();
                    resetDismissTime();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING: a user drag stops speech and ends
            // auto-advance, and nothing restarts it until new list data arrives.
            if (state == 1) {
                stopTts();
                cancelLoop();
            }
        }
    };

    /**
     * Created once in initView and holds the pager only weakly.
     */
    private WeakRunnable loopRun;

    //轮询
    private void pageLoop() {
        // On the last page the loop ends instead of posting; with 3 pages that is item 2.
        // Otherwise loopRun runs after 5000 ms, and its page change reaches onPageSelected, which
        // calls this again.
        if (mViewPager.getCurrentItem() >= rubbishItemAdapter.getCount() - 1) {
            isLoop = false;
            if(isTtsDone){
                resetDismissTime();
            }
            return;
        }
        postDelayed(loopRun, 5000);
    }

    //滑动时停掉tts 语音
    private void stopTts() {
        // mCallback comes from the base card; speech is stopped only when the callback reports
        // that it is speaking.
        if (mCallback != null && mCallback.isSpeaking()) {
            mCallback.stopTts("garbage");
        }
    }

    //停止轮询
    private void cancelLoop() {
        // Guarded by the shared flag, so a call made while nothing is looping removes nothing.
        if(isLoop){
            Log.d(TAG, "cancelLoop: cancel loop");
            isLoop = false;
            removeCallbacks(loopRun);
        }
    }

    /**
     * Always ends auto-advance, then succeeds only with an adapter, more than one page and a page
     * after the current one. The key path passes false and only stops speech, leaving the move to
     * the ViewPager; the voice path passes true and moves the page itself.
     */
    private boolean goNextPage(boolean isTTS){
        cancelLoop();
        if (rubbishItemAdapter != null && !(mViewPager.getCurrentItem() == rubbishItemAdapter.getCount() - 1) && dotNum > 1) {
            stopTts();
            if (isTTS) mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            return true;
        }
        return false;
    }

    private boolean goPreviousPage(boolean isTTS){
        cancelLoop();
        // Returns false on the first page or with fewer than two pages; otherwise it behaves like
        // goNextPage in the other direction.
        if (!(mViewPager.getCurrentItem() == 0) && dotNum > 1) {
            stopTts();
            if (isTTS)
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            return true;
        }
        return false;
    }

    /**
     * Records that this card's speech has finished; later manual page changes and the end of the
     * loop use it to call resetDismissTime.
     */
    @Override
    public void onTtsDone(String utteranceId) {
        super.onTtsDone(utteranceId);
        isTtsDone = true;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        Log.d(TAG, "onKey: " + keyCode);
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    //下一页
                    goNextPage(false);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    //上一页
                    goPreviousPage(false);
                    break;
            }
        }
        return false;
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if(visibility == GONE){
            Log.d(TAG, "onVisibilityChanged: cancel loop");
            isLoop = false;
            removeCallbacks(loopRun);
            mViewPager.clearOnPageChangeListeners();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow: cancel loop");
        isLoop = false;
        removeCallbacks(loopRun);
        mViewPager.removeOnPageChangeListener(mListener);
        super.onDetachedFromWindow();
    }

    /**
     * Static and holding the pager weakly, so a pending post does not keep the pager alive; it
     * advances by one page and relies on onPageSelected to schedule the next step.
     */
    private static final class WeakRunnable implements Runnable{
        private final WeakReference<ViewPager> mViewPager;

        WeakRunnable(ViewPager viewPager){
            mViewPager = new WeakReference<>(viewPager);
        }

        @Override
        public void run() {
            // A post still queued after the shared flag was cleared does nothing.
            if(!isLoop) return;
            try {
                ViewPager mViewPager = this.mViewPager.get();
                if (mViewPager != null) {
                    Log.d(TAG, "run: loop ...!" + this);
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Voice commands: next moves whenever goNextPage allows it, while nextPage and previousPage
     * answer that the screen does not support paging unless the list layout is showing; each one
     * returns the reply text for its outcome.
     */
    @Override
    public CommonDirective getChildDirectiveListener() {
        return new CommonDirective() {

            @Override
            public String next() {
                if(goNextPage(true))
                    return "已为您切换";
                return "没有下一页了";
            }

            @Override
            public String nextPage() {
                if(isHaveNextPage) {
                    if(goNextPage(true))
                        return "已为您切换";
                    return "没有下一页了";
                } else {
                    return "该界面暂不支持此功能";
                }
            }

            @Override
            public String previousPage() {
                if(isHaveNextPage) {
                    if(goPreviousPage(true))
                        return "已为您切换";
                    return "没有上一页了";
                } else {
                    return "该界面暂不支持此功能";
                }
            }
        };
    }
}
