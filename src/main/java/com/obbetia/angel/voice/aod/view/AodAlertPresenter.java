/*
 * Answers an always-on-display alarm query. On a background pool thread it loads every stored
 * alarm and narrows them by the repeat type, date range and time carried in a RenderAlerts
 * payload. It then turns the result into a spoken summary and hands it to an AodListBack callback.
 * getRangeInData decides for each alarm, by its repeat type, whether it can ring inside the range;
 * helper methods supply month lengths, day of year and checks over several months or years, and
 * addToRangeInList applies the optional exact hour-and-minute filter. The alarm list field is
 * shared state: the full query replaces it first, and getRangeInData reads it before queryAllAlarm
 * clears and refills it.
 */
package com.obbetia.angel.voice.aod.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAlerts;
import com.obbetia.angel.voice.alarmclock.AlarmClock;
import com.obbetia.angel.voice.alarmclock.ThreadManager;
import com.obbetia.angel.voice.alarmclock.database.AlarmDbUtils;
import com.obbetia.angel.voice.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AodAlertPresenter {
    Context mContext;
    AodListBack aodListCallBack;
    /**
     * Holds the current alarms. It starts as a copy-on-write list, but each database query result
     * replaces it wholesale, and this same list object is passed to the callback.
     */
    private List<AlarmClock> alarmClockList = new CopyOnWriteArrayList<>();
    private static final String TAG = "AodAlertPresenter";

    /**
     * Keeps the application context rather than the one passed in, so the presenter does not hold
     * on to a shorter-lived component.
     */
    public AodAlertPresenter(Context context, AodListBack aodListCallBack) {
        this.mContext = context.getApplicationContext();
        this.aodListCallBack = aodListCallBack;
    }

    /**
     * 查询闹钟
     */
    public void queryAllAlarm(Payload payload) {
        // All the work, including every callback, runs on a pool thread, so AodListBack
        // implementations must move UI changes to the main thread themselves. Any exception is
        // printed and swallowed, and no further callback follows it.
        ThreadManager.getShortPool().execute(() -> {
            try {
                // Loads all alarms into the field. When there are none, the no-alarm callback has
                // already fired and the task ends.
                if (queryAllAlarmIsEmpty()) return;
                // Once alarms exist, a payload of any other type ends the task here with no
                // callback.
                if (payload instanceof RenderAlerts) {
                    // A repeat value that is neither empty nor SINGLE (case-insensitive) switches
                    // to a lookup by repeat. The full list is replaced by the database's matches
                    // for that repeat and time, and the date-range filter is skipped.
                    if (!TextUtils.isEmpty(((RenderAlerts) payload).getRepeat()) && !"SINGLE".equalsIgnoreCase(((RenderAlerts) payload).getRepeat())) {
                        Log.d(TAG, "queryAllAlarm: show repeat Clock : " + ((RenderAlerts) payload).getRepeat());
                        //存在重复闹钟，显示当前重复闹钟，不进行选择操作
                        alarmClockList = AlarmDbUtils.queryAlarmByRepeat(mContext, ((RenderAlerts) payload).getRepeat(), ((RenderAlerts) payload).getScheduledTime());
                        regularAlarmList(false);
                        return;
                    }
                    // Without a start date there is no range to test, so the full list from
                    // queryAllAlarmIsEmpty is reported unchanged.
                    if (TextUtils.isEmpty(((RenderAlerts) payload).getScheduledDate())) {
                        Log.d(TAG, "scheduledDate is empty , queryAllAlarm!");
                        regularAlarmList(false);
                        return;
                    }
                    // getRangeInData iterates the full list held in the field, so it must run
                    // before the clear below. A missing end date defaults to the start date,
                    // giving a one-day range.
                    List<AlarmClock> rangeInData = getRangeInData(((RenderAlerts) payload).getScheduledTime(), ((RenderAlerts) payload).getScheduledDate(), ((RenderAlerts) payload).getScheduledEndDate());
                    // Clearing and refilling keeps the same list object but leaves only the
                    // in-range alarms. An empty result still goes to regularAlarmList, which then
                    // reports a count of zero.
                    alarmClockList.clear();
                    if (rangeInData.size() > 0) {
                        Log.d(TAG, "queryAllAlarm: rangeInData : " + rangeInData);
                        alarmClockList.addAll(rangeInData);
                    }
                    regularAlarmList(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns true, which stops the query, when the database gives null or an empty list. Only the
     * empty-list case calls showNoAlarm, with the no_alarm_clock scene.
     */
    private boolean queryAllAlarmIsEmpty() {
        alarmClockList = AlarmDbUtils.queryAllDbAlarm(mContext);
        Log.d(TAG, "queryAllAlarm: alarmClockList : " + alarmClockList);
        if (alarmClockList != null && alarmClockList.size() > 0) return false;
        Log.d(TAG, "queryAllAlarm: no alarm clock");
        if (alarmClockList != null) {
            aodListCallBack.showNoAlarm("暂无闹钟哦", "no_alarm_clock");
        }
        return true;
    }

    /**
     * Keeps the alarms whose repeat pattern can ring on some day from scheduledDate to the end
     * date inclusive, and each kept alarm must also pass the time filter in addToRangeInList. The
     * Calendar fields of both range ends are read once, then each alarm's period date is compared
     * according to its repeat type. Repeat types not listed never match.
     */
    private List<AlarmClock> getRangeInData(String scheduledTime, String scheduledDate, String scheduledEndDate) throws ParseException {
        String endDate = scheduledEndDate;
        if (TextUtils.isEmpty(endDate)) {
            endDate = scheduledDate;
        }
        List<AlarmClock> result = new ArrayList<>();
        //周起始是周一
        Calendar scheduleDate = Calendar.getInstance();
        Calendar endDateTemp = Calendar.getInstance();
        Calendar periodTemp = Calendar.getInstance();
        scheduleDate.setTime(DateUtil.parseDate(scheduledDate));
        endDateTemp.setTime(DateUtil.parseDate(endDate));
        scheduleDate.setFirstDayOfWeek(Calendar.MONDAY);
        endDateTemp.setFirstDayOfWeek(Calendar.MONDAY);
        periodTemp.setFirstDayOfWeek(Calendar.MONDAY);



        //日
        int startDayOfYear = scheduleDate.get(Calendar.DAY_OF_YEAR);
        int endDayOfYear = endDateTemp.get(Calendar.DAY_OF_YEAR);
        // Whole days between the two ends, rounded so that a daylight-saving hour does not drop a
        // day; for example 2024-03-01 to 2024-03-03 gives 2.
        long daySpan = Math.round((endDateTemp.getTimeInMillis() - scheduleDate.getTimeInMillis()) / (double) (24L * 60 * 60 * 1000));
        Log.d(TAG, "getRangeInData: startDayOfYear : " + startDayOfYear + ",endDayOfYear : " + endDayOfYear);
        //年份
        int startYear = scheduleDate.get(Calendar.YEAR);
        int endYear = endDateTemp.get(Calendar.YEAR);
        Log.d(TAG, "getRangeInData: startYear : " + startYear + ",endYear : " + endYear);
        //月
        int startMonth = scheduleDate.get(Calendar.MONTH) + 1;
        int endMonth = endDateTemp.get(Calendar.MONTH) + 1;
        Log.d(TAG, "getRangeInData: startMonth : " + startMonth + ",endMonth : " + endMonth);

        //周
        int startDayOfWeek = scheduleDate.get(Calendar.DAY_OF_WEEK) - 1;
        int endDayOfWeek = endDateTemp.get(Calendar.DAY_OF_WEEK) - 1;
        if (startDayOfWeek == 0) startDayOfWeek = 7;
        if (endDayOfWeek == 0) endDayOfWeek = 7;
        Log.d(TAG, "getRangeInData: startDayOfWeek : " + startDayOfWeek + ",endDayOfWeek : " + endDayOfWeek);
        //月中第几天
        int startDayOfMonth = scheduleDate.get(Calendar.DAY_OF_MONTH);
        int endDayOfMonth = endDateTemp.get(Calendar.DAY_OF_MONTH);
        Log.d(TAG, "getRangeInData: startDayOfMonth : " + startDayOfMonth + ",endDayOfMonth : " + endDayOfMonth);
        for (AlarmClock alarmClock : alarmClockList) {
            // Each alarm's period date goes into the shared periodTemp, and the cases below read
            // its day of year, weekday or day of month from it.
            periodTemp.setTime(DateUtil.parseDate(alarmClock.getPeriod()));
            switch (alarmClock.getRepeat()) {
                case "SINGLE":
                    // A one-off alarm matches when its period date lies inside the range. For
                    // example, a range of 2023-12-30 to 2024-01-02 with a period of 2024-01-01
                    // takes the one-year-apart branch, and day 1 is not past end day 2, so the
                    // alarm is added.
                    int periodYear = periodTemp.get(Calendar.YEAR);
                    int periodDay = periodTemp.get(Calendar.DAY_OF_YEAR);
                    if (startYear > endYear) {
                        Log.e(TAG, "getRangeInData: the startYear after endYear!");
                        break;
                    }
                    if (periodYear >= startYear && periodYear <= endYear) {
                        int intervalYear = endYear - startYear;
                        if (intervalYear == 0) {
                            if (periodDay >= startDayOfYear && periodDay <= endDayOfYear) {
                                addToRangeInList(scheduledTime, result, alarmClock);
                            }
                        } else if (intervalYear == 1) {
                            if (periodYear == startYear) {
                                if (periodDay >= startDayOfYear) {
                                    addToRangeInList(scheduledTime, result, alarmClock);
                                }
                            } else {
                                if (periodDay <= endDayOfYear) {
                                    addToRangeInList(scheduledTime, result, alarmClock);
                                }
                            }
                        } else {
                            // When the two ends are two or more years apart, any period year
                            // between them is accepted without comparing the day of year.
                            addToRangeInList(scheduledTime, result, alarmClock);
                        }
                    }
                    break;
                case "DAY":
                    // Daily alarms ring every day, so only the time filter applies.
                    addToRangeInList(scheduledTime, result, alarmClock);
                    break;
                case "WEEKDAY":
                    // A span above 2 days always contains one of Monday..Friday (1..5); a shorter
                    // range matches unless both ends are 6 or 7.
                    if (daySpan > 2) {
                        addToRangeInList(scheduledTime, result, alarmClock);
                    } else {
                        if (startDayOfWeek > 5 && endDayOfWeek > 5) {
                            break;
                        } else {
                            addToRangeInList(scheduledTime, result, alarmClock);
                        }
                    }
                    break;
                case "WEEKEND":
                    // A span above 5 days covers a whole week, so it includes a weekend day; a
                    // shorter range matches when either end is 6 or 7 or it wraps past Sunday.
                    if (daySpan > 5 || startDayOfWeek > endDayOfWeek) {
                        addToRangeInList(scheduledTime, result, alarmClock);
                    } else {
                        if (startDayOfWeek <= 5 && endDayOfWeek <= 5) {
                            break;
                        } else {
                            addToRangeInList(scheduledTime, result, alarmClock);
                        }
                    }
                    break;
                case "WEEK":
                    // Applies the same Monday=1..Sunday=7 mapping to the alarm's period date.
                    int periodDayOfWeek = periodTemp.get(Calendar.DAY_OF_WEEK) - 1;
                    if (periodDayOfWeek == 0) periodDayOfWeek = 7;
                    // A span above 6 days covers every weekday; a shorter range needs the alarm's
                    // weekday between the two end weekdays, wrapping past Sunday when needed.
                    if (daySpan > 6) { //周的话，每周都有
                        addToRangeInList(scheduledTime, result, alarmClock);
                    } else {
                        // For example, a range from Friday (5) to Monday (1) wraps past Sunday, so
                        // Saturday (6) and Sunday (7) alarms match the first test and a Monday (1)
                        // alarm matches the second.
                        if (startDayOfWeek <= endDayOfWeek ? (startDayOfWeek <= periodDayOfWeek && periodDayOfWeek <= endDayOfWeek) : (periodDayOfWeek >= startDayOfWeek || periodDayOfWeek <= endDayOfWeek)) {
                            addToRangeInList(scheduledTime, result, alarmClock);
                        }

                    }
                    break;
                case "MONTH": //周期可能影响年
                    // Monthly alarms ring on the period's day of month. Within one month the day
                    // must lie between the two end days. Across months it matches in the tail of
                    // the start month, in the head of the end month, or, through
                    // judgeMonthSatisfy, in any month between them that has that day.
                    int periodDayOfMonth = periodTemp.get(Calendar.DAY_OF_MONTH);
                    if (startYear == endYear) {
                        if (startMonth == endMonth) {
                            if (startDayOfMonth <= periodDayOfMonth && periodDayOfMonth <= endDayOfMonth) {
                                addToRangeInList(scheduledTime, result, alarmClock);
                            }
                        } else {
                            int monthInterval = endMonth - startMonth;
                            if (monthInterval <= 1) {
                                // Example: the range 2024-01-30 to 2024-02-05 matches an alarm on
                                // day 31, since 31 is at least 30 and January has 31 days. Day 15
                                // falls in neither part and is skipped.
                                if ((periodDayOfMonth >= startDayOfMonth && periodDayOfMonth <= judgeMonthDay(startMonth, startYear)) || periodDayOfMonth <= endDayOfMonth) {
                                    addToRangeInList(scheduledTime, result, alarmClock);
                                }
                            } else {
                                if ((periodDayOfMonth >= startDayOfMonth && periodDayOfMonth <= judgeMonthDay(startMonth, startYear)) || periodDayOfMonth <= endDayOfMonth) {
                                    addToRangeInList(scheduledTime, result, alarmClock);
                                } else {
                                    // Example: for the range 2024-01-31 to 2024-04-05 and day 30,
                                    // neither end part holds the day, but March lies between them
                                    // and has a 30th, so judgeMonthSatisfy adds the alarm.
                                    judgeMonthSatisfy(scheduledTime, result, startYear, startMonth, endMonth, alarmClock, periodDayOfMonth);
                                }
                            }
                        }
                    } else {
                        int yearRange = endYear - startYear;
                        if (yearRange <= 1) {
                            // When the years are adjacent and the end month is after January, all
                            // of January lies inside the range, so every day of month from 1 to 31
                            // exists in it.
                            if (endMonth > 1) {
                                addToRangeInList(scheduledTime, result, alarmClock);
                            } else {
                                // A December-to-January range checks the December tail and the
                                // January head the same way as the single-year case.
                                if (startMonth == 12) {
                                    if ((periodDayOfMonth >= startDayOfMonth && periodDayOfMonth <= judgeMonthDay(startMonth, startYear)) || periodDayOfMonth <= endDayOfMonth) {
                                        addToRangeInList(scheduledTime, result, alarmClock);
                                    }
                                } else {
                                    // Passing 13 as the end month makes the loop scan every month
                                    // after the start month up to and including December.
                                    judgeMonthSatisfy(scheduledTime, result, startYear, startMonth, 13, alarmClock, periodDayOfMonth);
                                }

                            }

                        } else {
                            // With two or more years between the ends, a whole calendar year lies
                            // inside the range, so any day of month matches.
                            addToRangeInList(scheduledTime, result, alarmClock);
                        }

                    }
                    break;
                case "YEAR":
                    //周期必须影响年
                    Date parse = DateUtil.parseDate(alarmClock.getPeriod());
                    if (parse != null) {
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(parse);
                        int periodMonth = instance.get(Calendar.MONTH) + 1;
                        int periodDate = instance.get(Calendar.DAY_OF_MONTH);
                        // Day-of-year of the period's month and day within the range's start year.
                        int periodDayOfYear = dayOfYear(startYear, periodMonth, periodDate);
                        if (startYear == endYear) {
                            // Within one year, the month must hold the day in that year, so a 29
                            // February alarm is skipped in a non-leap year. Its day of year must
                            // also lie within the range.
                            if (judgeMonthDay(periodMonth, startYear) >= periodDate && startDayOfYear <= periodDayOfYear && periodDayOfYear <= endDayOfYear) {
                                addToRangeInList(scheduledTime, result, alarmClock);
                            }
                        } else {
                            if (endYear - startYear <= 1) {
                                // For adjacent years, the date is tried in the start year's tail
                                // or the end year's head; false means neither matched.
                                boolean isAdded = judgeStartEndYearSatisfy(startDayOfYear, periodDayOfYear, endDayOfYear, scheduledTime, result, startYear, endYear, startMonth, endMonth, alarmClock, periodMonth, periodDate);
                                if (isAdded) {
                                    break;
                                }
                            } else {

                                boolean isAdded = judgeStartEndYearSatisfy(startDayOfYear, periodDayOfYear, endDayOfYear, scheduledTime, result, startYear, endYear, startMonth, endMonth, alarmClock, periodMonth, periodDate);
                                if (isAdded) {
                                    break;
                                }
                                // When whole years lie between the ends, the alarm matches as soon
                                // as one middle year holds its month and day, so a 29 February
                                // alarm needs a leap year among them.
                                int middleYear = startYear + 1;
                                for (; middleYear < endYear; middleYear++) {
                                    if (judgeMonthDay(periodMonth, middleYear) >= periodDate) {
                                        addToRangeInList(scheduledTime, result, alarmClock);
                                        break;
                                    }
                                }
                            }
                        }

                    }
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Adds a yearly date that falls in a range spanning different years, and returns true when it
     * does. Months from the start month onward are tried in the start year, where the date only
     * has to be on or after the start day. Earlier months are tried in the end year, where the
     * date must be on or before the end day. Example: for the range 2023-11-15 to 2024-02-10 and
     * 20 January, month 1 is before 11, so the end year is used, and day 20 is not past day 41, so
     * the alarm is added.
     */
    private boolean judgeStartEndYearSatisfy(int startDayOfYear, int periodDayOfYear, int endDayOfYear, String scheduledTime, List<AlarmClock> result, int startYear, int endYear, int startMonth, int endMonth, AlarmClock alarmClock, int periodMonth, int periodDate) {
        if (periodMonth >= startMonth) {
            //至少要大于startYear过来的
            if (judgeMonthDay(periodMonth, startYear) >= periodDate) {
                if (startDayOfYear <= periodDayOfYear) {
                    addToRangeInList(scheduledTime, result, alarmClock);
                    return true;
                }
            }
        } else {
            //至少要大于endYear过来的
            if (periodMonth <= endMonth) {
                if (judgeMonthDay(periodMonth, endYear) >= periodDate) {
                    if (dayOfYear(endYear, periodMonth, periodDate) <= endDayOfYear) {
                        addToRangeInList(scheduledTime, result, alarmClock);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the day of year for a 1-based month and day; clear() first resets the time of day
     * and all other fields. For example, 2024, 3, 1 gives 61. The default lenient Calendar rolls a
     * day past the month's end into the next month, so callers check judgeMonthDay before relying
     * on the result.
     */
    private int dayOfYear(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, date);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Adds the alarm when some month strictly between startMonth and endMonth of the given year
     * has the day periodDayOfMonth. Days up to 28 exist in every month and are added at once. Day
     * 29 needs a month other than February or a leap-year February, day 30 any month other than
     * February, and day 31 a 31-day month. Each loop stops at its first match, so the alarm is
     * added at most once.
     */
    private void judgeMonthSatisfy(String scheduledTime, List<AlarmClock> result, int year, int startMonth, int endMonth, AlarmClock alarmClock, int periodDayOfMonth) {
        if (periodDayOfMonth > 28) {
            if (periodDayOfMonth == 29) {
                int middleMonth = startMonth + 1;
                for (; middleMonth < endMonth; middleMonth++) {
                    //有可能是2月份
                    if (middleMonth == 2) {
                        if (judgeFebDay(year) == 29) {
                            addToRangeInList(scheduledTime, result, alarmClock);
                            break;
                        }
                    } else {
                        addToRangeInList(scheduledTime, result, alarmClock);
                        break;
                    }
                }
            } else if (periodDayOfMonth == 30) {
                int middleMonth = startMonth + 1;
                for (; middleMonth < endMonth; middleMonth++) {
                    if (middleMonth != 2) {//有可能是2月份
                        addToRangeInList(scheduledTime, result, alarmClock);
                        break;
                    }
                }
            } else {
                //31号只有大月符合
                int middleMonth = startMonth + 1;
                for (; middleMonth < endMonth; middleMonth++) {
                    if (middleMonth == 1
                            || middleMonth == 3
                            || middleMonth == 5
                            || middleMonth == 7
                            || middleMonth == 8
                            || middleMonth == 10
                            || middleMonth == 12) {
                        addToRangeInList(scheduledTime, result, alarmClock);
                        break;
                    }
                }
            }
        } else {
            addToRangeInList(scheduledTime, result, alarmClock);
        }
    }


    /**
     * Returns the number of days in a 1-based month of the given year, using judgeFebDay for
     * February; values outside 1..12 give 31.
     */
    private int judgeMonthDay(int month, int year) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                return judgeFebDay(year);
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    // 判断2月份多少天，闰年29天，平年28天
    public int judgeFebDay(int year) {
        // Moves to 1 March of that year and steps back one day, so the day of month read is
        // February's last: 29 for 2024 and 28 for 2023.
        Calendar g = Calendar.getInstance();
        g.set(year, Calendar.MARCH, 1);
        g.add(Calendar.DATE, -1);
        return g.get(Calendar.DATE);
    }

    /**
     * Builds the spoken summary from alarmClockList: the total count, then at most the first five
     * alarms, each with its 1-based index, date description, zero-padded 24-hour time and optional
     * content. It passes the text, a scene name and the whole list to the callback; for example,
     * 8:05 is written as 08:05. With isDelete, the text ends by asking which alarm to delete,
     * under DeleteIndexAlert. Otherwise it uses SetAlert and, when there are more than five
     * alarms, adds a note that the rest can be viewed on the device.
     */
    private void regularAlarmList(boolean isDelete) throws ParseException {
        //拼接数据
        Calendar calendar = Calendar.getInstance();
        StringBuffer buffer = new StringBuffer("一共查到");
        buffer.append(alarmClockList.size()).append("个闹钟提醒，");

        int min = Math.min(alarmClockList.size(), 5);
        for (int i = 0; i < min; i++) {
            AlarmClock alarmClock = alarmClockList.get(i);
            calendar.setTime(DateUtil.parseTime(alarmClock.getTime()));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            //example : 第1个明天18:30开饭啦。
            buffer.append("第").append(i + 1).append("个")
                    .append(alarmClock.getDateDesc())
                    .append(hour < 10 ? "0" + hour : hour)
                    .append(":")
                    .append(minute < 10 ? "0" + minute : minute)
                    .append(TextUtils.isEmpty(alarmClock.getContent()) ? "" : alarmClock.getContent())
                    .append("。");
        }
        if (isDelete) {
            StringBuffer stringBuffer = buffer.append("需要删除第几个？");
            if (aodListCallBack != null) {
                aodListCallBack.showHasAlarm(stringBuffer.toString(), "DeleteIndexAlert", alarmClockList);
            }
        } else {
            if (alarmClockList.size() > 5) {
                buffer.append("其他可以在设备上进行查看");
            }
            if (aodListCallBack != null) {
                aodListCallBack.showHasAlarm(buffer.toString(), "SetAlert", alarmClockList);
            }
        }
    }

    /**
     * Applies the optional time filter. When scheduledTime is non-empty, the alarm is added only
     * if its hour and minute equal that time's, so seconds are ignored; with no scheduledTime the
     * alarm is always added. If either time fails to parse, the error is printed and the alarm is
     * left out.
     */
    private void addToRangeInList(String scheduledTime, List<AlarmClock> result, AlarmClock alarmClock) {
        try {
            if (!TextUtils.isEmpty(scheduledTime)) {
                Calendar parseTime = Calendar.getInstance();
                parseTime.setTime(DateUtil.parseTime(scheduledTime));
                int hour = parseTime.get(Calendar.HOUR_OF_DAY);
                int minute = parseTime.get(Calendar.MINUTE);
                parseTime.setTime(DateUtil.parseTime(alarmClock.getTime()));
                int periodHour = parseTime.get(Calendar.HOUR_OF_DAY);
                int periodMinute = parseTime.get(Calendar.MINUTE);
                if (hour == periodHour && minute == periodMinute) {
                    result.add(alarmClock);
                }
                return;
            }
            result.add(alarmClock);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
