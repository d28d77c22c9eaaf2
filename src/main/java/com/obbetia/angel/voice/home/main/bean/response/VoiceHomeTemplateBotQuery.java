/*
 * Gson model of one bot query: the spoken text and the action string run when it is clicked, read
 * from the JSON keys query and action.
 */
package com.obbetia.angel.voice.home.main.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * bot的一条说法和点击后执行的action
 */
public class VoiceHomeTemplateBotQuery {
    @SerializedName("query")
    private String query;
    @SerializedName("action")
    private String action;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
