/*
 * Gson model of a home template bot: its title and its list of queries, read from the JSON keys
 * title and queryList; a missing queryList leaves the list null.
 */
package com.obbetia.angel.voice.home.main.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页模板的一个bot: 标题和它的说法列表
 */
public class VoiceHomeTemplateBot {
    @SerializedName("title")
    private String title;
    @SerializedName("queryList")
    private List<VoiceHomeTemplateBotQuery> queryList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VoiceHomeTemplateBotQuery> getQueryList() {
        return queryList;
    }

    public void setQueryList(List<VoiceHomeTemplateBotQuery> queryList) {
        this.queryList = queryList;
    }
}
