/*
 * Decides when to fetch the home data, and records when a fetch completes. It uses two values kept
 * in VoiceMainSp: a first-request flag and the hour of the last success. A fetch is due on the
 * first request, or once 12 hours have passed. VoiceMainRequest calls the complete methods, which
 * also store the home version.
 */
package com.obbetia.angel.voice.home.main.request;

import android.util.Log;

import com.obbetia.angel.voice.home.main.util.VoiceMainSp;

import java.util.concurrent.TimeUnit;

/**
 * VoiceMain request strategy.
 *
 */

public class VoiceMainRequestStrategy {
    private static final String TAG = "VoiceMainStrategy";

    /**
     * Measured in whole hours since the epoch, to match the stored hour.
     */
    private static final int MAIN_REQUEST_INTERVAL = 12;
    public static boolean isRequestMainData() {
        boolean isFirstVoiceMainRequest = isFirstVoiceMainRequest();
        boolean requestOverTimeInterval = isRequestOverTimeInterval();

        Log.d(TAG, "isRequestMainData: " +
                "firstVoiceMainRequest = " + isFirstVoiceMainRequest +
                " , requestOverTimeIntervalOver = " + requestOverTimeInterval);
        return isFirstVoiceMainRequest || requestOverTimeInterval;
    }

    private static boolean isFirstVoiceMainRequest() {
        return VoiceMainSp.getInstance().isFirstVoiceMainRequest();
    }

    private static boolean isRequestOverTimeInterval() {
        // Truncated to whole hours: for example, if the last hour was 100, current hour 111 gives
        // 11 and no request, while 112 gives 12 and a request.
        long currentHour = TimeUnit.HOURS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        long lastRequestHour = getLastRequestSuccessHour();
        Log.d(TAG, "isRequestOverTimeInterval: currentHour = " + currentHour + " ," +
                "lastRequestHour = " + lastRequestHour);
        return (currentHour - lastRequestHour) >= MAIN_REQUEST_INTERVAL;
    }

    /**
     * mark the main request as done and record the current hour.
     */
    public static void completeVoiceMainRequest() {
        // The first-request flag is cleared only once; later calls just update the hour.
        if (isFirstVoiceMainRequest()) {
            VoiceMainSp.getInstance().completeFirstVoiceMainRequest();
        }
        // Stores the current hour for both the new-data and no-new-data results, so both restart
        // the 12-hour wait.
        setLastRequestSuccessHour(TimeUnit.HOURS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS));
    }

    public static void completeVoiceMainRequest(int lastHomeVersion) {
        // Records the time first, then the version that VoiceMainRequest parsed, which is 0 if
        // parsing failed.
        completeVoiceMainRequest();
        setLastHomeVersion(lastHomeVersion);
    }

    private static void setLastRequestSuccessHour(long hour) {
        VoiceMainSp.getInstance().setLastRequestSuccessHour(hour);
    }

    private static long getLastRequestSuccessHour() {
        return VoiceMainSp.getInstance().getLastRequestSuccessHour();
    }

    private static void setLastHomeVersion(int version) {
        VoiceMainSp.getInstance().setLastHomeVersion(version);
    }

    /**
     * VoiceMainRequest sends this value as the lastHomeVersion query parameter.
     */
    public static int getLastHomeVersion() {
        return VoiceMainSp.getInstance().getLastHomeVersion();
    }

}
