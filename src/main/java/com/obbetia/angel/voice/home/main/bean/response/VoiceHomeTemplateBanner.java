/*
 * Gson model of one home template banner: the image url and the action string run on a click, read
 * from the JSON keys of the same names.
 */
package com.obbetia.angel.voice.home.main.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 首页模板的一张banner: 图片和点击后执行的action
 */
public class VoiceHomeTemplateBanner {
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("action")
    private String action;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
