package com.obbetia.angel.voice.utils.directive;

import java.util.Map;

/**
 * Declares the same actions as CommonDirective, each returning an answer string, plus the trigger
 * callback and the TTS params and tag used when speaking.
 */
public interface CommonInterface {

    void onTriggerEvent(int vtVoice);

    Map<String, String> onParams();

    String ttsTag();

    /**
     * 用于自动查询播放源
     */
    String onCustomEvent(String event);

    /**
     * 搜索结果、推荐界面 按序号选择指定item
     */
    String onItemSelect(long sortNum, String voiceprintid);

    /**
     * 搜索结果、推荐界面 按序号选择指定item
     */
    String gotoItem(long sortNum);

    /**
     * 搜索结果、推荐界面 按语音指纹id选择指定item
     */
    String gotoItem(long sortNum, String voicePrintId);

    /**
     * 自动、搜索结果、推荐界面 下一页
     */
    String nextPage();

    /**
     * 自动、搜索结果、推荐界面 上一页
     */
    String previousPage();

    /**
     * 影片播放界面 播放
     */
    String start();

    /**
     * 影片播放界面 暂停
     */
    String pause();

    /**
     * 系列节目 下一集
     */
    String next();

    /**
     * 系列节目 上一集
     */
    String previous();

    /**
     * 系列节目 跳转到指定页(一组集数)
     */
    String gotoPage(long page);

    /**
     * 系列节目 第几集
     */
    String gotoEpisode(long epison);

    /**
     * 方向键
     * 播放：向左为快退，向右为快进
     * 列表：方向
     */
    String seek(long direction);

    /**
     * 方向键
     * 播放：向左为快退，向右为快进
     * 列表：方向
     */
    String seekTo(long direction);

    /**
     * 偶像派
     */
    String sort(int sort);

    /**
     * 偶像派
     */
    String deleteNum(int num);

    /**
     * 播放器 倍速播放
     */
    String speedPlay();

    /**
     * 搜索结果页 确认(选择正在分集列表的第一个)
     */
    String confirm();


    /**
     * 更多
     */
    String getMore(String str);

}
