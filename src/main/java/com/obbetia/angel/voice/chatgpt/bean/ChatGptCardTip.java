/*
 * Plain holder that pairs a skill title with its tip text; both fields are null until they are
 * set.
 */
package com.obbetia.angel.voice.chatgpt.bean;

public class ChatGptCardTip {
    private String skillTitle;
    private String tips;

    public String getSkillTitle() {
        return skillTitle;
    }

    public void setSkillTitle(String skillTitle) {
        this.skillTitle = skillTitle;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
