/*
 * Pairs each brand with the app package name and the playback activity name that the finder
 * compares, ignoring case, against the foreground activity.
 */
package com.obbetia.angel.voice.utils.control.tv.impl;

/**
 * 影视品牌类型
 * {@link TvMoviesBrandType}
 *
 */
public enum TvMoviesBrandType {
    /**
     * 爱奇艺
     */
    IQIYI("com.js.litchi", "com.gala.video.app.albumdetail.AlbumDetailActivity"),

    /**
     * 芒果 TV
     */
    MANGO("com.hunantv.market", "com.mgtv.tv.vod.activity.VodDynamicActivity"),

    /**
     * 腾讯视频
     */
    TENCENT("com.ktcp.video", "com.ktcp.video.activity.detail.DetailCoverActivity"),

    /**
     * 优酷视频
     */
    YOUKU("com.cibn.tv", "com.youku.tv.detail.activity.DetailActivity"),

    /**
     * CIBN 视频
     */
    CIBN("cn.cibntv.ott", "com.youku.tv.detail.activity.DetailActivity");


    /**
     * 包名
     */
    private final String packageName;

    /**
     * 播放界面名称
     */
    private final String topActivityName;


    /**
     * Both values are needed to identify a screen: YOUKU and CIBN carry the same activity name and
     * are told apart only by package name.
     */
    TvMoviesBrandType(String packageName, String topActivityName) {
        this.packageName = packageName;
        this.topActivityName = topActivityName;
    }


    public String getPackageName() {
        return packageName;
    }

    public String getTopActivityName() {
        return topActivityName;
    }
}
