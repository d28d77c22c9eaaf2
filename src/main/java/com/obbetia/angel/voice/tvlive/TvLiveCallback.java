package com.obbetia.angel.voice.tvlive;

/**
 * 电视节目播放回调接口.
 */
public interface TvLiveCallback {
    /**
     * 成功获取电台信息.
     *
     * @param skyTvStationInfo 电台信息.
     */
    void obtainTvLives(SkyTvStationInfo skyTvStationInfo);

    /**
     * 错误代码信息.
     *
     * @param errorCode 错误代码.
     */
    void obtainTvLivesError(int errorCode);
}
