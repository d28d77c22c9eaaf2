/*
 * Schedules and cancels alarm broadcasts with AlarmManager and decides whether a repeating alarm
 * falls on today. Each setAlarm overload packs the alarm into the extras of an Intent carrying
 * Constant.ALARM_RECEIVE_ACTION. It wraps that Intent in a broadcast PendingIntent whose request
 * code is the alarm's id, and sets an exact RTC_WAKEUP alarm at the parsed date and time.
 * cancelAlarm needs the same id to find that PendingIntent.
 */
package com.obbetia.angel.voice.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.obbetia.ai.ourex.nlu.message.responese.alerts.SetAlert;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.utils.DateUtil;

import java.util.Calendar;
import java.util.Locale;

public class AlarmManagerUtil {
    private static final String TAG = "AlarmManagerUtil";

    //初始化闹钟
    public static void setAlarm(Context context, SetAlert payload, int hashcode) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Extras are not compared when PendingIntents are matched, so this action plus the
            // request code is what identifies the alarm; cancelAlarm relies on both matching.
            Intent intent = new Intent(Constant.ALARM_RECEIVE_ACTION);
            //EXTRA
            intent.putExtra("msg", payload.getScheduledMsg());
            intent.putExtra("token", payload.getToken());
            intent.putExtra("id", hashcode);
            intent.putExtra("time", payload.getScheduledTime());
            intent.putExtra("date", payload.getScheduledDate());
            intent.putExtra("type", payload.getType().name());
            intent.putExtra("repeat", payload.getRepeat());
            intent.putExtra("date_desc", payload.getDateDesc());

            Log.d(TAG, "setAlarm: id " + hashcode);
            PendingIntent pi;
            // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with this code and replaces its
            // extras with the new ones.
            pi = PendingIntent.getBroadcast(context, hashcode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long wakeTime;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // DateUtil.date2TimeStampLong parses date and time joined by one space into epoch
                // milliseconds. setWindow with a zero-length window asks for delivery at exactly
                // that moment, whereas plain set() may be deferred from KitKat on.
                wakeTime = DateUtil.date2TimeStampLong(payload.getScheduledDate() + " " + payload.getScheduledTime());
                Log.d(TAG, "setAlarm: " + wakeTime);
                am.setWindow(AlarmManager.RTC_WAKEUP, wakeTime, 0, pi);
            } else {
                wakeTime = DateUtil.date2TimeStampLong(payload.getScheduledDate() + " " + payload.getScheduledTime());
                Log.d(TAG, "setAlarm: " + wakeTime);
                am.set(AlarmManager.RTC_WAKEUP, wakeTime, pi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scheduling for a stored AlarmClock: its id is the request code, and its period serves
     * as the date both in the extras and for the wake time.
     */
    public static void setAlarm(Context context, AlarmClock clock) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(Constant.ALARM_RECEIVE_ACTION);
            //EXTRA
            intent.putExtra("msg", clock.getContent());
            intent.putExtra("token", clock.getToken());
            intent.putExtra("id", clock.getId());
            intent.putExtra("time", clock.getTime());
            intent.putExtra("date", clock.getPeriod());
            intent.putExtra("type", clock.getType());
            intent.putExtra("repeat", clock.getRepeat());
            intent.putExtra("date_desc", clock.getDateDesc());

            Log.d(TAG, "setAlarm: id " + clock.getId());
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this code before a new one
            // is made with the current extras.
            PendingIntent pi = PendingIntent.getBroadcast(context, clock.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            long wakeTime;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                wakeTime = DateUtil.date2TimeStampLong(clock.getPeriod() + " " + clock.getTime());
                Log.d(TAG, "setAlarm: " + wakeTime);
                am.setWindow(AlarmManager.RTC_WAKEUP, wakeTime, 0, pi);
            } else {
                wakeTime = DateUtil.date2TimeStampLong(clock.getPeriod() + " " + clock.getTime());
                Log.d(TAG, "setAlarm: " + wakeTime);
                am.set(AlarmManager.RTC_WAKEUP, wakeTime, pi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the repeat rule fires on today's date, comparing today with the anchor
     * date sdate. For example, WEEK with an sdate on a Tuesday is true on every Tuesday. SINGLE,
     * CONFIRM and any unknown mode return false. repeat must not be null, as a switch on a null
     * String throws NullPointerException.
     */
    public static boolean todayNeedSet(String sdate, String repeat) {
        Log.d(TAG, "todayNeedSet: dateTime: " + sdate);
        Log.d(TAG, "todayNeedSet: repeat : " + repeat);
        final Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTimeInMillis(System.currentTimeMillis());
        // Today's fields are read before c is reused for the anchor date; year holds the day of
        // the month and month the day of the year.
        final int day = c.get(Calendar.DAY_OF_WEEK);
        final int year = c.get(Calendar.DAY_OF_MONTH);
        final int month = c.get(Calendar.DAY_OF_YEAR);
        switch (repeat) {
            case AlarmConstant.REPEAT_MODE.WEEKDAY:
                if (day >= Calendar.MONDAY && day <= Calendar.FRIDAY) {
                    Log.d(TAG, "todayNeedSet: WEEKDAY");
                    return true;
                }
                break;
            case AlarmConstant.REPEAT_MODE.WEEKEND:
                if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                    Log.d(TAG, "todayNeedSet: WEEKEND");
                    return true;
                }
                break;
            case AlarmConstant.REPEAT_MODE.SINGLE:
                break;
            case AlarmConstant.REPEAT_MODE.DAY:
                return true;
            case AlarmConstant.REPEAT_MODE.WEEK:
                c.setTimeInMillis(DateUtil.date2TimeStampLong(sdate));
                if (day == c.get(Calendar.DAY_OF_WEEK)) {
                    Log.d(TAG, "todayNeedSet: WEEK");
                    return true;
                }
                break;
            case AlarmConstant.REPEAT_MODE.MONTH:
                c.setTimeInMillis(DateUtil.date2TimeStampLong(sdate));
                // Matches on day of month only, so an anchor on the 15th is true on the 15th of
                // every month.
                if (year == c.get(Calendar.DAY_OF_MONTH)) {
                    Log.d(TAG, "todayNeedSet: MONTH");
                    return true;
                }
                break;
            case AlarmConstant.REPEAT_MODE.YEAR:
                c.setTimeInMillis(DateUtil.date2TimeStampLong(sdate));
                // Matches on the day-of-year number, e.g. an anchor on 10 January (day 10) is true
                // each 10 January.
                if (month == c.get(Calendar.DAY_OF_YEAR)) {
                    Log.d(TAG, "todayNeedSet: YEAR");
                    return true;
                }
                break;
        }
        return false;
    }


    /**
     * 闹钟取消
     */
    public static void cancelAlarm(Context context, int hashcode) {
        // An Intent with the same action and the same request code matches the PendingIntent made
        // in setAlarm; am.cancel then drops the alarm registered with it.
        Intent intent = new Intent(Constant.ALARM_RECEIVE_ACTION);
        PendingIntent pi = PendingIntent.getBroadcast(context, hashcode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Log.d(TAG, "cancelAlarm: id  " + hashcode);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pi);//取消闹钟
        }
    }

}
