/*
 * Shows the videos found for one star name as pages of six in a ViewPager, each page a
 * StarFaceVideoRv grid, and offers key and voice navigation over them. The first
 * setVisibility(VISIBLE) sends a search tagged with curIndex through the shared VideoSearchRest.
 * Replies carrying that id are handled here, and replies with other ids go to the VideoViewListen
 * owner. A successful reply builds the pages in setData, opens the fuzzy search screen, or shows
 * an empty message, depending on its result type. Page and focus state (currentPagePos,
 * lastVideoItemFocus, ifCanShowIndex) is shared by the pager callback, the page listeners and the
 * navigation methods.
 */
package com.obbetia.angel.voice.view.faceRecognition.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.video.SearchVideo;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.video.VideoDetailInfo;
import com.obbetia.angel.voice.video.VideoInfo;
import com.obbetia.angel.voice.video.VideoSearchRest;
import com.obbetia.angel.voice.video.exactlysearchvideov2.VideoExactlyPagerAdapter;
import com.obbetia.angel.voice.video.exactlysearchvideov2.VideoExactlyViewPager;
import com.obbetia.angel.voice.video.fuzzysearchvideo.VideoFuzzySearchActivity;
import com.obbetia.angel.voice.view.faceRecognition.IStarFaceVideoCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StarFaceVideoView extends LinearLayout implements IStarFaceVideoCallBack {
    private final static String TAG = "StarFaceVideoView";
    private VideoViewListen videoViewListen;
    private VideoExactlyViewPager mVideoViewPager;
    private Context mContext;
    /**
     * One StarFaceVideoRv per page, in page order; the methods below cast entries back to
     * StarFaceVideoRv.
     */
    private List<View> mList = new ArrayList<>();
    /**
     * Page number mapped to that page's items, rebuilt by setData.
     */
    private Map<Integer, List<VideoDetailInfo>> mSortMap = new HashMap<>();
    private String mStartName;
    private ImageView mIvPageArrow;
    private ImageView mIvPageArrowLeft;
    /**
     * Page last reported by onPageSelected.
     */
    private int currentPagePos;
    private VideoSearchRest videoSearchRest;
    private TextView tvError;
    private FrameLayout rlVideoresultNone;
    private int curIndex;
    private int firstShowIndex;
    private String resourcePackage;
    /**
     * Item position, counted from 0, last reported by a page's key-up; reset to 0 when the view
     * becomes INVISIBLE.
     */
    private int lastVideoItemFocus;
    /**
     * Set once the first search is sent without throwing, so later VISIBLE calls do not search
     * again.
     */
    private boolean ifHasRequest;
    private DialogCallBack mCallBack;
    /**
     * Whether pages show index badges; read by setData when it builds pages and updated by
     * showCurRvIndex.
     */
    private boolean ifCanShowIndex;

    public StarFaceVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StarFaceVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StarFaceVideoView(Context context, String starName, int curIndex, int firstShowIndex, String resourcePackage,
                             DialogCallBack callBack) {
        super(context);
        this.mContext = context;
        this.mStartName = starName;
        this.curIndex = curIndex;
        this.firstShowIndex = firstShowIndex;
        this.resourcePackage = resourcePackage;
        this.mCallBack = callBack;
        initView();
    }

    /**
     * 设置是否显示index角标
     */
    public void setIfCanShowIndex(boolean ifCanShowIndex) {
        this.ifCanShowIndex = ifCanShowIndex;
    }

    public void setItemKeyUpListen(VideoViewListen videoViewListen) {
        this.videoViewListen = videoViewListen;
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_star_video_ll, this);
        mVideoViewPager = (VideoExactlyViewPager) view.findViewById(R.id.vp);
        mIvPageArrow = view.findViewById(R.id.iv_page_arrow);
        mIvPageArrowLeft = view.findViewById(R.id.iv_page_arrow_left);
        mIvPageArrowLeft = view.findViewById(R.id.iv_page_arrow_left);
        rlVideoresultNone = view.findViewById(R.id.rl_videoresult_none);
        tvError = view.findViewById(R.id.tv_error);

        // Keeps the arrows in step with the page: the right arrow is hidden on the last page and
        // the left arrow on the first. With 3 pages, page 1 shows both arrows.
        mVideoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPagePos = position;
                if (mList.size() - 1 == position) {
                    mIvPageArrow.setVisibility(GONE);
                } else {
                    mIvPageArrow.setVisibility(VISIBLE);
                }
                if (position == 0) {
                    mIvPageArrowLeft.setVisibility(GONE);
                } else {
                    mIvPageArrowLeft.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps key focus off the pager itself so it goes to the grid items.
        mVideoViewPager.setFocusable(false);
    }

    public void requestVideos() {
        try {
            SearchVideo searchVideo = new SearchVideo();
            searchVideo.setCasts(Collections.singletonList(mStartName));
            searchVideo.setResourcePackage(resourcePackage);
            Log.d(TAG, "searchVideo: " + searchVideo);

            // The callback is registered only on the first request, while videoSearchRest is still
            // null; later calls reuse the instance.
            if (videoSearchRest == null) {
                videoSearchRest = VideoSearchRest.getInstance();
                videoSearchRest.registerVideoWithIdCallback(this);
            }

            // A failure of request type "1" shows the error view in onVideoErrorWithId. curIndex
            // is sent as the id that the reply carries back.
            videoSearchRest.requestVideoWithIdDetail(searchVideo,
                    "1",
                    1,
                    curIndex);
            ifHasRequest = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoDoneWithId(VideoInfo videoInfo, String resourcePackage, int hashId, String requestType) {
        Log.d(TAG, "onVideoDoneWithId: " + mStartName + " curId" + curIndex + " backId " + hashId + " requestType " + requestType + " " + videoInfo.toString());

        try {
            // requestType is not checked here, so a load-more reply with this view's id also goes
            // to onVideoDone and can rebuild the pages. Replies for another id are handed to
            // videoViewListen together with their resource package and id.
            if (curIndex == hashId) {
                onVideoDone(videoInfo, resourcePackage);
            } else {
                //非当前请求结果的回调
                videoViewListen.onVideoDataCallback(true, videoInfo, resourcePackage, hashId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoErrorWithId(int hashId, String requestType) {
        Log.d(TAG, "onVideoErrorWithId: id " + hashId + " requestType " + requestType);

        try {
            // Only failures of type "1" requests change this view. Other types, such as the
            // load-more request, just show a network-error toast and keep the current pages.
            if ("1".equalsIgnoreCase(requestType)) {
                if (curIndex == hashId) {
                    onVideoError();
                } else {
                    //非当前请求结果的回调
                    videoViewListen.onVideoDataCallback(false, null, "", hashId);
                }
            } else {
                Toast.makeText(mContext, R.string.fm_net_error, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoDone(Directive director, VideoInfo videoInfo, String resourcePackage) {

    }

    @Override
    public void onVideoDone(VideoInfo videoInfo, String resourcePackage) {
        Log.d(TAG, "onVideoDone: " + mStartName + " " + videoInfo.toString());
        try {
            // The result type picks one of three outcomes; any other type leaves the view
            // unchanged.
            if ("4".equals(videoInfo.getResultType())) {
                Log.d(TAG, "mingxinglianshibie " + resourcePackage);
                setData(videoInfo);
            } else if ("2".equals(videoInfo.getResultType())) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, VideoFuzzySearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("videoDetail", videoInfo);
                intent.putExtra("resourcePackage", resourcePackage);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                // After handing off to the search screen, the owner is asked to dismiss its
                // dialog.
                if (mCallBack != null) {
                    mCallBack.dialogdismiss();
                }
            } else if ("3".equals(videoInfo.getResultType())) {
                // No results: the pager is hidden and the empty message is shown in its place.
                mVideoViewPager.setVisibility(GONE);
                tvError.setText("暂时还没收录相关作品");
                rlVideoresultNone.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoError() {
        Log.d(TAG, "onVideoError: ");
        mVideoViewPager.setVisibility(GONE);
        tvError.setText(R.string.fm_net_error);
        rlVideoresultNone.setVisibility(VISIBLE);
    }

    public void setData(VideoInfo videoInfo) {
        // mSortMap is cleared first, but for a null or empty video list mList and the pager stay
        // as they were, so earlier pages remain shown.
        mSortMap.clear();
        if (videoInfo == null || videoInfo.getVideos() == null || videoInfo.getVideos().size() <= 0) {
            return;
        }
        try {
            int size;
            // The page count is the item count divided by 6, rounded up: 14 items give 14 / 6 + 1
            // = 3 pages, and 12 items give 2.
            if (videoInfo.getVideos().size() % 6 == 0) {
                size = videoInfo.getVideos().size() / 6;
            } else {
                size = videoInfo.getVideos().size() / 6 + 1;
            }
            // A single page needs no right arrow, and the left arrow starts hidden, as
            // onPageSelected does for page 0.
            if (size == 1) {
                mIvPageArrow.setVisibility(GONE);
            } else {
                mIvPageArrow.setVisibility(VISIBLE);
            }
            mIvPageArrowLeft.setVisibility(GONE);
            mList.clear();
            Log.d(TAG, "setData: " + videoInfo.getVideos().size());
            //按每页6个分组
            List<VideoDetailInfo> list = new ArrayList<>();
            // Each sixth item (i = 5, 11, ...) closes page i / 6, and the last item also stores
            // the partial list as page size - 1. With 14 items, pages 0 and 1 get items 0-5 and
            // 6-11 and page 2 gets 12-13. With 12 items, page 1 is stored twice with the same
            // items.
            for (int i = 0; i < videoInfo.getVideos().size(); i++) {
                list.add(videoInfo.getVideos().get(i));
                //填充最后一页
                if (videoInfo.getVideos().size() - 1 == i) {
                    // Stored as copies because list is cleared and reused for the next page.
                    mSortMap.put(size - 1, new ArrayList<>(list));
                }
                if ((i + 1) % 6 == 0) {
                    mSortMap.put(i / 6, new ArrayList<>(list));
                    list.clear();
                }
            }
            Log.d(TAG, "setData: total " + videoInfo.getTotal());
            Iterator<Map.Entry<Integer, List<VideoDetailInfo>>> it = mSortMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, List<VideoDetailInfo>> entry = it.next();
                Log.d(TAG, "entryKey=" + entry.getKey() + "entryValue=" + entry.getValue());
            }
            // Each page gets its page number, the total page count and the current badge setting.
            // Listeners are attached after setNetData, which works because the page reads them
            // only when events fire.
            for (int i = 0; i < size; i++) {
                StarFaceVideoRv starFaceVideoRv = new StarFaceVideoRv(mContext, i);
                starFaceVideoRv.setNetData(mSortMap.get(i), true, 0, size, ifCanShowIndex);
                mList.add(starFaceVideoRv);
                starFaceVideoRv.setOnKeyDownRefreshListener(new StarFaceVideoRv.KeyDownRefresh() {
                    @Override
                    public void onTtsRefresh() {
                        if (videoViewListen != null) {
                            videoViewListen.resetTime();
                        }
                    }

                    @Override
                    public void rvItemClick(int pos, StarFaceVideoVH holder, int dataSize) {
                        // Only a click reported with dataSize 1 at position 5 does anything: it
                        // asks for more results as a type "2" request under the same id. It
                        // returns at once if no search has been sent yet.
                        if (dataSize == 1 && pos == 5) {
                            Log.d(TAG, "rvItemClick: ");
                            if (videoSearchRest == null) {
                                return;
                            }
                            if (SysUtils.isNetworkConnected(mContext)) {
                                Log.d(TAG, "isNetworkConnected true");
                                // The owner hears about load-more in both branches, whether or not
                                // the network is connected.
                                videoViewListen.onLoadMore();
                                SearchVideo searchVideo = new SearchVideo();
                                searchVideo.setCasts(Collections.singletonList(mStartName));
                                searchVideo.setResourcePackage(resourcePackage);
                                Log.d(TAG, "searchVideo: " + searchVideo);
                                videoSearchRest.requestVideoWithIdDetail(searchVideo,
                                        "2",
                                        1, curIndex);
                            } else {
                                Log.d(TAG, "isNetworkConnected false");
                                videoViewListen.onLoadMore();
                                Toast.makeText(mContext, R.string.fm_net_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void pageNext(int pos) {
                        Log.d(TAG, "pageNext: " + pos);
                        // The page's own number plus or minus one selects the neighbouring page.
                        mVideoViewPager.setCurrentItem(pos + 1);
                    }

                    @Override
                    public void pagePre(int pos) {
                        Log.d(TAG, "pageNext: " + pos);
                        mVideoViewPager.setCurrentItem(pos - 1);
                    }
                });
                starFaceVideoRv.setOnKeyDownListener(new StarFaceVideoRv.KeyUpListener() {
                    @Override
                    public boolean onKeyUp(int pos) {
                        // Remembered so that setOnItemFocus can later return focus to this item.
                        lastVideoItemFocus = pos;
                        if (videoViewListen != null) {
                            return videoViewListen.onVideoKeyUp(pos);
                        }
                        return false;
                    }
                });
            }
            Log.d(TAG, "setData: " + mList.size());
            VideoExactlyPagerAdapter videoExactlyPagerAdapter = new VideoExactlyPagerAdapter(mList);
            mVideoViewPager.setAdapter(videoExactlyPagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        Log.d(TAG, "setVisibility: " + visibility + "  " + mStartName + " ifHasRequest " + ifHasRequest);
        try {
            // Only the first VISIBLE sends the search. INVISIBLE returns the view to page 0 and
            // item 0, while GONE changes neither. The super call comes last, after this state is
            // adjusted.
            if (visibility == VISIBLE && !ifHasRequest) {
                requestVideos();
            } else if (visibility == INVISIBLE) {
                //隐藏时重置为第一页，焦点位置重置为第一个
                lastVideoItemFocus = 0;
                mVideoViewPager.setCurrentItem(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setVisibility(visibility);
    }

    public boolean setOnItemFocus() {
        Log.d(TAG, "setOnFocus: " + currentPagePos);
        try {
            if (mList != null && mList.size() > 0) {
                // The stored position counts from 0 and is shifted by one because
                // StarFaceVideoRv.setOnFocus counts from 1; no click is made. Returns true
                // whenever any page exists, even if the posted focus change later finds no item.
                StarFaceVideoRv starFaceVideoRv = (StarFaceVideoRv) mList.get(currentPagePos);
                starFaceVideoRv.setOnFocus(lastVideoItemFocus + 1, false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //设置当前显示的页面是否显示index角标
    public void showCurRvIndex(boolean ifCanShowIndex) {
        try {
            // The flag is kept for pages built later, but only the page currently in the pager is
            // updated now.
            this.ifCanShowIndex = ifCanShowIndex;
            int curItem = mVideoViewPager.getCurrentItem();
            if (mList != null && mList.size() > 0) {
                //正常情况默认所在page
                if (curItem >= 0) {
                    StarFaceVideoRv starFaceVideoRv = (StarFaceVideoRv) mList.get(curItem);
                    if (ifCanShowIndex) {
                        starFaceVideoRv.setTagIsShow(true);
                    } else {
                        starFaceVideoRv.setTagIsShow(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 左右翻页，翻页成功返回true，已到尽头返回false
     */
    public boolean setViewPagerItem(boolean scrollToLeft) {
        try {
            if (mList != null && mList.size() > 0) {
                int curItem = mVideoViewPager.getCurrentItem();
                int newIem = curItem;

                // scrollToLeft moves to the next, higher-numbered page, and false moves to the
                // previous one. Badges are hidden on the page being left and shown on the page
                // reached, whatever ifCanShowIndex holds. At either end nothing changes and false
                // is returned.
                if (scrollToLeft) {
                    if (curItem < mList.size() - 1) {
                        newIem = curItem + 1;
                        mVideoViewPager.setCurrentItem(newIem);
                        //隐藏上一页的角标
                        StarFaceVideoRv oldStarFaceVideoRv = (StarFaceVideoRv) mList.get(curItem);
                        oldStarFaceVideoRv.setTagIsShow(false);

                        StarFaceVideoRv newStarFaceVideoRv = (StarFaceVideoRv) mList.get(newIem);
                        newStarFaceVideoRv.setTagIsShow(true);
                    } else {
                        return false;
                    }
                } else {
                    if (curItem > 0) {
                        newIem = curItem - 1;
                        mVideoViewPager.setCurrentItem(newIem);
                        //显示上一页的角标
                        StarFaceVideoRv oldStarFaceVideoRv = (StarFaceVideoRv) mList.get(curItem);
                        oldStarFaceVideoRv.setTagIsShow(false);
                        StarFaceVideoRv newStarFaceVideoRv = (StarFaceVideoRv) mList.get(newIem);
                        newStarFaceVideoRv.setTagIsShow(true);
                    } else {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 选择当前点选的序号
     */
    public boolean setRvSelectPos(int choseIndex) {
        // choseIndex counts from 1 within the current page.
        if (choseIndex < 1) {//序号<1
            return false;
        }
        try {
            int curItem = mVideoViewPager.getCurrentItem();
            if (mList != null && mList.size() > 0) {
                //正常情况默认所在page
                if (curItem >= 0) {
                    StarFaceVideoRv starFaceVideoRv = (StarFaceVideoRv) mList.get(curItem);
                    // Focus and click happen later in a posted task, so the result is decided here
                    // from the page size. With 4 items, 5 returns false and the posted task finds
                    // nothing to focus.
                    starFaceVideoRv.setOnFocus(choseIndex, true);
                    return choseIndex <= starFaceVideoRv.getNetData().size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean ifLastPage() {
        // With no pages this compares against -1 and returns false.
        return currentPagePos == mList.size() - 1;
    }

    /**
     * Callbacks to the owner for item key-up, load-more, resetTime (sent when a page reports
     * onTtsRefresh) and replies meant for another id.
     */
    public interface VideoViewListen {
        boolean onVideoKeyUp(int pos);

        void onLoadMore();

        void resetTime();

        void onVideoDataCallback(boolean ifSuccess, VideoInfo videoInfo, String resourcePackage, int hashId);
    }

    /**
     * Called after the fuzzy search screen is launched.
     */
    public interface DialogCallBack {
        void dialogdismiss();
    }
}
