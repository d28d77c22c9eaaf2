package com.obbetia.ai.ourex.trigger;

/**
 * A source of wakeups (sound, remote key, click, LAN audio, follow-up) that reports to its
 * listener.
 */
public interface ITrigger {
    boolean isEnable();

    void setEnable(boolean enable);

    void setTriggerListener(ITriggerListener listener);

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    TriggerInfo getInfo();
}
