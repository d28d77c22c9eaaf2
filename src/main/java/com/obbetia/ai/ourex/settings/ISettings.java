package com.obbetia.ai.ourex.settings;

/**
 * The solution's settings bus: a setter key returns null, a getter key its value.
 */
public interface ISettings {
    Object handSettingsChanged(String key, Object params);
}
