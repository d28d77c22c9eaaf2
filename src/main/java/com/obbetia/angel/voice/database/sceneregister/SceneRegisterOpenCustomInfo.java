/*
 * Mutable holder pairing one package name with three string-to-string maps for custom speech,
 * commands and TTS text.
 */
package com.obbetia.angel.voice.database.sceneregister;

import java.util.HashMap;

public class SceneRegisterOpenCustomInfo {

    private String package_name;

    /**
     * Each map starts empty, so getters return non-null unless a setter was given null; getters
     * hand back the live map, so callers' puts modify this object.
     */
    private HashMap<String, String> custom_speech = new HashMap<String, String>();
    private HashMap<String, String> custom_cmd = new HashMap<String, String>();
    private HashMap<String, String> custom_tts = new HashMap<String, String>();

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public HashMap<String, String> getCustom_speech() {
        return custom_speech;
    }

    /**
     * Stores the caller's map reference without copying, so later changes to it show here.
     */
    public void setCustom_speech(HashMap<String, String> custom_speech) {
        this.custom_speech = custom_speech;
    }

    public HashMap<String, String> getCustom_cmd() {
        return custom_cmd;
    }

    public void setCustom_cmd(HashMap<String, String> custom_cmd) {
        this.custom_cmd = custom_cmd;
    }

    public HashMap<String, String> getCustom_tts() {
        return custom_tts;
    }

    public void setCustom_tts(HashMap<String, String> custom_tts) {
        this.custom_tts = custom_tts;
    }


    @Override
    public String toString() {
        // Maps print through HashMap.toString, so entry order follows hashing, not insertion.
        return "SkyOpenCustomInfo{" +
                "package_name='" + package_name + '\'' +
                ", custom_speech=" + custom_speech +
                ", custom_cmd=" + custom_cmd +
                ", custom_tts=" + custom_tts +
                '}';
    }
}
