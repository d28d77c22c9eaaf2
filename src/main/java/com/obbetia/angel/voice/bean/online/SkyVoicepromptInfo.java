/*
 * Wraps one list of SkyVoicePrompt under the field voiceprompt. The getter returns that same list,
 * and toString prints it through the list's own toString.
 */
package com.obbetia.angel.voice.bean.online;

import java.util.List;

public class SkyVoicepromptInfo {

    private List<SkyVoicePrompt> voiceprompt;

    public List<SkyVoicePrompt> getVoiceprompt() {
        return voiceprompt;
    }

    public void setVoiceprompt(List<SkyVoicePrompt> voiceprompt) {
        this.voiceprompt = voiceprompt;
    }

    @Override
    public String toString() {
        return "SkyVoicepromptInfo{" +
                "voiceprompt=" + voiceprompt +
                '}';
    }
}
