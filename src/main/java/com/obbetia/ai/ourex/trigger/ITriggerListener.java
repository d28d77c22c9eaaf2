/*
 * The callback a trigger calls with its own info and the event it raised.
 */
package com.obbetia.ai.ourex.trigger;

public interface ITriggerListener {
    void onTrigger(TriggerInfo trigger, TriggerEvent event);
}
