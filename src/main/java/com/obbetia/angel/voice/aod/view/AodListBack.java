/*
 * Callback through which alarm query results reach the display, as text plus a scene type.
 */
package com.obbetia.angel.voice.aod.view;

import com.obbetia.angel.voice.alarmclock.AlarmClock;

import java.util.List;

public interface AodListBack {
    void showNoAlarm(String stringBuffer,String sceneType);

    void showHasAlarm(String stringBuffer,String sceneType,List<AlarmClock> alarmClocks);
}
