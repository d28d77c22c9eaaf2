/*
 * Handles an alarm broadcast by reading the alarm's extras. On ThreadManager's short pool it
 * removes a SINGLE alarm from the database and reports its token as deleted. It then posts to the
 * main thread to speak and show the reminder through the view given to the constructor. The
 * reminder appears only when timecheck finds the scheduled time within 30 seconds of now, so a
 * late broadcast still deletes a one-off alarm but shows nothing.
 */
package com.obbetia.angel.voice.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obbetia.angel.voice.alarmclock.contract.IAlarmRemindContract;
import com.obbetia.angel.voice.alarmclock.database.AlarmDbUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmClockReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmClockReceiver";
    private final IAlarmRemindContract.IAlarmRemindView mIAlarmRemindView;
    /**
     * Bound to the main looper so the view's TTS and UI calls run on the UI thread, not on the
     * pool thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AlarmClockReceiver(IAlarmRemindContract.IAlarmRemindView iAlarmRemindView) {
        mIAlarmRemindView = iAlarmRemindView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.d(TAG, "onReceive: " + intent.getAction());
            String msg = intent.getStringExtra("msg");
            String time = intent.getStringExtra("time");
            String token = intent.getStringExtra("token");
            String type = intent.getStringExtra("type");
            String repeat = intent.getStringExtra("repeat");
            String date = intent.getStringExtra("date");
            String dateDesc = intent.getStringExtra("date_desc");

            // Database work runs off the main thread so onReceive returns at once; the lambda
            // captures the extras read above.
            ThreadManager.getShortPool().execute(() -> {

                // Repeating alarms stay stored; only a one-off alarm is marked invalid, deleted by
                // token and reported.
                if ("SINGLE".equals(repeat)) {
                    //clear invalid
                    AlarmDbUtils.setAlarmInvalid(context, token);
                    AlarmDbUtils.deleteAlarm(context, token);
                    mIAlarmRemindView.reportDelete(token);
                }
                // Posted only after the database steps finish, so the deletion is reported before
                // the reminder is shown.
                handler.post(() -> {
                    if (mIAlarmRemindView != null && timecheck(time)) {
                        //play tts
                        mIAlarmRemindView.showAlarmRemindTts(type, msg, time);
                        //ui
                        mIAlarmRemindView.showRemindView(type, time, date, msg, dateDesc);
                    }
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins today's date with "time" (HH:mm:ss) and returns true only if that time of day lies within
     * 30 seconds either side of now, also across midnight, e.g. "08:00:00" passes from 07:59:31 to
     * 08:00:29. A null or
     * malformed time fails the parse and returns false.
     */
    private boolean timecheck(String time) {
        try {
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis()));
            Log.d(TAG, "timecheck: format " + date);
            Date d = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss").parse(date + "+" + time);
            Log.d(TAG, "timecheck: " + d.getTime());
            Log.d(TAG, "timecheck: abs " + Math.abs(d.getTime() - System.currentTimeMillis()));
            long diff = Math.abs(System.currentTimeMillis() - d.getTime()) % (24 * 60 * 60 * 1000L);
            if (diff < 30 * 1000 || 24 * 60 * 60 * 1000L - diff < 30 * 1000) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
