/*
 * Gson-mapped body of the home skill center response, on top of the fields of VoiceBaseResp. It
 * carries the list of home items and the version of the home data the server returned.
 */
package com.obbetia.angel.voice.home.main.bean.response;

import com.google.gson.annotations.SerializedName;
import com.obbetia.angel.voice.utils.response.VoiceBaseResp;

import java.util.List;

/**
 * get data from voice home skill center.
 *
 */

public class VoiceHomeCenterSkill extends VoiceBaseResp {
    @SerializedName("type")
    private List<VoiceHomeItem> type;
    /**
     * last home version
     */
    @SerializedName("lastHomeVersion")
    private String lastHomeVersion;

    public List<VoiceHomeItem> getType() {
        return type;
    }

    public void setType(List<VoiceHomeItem> type) {
        this.type = type;
    }

    /**
     * The version is kept as text; VoiceMainRequest.requestSuccess parses it to an int and uses 0
     * if it is null or not numeric.
     */
    public String getLastHomeVersion() {
        return this.lastHomeVersion;
    }

    public void setLastHomeVersion(String s) {
        this.lastHomeVersion = s;
    }
}
