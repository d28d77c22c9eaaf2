/*
 * Keeps the microphone list exactly as given, with no checks. Each SkyMicInfo keeps id, type and
 * producer as plain strings and does not parse them.
 */
package com.obbetia.angel.voice.bean.online;

import java.util.List;

/**
 * The microphones of the online settings: each one's id, type and producer (its channel).
 */
public class SkyMicInfoList {
    /**
     * Stays null until it is assigned, so a reader must check it before iterating.
     */
    private List<SkyMicInfo> micinfo;

    public List<SkyMicInfo> getMicinfo() {
        return micinfo;
    }

    public void setMicinfo(List<SkyMicInfo> micinfo) {
        this.micinfo = micinfo;
    }

    public static class SkyMicInfo {
        private String id;
        private String type;
        private String producer;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getProducer() {
            return producer;
        }

        public void setProducer(String producer) {
            this.producer = producer;
        }
    }
}
