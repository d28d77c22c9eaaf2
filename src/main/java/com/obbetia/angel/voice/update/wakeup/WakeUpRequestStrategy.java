/*
 * Throttles wake-up update requests using whole hours since the epoch: a request is allowed once
 * at least 12 hours have passed since the last recorded completion, which is stored through
 * SkySpUtils.
 */
package com.obbetia.angel.voice.update.wakeup;

import android.util.Log;

import com.obbetia.angel.voice.database.sphelp.SkySpUtils;

import java.util.concurrent.TimeUnit;

class WakeUpRequestStrategy {

    private static final String TAG = "WakeUpRequestStrategy";

    private static final int WAKE_UP_REQUEST_INTERVAL_HOUR = 12;

    /**
     * 是否请求更新
     *
     * @return true 可以更新
     */
    public static boolean isRequestWakeUpdate() {
        boolean isOverTimeInterval = isRequestOverTimeInterval();
        Log.d(TAG, "isRequestWakeUpdate: = " + isOverTimeInterval);
        return isOverTimeInterval;
    }

    /**
     * 是否超出请求时间间隔
     * 请求时间间隔 {@link #WAKE_UP_REQUEST_INTERVAL_HOUR}
     *
     * @return true 超出时间间隔
     */
    private static boolean isRequestOverTimeInterval() {
        long currentHour = TimeUnit.HOURS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        long lastRequestHour = getLastRequestSuccessHour();
        Log.d(TAG, "isRequestOverTimeInterval: currentHour = " + currentHour + " ,lastRequestHour = " + lastRequestHour);
        // Hours are truncated, so with a stored hour of 100 a request is refused at hour 111
        // (difference 11) and allowed from hour 112 onward.
        return currentHour - lastRequestHour >= WAKE_UP_REQUEST_INTERVAL_HOUR;
    }

    /**
     * 记录请求完成，
     * 以立即重置下次间隔
     */
    public static void completeWakeUpRequest() {
        // Any completion recorded here restarts the full 12-hour wait from the current hour.
        long currentHour = TimeUnit.HOURS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        setLastRequestSuccessHour(currentHour);
    }

    private static void setLastRequestSuccessHour(long hour) {
        SkySpUtils.setWakeUpUpdateSuccessHour(hour);
    }

    private static long getLastRequestSuccessHour() {
        return SkySpUtils.getLastWakeUpUpdateSuccessHour();
    }
}
