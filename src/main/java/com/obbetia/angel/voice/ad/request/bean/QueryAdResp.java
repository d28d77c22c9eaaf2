/*
 * Server response for the ad query: the fields inherited from VoiceBaseResp plus the ad list that
 * Gson reads from "adList"; the list stays null when the key is absent.
 */
package com.obbetia.angel.voice.ad.request.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.angel.voice.utils.response.VoiceBaseResp;

import java.util.List;

public class QueryAdResp extends VoiceBaseResp {

    @SerializedName("adList")
    private List<QueryAdBean> adList;

    public List<QueryAdBean> getAdList() {
        return adList;
    }

    public void setAdList(List<QueryAdBean> adList) {
        this.adList = adList;
    }
}
