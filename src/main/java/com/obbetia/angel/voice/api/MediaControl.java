/*
 * Abstract injection for media commands: play, pause, next and previous, episode and page jumps,
 * seeking by percent or to a time, and a player-window change. Each method returns a feedback
 * string, and getType returns 2.
 */
package com.obbetia.angel.voice.api;

public abstract class MediaControl extends VoiceInJection {

    /**
     * 媒体控制平台控制命令
     */
    public abstract String mediaPlay();

    public abstract String mediaPause();

    public abstract String mediaNext();

    public abstract String mediaPrevious();

     public abstract String mediaGoToEpisode(long  episode);

    public abstract String mediaNextPage();

    public abstract String mediaPreviousPage();

    public abstract String mediaGoToPage(long page);



    /**
     *  按百分比进行播放
     * @param percent  百分比
     */
    public abstract String mediaSeek(long percent);



    /**
     * 跳转到固定时间
     * @param time  时间点
     */
    public  abstract String mediaSeekTo(long time);

    public abstract String changePlayerWindow(int value);

    @Override
    public  int getType() {
        return 2;
    }
}
