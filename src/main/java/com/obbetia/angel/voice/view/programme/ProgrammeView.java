/*
 * Shows either a TV programme schedule in pages of five or a channel list in pages of six, each in
 * its own ViewPager2, with a title block and a tips view. setData chooses the pager from the
 * payload type, recomputes totalPage, jumps to page 0 and starts an auto-advance loop that a
 * weakly referenced runnable reposts every 5 seconds. D-pad left/right and the voice next/previous
 * directives cancel that loop and move one page, shaking the pager at either end. Page-change
 * callbacks keep the arrows and currentPage in step with the pager, and totalPage, isLoop and
 * isTtsDone are shared by all of these paths.
 */
package com.obbetia.angel.voice.view.programme;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.tvlive.GetChannelList;
import com.obbetia.ai.ourex.nlu.message.responese.tvlive.GetProgramList;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.directive.CommonDirective;
import com.obbetia.angel.voice.view.SkyBaseCard;
import com.obbetia.angel.voice.view.SkyCardTipsView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProgrammeView extends SkyBaseCard implements View.OnKeyListener {

    private static final String TAG = ProgrammeView.class.getSimpleName();

    //节目单
    public ViewPager2 programmeVp;
    public ProgrammeViewPagerAdapter programmeViewPagerAdapter;

    //频道列表
    public ViewPager2 channelListVp;
    public ChannelListPagerAdapter channelListPagerAdapter;

    public SkyCardTipsView bg_tip;
    private ProgrammeTitle programmeTitle;

    private List<GetProgramList.ProgramItem> mProgrammeList = new ArrayList<>();//节目列表
    private List<GetChannelList.ChannelItem> mChannelList = new ArrayList<>();

    /**
     * Page count of whichever list setData loaded last, found by ceiling division; both page
     * callbacks and the navigation guards read it.
     */
    private int totalPage = 1;//总页数
    private int currentPage = 0;

    /**
     * True while an auto-advance run is scheduled; cleared by cancelLoop, by pageLoop on the last
     * page, when the view goes GONE and on detach.
     */
    private boolean isLoop;
    /**
     * Set by onTtsDone and reset by setData; pageLoop reads it on the last page to decide whether
     * to restart the dismiss timer.
     */
    private boolean isTtsDone;
    /**
     * One runnable instance for the view's lifetime, so removeCallbacks(loopRun) can always cancel
     * the pending advance.
     */
    private WeakRunnable loopRun;

    private LinearLayout channelListView;

    private ImageView arrowLeft, arrowRight;

    private ViewPager2.OnPageChangeCallback  pageChangeCallback;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public ProgrammeView(Context context) {

        super(context);
        initView();
    }

    public ProgrammeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void setData(Payload payload) {

        // Programme schedule branch: the channel pager is hidden so onKey and the runnable, which
        // test visibility, act on the programme pager.
        if (payload instanceof GetProgramList) {
            Log.d(TAG, "setData: GetProgramList");
            channelListVp.setVisibility(GONE);
            programmeVp.setVisibility(VISIBLE);

            GetProgramList getProgramList = (GetProgramList) payload;
            programmeTitle.setProgrammeTitleAlbum(getProgramList.getChannelLogo());
            programmeTitle.setProgrammeTitleTx(getProgramList.getTitle());
            programmeTitle.setProgrammeTitleTimeTx(format(getProgramList.getDateDesc()));
            mProgrammeList = getProgramList.getList();
            Log.d(TAG, "setData: " + mProgrammeList.size());
            //总页数，每页5条
            totalPage = mProgrammeList.size() / 5 + (mProgrammeList.size() % 5 == 0 ? 0 : 1);
            refreshProgramListData(mProgrammeList);
            // Jumps without animation so a reused adapter starts on the first page again.
            programmeVp.setCurrentItem(0, false);


            // Speech for the new payload has not finished yet, so a loop that reaches the last
            // page will not restart the dismiss timer until onTtsDone runs.
            isTtsDone = false;
            isLoop = true;
            // Schedules the first advance in 5 seconds, or stops at once if there is only one page
            // or none.
            pageLoop(programmeVp, programmeViewPagerAdapter);

        }else if (payload instanceof GetChannelList) {
            Log.d(TAG, "setData: GetChannelList");
            channelListVp.setVisibility(VISIBLE);
            programmeVp.setVisibility(GONE);

            GetChannelList getChannelList = (GetChannelList) payload;
            programmeTitle.setProgrammeTitleAlbum(getChannelList.getProgramLogo());
            programmeTitle.setProgrammeTitleTx(getChannelList.getProgramName());
            programmeTitle.setProgrammeTitleTimeTx(format(getChannelList.getDateDesc()));
            mChannelList = getChannelList.getList();
            Log.d(TAG, "setData: " + mChannelList.size());
            //总页数，每页6条
            totalPage = mChannelList.size() / 6 + (mChannelList.size() % 6 == 0 ? 0 : 1);
            refreshChannelListDate(mChannelList);
            channelListVp.setCurrentItem(0, false);
            isTtsDone = false;
            isLoop = true;
            pageLoop(channelListVp, channelListPagerAdapter);
        }

        // Both branches start on page 0, so there is never a previous page to point to.
        arrowLeft.setVisibility(GONE);
        // 总页数1的时候 右箭头不显示
        if (totalPage <= 1) {
            arrowRight.setVisibility(GONE);
        } else {
            arrowRight.setVisibility(VISIBLE);
        }
        bg_tip.setData(mCallback, payload.getResourcePackage());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.d(TAG + "", "AdVisibility: " + visibility);
        // bg_tip is assigned only in initView, so calls made before that must skip it.
        if (bg_tip != null) {
            bg_tip.setAdVisibility(visibility);
        }
    }

    /**
     * Inflates the layout into this view, gives the root layout focus and the key listener so
     * D-pad events reach onKey, and hides both pagers until setData picks one.
     */
    private void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_program_preview, this, true);
        RelativeLayout relativeLayout = findViewById(R.id.programme_preview);
        bg_tip = view.findViewById(R.id.bg_tip);
        programmeTitle = findViewById(R.id.programme_title);
        programmeVp = findViewById(R.id.programme_viewpager);
        channelListView = findViewById(R.id.channel_list_view);
        channelListVp = findViewById(R.id.channel_list_vp);

        relativeLayout.requestFocus();
        relativeLayout.setOnKeyListener(this);

        programmeVp.setVisibility(View.GONE);
        channelListVp.setVisibility(View.GONE);
        arrowLeft = view.findViewById(R.id.page_arrow_left);
        arrowRight = view.findViewById(R.id.page_arrow_right);
        loopRun = new WeakRunnable(this);

        // Right arrow hidden on the last page and left arrow on page 0, e.g. with totalPage 3,
        // position 2 hides right and shows left; nothing changes while the list is empty.
        programmeVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(TAG, "onPageSelected: " + position);
                if (mProgrammeList != null && mProgrammeList.size() > 0) {
                    if ((totalPage - 1) == position){
                        arrowRight.setVisibility(View.GONE);
                    }else{
                        arrowRight.setVisibility(View.VISIBLE);
                    }

                    if (position == 0){
                        arrowLeft.setVisibility(View.GONE);
                    }else{
                        arrowLeft.setVisibility(View.VISIBLE);
                    }
                    currentPage = position;
                }
            }
        });

        // Same arrow rules for the channel pager, using the totalPage that the channel branch of
        // setData computed.
        channelListVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(TAG, "onPageSelected: " + position);
                if (mChannelList != null && mChannelList.size() > 0) {
                    if ((totalPage - 1) == position){
                        arrowRight.setVisibility(View.GONE);
                    }else{
                        arrowRight.setVisibility(View.VISIBLE);
                    }

                    if (position == 0){
                        arrowLeft.setVisibility(View.GONE);
                    }else{
                        arrowLeft.setVisibility(View.VISIBLE);
                    }
                    currentPage = position;
                }
            }
        });
    }

    /**
     * The first call creates the adapter and attaches it; later calls swap its data and
     * notifyDataSetChanged so every page is bound again.
     */
    private void refreshProgramListData(List<GetProgramList.ProgramItem> intentProgramList) {
        if (programmeViewPagerAdapter == null) {
            programmeViewPagerAdapter = new ProgrammeViewPagerAdapter(intentProgramList);
            programmeVp.setAdapter(programmeViewPagerAdapter);
        } else {
            programmeViewPagerAdapter.setProgrammeListData(intentProgramList);
            programmeViewPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Later calls attach the existing adapter to the pager again before replacing its data and
     * notifying.
     */
    private void refreshChannelListDate(List<GetChannelList.ChannelItem> list) {
        if (channelListPagerAdapter == null) {
            channelListPagerAdapter = new ChannelListPagerAdapter(list);
            channelListVp.setAdapter(channelListPagerAdapter);
        } else {
            channelListVp.setAdapter(channelListPagerAdapter);
            channelListPagerAdapter.setChannelListDate(list);
            channelListPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels auto-advance first so a manual move is not followed by a scheduled one. Returns
     * false and shakes on page 0 or when there is only one page; otherwise scrolls back smoothly
     * and returns true, which the voice directive turns into its reply.
     */
    private boolean goPreviousPage(ViewPager2 viewPager2, RecyclerView.Adapter adapter) {
        //取消轮播
        cancelLoop();
        Log.d(TAG, "goPreviousPage: totalpage: " + totalPage);
        if (viewPager2.getCurrentItem() == 0 || totalPage <= 1) {
            Log.d(TAG, "onKey: previous ,shake");
            doShake(viewPager2);
            return false;
        } else {
            Log.d(TAG, "onKey: previous");
            viewPager2.setCurrentItem(viewPager2.getCurrentItem() - 1, true);
            currentPage--;
            return true;
        }
    }

    /**
     * The last page is taken from the adapter's item count, e.g. count 3 and current item 2 shakes
     * and returns false; totalPage <= 1 also refuses.
     */
    private boolean goNextPage(ViewPager2 viewPager2, RecyclerView.Adapter adapter) {
        //取消轮播
        cancelLoop();
        Log.d(TAG, "goNextPage: totalpage: " + totalPage);
        //不是最后一页, 才允许滑动
        if (viewPager2.getCurrentItem() == adapter.getItemCount() - 1 || totalPage <= 1) {
            Log.d(TAG, "onKey: next, shake");
            doShake(viewPager2);
            return false;
        } else {
            Log.d(TAG, "onKey: next");
            viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1, true);
            currentPage++;
            return true;
        }
    }

    private void doShake(ViewPager2 viewPager2) {
        AnimationUtils.doShake(true, viewPager2);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int i = event.getKeyCode();
            if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (programmeVp.getVisibility() == View.VISIBLE) {
                    goPreviousPage(programmeVp, programmeViewPagerAdapter);
                } else if (channelListVp.getVisibility() == View.VISIBLE) {
                    goPreviousPage(channelListVp, channelListPagerAdapter);
                }
                resetDismissTime();
                return true;
            } else if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (programmeVp.getVisibility() == View.VISIBLE) {
                    goNextPage(programmeVp, programmeViewPagerAdapter);
                } else if (channelListVp.getVisibility() == View.VISIBLE) {
                    goNextPage(channelListVp, channelListPagerAdapter);
                }
                resetDismissTime();
                return true;
            }
        }
        return false;
    }

    /**
     * 到达最后一页以后应该关闭页面
     */
    public void pageLoop(ViewPager2 viewPager2, RecyclerView.Adapter adapter) {
        // Example with 3 pages: setData posts at page 0, the run moves to 1 and reposts, the next
        // run moves to 2 and this check stops the loop. An empty adapter gives 0 >= -1, so it
        // stops at once.
        if (viewPager2.getCurrentItem() >= adapter.getItemCount() - 1) {
            Log.d(TAG, "pageLoop: END");
            isLoop = false;
            if (isTtsDone) {
                resetDismissTime();
            }
            return;
        }

        // Stops the pending dismiss while the loop runs, and removes any queued run so at most one
        // advance is pending.
        removeDismissMsg();
        removeCallbacks(loopRun);
        postDelayed(loopRun, 5000L);
    }

    /**
     * 取消轮播
     */
    private void cancelLoop() {
        // Only clears when a loop is active, so repeated key presses do no extra work.
        if (isLoop) {
            Log.d(TAG, "cancelLoop: cancel loop");
            isLoop = false;
            removeCallbacks(loopRun);
        }
    }

    /**
     * Holds the view weakly so a queued run does not keep a detached card alive. Each run advances
     * the visible pager by one page with the default smooth scroll, then calls pageLoop to repost
     * or stop; any exception is caught and printed.
     */
    private static final class WeakRunnable implements Runnable {

        private final WeakReference<ProgrammeView> mProgrammeView;

        WeakRunnable(ProgrammeView programmeView) {
            mProgrammeView = new WeakReference<>(programmeView);
        }

        @Override
        public void run() {
            try {
                ProgrammeView programmeView = mProgrammeView.get();
                if (programmeView != null) {
                    Log.d(TAG, "run: loop ...!" + this);
                    if (programmeView.programmeVp.getVisibility() == VISIBLE) {
                        Log.d(TAG, "run: Programme-List");
                        programmeView.programmeVp.setCurrentItem(programmeView.programmeVp.getCurrentItem() + 1);
                        programmeView.pageLoop(programmeView.programmeVp, programmeView.programmeViewPagerAdapter);
                    } else if(programmeView.channelListVp.getVisibility() == VISIBLE){
                        Log.d(TAG, "run: Channel-List");
                        programmeView.channelListVp.setCurrentItem(programmeView.channelListVp.getCurrentItem() + 1);
                        programmeView.pageLoop(programmeView.channelListVp, programmeView.channelListPagerAdapter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Only GONE stops the loop; other visibility values leave a pending advance in place.
        if (visibility == View.GONE) {
            Log.d(TAG, "onVisibilityChanged: cancel loop");
            isLoop = false;
            removeCallbacks(loopRun);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow: cancel loop");
        // Removes the queued run so no page advance fires after the view leaves the window.
        isLoop = false;
        removeCallbacks(loopRun);
        super.onDetachedFromWindow();
    }

    @Override
    public void onTtsDone(String msg) {
        super.onTtsDone(msg);
        isTtsDone = true;
    }

    @Override
    public CommonDirective getChildDirectiveListener() {
        // Voice replies: "已为您切换" (switched for you) when the page moved, otherwise that there is
        // no next or previous page; falls back to the base directive when neither pager is
        // visible.
        return new CommonDirective() {

            @Override
            public String nextPage() {

                if (programmeVp.getVisibility() == View.VISIBLE) {
                    return goNextPage(programmeVp, programmeViewPagerAdapter) ? "已为您切换" : "没有下一页了";
                } else if (channelListVp.getVisibility() == View.VISIBLE) {
                    return goNextPage(channelListVp, channelListPagerAdapter) ? "已为您切换" : "没有下一页了";
                }
                return super.nextPage();
            }

            @Override
            public String previousPage() {

                if (programmeVp.getVisibility() == View.VISIBLE) {
                    return goPreviousPage(programmeVp, programmeViewPagerAdapter) ? "已为您切换" : "没有上一页了";
                } else if (channelListVp.getVisibility() == View.VISIBLE) {
                    return goPreviousPage(channelListVp, channelListPagerAdapter) ? "已为您切换" : "没有上一页了";
                }
                return super.previousPage();
            }
        };
    }

    /**
     * Expects a yyyy-MM-dd date, optionally followed by a space and a weekday token that contains
     * 周 or 星期; 周 is rewritten as 星期, e.g. 周三 becomes 星期三. Returns the date as yyyy年MM月dd日, a
     * newline and the weekday, or 未知时间 when the input is empty, the date fails to parse, or no
     * weekday token is found.
     */
    private static String format(String original) {
        Log.d(TAG,"programme time :" + original);
        String datePar = "未知时间";
        String weekPar = "未知时间";//周
        try {
            if (TextUtils.isEmpty(original)) {

            } else {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日");
                // Only the first two space-separated tokens are used.
                String[] arrays = original.split(" ");
                Date date = inputFormat.parse(arrays[0]);
                datePar = outputFormat.format(date);

                //拆分周
                if (arrays.length > 1) {
                    boolean isCircle = arrays[1].contains("周");
                    boolean isWeek = arrays[1].contains("星期");
                    if (isCircle || isWeek) {
                        weekPar = arrays[1].replace("周", "星期");
                    }
                }

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both parts must be known; a valid date without a weekday still yields 未知时间.
        if (datePar.equalsIgnoreCase("未知时间") || weekPar.equalsIgnoreCase("未知时间")) {
            return "未知时间";
        } else {
            return datePar + "\n" + weekPar;
        }
    }
}
