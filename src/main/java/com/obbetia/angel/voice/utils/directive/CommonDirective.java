/*
 * Base class for per-screen voice-command handlers. Each command method returns the text to be
 * spoken back, and by default each returns DIRECTIVE_ANSWER_NO, so a subclass overrides only the
 * commands its screen supports. The constants are shared reply texts a subclass can return. Both
 * deprecated gotoItem overloads forward to onItemSelect, so overriding onItemSelect alone handles
 * item selection whichever entry point the dispatcher calls.
 */
package com.obbetia.angel.voice.utils.directive;

/**
 * Abstract but declares no abstract methods, so a subclass compiles without overriding anything
 * and then answers every command with DIRECTIVE_ANSWER_NO.
 */
public abstract class CommonDirective {

    /**
     * Reply texts; SkyIpcDirective speaks the same text as DIRECTIVE_ANSWER_NO, written there as a
     * literal, when a handler's reply is empty.
     */
    public static final String DIRECTIVE_ANSWER_DOING = "正在为您执行";
    public static final String DIRECTIVE_ANSWER_YES = "已为您切换";
    public static final String DIRECTIVE_ANSWER_NO = "该界面暂不支持此功能";
    public static final String DIRECTIVE_ANSWER_NO_MORE_DATA = "没有更多了";
    public static final String DIRECTIVE_ANSWER_NO_NEXT_PAGE = "没有下一页了";
    public static final String DIRECTIVE_ANSWER_NO_PREVIOUS_PAGE = "没有上一页了";
    public static final String DIRECTIVE_ANSWER_NO_PREVIOUS_DATA = "没有数据了";

    /**
     * 用于自动查询播放源
     */
    public String onCustomEvent(String event) {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 搜索结果、推荐界面 按序号选择指定item
     */
    public String onItemSelect(long sortNum, String voiceprintid) {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 搜索结果、推荐界面 按序号选择指定item
     */
    @Deprecated
    public String gotoItem(long sortNum) {
        // Passes an empty voiceprint id, so an onItemSelect override gets the same two-argument
        // call as from the voiceprint overload and must accept an empty id.
        return onItemSelect(sortNum, "");
    }

    /**
     * 搜索结果、推荐界面 按语音指纹id选择指定item
     */
    @Deprecated
    public String gotoItem(long sortNum, String voicePrintId) {
        return onItemSelect(sortNum, voicePrintId);
    }

    /**
     * 自动、搜索结果、推荐界面 下一页
     */
    public String nextPage() {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 自动、搜索结果、推荐界面 上一页
     */
    public String previousPage() {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 影片播放界面 播放
     */
    public String start() {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 影片播放界面 暂停
     */
    public String pause() {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 系列节目 下一集
     */
    public String next() {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 系列节目 上一集
     */
    public String previous() {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 系列节目 跳转到指定页(一组集数)
     */
    public String gotoPage(long page) {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 系列节目 第几集
     */
    public String gotoEpisode(long epison) {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 方向键
     * 播放：向左为快退，向右为快进
     * 列表：方向
     */
    public String seek(long direction) {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 方向键
     * 播放：向左为快退，向右为快进
     * 列表：方向
     */
    public String seekTo(long direction) {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 播放器 切换窗口状态
     */
    public String changePlayerWindow(int windowState) {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 偶像派
     */
    public String sort(int sort) {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 偶像派
     */
    public String deleteNum(int num) {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 播放器 倍速播放
     */
    public String speedPlay() {
        return DIRECTIVE_ANSWER_NO;
    }

    /**
     * 搜索结果页 确认(选择正在分集列表的第一个)
     */
    public String confirm() {
        return DIRECTIVE_ANSWER_NO;
    }


    /**
     * 更多
     */
    public String getMore(String str) {
        return DIRECTIVE_ANSWER_NO;
    }
}
