/*
 * Holds the live-channel service's answer that SkyTvLiveRest.getTvLives reads: status 0 sends it
 * to obtainTvLives, and any other status goes to obtainTvLivesError with that number.
 */
package com.obbetia.angel.voice.tvlive;

import java.util.List;

/**
 * 电视节目查询结果: status 0 is a found result (find_result lists the channels), any other
 * status carries the error description.
 */
public class SkyTvStationInfo {
    /**
     * An int field reads 0 until it is set, and getTvLives counts 0 as a found result.
     */
    private int status;
    private String error;
    private List<SkyTvStationResult> find_result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<SkyTvStationResult> getFind_result() {
        return find_result;
    }

    public void setFind_result(List<SkyTvStationResult> find_result) {
        this.find_result = find_result;
    }

    @Override
    public String toString() {
        // find_result prints through each element's own toString, or as null when it was never
        // set.
        return "SkyTvStationInfo{status=" + status + ", error='" + error + "', find_result=" + find_result + '}';
    }
}
