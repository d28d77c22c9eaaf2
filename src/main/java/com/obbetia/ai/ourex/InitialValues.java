package com.obbetia.ai.ourex;

import java.util.Map;

/**
 * Start values that the app hands to the solution (wakeup words, login id, TTS stream type ...).
 */
public class InitialValues implements Injection {
    private final Map<String, Object> map;

    public InitialValues(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
