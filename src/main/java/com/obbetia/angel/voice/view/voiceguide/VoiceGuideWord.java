package com.obbetia.angel.voice.view.voiceguide;

import java.util.List;

/**
 * Reply of the voice guide request (xiaowei/guide/comment), parsed by Gson: the guide words to show
 * and the app guide background. type is not sent by the server; the presenter sets the type it
 * asked for.
 */
public class VoiceGuideWord {
    private String type;
    private String appGuideBackground;
    private List<String> appGuideWord;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppGuideBackground() {
        return appGuideBackground;
    }

    public List<String> getAppGuideWord() {
        return appGuideWord;
    }

    @Override
    public String toString() {
        return "VoiceGuideWord{type='" + type + "', appGuideBackground='" + appGuideBackground
                + "', appGuideWord=" + appGuideWord + '}';
    }
}
