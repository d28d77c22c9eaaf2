/*
 * One entry of the response's type list. It holds a name, a string id, icon URLs for three states
 * and a nested template. Every field is filled by Gson from the JSON key named in its annotation.
 * Any key missing from the JSON leaves its field null.
 */
package com.obbetia.angel.voice.home.main.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 首页列表的某一项
 *
 */   
public class VoiceHomeItem {
    @SerializedName("typeName")
    private String typeName;
    /**
     * The id is text here, while VoiceMainMenu and VoiceHomeTemplate keep menu ids as int.
     */
    @SerializedName("typeId")
    private String typeId;
    /**
     * Decoded as a nested object from the "template" key. It stays null when the key is absent.
     */
    @SerializedName("template")
    private VoiceHomeTemplate template;
    /**
     * This URL and the two below are the focus, unselect and select icons, in the same order as in
     * VoiceMainMenu.
     */
    @SerializedName("iconUrlFocus")
    private String iconUrlFocus;
    @SerializedName("iconUrlUnselect")
    private String iconUrlUnselect;
    @SerializedName("iconUrlSelect")
    private String iconUrlSelect;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getIconUrlFocus() {
        return iconUrlFocus;
    }

    public void setIconUrlFocus(String iconUrlFocus) {
        this.iconUrlFocus = iconUrlFocus;
    }

    public String getIconUrlUnselect() {
        return iconUrlUnselect;
    }

    public void setIconUrlUnselect(String iconUrlUnselect) {
        this.iconUrlUnselect = iconUrlUnselect;
    }

    public String getIconUrlSelect() {
        return iconUrlSelect;
    }

    public void setIconUrlSelect(String iconUrlSelect) {
        this.iconUrlSelect = iconUrlSelect;
    }

    public VoiceHomeTemplate getTemplate() {
        return template;
    }

    public void setTemplate(VoiceHomeTemplate template) {
        this.template = template;
    }
}
