/*
 * Keeps stored alarms and system-scheduled alarms in step: it stores and schedules alerts from
 * SetAlert, removes alarms by token from DeleteAlert, and re-arms the rest of today's stored
 * alarms. Each public method does its cheap checks on the caller's thread, then runs database and
 * AlarmManagerUtil work on ThreadManager's short pool, so ICallback may be invoked on either
 * thread. Every removal runs in the same order: cancel the scheduled alarm using the id looked up
 * by token, mark the row invalid, then delete it. The id lookup needs the row, so it has to come
 * before the delete.
 */
package com.obbetia.angel.voice.alarmclock.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.nlu.message.responese.alerts.DeleteAlert;
import com.obbetia.ai.ourex.nlu.message.responese.alerts.SetAlert;
import com.obbetia.angel.voice.alarmclock.AlarmClock;
import com.obbetia.angel.voice.alarmclock.AlarmManagerUtil;
import com.obbetia.angel.voice.alarmclock.ThreadManager;
import com.obbetia.angel.voice.alarmclock.contract.IAlarmHelp;
import com.obbetia.angel.voice.alarmclock.database.AlarmDbUtils;
import com.obbetia.angel.voice.utils.DateUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmHelpPresenter implements IAlarmHelp {
    private static final String TAG = "AlarmHelpPresenter";
    private final Context mContext;
    /**
     * Set to true only at the end of a completed setDbAlarm pass and to false when the clock is
     * before PAST_TIME; an exception inside setDbAlarm leaves it unchanged.
     */
    public boolean isTodaySet = false;
    /**
     * insertAlarm evicts one stored alarm when the list read from the database has exactly this
     * many entries.
     */
    private static final int ALARM_MAX_NUM = 100;
    private static AlarmHelpPresenter sAlarmHelpPresenter;
    /**
     * 系统时间早于此时间戳时视为时间未同步，不设置闹钟
     */
    private static final long PAST_TIME = 1603705594000L;

    /**
     * Keeps the application context rather than the one passed in, so this long-lived instance
     * does not hold on to a shorter-lived context.
     */
    private AlarmHelpPresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Uses double-checked locking; the context argument is read only on the first call, and later
     * calls return the existing instance.
     */
    public static AlarmHelpPresenter getInstance(Context context) {
        if (sAlarmHelpPresenter == null) {
            synchronized (AlarmHelpPresenter.class) {
                if (sAlarmHelpPresenter == null) {
                    sAlarmHelpPresenter = new AlarmHelpPresenter(context);
                }
            }
        }
        return sAlarmHelpPresenter;
    }

    /**
     * Rejects null or already-past one-shot alerts right away on the caller's thread; the
     * duplicate check, eviction, insert and scheduling run on the pool.
     */
    @Override
    public void insertAlarm(SetAlert setAlert, ICallback iCallback) {
        try {
            if (setAlert == null) {
                Log.d(TAG, "insertAlarm: setAlert is null");
                iCallback.onFail("设置失败");
                return;
            }
            // Only one-shot alerts are checked against the clock: date and time are joined with a
            // space and parsed to millis. A time equal to now is rejected as well, because the
            // test is >=.
            if ("SINGLE".equalsIgnoreCase(setAlert.getRepeat())) {
                long date = DateUtil.date2TimeStampLong(setAlert.getScheduledDate() + " " + setAlert.getScheduledTime());
                if (System.currentTimeMillis() >= date) {
                    Log.d(TAG, "insertAlarm: invalid alarm");
                    iCallback.onFail("设置失败");
                    return;
                }
            }

            // This outer try only covers submitting the task; exceptions inside the task are
            // caught by the inner try, which reports failure through the callback.
            ThreadManager.getShortPool().execute(() -> {
                try {
                    //数据库中存在重复闹钟，不进行设置
                    List<AlarmClock> alarmClockList = AlarmDbUtils.queryAllDbAlarm(mContext);
                    if (alarmClockList != null && alarmClockList.size() > 0) {
                        for (AlarmClock alarmClock :
                                alarmClockList) {
                            // An alert is a duplicate only if all six fields match; the stored
                            // period is compared with the scheduled date, time with time, content
                            // with message. isEqual treats null and empty as the same.
                            if (isEqual(setAlert.getRepeat() ,alarmClock.getRepeat())
                                    && isEqual(setAlert.getDateDesc() , alarmClock.getDateDesc())
                                    && isEqual(setAlert.getScheduledDate() , alarmClock.getPeriod())
                                    && isEqual(setAlert.getScheduledTime() , alarmClock.getTime())
                                    && isEqual(setAlert.getScheduledMsg() , alarmClock.getContent())
                                    && isEqual(setAlert.getType().name() , alarmClock.getType())) {
                                //存在相同闹钟，不进行设置
                                iCallback.onFail("设置失败，已存在这条闹钟");
                                return;
                            }
                        }
                        // At the limit, the last alarm in the list returned by queryAllDbAlarm is
                        // removed to make room, using the standard cancel, invalidate, delete
                        // order.
                        if (alarmClockList.size() == ALARM_MAX_NUM) {
                            AlarmManagerUtil.cancelAlarm(mContext, AlarmDbUtils.queryAlarmIdByAlertToken(mContext, alarmClockList.get(alarmClockList.size() - 1).getToken()));
                            AlarmDbUtils.setAlarmInvalid(mContext, alarmClockList.get(alarmClockList.size() - 1).getToken());
                            AlarmDbUtils.deleteAlarm(mContext, alarmClockList.get(alarmClockList.size() - 1).getToken());
                        }
                    }
                    AlarmDbUtils.insertAlarm(mContext, setAlert);
                    // The id is read back by token after the insert, and the new alarm is
                    // scheduled under it, so later removals can find it again through
                    // queryAlarmIdByAlertToken.
                    int id = AlarmDbUtils.queryAlarmIdByAlertToken(mContext, setAlert.getToken());
                    //只设置当前的闹钟
                    AlarmManagerUtil.setAlarm(mContext, setAlert, id);
                    iCallback.onSuccess();
                } catch (Exception e) {
                    Log.d(TAG, "insertAlarm: e : " + e);
                    iCallback.onFail("设置失败");
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and empty count as equal, so ("", null) gives true, (null, "a") gives false, and ("a",
     * "a") gives true.
     */
    private boolean isEqual(String s1, String s2) {
        if (TextUtils.isEmpty(s1)) {
            return TextUtils.isEmpty(s2);
        } else {
            return s1.equals(s2);
        }
    }

    /**
     * Returns true at once, before the background removal has run, so the result does not report
     * whether anything was deleted.
     */
    @Override
    public boolean deleteAlarm(DeleteAlert alertDeleteResponse) {
        Log.d(TAG, "deleteAlarm: tokens : " + Arrays.toString(alertDeleteResponse.getTokens()));
        Log.d(TAG, "deleteAlarm: token : " + alertDeleteResponse.getToken());
        ThreadManager.getShortPool().execute(() -> {
            try {
                // An array of tokens and a single token are both handled in one pass. An exception
                // on any token ends the whole task, so later tokens and the single token are then
                // skipped.
                if (alertDeleteResponse.getTokens() != null && alertDeleteResponse.getTokens().length > 0) {
                    for (int i = 0; i < alertDeleteResponse.getTokens().length; i++) {
                        //删除（多个）闹钟
                        AlarmManagerUtil.cancelAlarm(mContext, AlarmDbUtils.queryAlarmIdByAlertToken(mContext, alertDeleteResponse.getTokens()[i]));
                        AlarmDbUtils.setAlarmInvalid(mContext, alertDeleteResponse.getTokens()[i]);
                        AlarmDbUtils.deleteAlarm(mContext, alertDeleteResponse.getTokens()[i]);
                    }
                }
                if (!TextUtils.isEmpty(alertDeleteResponse.getToken())) {
                    //删除（唯一）闹钟
                    AlarmManagerUtil.cancelAlarm(mContext, AlarmDbUtils.queryAlarmIdByAlertToken(mContext, alertDeleteResponse.getToken()));
                    AlarmDbUtils.setAlarmInvalid(mContext, alertDeleteResponse.getToken());
                    AlarmDbUtils.deleteAlarm(mContext, alertDeleteResponse.getToken());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    @Override
    public void setDbAlarm(ICallback iCallback) {
        Log.d(TAG, "setDbAlarm: ");
        ThreadManager.getShortPool().execute(() -> {
            try {
                long curTime = System.currentTimeMillis();
                Log.d(TAG, "setDbAlarm: curTime :" + curTime);
                // When the clock reads earlier than PAST_TIME, nothing is cleaned up or scheduled
                // and the callback fails with an empty message.
                if (curTime < PAST_TIME) {
                    iCallback.onFail("");
                    isTodaySet = false;
                    return;
                }
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTimeInMillis(curTime);
                //删除所有已失效闹钟
                AlarmDbUtils.deleteInvalidAlarm(mContext);
                //更新数据库内单次闹钟dateDesc，已过期的闹钟则删除
                Calendar alarmCalendar = Calendar.getInstance();
                // Each one-shot alarm whose date and time are not later than now is removed. The
                // others get their day word relabelled against today.
                List<AlarmClock> singleAlarmList = AlarmDbUtils.queryAlarmByRepeat(mContext, "SINGLE", null);
                if (singleAlarmList != null && singleAlarmList.size() > 0) {
                    for (AlarmClock alarm :
                            singleAlarmList) {
                        // A separate try for each alarm means one unparsable or malformed row does
                        // not stop the other rows from being processed.
                        try {
                            Date date = DateUtil.parseDatetime(alarm.getPeriod() + " " + alarm.getTime());
                            if (date.getTime() <= curTime) {
                                Log.d(TAG, "setDbAlarm: delete " + alarm.getDateDesc());
                                AlarmManagerUtil.cancelAlarm(mContext, AlarmDbUtils.queryAlarmIdByAlertToken(mContext, alarm.getToken()));
                                AlarmDbUtils.setAlarmInvalid(mContext, alarm.getToken());
                                AlarmDbUtils.deleteAlarm(mContext, alarm.getToken());
                            } else {
                                alarmCalendar.setTime(date);
                                // Labels change only when the alarm is in the current year and 0,
                                // 1 or 2 days ahead by day of year. For example, now on day 100
                                // and the alarm on day 101 gives a difference of 1, so the label
                                // becomes "明天 " plus the second space-separated part of the old
                                // label. Alarms further ahead keep their label.
                                if (alarmCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
                                    if (alarmCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR) == 0) {
                                        String[] preTime = alarm.getDateDesc().split(" ");
                                        // The database is written only when the first word of the
                                        // label is not already the right one.
                                        if (!"今天".equals(preTime[0])) {
                                            AlarmDbUtils.updateAlarmDesc(mContext, alarm.getToken(), "今天 " + preTime[1]);
                                        }
                                    } else if (alarmCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR) == 1) {
                                        String[] preTime = alarm.getDateDesc().split(" ");
                                        if (!"明天".equals(preTime[0])) {
                                            AlarmDbUtils.updateAlarmDesc(mContext, alarm.getToken(), "明天 " + preTime[1]);
                                        }
                                    } else if (alarmCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR) == 2) {
                                        String[] preTime = alarm.getDateDesc().split(" ");
                                        if (!"后天".equals(preTime[0])) {
                                            AlarmDbUtils.updateAlarmDesc(mContext, alarm.getToken(), "后天 " + preTime[1]);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                //查询当天剩余的闹钟
                List<AlarmClock> alarms = AlarmDbUtils.queryExpectAlarm(mContext, nowCalendar.get(Calendar.HOUR_OF_DAY) * 3600 + nowCalendar.get(Calendar.MINUTE) * 60 + nowCalendar.get(Calendar.SECOND));
                // The query above receives seconds since midnight; at 14:30:15 that is 14*3600 +
                // 30*60 + 15 = 52215. todayStr is today's date in DateUtil's format.
                String todayStr = DateUtil.dateFormat.format(nowCalendar.getTime());
                if (alarms != null && alarms.size() > 0) {
                    for (AlarmClock alarmClock :
                            alarms) {
                        // For repeating alarms, todayNeedSet decides whether to skip them today.
                        // Those kept get today's date as their period, on this in-memory object,
                        // so setAlarm fires them today; one-shot alarms keep their stored date.
                        if (!"SINGLE".equalsIgnoreCase(alarmClock.getRepeat())) {
                            if (!AlarmManagerUtil.todayNeedSet(alarmClock.getPeriod() + " " + alarmClock.getTime(), alarmClock.getRepeat())) {
                                continue;
                            }
                            alarmClock.setPeriod(todayStr);
                        }
                        Log.d(TAG, "todayNeedSet: " + alarmClock.getPeriod() + " " + alarmClock.getTime() + alarmClock.getContent());
                        AlarmManagerUtil.setAlarm(mContext, alarmClock);
                    }
                }
                // The flag and the success callback come only after the cleanup and all scheduling
                // have finished without an exception escaping.
                isTodaySet = true;
                iCallback.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                iCallback.onFail("");
            }
        });
    }
}
