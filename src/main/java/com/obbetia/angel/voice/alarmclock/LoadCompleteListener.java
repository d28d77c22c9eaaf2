/*
 * Callback that AlarmSoundManager fires when a sound finishes loading, just before playback.
 */
package com.obbetia.angel.voice.alarmclock;

public interface LoadCompleteListener {
    void onComplete();
}
