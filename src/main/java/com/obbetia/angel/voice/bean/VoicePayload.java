package com.obbetia.angel.voice.bean;

/**
 * Parameters and data of a voice command sent back (VoiceBody), as JSON.
 */
public class VoicePayload {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VoicePayload{data='" + data + "'}";
    }
}
