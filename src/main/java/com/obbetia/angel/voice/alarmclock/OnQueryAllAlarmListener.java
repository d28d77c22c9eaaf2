/*
 * Callbacks reporting an alarm query's outcome: deletion result, data found or none, and stopping
 * speech.
 */
package com.obbetia.angel.voice.alarmclock;

public interface OnQueryAllAlarmListener {
    void onDelete(boolean result, String errorCode, String[] typeNames);
    void stopTts();
    void onHasData(String date, String content);
    void onNoData(boolean clock);
}
