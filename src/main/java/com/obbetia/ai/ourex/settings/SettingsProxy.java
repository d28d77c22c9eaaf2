package com.obbetia.ai.ourex.settings;

/**
 * Forwards every call unchanged to the wrapped settings.
 */
public class SettingsProxy implements ISettings {
    private final ISettings settings;

    public SettingsProxy(ISettings settings) {
        this.settings = settings;
    }

    @Override
    public Object handSettingsChanged(String key, Object params) {
        return settings.handSettingsChanged(key, params);
    }
}
