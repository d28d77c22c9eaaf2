/*
 * Decides whether the current top activity supports full duplex and which suggestion words to show
 * there. A fixed list of supported pages is built once when the class loads. It holds four
 * hard-coded activity pages followed by one package-level entry for each movie brand reported by
 * MoviesControlUtil. Lookups scan this list in order and take the first match. That match's page
 * type picks a string array, from which three distinct entries are drawn at random and joined by
 * the tip separator.
 */
package com.obbetia.angel.voice.ui.fullduplex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.TopActivityInfo;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesBrandType;
import com.obbetia.angel.voice.utils.control.tv.util.MoviesControlUtil;
import com.obbetia.angel.voice.utils.player.SkyplayerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class SkyFullDuplexUtil {

    private static final String TAG = "SkyFullDuplexUtil";

    /**
     * 所有支持完全双工的页面信息
     */
    private static final List<SkyFullDuplexPage> ALL_FULL_DUPLEX_SUPPORT_PAGES =
            Collections.unmodifiableList(getAllFullDuplexSupportPages());

    /**
     * Exact-activity pages come before package-level brand entries, so a specific activity match
     * is found before any package-wide one. The brand list is read only once, when the constant is
     * initialised.
     */
    private static List<SkyFullDuplexPage> getAllFullDuplexSupportPages() {
        List<SkyFullDuplexPage> fullDuplexPageList = new ArrayList<>();
        fullDuplexPageList.addAll(getSkyFullDuplexPages());
        fullDuplexPageList.addAll(getFullDuplexSupportThirdPackages());
        return fullDuplexPageList;
    }

    @NonNull
    private static List<SkyFullDuplexPage> getSkyFullDuplexPages() {
        // All four entries carry an activity name, so each matches only that exact activity in its
        // package.
        SkyFullDuplexPage towardsActivity =
                new SkyFullDuplexPage(SkyFullDuplexPage.PAGE_TYPE_VIDEO_SEARCH,
                        "com.obbetia.angel.voice",
                        "com.obbetia.angel.voice.video.fuzzyvideov2.VideoClassificationActivityV2");
        SkyFullDuplexPage videoSearchActivity =
                new SkyFullDuplexPage(SkyFullDuplexPage.PAGE_TYPE_VIDEO_SEARCH,
                        "com.obbetia.angel.voice",
                        "com.obbetia.angel.voice.video.newfuzzyvideo.VideoSearchActivity");
        SkyFullDuplexPage localVideoPlayerPage =
                new SkyFullDuplexPage(SkyFullDuplexPage.PAGE_TYPE_VIDEO_PLAY,
                        "com.elraro.movieplatform",
                        "com.elraro.ThirdPlayer.ThirdDetailInfoActivity");
        SkyFullDuplexPage crossplorerVideoPlayerPage =
                new SkyFullDuplexPage(SkyFullDuplexPage.PAGE_TYPE_VIDEO_PLAY,
                        "com.selsarix.educate",
                        "com.elraro.player.DetailPlayerActivity");
        return Arrays.asList(localVideoPlayerPage, towardsActivity,
                videoSearchActivity, crossplorerVideoPlayerPage);
    }

    /**
     * 支持完全双工的第三方视频包名
     *
     * @return 支持完全双工的包名列表
     */
    @NonNull
    private static List<SkyFullDuplexPage> getFullDuplexSupportThirdPackages() {
        List<SkyFullDuplexPage> thirdPageList = new ArrayList<>();
        // Each supported brand becomes one third-party entry matched by package name alone.
        List<TvMoviesBrandType> brandTypeList = MoviesControlUtil.getSupportMoviesControlType();
        for (TvMoviesBrandType packageName : brandTypeList) {
            thirdPageList.add(new SkyFullDuplexPage(SkyFullDuplexPage.PAGE_TYPE_THIRD_VIDEO,
                    packageName.getPackageName()));
        }
        return thirdPageList;
    }

    /**
     * 当前 top activity 信息是否属于支持完全双工的页面。
     * @param topActivityInfo 当前 top activity 信息
     * @return true - 属于，false - 不属于
     */
    public static boolean isFullDuplexSupportPage(@Nullable TopActivityInfo topActivityInfo){
        return findFullDuplexSupportPage(topActivityInfo).first;
    }

    /**
     * Returns (false, null) when nothing matches, and (true, page) for the first matching entry.
     * For example, package com.elraro.movieplatform with top activity
     * com.elraro.ThirdPlayer.ThirdDetailInfoActivity matches the local player entry and yields
     * PAGE_TYPE_VIDEO_PLAY.
     */
    private static Pair<Boolean, SkyFullDuplexPage> findFullDuplexSupportPage(@Nullable TopActivityInfo topActivityInfo) {
        if (topActivityInfo == null) {
            return Pair.create(false, null);
        }
        for (SkyFullDuplexPage skyFullDuplexPage : ALL_FULL_DUPLEX_SUPPORT_PAGES) {
            String packageName = skyFullDuplexPage.getPackageName();
            String topActivityName = skyFullDuplexPage.getTopActivityName();
            if (skyFullDuplexPage.hasTopActivityName()) {
                // Both comparisons ignore case. A null package or activity in the info never
                // matches, because equalsIgnoreCase returns false for null.
                if (packageName.equalsIgnoreCase(topActivityInfo.packageName) && topActivityName.equalsIgnoreCase(topActivityInfo.topActivityName)) {
                    Log.d(TAG, "isFullDuplexSupportPage: " + skyFullDuplexPage);
                    return Pair.create(true, skyFullDuplexPage);
                }
            } else {
                // A package-level entry accepts any activity of that package.
                if (packageName.equalsIgnoreCase(topActivityInfo.packageName)) {
                    Log.d(TAG, "isFullDuplexSupportPage: " + skyFullDuplexPage);
                    return Pair.create(true, skyFullDuplexPage);
                }
            }
        }
        return Pair.create(false, null);
    }

    /**
     * 获取所有给定类型的完全双工支持页面
     *
     * @param pageType 页面类型
     * @return 某一类型的完全双工支持页面
     */
    @NonNull
    private static List<SkyFullDuplexPage> getFullDuplexPageOfType(@SkyFullDuplexPage.PageType int pageType) {
        // Filters by type in list order and returns an empty list when no entry has that type.
        List<SkyFullDuplexPage> skyFullDuplexPageList = new ArrayList<>();
        for (SkyFullDuplexPage skyFullDuplexPage : ALL_FULL_DUPLEX_SUPPORT_PAGES) {
            if (skyFullDuplexPage.getPageType() == pageType) {
                skyFullDuplexPageList.add(skyFullDuplexPage);
            }
        }
        return skyFullDuplexPageList;
    }

    /**
     * 获取不同场景下的推荐词
     *
     * @param topActivityInfo 当前顶部Activity的信息
     * @return 推荐词
     */
    @NonNull
    public static String getFullDuplexScenesWords(@NonNull Context context, @Nullable TopActivityInfo topActivityInfo){
        Pair<Boolean, SkyFullDuplexPage> booleanSkyFullDuplexPagePair = findFullDuplexSupportPage(topActivityInfo);
        // Unsupported pages, including a null info, fall back to the single default tip string
        // rather than random words.
        if (!booleanSkyFullDuplexPagePair.first){
            return getFullDuplexDefaultTip(context);
        }
        // Non-null here, because the pair carries a page whenever its first value is true.
        SkyFullDuplexPage value = booleanSkyFullDuplexPagePair.second;
        @SkyFullDuplexPage.PageType int pageType = value.getPageType();
        Log.d(TAG, "getFullDuplexScenesWords: pageType = " + pageType);
        switch (pageType){
            case SkyFullDuplexPage.PAGE_TYPE_VIDEO_SEARCH:
                return getVideoSearchText(context);
            case SkyFullDuplexPage.PAGE_TYPE_VIDEO_PLAY:
                return getVideoPlayText(context);
            case SkyFullDuplexPage.PAGE_TYPE_THIRD_VIDEO:
                return getThirdVideoText(context);
            // Covers PAGE_TYPE_INVALID and any other unexpected type.
            default:
                return getFullDuplexDefaultTip(context);
        }
    }

    @NonNull
    private static String getFullDuplexDefaultTip(@NonNull Context context) {
        return context.getString(R.string.full_duplex_default_tip_content);
    }

    private static String getVideoSearchText(@NonNull Context context) {
        String[] texts = context.getResources().getStringArray(R.array.full_duplex_video_search_page_tip);
        return getRandomThreeText(context, texts);
    }

    private static String getVideoPlayText(@NonNull Context context){
        String[] texts;
        // 视频播放页面：按是否正在播放广告选择推荐词
        boolean isFree = SkyplayerUtil.getInstance(context).isPlayingAD();
        // When an ad is playing, the ad-specific array is used; otherwise the no-ad array is used.
        if (isFree){
           texts = context.getResources().getStringArray(R.array.full_duplex_video_play_page_tip_ad);
        }else{
            texts = context.getResources().getStringArray(R.array.full_duplex_video_play_page_tip_no_ad);
        }
        return getRandomThreeText(context, texts);
    }

    private static String getThirdVideoText(@NonNull Context context){
        String[] texts = context.getResources().getStringArray(R.array.full_duplex_video_third_page_tip);
        return getRandomThreeText(context, texts);
    }

    /**
     * Precondition: the array needs at least three entries. With an empty array nextInt throws,
     * and with one or two entries the loop never collects three distinct indices.
     */
    private static String getRandomThreeText(Context context, String[] texts){
        //随机选3个词
        Random random = new Random();
        Set<Integer> randomIds = new HashSet<>();
        // Draws are repeated until three distinct indices collect, because duplicate draws do not
        // grow the set. For example, with five texts, draws 2, 4, 2, 0 give {0, 2, 4}.
        while (randomIds.size() < 3){
            randomIds.add(random.nextInt(texts.length));
        }
        List<String> destTexts = new ArrayList<>();
        // Texts follow the set's iteration order, not the order in which the indices were drawn.
        for (int randomId : randomIds) {
            destTexts.add(texts[randomId]);
        }
        return TextUtils.join(context.getString(R.string.full_duplex_tip_separator), destTexts);
    }

}
