/*
 * Carries one network result as a pair of lists, menus and templates, stored as given.
 * VoiceMainRequest passes it to callbacks and to VoiceMainCache, which saves both lists.
 */
package com.obbetia.angel.voice.home.main.bean.cache;

import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;

import java.util.List;

/**
 * data from network request.
 *
 */

public class VoiceMainData {
    private List<VoiceMainMenu> menus;
    private List<VoiceHomeTemplate> templates;

    public VoiceMainData(List<VoiceMainMenu> menus, List<VoiceHomeTemplate> templates) {
        this.menus = menus;
        this.templates = templates;
    }

    public List<VoiceMainMenu> getMenus() {
        return menus;
    }

    public List<VoiceHomeTemplate> getTemplates() {
        return templates;
    }
}
