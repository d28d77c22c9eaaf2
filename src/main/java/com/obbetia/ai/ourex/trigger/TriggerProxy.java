/*
 * Wraps an ITrigger and forwards every ITrigger call to it unchanged, returning its results as
 * they are, so callers can hold the proxy while the wrapped trigger does the work.
 */
package com.obbetia.ai.ourex.trigger;

public class TriggerProxy implements ITrigger {
    private ITrigger trigger;

    public TriggerProxy(ITrigger trigger) {
        // Not null-checked; a null trigger surfaces as a NullPointerException on the first
        // forwarded call.
        this.trigger = trigger;
    }

    @Override
    public boolean isEnable() {
        return trigger.isEnable();
    }

    @Override
    public void setEnable(boolean enable) {
        trigger.setEnable(enable);
    }

    @Override
    public void setTriggerListener(ITriggerListener listener) {
        trigger.setTriggerListener(listener);
    }

    @Override
    public void onStart() {
        trigger.onStart();
    }

    @Override
    public void onPause() {
        trigger.onPause();
    }

    @Override
    public void onResume() {
        trigger.onResume();
    }

    @Override
    public void onStop() {
        trigger.onStop();
    }

    @Override
    public TriggerInfo getInfo() {
        return trigger.getInfo();
    }
}
