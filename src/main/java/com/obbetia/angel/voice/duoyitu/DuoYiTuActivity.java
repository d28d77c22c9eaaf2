/*
 * Shows a name's video list as a six-per-page grid, with a year timeline and up to three category
 * tabs (movie, TV series, variety), driven by D-pad keys and voice commands. initData reads a
 * DuoyituVideoInfo from the intent extras and fills allList and currentList with the first page.
 * It then builds the timeline and tabs and asks DuoyituVideoRest for page 2. Results come back
 * through onDuoyituVideoDone: page 1 replaces everything, and later pages are appended only in
 * sequence. Key paging and voice paging both slice allList into currentList through
 * changeShowCurrentList. A tab that gains focus switches mCategory and requests page 1, and
 * responses for any other category are dropped.
 */
package com.obbetia.angel.voice.duoyitu;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.duoyitu.manager.DuoyituActCallback;
import com.obbetia.angel.voice.duoyitu.manager.DuoyituVideoInfo;
import com.obbetia.angel.voice.duoyitu.manager.DuoyituVideoRest;
import com.obbetia.angel.voice.duoyitu.view.DuoyituVideoAdapter;
import com.obbetia.angel.voice.duoyitu.view.TimeLineView;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.video.VideoDetailInfo;
import com.obbetia.angel.voice.view.SkyTipsView;
import com.obbetia.angel.voice.view.renderbaike.RenderDesDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DuoYiTuActivity extends BaseVoiceActivity implements View.OnFocusChangeListener, View.OnClickListener, DuoyituActCallback, DuoyituVideoAdapter.onViewFocusCallback {
    private static final String TAG = "DuoYiTuActTag";
    /**
     * Number of items per page, and also the column count of the grid, so one page fills exactly
     * one row.
     */
    private static final int ONE_PAGE_SIZE = 6;

    private TextView tvTitle, tvTabMovie, tvTabTeleplay, tvTabVariety, tvContent;
    private LinearLayout llTab;
    private RecyclerView videoRvView;
    private DuoyituVideoAdapter adapter;
    /**
     * allList holds every item loaded so far for the current category, in page order. currentList
     * is the slice for the page on screen and is the list handed to the adapter.
     */
    private List<VideoDetailInfo> allList = new ArrayList<>(), currentList = new ArrayList<>();
    private TimeLineView tvTimeline;
    private SimpleDraweeView bgDuoyitu;
    private ImageView ivArrowLeft, ivArrowRight, ivNoneData;
    /**
     * mCurrentPage is 1-based. lastRequestPage is the highest page appended to allList in
     * sequence, so allList covers pages 1..lastRequestPage.
     */
    private int mCurrentPage = 1, totalPage, lastRequestPage;
    private DuoyituVideoRest duoyituVideoRest;
    private String mCategory;
    private String mStarName;
    private DuoyituVideoInfo mVideoInfo;
    private SkyTipsView tipsView;
    /**
     * Index 0, 1 or 2 set by onFocusChange for the movie, TV series and variety tabs. It is later
     * used as a child index into llTab to restore or refocus that tab.
     */
    private int curTabFocusPos;
    /**
     * True while focus moves among the tabs. tabViewFocusChange uses it to choose the style a tab
     * keeps when it loses focus.
     */
    private boolean isTabFocus;
    private List<String> categoryList = new ArrayList<>();
    /**
     * After initTimeData runs, this is the last distinct year put on the timeline.
     */
    private String lastYear = "";
    /**
     * Item indexes in currentList where a new year starts on the timeline. getSelectPos maps a
     * focused item back to one of these.
     */
    private List<Integer> videoPosList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duoyitu);
        initView();
        // true selects initTimeData rather than updateTimeData, so the first build skips the extra
        // postInvalidate done on later intents.
        initData(getIntent(), true);
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tipsView = findViewById(R.id.tipview);
        tvTabMovie = findViewById(R.id.tv_tab_movie);
        tvTabTeleplay = findViewById(R.id.tv_tab_teleplay);
        tvTabVariety = findViewById(R.id.tv_tab_variety);
        tvContent = findViewById(R.id.tv_content);
        llTab = findViewById(R.id.ll_tab);
        ivArrowLeft = findViewById(R.id.iv_arrow_left);
        ivArrowRight = findViewById(R.id.iv_arrow_right);
        ivNoneData = findViewById(R.id.iv_none_data);

        bgDuoyitu = findViewById(R.id.bg_duoyitu);
        videoRvView = findViewById(R.id.recycler_view);
        tvTimeline = findViewById(R.id.tv_timeline);

        tvTabMovie.setOnFocusChangeListener(this);
        tvTabTeleplay.setOnFocusChangeListener(this);
        tvTabVariety.setOnFocusChangeListener(this);
        tvContent.setOnClickListener(this);

        // The span count equals ONE_PAGE_SIZE, so each page of six lays out as a single row. This
        // is why the right-key handler treats position 5 as the row's last cell.
        videoRvView.setLayoutManager(new GridLayoutManager(this, ONE_PAGE_SIZE));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.duoyitu_rv_divider));
        videoRvView.addItemDecoration(divider);
        videoRvView.setItemAnimator(null);
        // Registers this activity for REST results only once; onDestroy removes the registration.
        if (duoyituVideoRest == null) {
            duoyituVideoRest = DuoyituVideoRest.getInstance();
            duoyituVideoRest.registerActCallback(this);
        }
    }

    /**
     * Rebuilds the whole screen from the "videoInfo" parcelable. It is called from onCreate and
     * from onNewIntent, so every list, page counter and tab state is reset here rather than
     * merged. If the extra is missing, only the adapter step and the page-2 request run, using the
     * existing state.
     */
    private void initData(Intent intent, boolean showFillAnima) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.getParcelable("videoInfo") != null) {
                Log.d(TAG, "videoInfo------: " + bundle.getParcelable("videoInfo"));
                mVideoInfo = bundle.getParcelable("videoInfo");
                if (mVideoInfo == null) return;
                if (!TextUtils.isEmpty(mVideoInfo.getImage())) {
                    bgDuoyitu.setImageURI(Uri.parse(mVideoInfo.getImage()));
                } else {
                    bgDuoyitu.setImageURI(Uri.parse("res:// /" + R.drawable.bg_video_search_land));
                }
                // The intent's list is taken as page 1. allList starts as a copy of it so later
                // pages can be appended behind it.
                currentList.clear();
                if (mVideoInfo.getList() != null)
                    currentList.addAll(mVideoInfo.getList());
                allList.clear();
                allList.addAll(currentList);
                mStarName = mVideoInfo.getName();
                tvTitle.setText(getStarName(mStarName));
                // With no description, a fixed placeholder padded with many trailing spaces is
                // shown. Other code compares the trimmed text against the bare placeholder and
                // swaps between the padded and bare forms.
                tvContent.setText(!TextUtils.isEmpty(mVideoInfo.getDesc()) ? mVideoInfo.getDesc() : "未知                                                                                                                       ");
                //默认是收起状态
                if (tvContent.isSelected()) tvContent.setSelected(false);
                tipsView.setData(true, mVideoInfo.getTips(), "");
                mCurrentPage = 1;
                lastRequestPage = mCurrentPage;
                // Page count is the ceiling of total / 6, e.g. total 14 gives 2 + 1 = 3 pages and
                // total 12 gives exactly 2. A non-numeric total throws here; the catch below logs
                // it and the rest of this call is skipped.
                int total = Integer.parseInt(mVideoInfo.getTotal());
                totalPage = total / ONE_PAGE_SIZE + (total % ONE_PAGE_SIZE > 0 ? 1 : 0);
                if (mVideoInfo.getCategoryList() != null)
                    categoryList = mVideoInfo.getCategoryList();
                Log.d(TAG, "initData: totalPage = " + totalPage + " 页");
                if (showFillAnima) initTimeData();
                else updateTimeData();
                // initTabData sets mCategory, so it must run before the adapter and the page-2
                // request below read that value.
                initTabData();
                initArrowState();
            }
            // On the first call the adapter is created over currentList itself. Later calls pass
            // the refreshed list through setData without moving focus.
            if (adapter == null) {
                adapter = new DuoyituVideoAdapter(this, currentList);
                adapter.setCallback(this);
                adapter.setCurShowCategory(mCategory);
                videoRvView.setAdapter(adapter);
            } else {
                adapter.setCurShowCategory(mCategory);
                adapter.setData(currentList, false);
            }
            // Prefetches page 2 in the background so that the first right-page move can usually be
            // served from allList.
            if (totalPage > 1) requestVideoList(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化左侧时间轴
    private void initTimeData() {
        // With zero pages, the timeline is hidden and the empty-data image is shown. Its left
        // margin depends on whether a background image was given.
        try {
            if (totalPage < 1) {
                tvTimeline.setVisibility(View.GONE);
                //设置居中
                if (TextUtils.isEmpty(mVideoInfo.getImage()))
                    ((RelativeLayout.LayoutParams) ivNoneData.getLayoutParams()).setMargins(DensityUtil.dp2px(437), 0, 0, DensityUtil.dp2px(161));
                else
                    ((RelativeLayout.LayoutParams) ivNoneData.getLayoutParams()).setMargins(DensityUtil.dp2px(147), 0, 0, DensityUtil.dp2px(161));
                ivNoneData.setVisibility(View.VISIBLE);
                return;
            } else {
                tvTimeline.setVisibility(View.VISIBLE);
                ivNoneData.setVisibility(View.GONE);
            }
            List<String> yearList = new ArrayList<>();
            List<Integer> posList = new ArrayList<>();
            videoPosList.clear();
            lastYear = "";
            // Builds the timeline from the visible page only, one mark per distinct year. For
            // example, years [2020, 2020, 2019, 2019, 2018, 2018] give yearList [2020, 2019,
            // 2018], videoPosList [0, 2, 4], and x offsets of 53dp plus 200dp times each item's
            // index.
            for (int i = 0; i < currentList.size(); i++) {
                //去重后的年份集合
                if (yearList.contains(currentList.get(i).getYear()) || lastYear.equalsIgnoreCase(currentList.get(i).getYear()))
                    continue;
                yearList.add(currentList.get(i).getYear());
                posList.add(DensityUtil.dp2px(53) + DensityUtil.dp2px(200) * i);
                videoPosList.add(i);
            }
            if (yearList.size() > 0) lastYear = yearList.get(yearList.size() - 1);
            Log.d(TAG, "initTimeData: yearList " + yearList.toString());
            Log.d(TAG, "initTimeData: posList " + posList.toString());
            Log.d(TAG, "initTimeData: videoPosList " + videoPosList.toString());
            tvTimeline.setData(posList, yearList, mCurrentPage, totalPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rebuild as initTimeData, plus a redraw request so the timeline repaints with the new
     * marks when its view is already on screen.
     */
    private void updateTimeData() {
        initTimeData();
        tvTimeline.postInvalidate();
    }

    /**
     * Picks the first listed category as current and shows only the tabs whose label appears in
     * categoryList. It clears the previous tab's highlight, then focuses the tab for the first
     * category. That focus fires onFocusChange, which finds mCategory unchanged and so sends no
     * request.
     */
    private void initTabData() {
        Log.d(TAG, "initTabData: categoryList " + categoryList);
        try {
            if (categoryList != null && categoryList.size() > 0) {
                mCategory = categoryList.get(0);
                // Clears any tab focus first, so the requestFocus below produces a fresh
                // focus-gained event on the chosen tab.
                if (llTab.hasFocus()) {
                    Log.d(TAG, "llTab.hasFocus() " + llTab.hasFocus());
                    llTab.clearFocus();
                }
                tvTabMovie.setVisibility(categoryList.contains("电影") ? View.VISIBLE : View.GONE);
                tvTabMovie.setSelected(false);
                tvTabTeleplay.setVisibility(categoryList.contains("电视剧") ? View.VISIBLE : View.GONE);
                tvTabTeleplay.setSelected(false);
                tvTabVariety.setVisibility(categoryList.contains("综艺") ? View.VISIBLE : View.GONE);
                tvTabVariety.setSelected(false);
                //每当请求到新的数据后都要对原来的tab标签做恢复
                if (llTab.getChildAt(curTabFocusPos) != null) {
                    TextView view = (TextView) llTab.getChildAt(curTabFocusPos);
                    view.setTextColor(getResources().getColor(R.color.bg_white_40));
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                if ("电影".equalsIgnoreCase(mCategory))
                    tvTabMovie.requestFocus();
                else if ("电视剧".equalsIgnoreCase(mCategory))
                    tvTabTeleplay.requestFocus();
                else if ("综艺".equalsIgnoreCase(mCategory))
                    tvTabVariety.requestFocus();
                isTabFocus = true;
                Log.d(TAG, "initTabData: childCount " + llTab.getChildCount());
            } else {
                // No tabs: later pages are asked for with the empty category the first request
                // used (the request map takes no null).
                mCategory = "";
                tvTabMovie.setVisibility(View.GONE);
                tvTabTeleplay.setVisibility(View.GONE);
                tvTabVariety.setVisibility(View.GONE);
                // With no tabs, focus goes to the description instead, unless it only shows the
                // "unknown" placeholder.
                if (!"未知".equalsIgnoreCase(tvContent.getText().toString().trim())) {
                    tvContent.setSelected(true);
                    tvContent.requestFocus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left arrow only past page 1, and right arrow only while pages remain, e.g. page 3 of 3 shows
     * only the left arrow.
     */
    private void initArrowState() {
        ivArrowLeft.setVisibility(mCurrentPage > 1 ? View.VISIBLE : View.GONE);
        ivArrowRight.setVisibility(mCurrentPage >= totalPage ? View.GONE : View.VISIBLE);
    }

    /**
     * Always sends the current mCategory with the request; onDuoyituVideoDone compares the
     * category it gets back against mCategory to drop stale responses.
     */
    private void requestVideoList(int requestPage) {
        Log.d(TAG, "requestVideoList: mStarName " + mStarName + " mCurCategory " + mCategory + " mCurPage " + mCurrentPage + " requestPage " + requestPage);
        duoyituVideoRest.requestVideoList(false, mStarName, mCategory, requestPage);
    }

    //切换item的function
    private void changeShowCurrentList(int showPage, boolean isRv) {
        Log.d(TAG, "changeShowCurrentList: " + showPage);
        try {
            // Runs before the slice is copied, so the arrows follow the mCurrentPage value the
            // caller has already changed.
            initArrowState();
            currentList.clear();
            int size = allList.size() >= (showPage) * ONE_PAGE_SIZE ? ONE_PAGE_SIZE : (allList.size() - (showPage - 1) * ONE_PAGE_SIZE);
            for (int i = 0; i < size; i++) {
                currentList.add(allList.get((showPage - 1) * ONE_PAGE_SIZE + i));
            }
            Log.d(TAG, "changeShowCurrentList: currentList.size() = " + currentList.size());
            adapter.setCurShowCategory(mCategory);
            adapter.setData(currentList, isRv);
            updateTimeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a page for some category. Only results whose category matches mCategory
     * (case-insensitive, null equal to null) are used.
     */
    @Override
    public void onDuoyituVideoDone(DuoyituVideoInfo duoyituVideoInfo, String category, int requestPage) {
        Log.d(TAG, "onVideoDone: curRequestPage = " + requestPage + " lastRequestPage = " + lastRequestPage + " " + duoyituVideoInfo);
        try {
            if (sameCategory(category, mCategory)) {//是当前tab的才要追加添加
                List<VideoDetailInfo> updateList = new ArrayList<>();
                if (duoyituVideoInfo.getList() != null)
                    updateList.addAll(duoyituVideoInfo.getList());
                //是第一来取
                if (requestPage == 1) {//第一次资源变化全替换,仅仅替换6个进行显示
                    mCurrentPage = requestPage;
                    lastRequestPage = requestPage;
                    int total = Integer.parseInt(duoyituVideoInfo.getTotal());
                    totalPage = total / ONE_PAGE_SIZE + (total % ONE_PAGE_SIZE > 0 ? 1 : 0);
                    initArrowState();
                    currentList.clear();
                    currentList.addAll(updateList);
                    allList.clear();
                    allList.addAll(currentList);
                    adapter.setCurShowCategory(mCategory);
                    // Keeps focus in the grid only if it was already there, so a tab switch does
                    // not pull focus off the tabs.
                    adapter.setData(currentList, videoRvView.hasFocus());//切换数据源时候判断是否要获取焦点
                    updateTimeData();
                    if (totalPage > 1) requestVideoList(2);//接着请求第二页的资源
                } else {
                    // Later pages are appended only when they follow the last appended one. With
                    // lastRequestPage 2, page 3 is appended and lastRequestPage becomes 3; a
                    // page-5 result is dropped, which keeps allList aligned to page boundaries for
                    // changeShowCurrentList.
                    if (lastRequestPage + 1 == requestPage) {//判断请求下一页的有序性
                        allList.addAll(updateList);
                        lastRequestPage = requestPage;
                    }
                }
                Log.d(TAG, "onVideoDone: allList " + allList.size() + " totalPage " + totalPage);
            } else {
                Log.d(TAG, "onVideoDone: not current!!! select tab " + mCategory + " request tab " + category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDuoyituVideoError() {
        Log.d(TAG, "onVideoError: ");
        CommonToastUtil.show(getResources().getString(R.string.duoyitu_load_error), this);
    }

    /**
     * Adds paging, tab jumps and shake feedback on top of normal focus search. Returning true
     * consumes the key. Every break falls through to super.onKeyDown, which still performs the
     * default focus move.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            View curFocusView = getCurrentFocus();
            if (curFocusView == null) return super.onKeyDown(keyCode, event);
            View nextFocusView;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP: //向上事件
                    // focusSearch only asks where focus would go; nothing moves until the default
                    // handling after the switch. Null or self means an edge, which gets a shake
                    // except on the description.
                    nextFocusView = curFocusView.focusSearch(View.FOCUS_UP);
                    //判空操作
                    if (nextFocusView == null || nextFocusView == curFocusView) {
                        if (curFocusView != tvContent) {
                            AnimationUtils.doShake(false, curFocusView);
                        }
                        break;
                    } else {
                        // Grid items are treated as ConstraintLayout views. Going up from one
                        // returns focus to the last-used tab rather than the nearest one, and
                        // clears the timeline highlight.
                        if (curFocusView instanceof ConstraintLayout) {//在videoRv时候添加切换上面tab项的焦点
                            Log.d(TAG, "onkey UP: videoRvView " + curTabFocusPos);
                            isTabFocus = true;
                            View focusCurfulButton = llTab.getChildAt(curTabFocusPos);
                            if (focusCurfulButton != null) focusCurfulButton.requestFocus();
                            if (tvTimeline != null) tvTimeline.setCurHighLight(0, false);
                            return true;//防止执行后面语句的走焦处理
                        } else if (curFocusView.getParent() == llTab) {//判断为上按钮位置时候需要撤销tv简介的响应
                            Log.d(TAG, "onkey UP: llTab");
                            tvContent.setSelected(true);
                            if (TextUtils.isEmpty(mVideoInfo.getDesc())) {
                                tvContent.setText("未知");
                            }
                            isTabFocus = false;
                        }
                        break;
                    }
                case KeyEvent.KEYCODE_DPAD_DOWN: //向下事件
                    nextFocusView = curFocusView.focusSearch(View.FOCUS_DOWN);
                    //判空操作
                    if (nextFocusView == null || nextFocusView == curFocusView) {
                        if (curFocusView != tvContent) {
                            AnimationUtils.doShake(false, curFocusView);
                        }
                        break;
                    } else {
                        // Going down from the description deselects it, restores the padded
                        // placeholder, and refocuses the last-used tab directly instead of the
                        // default target.
                        if (curFocusView == tvContent) {//在简介时候切换到下面tab项的焦点
                            Log.d(TAG, "onkey DOWN: tvContent " + curTabFocusPos);
                            tvContent.setSelected(false);
                            if (TextUtils.isEmpty(mVideoInfo.getDesc())) {
                                tvContent.setText("未知                                                                                                                       ");
                            }
                            isTabFocus = true;
                            View focusCurfulButton = llTab.getChildAt(curTabFocusPos);
                            if (focusCurfulButton != null) focusCurfulButton.requestFocus();
                            return true;//防止执行后面语句的走焦处理
                        }
                        // From a tab, focus goes to the first grid item. isTabFocus is set false
                        // first, so the tab just left keeps its highlighted style.
                        if (curFocusView.getParent() == llTab) {
                            Log.d(TAG, "onkey DOWN: llTab");
                            isTabFocus = false;
                            videoRvView.getLayoutManager().findViewByPosition(0).requestFocus();
                        }
                        break;
                    }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    nextFocusView = curFocusView.focusSearch(View.FOCUS_LEFT);
                    //判空操作
                    if (nextFocusView == null || nextFocusView == curFocusView) {
                        Log.d(TAG, "onkey LEFT: next focus no||self --do shake !");
                        // At the left edge of the grid with an earlier page: if the adapter still
                        // shows another category, page 1 is requested again; otherwise the
                        // previous page comes from allList.
                        if (curFocusView instanceof ConstraintLayout && mCurrentPage > 1) {//翻页提示
                            if (!sameCategory(mCategory, adapter.getCurShowCategory())) {
                                CommonToastUtil.show(getResources().getString(R.string.duoyitu_loading), this);
                                requestVideoList(1);
                                return true;
                            }
                            mCurrentPage--;
                            changeShowCurrentList(mCurrentPage, true);
                        } else {
                            if (curFocusView != tvContent) {
                                AnimationUtils.doShake(true, curFocusView);
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    nextFocusView = curFocusView.focusSearch(View.FOCUS_RIGHT);
                    // On a tab or the description, moving right into a grid item is blocked, so
                    // horizontal moves stay within the tab row.
                    if (curFocusView instanceof TextView) {//按钮情况
                        if (nextFocusView == null || nextFocusView == curFocusView) {
                            if (curFocusView != tvContent) {
                                AnimationUtils.doShake(true, curFocusView);
                            }
                            break;
                        } else {//下一个先存在，又不能是自己，是recyclerView
                            if (nextFocusView instanceof ConstraintLayout) {
                                if (curFocusView != tvContent) {
                                    AnimationUtils.doShake(true, curFocusView);
                                }
                                //防止错误到ConstraintLayout的item中
                                return true;
                            }
                        }
                    } else {
                        // The focused index within the page, from 0 to 5. Index 5 is the last cell
                        // of the row, so the next item lives on the next page.
                        int curPos = adapter.getmCurFocus();
                        Log.d(TAG, "onkey RIGHT: video curPos = " + curPos);
                        //没有存在就跳到下一页
                        if ((curPos + 1) == ONE_PAGE_SIZE && mCurrentPage < totalPage) {//翻页提示
                            if (!sameCategory(mCategory, adapter.getCurShowCategory())) {
                                CommonToastUtil.show(getResources().getString(R.string.duoyitu_loading), this);
                                requestVideoList(1);
                                return true;
                            } else {
                                //整批全部加载了切换
                                if (allList.size() > mCurrentPage * ONE_PAGE_SIZE) {
                                    mCurrentPage++;
                                    changeShowCurrentList(mCurrentPage, true);
                                    //全品类翻页自动请求下一页预加载
                                    if (mCurrentPage < totalPage && lastRequestPage < mCurrentPage + 1) {
                                        requestVideoList(mCurrentPage + 1);
                                    }
                                } else {
                                    CommonToastUtil.show(getResources().getString(R.string.duoyitu_loading), this);
                                    requestVideoList(mCurrentPage + 1);//请求下一页
                                }
                            }
                        } else if (curPos == currentList.size() - 1) {
                            Log.d(TAG, "onkey RIGHT: next focus no||self --do shake !");
                            AnimationUtils.doShake(true, curFocusView);
                            return true;
                        }
                        break;
                    }
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, RenderDesDetailActivity.class);
        intent.putExtra("title", mStarName);
        intent.putExtra("content", tvContent.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            if (hasFocus) {
                isTabFocus = true;
                // A tab gaining focus with a label different from mCategory switches category and
                // requests page 1. The grid keeps the old category's items until that page
                // arrives.
                if (!mCategory.equalsIgnoreCase(((TextView) v).getText().toString())) {//分类发生变化，切换对应都显示对应的内容
                    mCategory = ((TextView) v).getText().toString();
                    requestVideoList(1);//获取新的一类的影视资源
                }
            }
            //tab焦点修改样式
            switch (v.getId()) {
                case R.id.tv_tab_movie:
                    curTabFocusPos = 0;
                    tabViewFocusChange((TextView) v, hasFocus);
                    break;
                case R.id.tv_tab_teleplay:
                    curTabFocusPos = 1;
                    tabViewFocusChange((TextView) v, hasFocus);
                    break;
                case R.id.tv_tab_variety:
                    curTabFocusPos = 2;
                    tabViewFocusChange((TextView) v, hasFocus);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTriggerEvent(int type) {
        try {
            if (!adapter.getIndexStatus()) {
                adapter.showOrGoneIndex(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTriggerEvent(type);
        Log.d(TAG, "type: " + type);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (adapter != null) {
                if (adapter.getIndexStatus()) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            adapter.showOrGoneIndex(false);
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            adapter.showOrGoneIndex(false);
                            return super.dispatchKeyEvent(event);
                        default:
                            adapter.showOrGoneIndex(false);
                            break;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    //优化名字的转换
    private String getStarName(String startName) {
        try {
            if (!TextUtils.isEmpty(startName)) {
                if (startName.length() == 2) {
                    return getString(R.string.duoyitu_starname, startName.substring(0, 1), startName.substring(1, 2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startName;
    }

    /**
     * Null-safe, case-insensitive equality used for every category check, so a null category
     * matches only another null.
     */
    private static boolean sameCategory(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    //tab焦点变化
    private void tabViewFocusChange(TextView view, boolean hasFocus) {
        Log.d(TAG, "tabViewFocusChange: " + hasFocus + " isTabFocus " + isTabFocus);
        try {
            if (hasFocus) {
                view.setTextColor(getResources().getColor(R.color.news_title_selected));
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                if (isTabFocus) {
                    view.setTextColor(getResources().getColor(R.color.bg_white_40));
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    view.setTextColor(getResources().getColor(R.color.white));
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String gotoItem(long position) {
        Log.d(TAG, "gotoItem: " + position);
        int size = currentList.size();
        if (position < 1 || position > size) {
            return "该页面只有" + size + "个";
        } else {
            // Coming from the tabs or description, their selected and tab-focus states are cleared
            // so the tab keeps its highlighted style once focus leaves.
            if (!videoRvView.hasFocus()) {
                tvContent.setSelected(false);
                isTabFocus = false;
            }
            View view = videoRvView.getLayoutManager().findViewByPosition((int) position - 1);
            view.requestFocus();
            // The click is posted 100 ms after the focus request, so it lands on the view after
            // focus has moved.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.performClick();
                }
            }, 100);
            return "正在为您选择";
        }
    }

    @Override
    public String gotoItem(long position, String direction) {
        return super.gotoItem(position, direction);
    }

    @Override
    public String previousPage() {
        Log.d(TAG, "previousPage: ");
        Log.d(TAG, "videoRvView: hasFocus " + videoRvView.hasFocus());
        try {
            if (mCurrentPage > 1) {
                if (!sameCategory(mCategory, adapter.getCurShowCategory())) {
                    CommonToastUtil.show("正在为您加载对应的影视内容", this);
                    requestVideoList(1);
                    return "正在为您切换对应的影视内容";
                } else {
                    mCurrentPage--;
                    changeShowCurrentList(mCurrentPage, videoRvView.hasFocus());
                    return "正在为您执行";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "没有上一页了";
    }

    @Override
    public String nextPage() {
        Log.d(TAG, "nextPage: ");
        Log.d(TAG, "videoRvView: hasFocus " + videoRvView.hasFocus());
        try {
            if (mCurrentPage < totalPage) {
                //整批全部加载了切换，存在的话优先
                if (allList.size() > mCurrentPage * ONE_PAGE_SIZE) {
                    if (!sameCategory(mCategory, adapter.getCurShowCategory())) {
                        CommonToastUtil.show("正在为您加载对应的影视内容", this);
                        requestVideoList(1);
                        return "正在为您切换对应的影视内容";
                    }
                    mCurrentPage++;
                    changeShowCurrentList(mCurrentPage, videoRvView.hasFocus());
                    //全品类翻页自动请求下一页预加载
                    if (mCurrentPage < totalPage && lastRequestPage < mCurrentPage + 1) {
                        requestVideoList(mCurrentPage + 1);
                    }
                    return "正在为您执行";
                } else {
                    CommonToastUtil.show(getResources().getString(R.string.duoyitu_loading), this);
                    requestVideoList(mCurrentPage + 1);//请求下一页
                    return "正在努力加载";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "没有下一页了";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        try {
            setIntent(intent);
            initData(getIntent(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Removes the REST callback so that later responses are not delivered to this
            // activity.
            if (duoyituVideoRest != null) duoyituVideoRest.unregisterActAllCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRvFocus(int newFocusPos, boolean isVisible) {
        Log.d(TAG, "onRvFocus: pos " + newFocusPos + " isFocus " + isVisible + " " + videoPosList.toString());
        try {
            if (tvTimeline != null && isVisible)
                tvTimeline.setCurHighLight(getSelectPos(newFocusPos), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //列表全部的位置相对时间轴优化
    private int getSelectPos(int currentFocusPos) {
        int selectPos = -1;
        if (videoPosList.size() < 0) return selectPos;
        for (int i = 0; i < videoPosList.size(); i++) {
            if (videoPosList.get(i) <= currentFocusPos) {
                selectPos = videoPosList.get(i);
            } else {
                break;
            }
        }
        return selectPos;
    }
}
