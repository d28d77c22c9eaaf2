/*
 * Content shown for one menu: a page title, a banner list, a bot list and a template type string,
 * all read from JSON. It also holds a menu id used to look templates up by menu.
 */
package com.obbetia.angel.voice.home.main.bean.response;

import com.google.gson.annotations.SerializedName;
import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainMenu;

import java.util.List;

/**
 * 首页列表的某一项的menu的template内容
 *
 */
    
public class VoiceHomeTemplate {
    @SerializedName("pageTitle")
    private String pageTitle;
    /**
     * Either list stays null when its key is absent, so readers must check for null before
     * iterating.
     */
    @SerializedName("bannerList")
    private List<VoiceHomeTemplateBanner> bannerList;
    @SerializedName("botList")
    private List<VoiceHomeTemplateBot> botList;
    @SerializedName("templateType")
    private String templateType;
    /**
     * This field has no annotation, so Gson maps it by its field name. It stays -1 unless a
     * matching key or setMenuId sets it.
     */
    private int menuId = VoiceMainMenu.INVALID_MENU_ID;

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public List<VoiceHomeTemplateBanner> getBannerList() {
        return bannerList;
    }


    public void setBannerList(List<VoiceHomeTemplateBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<VoiceHomeTemplateBot> getBotList() {
        return botList;
    }

    public void setBotList(List<VoiceHomeTemplateBot> botList) {
        this.botList = botList;
    }

    public int getMenuId() {
        return this.menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }
}
