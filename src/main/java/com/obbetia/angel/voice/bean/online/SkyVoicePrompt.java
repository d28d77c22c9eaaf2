package com.obbetia.angel.voice.bean.online;

/**
 * One group of voice prompts from the online settings: its type and the prompts (description).
 */
public class SkyVoicePrompt {
    private String type;
    private String description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
