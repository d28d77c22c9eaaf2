/*
 * Shows video search results as a paged card. setData cuts the first category's video list into
 * pages of six and builds one VideoExactlyRvV2 page view per page. Those pages go into a
 * ViewPager, alongside a title, a tips view and a page counter with left and right arrows. Swiping
 * updates the arrows and counter through the page-change listener, while the voice directives from
 * getChildDirectiveListener change page, pick an item on the current page by its 1-based number,
 * or switch episodes through SkyplayerUtil. Item clicks on a page reach the CallBack set with
 * setOnClickCallBack, and the directive methods and refreshIndexView read the pages that setData
 * fills into mList.
 */
package com.obbetia.angel.voice.video.exactlysearchvideov2;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.utils.directive.CommonDirective;
import com.obbetia.angel.voice.utils.player.SkyplayerUtil;
import com.obbetia.angel.voice.video.bean.NewVideoInfo;
import com.obbetia.angel.voice.video.bean.VideoListDetail;
import com.obbetia.angel.voice.view.SkyBaseCard;
import com.obbetia.angel.voice.view.SkyCardTipsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 搜索视频排列组合卡片
 */
public class VideoExactlyViewV2 extends SkyBaseCard {
    private View mRootView;
    private VideoExactlyViewPager mVideoViewPager;
    private SkyCardTipsView mIvMainBg;
    private TextView mTvTitle;
    private TextView mTvVideoIndex;
    private ImageView mIvPageArrow;
    private ImageView mIvPageArrowLeft;
    private final Context mContext;
    /**
     * Page views in ViewPager order, one VideoExactlyRvV2 per page; the directive methods cast
     * entries back to that type and index them with the pager's current item.
     */
    private List<View> mList = new ArrayList<>();
    private List<Integer> mViewPos = new ArrayList<>();
    /**
     * Number of videos per page, used both to count the pages and to cut the list into them.
     */
    private static final int PAGESIZE = 6;
    /**
     * Maps a 0-based page index to a copy of that page's videos; setData fills it and then reads
     * it back by index when building each page.
     */
    private Map<Integer, List<VideoListDetail>> mSortMap = new HashMap<>();
    /**
     * Receiver for item clicks; it may stay null, in which case clicks are dropped.
     */
    private CallBack callBack;

    public VideoExactlyViewV2(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context mContext) {
        Log.d(TAG, "init: ");
        // Inflating with this card as the root attaches the layout to the card itself, so the
        // views below are looked up inside it.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.item_video_exactly_view_v2, this);
        mVideoViewPager = mRootView.findViewById(R.id.vp);
        mTvVideoIndex = mRootView.findViewById(R.id.tv_video_page);
        mIvMainBg = mRootView.findViewById(R.id.card_tips_view);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mIvPageArrow = mRootView.findViewById(R.id.iv_page_arrow);
        mIvPageArrowLeft = mRootView.findViewById(R.id.iv_page_arrow_left);
        mVideoViewPager.setFocusable(false);
        mVideoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //隐藏向右的箭头
                if (mList.size() - 1 == position) {
                    mIvPageArrow.setVisibility(View.INVISIBLE);
                } else {
                    mIvPageArrow.setVisibility(View.VISIBLE);
                }
                //隐藏向左的箭头
                if (position == 0) {
                    mIvPageArrowLeft.setVisibility(View.INVISIBLE);
                } else {
                    mIvPageArrowLeft.setVisibility(View.VISIBLE);
                }
                // The counter shows position + 1 over the number of pages, so the first page reads
                // as 1; the span from 0 to 1 colours only the first character of the formatted
                // text white.
                SpannableString spannableString = new SpannableString(mContext.getString(R.string.video_page_num, position + 1,
                        mList.size()));
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE),
                        0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvVideoIndex.setText(spannableString);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (Integer pos : mViewPos) {
                    Log.d(TAG, "onPageScrollStateChanged: " + pos);
                }
            }
        });
    }


    @Override
    public void refreshIndexView() {
        int realPos = mVideoViewPager.getCurrentItem();
        // The check only excludes negative positions, so at least one page must already exist in
        // mList for the lookup to succeed.
        if (realPos >= 0) {
            ((VideoExactlyRvV2) mList.get(realPos)).setIsFirstTime();
        }
    }

    @Override
    public void onTtsDone(String tts) {
        // Each TTS completion calls sendDismissMsg again with 15000, the same value used for
        // touches and for page TTS refreshes.
        sendDismissMsg(15000);
    }

    @Override
    public void setData(Payload payload) {
    }

    @Override
    public void setData(NewVideoInfo data, String fromJson) {
        // Only the first category's list is shown, and only when it has at least one video;
        // otherwise the previous pages stay and only the touch listener below is set.
        if (data != null && data.getCategoryTypeList().size() > 0
                && data.getCategoryTypeList().get(0).getVideoList() != null
                && data.getCategoryTypeList().get(0).getVideoList().size() > 0) {
            List<VideoListDetail> recommend = data.getCategoryTypeList().get(0).getVideoList();
            String title;
            if (!TextUtils.isEmpty(data.getSearchTips())) {
                title = data.getSearchTips();
            } else {
                title = getResources().getString(R.string.video_view_title);
            }
            mTvTitle.setText(title);
            try {
                // Malformed fromJson throws here before the tips view gets its data; the exception
                // is caught and the page building below still runs.
                JSONObject jsonObject = new JSONObject(fromJson);
                // Wake tips are enabled only when the hot-word switch is "1" and the hot-word
                // version code is exactly 2; any other combination turns them off.
                if ("1".equals(SkySpUtils.getHotWordsSwitch()) && 2 == SkySpUtils.getHotWordsVersionCode()) {
                    mIvMainBg.isSupportWakeTips = true;
                } else {
                    mIvMainBg.isSupportWakeTips = false;
                }
                mIvMainBg.setData(mCallback, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int totalPage; //总页码
            // Ceiling division: 14 videos give 14 % 6 = 2, so 14 / 6 + 1 = 3 pages, while 12
            // videos give exactly 2.
            if (recommend.size() % PAGESIZE == 0) {
                totalPage = recommend.size() / PAGESIZE;
            } else {
                totalPage = recommend.size() / PAGESIZE + 1;
            }
            // A single page has no next page, and the left arrow starts hidden because the pager
            // opens on its first page.
            if (totalPage == 1) {
                mIvPageArrow.setVisibility(View.INVISIBLE);
            } else {
                mIvPageArrow.setVisibility(View.VISIBLE);
            }
            mIvPageArrowLeft.setVisibility(View.INVISIBLE);
            // This first counter text uses the page number reported by the data, not the pager
            // position that onPageSelected uses later.
            mTvVideoIndex.setText(mContext.getString(R.string.video_page_num, data.getPage(),
                    totalPage));
            SpannableString spannableString = new SpannableString(mTvVideoIndex.getText().toString());
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE),
                    0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvVideoIndex.setText(spannableString);
            // Old pages are dropped so that mList holds only the pages built from this data.
            mList.clear();
            mViewPos.clear();
            Log.d(TAG, "setData: " + recommend.size());
            List<VideoListDetail> recommendItem = new ArrayList<>();
            // With 14 videos, i = 5 stores items 0–5 under key 0, i = 11 stores items 6–11 under
            // key 1, and i = 13, the last index, stores items 12–13 under key totalPage - 1 = 2.
            // The last-index check runs before the clear, so when the final page is exactly full
            // (12 videos), both branches store the same six items under key 1.
            for (int i = 0; i < recommend.size(); i++) {
                recommendItem.add(recommend.get(i));
                if (recommend.size() - 1 == i) {
                    // Copies are stored because recommendItem is cleared and reused for the next
                    // page.
                    List<VideoListDetail> videoDetails = new ArrayList<>(recommendItem);
                    mSortMap.put(totalPage - 1, videoDetails);
                }
                if ((i + 1) % PAGESIZE == 0) {
                    List<VideoListDetail> videoDetails = new ArrayList<>(recommendItem);
                    mSortMap.put(i / PAGESIZE, videoDetails);
                    recommendItem.clear();
                }
            }
            for (Map.Entry<Integer, List<VideoListDetail>> entry : mSortMap.entrySet()) {
                Log.d(TAG, "entryKey=" + entry.getKey() + "entryValue=" + entry.getValue());
            }
            for (int i = 0; i < totalPage; i++) {
                VideoExactlyRvV2 v = new VideoExactlyRvV2(mContext, i);
                // Each page receives its slice from mSortMap by its index, together with the total
                // page count.
                v.setNetData(mSortMap.get(i), true, 0, totalPage);
                mList.add(v);
                // Only TTS refresh and item clicks act here; the page-navigation callbacks are
                // empty, so swipes and the directive methods below drive the paging.
                v.setOnKeyDownRefreshListener(new VideoExactlyRvV2.KeyDownRefresh() {
                    @Override
                    public void pageNext(int pos) {

                    }

                    @Override
                    public void pagePre(int pos) {

                    }

                    @Override
                    public void onTtsRefresh() {
                        sendDismissMsg(15000);
                    }

                    @Override
                    public void rvItemClick(int pos, VideoExactlyVHV2 holder, String episode, String introduction,
                                            int count, boolean hasEpisode) {
                        if (callBack != null) {
                            // The click is forwarded with the whole NewVideoInfo passed to this
                            // setData call, which the anonymous class captures.
                            callBack.itemOnClick(episode, introduction, data, pos, count, hasEpisode);
                        }
                    }
                });
            }
            Log.d(TAG, "setData: " + mList.size());
            VideoExactlyPagerAdapter adapter = new VideoExactlyPagerAdapter(mList);
            mVideoViewPager.setAdapter(adapter);
        }
        // This is set outside the data check, so touches call sendDismissMsg even when no pages
        // were built; returning false leaves the event for the pager to swipe with.
        mVideoViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sendDismissMsg(15000);
                return false;
            }
        });

    }

    public void setOnClickCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public CommonDirective getChildDirectiveListener() {
        return new CommonDirective() {
            @Override
            public String previousPage() {
                int realPos = mVideoViewPager.getCurrentItem();
                // The current page's tag is hidden before switching, and the new page is marked
                // with setIsFirstTime once selected; on the first page the reply says there is no
                // previous page.
                if (realPos > 0) {
                    ((VideoExactlyRvV2) mList.get(realPos)).setTagGone();
                    mVideoViewPager.setCurrentItem(realPos - 1);
                    ((VideoExactlyRvV2) mList.get(realPos - 1)).setIsFirstTime();
                    return getResources().getString(R.string.bd_ok);
                } else {
                    return mContext.getString(R.string.exactly_previous_none);
                }
            }

            @Override
            public String nextPage() {
                int realPos = mVideoViewPager.getCurrentItem();
                if (realPos < mList.size() - 1) {
                    VideoExactlyRvV2 v = (VideoExactlyRvV2) mList.get(realPos);
                    // Moving on requires the current page to hold videos; if it holds none, the
                    // pager stays put but the reply is still the OK string.
                    if (v.getNetData() != null && v.getNetData().size() > 0) {
                        v.setTagGone();
                        mVideoViewPager.setCurrentItem(realPos + 1);
                        ((VideoExactlyRvV2) mList.get(realPos + 1)).setIsFirstTime();
                    }
                    return getResources().getString(R.string.bd_ok);
                } else {
                    return mContext.getString(R.string.exactly_next_none);
                }
            }

            @Override
            public String gotoItem(long num) {
                List<VideoListDetail> videoLists = new ArrayList<>();

                Log.d(TAG, "gotoItem: " + num);
                try {
                    // Numbers are 1-based as spoken, so 0 and negatives are rejected at once.
                    if (num < 1) {
                        return mContext.getString(R.string.video_exactly_choose_no);
                    }
                    int realPos = mVideoViewPager.getCurrentItem();
                    if (mList != null && mList.size() > 0 && realPos >= 0) {
                        VideoExactlyRvV2 v = (VideoExactlyRvV2) mList.get(realPos);
                        // The page is given the spoken number before the range check, so it
                        // receives it even when the number exceeds the page's videos.
                        v.getNeedSelectedPos((int) num);
                        videoLists = v.getNetData();
                        // For example, on a last page holding 2 videos, asking for item 5 returns
                        // the at-most message formatted with 2.
                        if (num > videoLists.size()) {
                            return mContext.getString(R.string.exactly_atmost, videoLists.size());
                        }
                    }
                } catch (Exception e) {

                }
                int chooseNum = (int) num;
                // With no pages the list stays empty, so any positive number is rejected here;
                // chooseNum - 1 below turns the 1-based number into an index.
                if (videoLists == null || chooseNum > videoLists.size()) {
                    return mContext.getString(R.string.video_exactly_choose_no);
                }
                String name = "";
                if (videoLists.get(chooseNum - 1) != null) {
                    name = videoLists.get(chooseNum - 1).getName();
                }
                int[] exactlyTts = new int[]{R.string.videopreview1_section1, R.string.videopreview1_section2,
                        R.string.videopreview1_section3, R.string.videopreview1_section4, R.string.videopreview1_section5};
                int[] exactlyTts2 = new int[]{R.string.exactly_tts_section1, R.string.exactly_tts_section2,
                        R.string.exactly_tts_section3, R.string.exactly_tts_section4, R.string.exactly_tts_section5};
                Random ran1 = new Random();
                // One random index picks a matching pair from the two arrays of five, the second
                // formatted with the video name. The reply is then one of three strings chosen at
                // random, so the sentence with the name is returned about a third of the time.
                int baseIndex = ran1.nextInt(exactlyTts.length);
                String tts1 = getResources().getString(exactlyTts[baseIndex]);
                String tts2 = getResources().getString(exactlyTts2[baseIndex], name);
                String tts3 = getResources().getString(R.string.exactly_tts_section6);
                String tts4 = getResources().getString(R.string.exactly_tts_section7);
                String[] exactlyTtsShow = new String[]{tts1.concat(tts2), tts3, tts4};
                Random ran2 = new Random();
                int baseIndex2 = ran2.nextInt(exactlyTtsShow.length);
                return exactlyTtsShow[baseIndex2];

            }

            @Override
            public String gotoItem(long num, String feedback) {
                List<VideoListDetail> videoLists = new ArrayList<>();

                Log.d(TAG, "gotoItem: " + num);
                try {
                    if (num < 1) {
                        return mContext.getString(R.string.video_exactly_choose_no);
                    }
                    int realPos = mVideoViewPager.getCurrentItem();
                    if (mList != null && mList.size() > 0 && realPos >= 0) {
                        VideoExactlyRvV2 v = (VideoExactlyRvV2) mList.get(realPos);
                        v.getNeedSelectedPos((int) num);
                        videoLists = v.getNetData();
                        if (num > videoLists.size()) {
                            return mContext.getString(R.string.exactly_atmost, videoLists.size());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int chooseNum = (int) num;
                if (videoLists == null || chooseNum > videoLists.size()) {
                    return mContext.getString(R.string.video_exactly_choose_no);
                }
                String name = "";
                if (videoLists.get(chooseNum - 1) != null) {
                    name = videoLists.get(chooseNum - 1).getName();
                }
                int[] exactlyTts = new int[]{R.string.videopreview1_section1, R.string.videopreview1_section2,
                        R.string.videopreview1_section3, R.string.videopreview1_section4, R.string.videopreview1_section5};
                int[] exactlyTts2 = new int[]{R.string.exactly_tts_section1, R.string.exactly_tts_section2,
                        R.string.exactly_tts_section3, R.string.exactly_tts_section4, R.string.exactly_tts_section5};
                Random ran1 = new Random();
                int baseIndex = ran1.nextInt(exactlyTts.length);
                String tts1 = getResources().getString(exactlyTts[baseIndex]);
                String tts2 = getResources().getString(exactlyTts2[baseIndex], name);
                String tts3 = getResources().getString(R.string.exactly_tts_section6);
                String tts4 = getResources().getString(R.string.exactly_tts_section7);
                String[] exactlyTtsShow = new String[]{tts1.concat(tts2), tts3, tts4};
                Random ran2 = new Random();
                int baseIndex2 = ran2.nextInt(exactlyTtsShow.length);
                return exactlyTtsShow[baseIndex2];
            }

            @Override
            public String gotoEpisode(long num) {
                // Zero calls start() instead of picking an episode; every path that does not fail
                // returns the same switched reply.
                if (num == 0) {
                    SkyplayerUtil.getInstance(mContext).start();
                } else if (num < 0) {
                    // negative numbers count back from the last episode (-1 is the last one)
                    int totalSeries = SkyplayerUtil.getInstance(mContext).getTotalSeries();
                    // With 10 episodes, -1 plays 10 + 1 - 1 = 10, -10 plays 1, and -11 gives 10 -
                    // 11 = -1 and is refused.
                    if ((totalSeries + num) < 0) {
                        return mContext.getResources().getString(R.string.system_player_episode_failed);
                    }
                    SkyplayerUtil.getInstance(mContext).play((int) (totalSeries + 1 + num));
                } else if (num > 0) {
                    // Positive numbers are 1-based episode numbers and must not exceed the total
                    // series count.
                    if (num > SkyplayerUtil.getInstance(mContext).getTotalSeries()) {
                        return mContext.getResources().getString(R.string.system_player_episode_failed);
                    } else {
                        SkyplayerUtil.getInstance(mContext).play((int) num);
                    }
                }
                return "已为您切换";
            }

        };
    }

    public interface CallBack {
        /**
         * Receives the click details from a page together with the NewVideoInfo that built the
         * card.
         */
        void itemOnClick(String episode, String introduction, NewVideoInfo mData, int index, int count,
                         boolean hasEpisode);
    }
}
