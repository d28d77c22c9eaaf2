package com.obbetia.angel.voice.api;

/**
 * trigger interface event
 */

public interface ITriggerEvent {
    /**
     * ui trigger
     */
    public void onTrigger(String packageName, String name);
}
