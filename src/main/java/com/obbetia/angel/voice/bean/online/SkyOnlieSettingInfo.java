package com.obbetia.angel.voice.bean.online;

/**
 * Answer of the online settings request (voicebot/livechannel/commonSetting?key=...): the value
 * stored under the key, for a laboratory item a LaboratoryItemInfo as a JSON string.
 */
public class SkyOnlieSettingInfo {

    public String value;

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "SkyOnlieSettingInfo{" +
                "value='" + value + '\'' +
                '}';
    }
}
