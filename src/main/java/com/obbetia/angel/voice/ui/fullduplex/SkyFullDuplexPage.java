/*
 * Immutable description of one page where full duplex is offered. It holds a page type, a package
 * name and an optional activity name. An empty activity name marks a package-level entry. Whether
 * that text is empty is worked out once in the constructor, so matchers can tell package-level
 * entries from exact-activity entries without re-checking the string.
 */
package com.obbetia.angel.voice.ui.fullduplex;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SkyFullDuplexPage {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {PAGE_TYPE_INVALID, PAGE_TYPE_VIDEO_SEARCH, PAGE_TYPE_VIDEO_PLAY, PAGE_TYPE_THIRD_VIDEO})
    public @interface PageType{}

    /**
     * Not used by any entry built here; anything other than the three real types falls to the
     * default tip.
     */
    public static final int PAGE_TYPE_INVALID = -1;
    /**
     * 视频搜索页面
     */
    public static final int PAGE_TYPE_VIDEO_SEARCH = 0;

    /**
     * 视频播放页面
     */
    public static final int PAGE_TYPE_VIDEO_PLAY = 1;

    /**
     * 第三方视频品牌类型
     */
    public static final int PAGE_TYPE_THIRD_VIDEO = 2;

    @PageType
    private final int pageType;
    @NonNull
    private final String packageName;
    @NonNull
    private final String topActivityName;

    private final boolean hasTopActivityName;

    /**
     * Passes an empty activity name, which makes this a package-level entry that matches any
     * activity of the package.
     */
    public SkyFullDuplexPage(@PageType int pageType, @NonNull String packageName) {
        this(pageType, packageName, "");
    }

    public SkyFullDuplexPage(@PageType int pageType, @NonNull String packageName, @NonNull String topActivityName) {
        this.pageType = pageType;
        this.packageName = packageName;
        this.topActivityName = topActivityName;
        // TextUtils.isEmpty treats both null and "" as empty, so either produces a package-level
        // entry.
        hasTopActivityName = !TextUtils.isEmpty(topActivityName);
    }

    @NonNull
    public String getPackageName() {
        return packageName;
    }

    @NonNull
    public String getTopActivityName() {
        return topActivityName;
    }

    public boolean hasTopActivityName(){
        return hasTopActivityName;
    }

    @PageType
    public int getPageType() {
        return pageType;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the package and activity appear in the log text; the page type is left out.
        return "SkyFullDuplexPage{" +
                "packageName='" + packageName + '\'' +
                ", topActivityName='" + topActivityName + '\'' +
                '}';
    }
}
