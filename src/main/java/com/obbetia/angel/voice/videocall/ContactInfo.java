package com.obbetia.angel.voice.videocall;

/**
 * A contact as reported to the voice service (VideoCallManager.uploadVideoCallData): its name.
 */
public class ContactInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
