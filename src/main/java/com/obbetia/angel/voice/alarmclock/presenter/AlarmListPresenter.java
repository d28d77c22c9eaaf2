/*
 * Shows the stored alarms for voice requests and deletes them by request. queryAllAlarm runs on
 * the short thread pool and always reloads every alarm into alarmClockList first. For a
 * RenderAlerts payload it then narrows that list by repeat kind, date range and time and speaks a
 * summary. For a DeleteAlert payload it deletes everything, asks which entry to delete, or deletes
 * by ordinal, repeat kind or date range. Every view call is posted to the main-thread Handler, and
 * each deletion is reported through AlarmListCallback. showFirstPage and deleteIndexClock use
 * whatever list the last query left, so a query must run first.
 */
package com.obbetia.angel.voice.alarmclock.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.alerts.DeleteAlert;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAlerts;
import com.obbetia.angel.voice.alarmclock.AlarmClock;
import com.obbetia.angel.voice.alarmclock.AlarmManagerUtil;
import com.obbetia.angel.voice.alarmclock.ThreadManager;
import com.obbetia.angel.voice.alarmclock.contract.AlarmListContract;
import com.obbetia.angel.voice.alarmclock.database.AlarmDbUtils;
import com.obbetia.angel.voice.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlarmListPresenter implements AlarmListContract.IAlarmListPresenter {
    private static final String TAG = "AlarmListPresenter";
    /**
     * Besides the page size, this sets the spoken summary's length: it reads up to ITEM_COUNT + 1
     * = 5 entries.
     */
    public static final int ITEM_COUNT = 4;// 闹钟页面展示数量
    private final Context mContext;
    private final AlarmListContract.IAlarmListView mIAlarmListView;
    private final AlarmListCallback mAlarmListCallback;
    /**
     * This is shared state. It holds the last result and is replaced outright by
     * queryAllAlarmIsEmpty and by the repeat branch, so its list type afterwards is whatever
     * AlarmDbUtils returns.
     */
    private List<AlarmClock> alarmClockList = new CopyOnWriteArrayList<>();//数据库查询闹钟列表
    /**
     * Set back to 1 each time showPageData runs; nothing here moves it forward.
     */
    private int mCurPage = 1;//当前页
    /**
     * Work runs on pool threads, so every view call is posted through this main-looper handler to
     * reach the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AlarmListPresenter(Context context, @NonNull AlarmListContract.IAlarmListView iAlarmListView, AlarmListCallback alarmListCallback) {
        // Keeps only the application context, so the presenter never holds a shorter-lived context
        // such as an Activity.
        this.mContext = context.getApplicationContext();
        this.mIAlarmListView = iAlarmListView;
        this.mAlarmListCallback = alarmListCallback;
    }


    /**
     * Deletion reports take three forms. Delete-all passes isSuccess false with every token. An
     * ordinal delete passes true with one token and null. A repeat or range delete passes true
     * with a token array. hideGuideView fires when the user is asked which entry to delete.
     */
    public interface AlarmListCallback {
        void onDelete(boolean isSuccess, String singleToken, String[] deleteTokens);

        void hideGuideView();
    }

    @Override
    public void queryAllAlarm(Payload payload) {
        ThreadManager.getShortPool().execute(() -> {
            try {
                // This reload runs before any branch, so a DeleteAlert ordinal indexes the full
                // stored list, not a list narrowed by an earlier RenderAlerts query.
                if (queryAllAlarmIsEmpty()) return;
                if (payload instanceof RenderAlerts) {
                    // A missing repeat value is handled the same as SINGLE.
                    if (TextUtils.isEmpty(((RenderAlerts) payload).getRepeat()) || "SINGLE".equalsIgnoreCase(((RenderAlerts) payload).getRepeat())) {
                        // With no date, the whole reloaded list is read out unfiltered.
                        if(TextUtils.isEmpty(((RenderAlerts) payload).getScheduledDate())){
                            Log.d(TAG, "scheduledDate is empty , queryAllAlarm!");
                            regularAlarmList(false);
                        }else{
                            List<AlarmClock> rangeInData = getRangeInData(((RenderAlerts) payload).getScheduledTime(), ((RenderAlerts) payload).getScheduledDate(), ((RenderAlerts) payload).getScheduledEndDate());
                            // The list is cleared even when nothing matches, so an empty range is
                            // spoken as a count of 0 instead of showing the no-alarm view.
                            alarmClockList.clear();
                            if (rangeInData != null && rangeInData.size() > 0) {
                                Log.d(TAG, "queryAllAlarm: rangeInData : " + rangeInData);
                                alarmClockList.addAll(rangeInData);
                            }
                            regularAlarmList(false);
                        }
                    } else {
                        Log.d(TAG, "queryAllAlarm: show repeat Clock : " + ((RenderAlerts) payload).getRepeat());
                        // Repeating kinds are not filtered in memory; the database is queried
                        // again by repeat and scheduled time, and the result replaces the list.
                        alarmClockList = AlarmDbUtils.queryAlarmByRepeat(mContext, ((RenderAlerts) payload).getRepeat(),((RenderAlerts) payload).getScheduledTime());
                        regularAlarmList(false);
                    }
                } else if (payload instanceof DeleteAlert) {
                    DeleteAlert deleteAlert = (DeleteAlert) payload;
                    // Only when every filter field is empty and the ordinal is 0 does the request
                    // mean "delete all". The rows are removed first, then each system alarm is
                    // cancelled using the in-memory copy loaded just before.
                    if (TextUtils.isEmpty(deleteAlert.getScheduledDate()) && TextUtils.isEmpty(deleteAlert.getScheduledEndDate()) && TextUtils.isEmpty(deleteAlert.getRepeat()) && TextUtils.isEmpty(deleteAlert.getScheduledTime()) && deleteAlert.getOrdinal() == 0) {
                        AlarmDbUtils.deleteAllAlarm(mContext);
                        String[] deleteTokens = new String[alarmClockList.size()];
                        for (int i = 0; i < alarmClockList.size(); i++) {
                            AlarmManagerUtil.cancelAlarm(mContext, alarmClockList.get(i).getId());//取消当前闹钟
                            String clockToken = alarmClockList.get(i).getToken();
                            deleteTokens[i] = clockToken;
                        }
                        mAlarmListCallback.onDelete(false, null, deleteTokens);
                        alarmClockList.clear();
                        mHandler.post(() -> mIAlarmListView.showHasAlarm("删除成功", "DeleteAlert", true));
                    } else if ("CONFIRM".equalsIgnoreCase(deleteAlert.getRepeat())) {//删除确认，播报闹钟列表
                        regularAlarmList(true);
                        mAlarmListCallback.hideGuideView();
                    } else {
                        // Bounds check on the 1-based ordinal. For example, 3 alarms with ordinal
                        // 5 gives "not found". An ordinal of 0 or below passes and is handled as a
                        // repeat or date delete in deleteAlert.
                        if (alarmClockList.size() >= deleteAlert.getOrdinal()) {
                            deleteAlert(deleteAlert);
                        } else {
                            mHandler.post(() -> mIAlarmListView.showHasAlarm("没有这条闹钟哦", "DeleteAlert", false));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 判断数据库查询的alarmClockList闹钟数量
     *
     * @return boolean
     */
    private boolean queryAllAlarmIsEmpty() {
        alarmClockList = AlarmDbUtils.queryAllDbAlarm(mContext);
        Log.d(TAG, "queryAllAlarm: alarmClockList : " + alarmClockList);
        if (alarmClockList == null || alarmClockList.size() <= 0) {
            Log.d(TAG, "queryAllAlarm: no alarm clock");
            mHandler.post(() -> mIAlarmListView.showNoAlarm(true, alarmClockList));
            return true;
        }
        return false;
    }

    /**
     * 判断合适的闹钟并添加到新的 List
     *
     * @param scheduledTime 时间
     * @param scheduledDate 指定日期
     * @param endDate       结束日期
     * @return List<AlarmClock>
     * @throws ParseException
     */
    private List<AlarmClock> getRangeInData(String scheduledTime, String scheduledDate, String endDate) throws ParseException {
        ArrayList<AlarmClock> alarmClocks = new ArrayList<>();
        if (TextUtils.isEmpty(endDate)) {
            // With no end date the range is one day, so begin and end are equal.
            endDate = scheduledDate;
        }
        Calendar beginCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        beginCalendar.setTime(DateUtil.parseDate(scheduledDate));
        endCalendar.setTime(DateUtil.parseDate(endDate));
        // setFirstDayOfWeek does not change DAY_OF_WEEK values; the Monday-first numbering comes
        // from the remap below.
        beginCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        endCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int beginDayOfYear = beginCalendar.get(Calendar.DAY_OF_YEAR);//指定日期年的第几天
        int endDayOfYear = endCalendar.get(Calendar.DAY_OF_YEAR);
        Log.d(TAG, "getRangeInData: startDayOfYear : " + beginDayOfYear + ",endDayOfYear : " + endDayOfYear);

        int beginYear = beginCalendar.get(Calendar.YEAR);//指定日期年
        int endYear = endCalendar.get(Calendar.YEAR);
        Log.d(TAG, "getRangeInData: startYear : " + beginYear + ",endYear : " + endYear);

        int beganMonth = beginCalendar.get(Calendar.MONTH) + 1;//指定日期月
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        Log.d(TAG, "getRangeInData: startMonth : " + beganMonth + ",endMonth : " + endMonth);

        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 and mapping 0 to 7 gives
        // Monday=1 through Sunday=7; for example, Sunday gives 1, then 0, then 7.
        int beganWeek = beginCalendar.get(Calendar.DAY_OF_WEEK) - 1;//指定日期星期
        int endWeek = endCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        beganWeek = (beganWeek == 0) ? 7 : beganWeek;
        endWeek = (endWeek == 0) ? 7 : endWeek;
        Log.d(TAG, "getRangeInData: startDayOfWeek : " + beganWeek + ",endDayOfWeek : " + endWeek);

        int beganMonthDay = beginCalendar.get(Calendar.DAY_OF_MONTH);
        int endMonthDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        Log.d(TAG, "getRangeInData: startDayOfMonth : " + beganMonthDay + ",endDayOfMonth : " + endMonthDay);

        for (AlarmClock item : alarmClockList) {
            // The period date is parsed for every alarm, including repeat kinds that never read
            // it.
            calendar.setTime(DateUtil.parseDate(item.getPeriod()));
            switch (item.getRepeat()) {
                case "SINGLE": {
                    int clockYear = calendar.get(Calendar.YEAR);//闹钟日期年
                    int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);//闹钟日期年的第几天
                    // A one-off alarm must fall on a calendar day inside the range. For example,
                    // with begin day 364 of one year and end day 2 of the next, day 365 in the
                    // begin year passes, and day 1 in the end year passes. Across more than one
                    // year boundary, the year check alone decides.
                    if (beginYear > endYear) {//指定开始结束时间对比
                        Log.e(TAG, "getRangeInData: the startYear after endYear!");
                    } else if (clockYear >= beginYear && clockYear <= endYear) {//在指定年范围内
                        int year = endYear - beginYear;
                        if (year == 0) {
                            if (dayOfYear >= beginDayOfYear && dayOfYear <= endDayOfYear) {
                                addToRangeInList(scheduledTime, alarmClocks, item);
                            }
                        } else {
                            if (year == 1) {
                                if (clockYear == beginYear) {
                                    if (dayOfYear >= beginDayOfYear) {
                                        addToRangeInList(scheduledTime, alarmClocks, item);
                                    }
                                } else {
                                    if (dayOfYear <= endDayOfYear) {
                                        addToRangeInList(scheduledTime, alarmClocks, item);
                                    }
                                }
                            } else {
                                addToRangeInList(scheduledTime, alarmClocks, item);
                            }
                        }
                    }
                    break;
                }
                case "DAY":
                    // A daily alarm fires on every day of any range.
                    addToRangeInList(scheduledTime, alarmClocks, item);
                    break;
                case "WEEKDAY":
                    // A gap of more than 2 days is taken to contain a weekday. Otherwise one
                    // endpoint must be Monday to Friday; for example, Saturday(6) to Sunday(7)
                    // does not match.
                    if (endDayOfYear - beginDayOfYear > 2) {
                        addToRangeInList(scheduledTime, alarmClocks, item);
                    } else if (beganWeek <= 5 || endWeek <= 5) {
                        addToRangeInList(scheduledTime, alarmClocks, item);
                    }
                    break;
                case "WEEKEND":
                    // A gap of more than 5 days is treated as containing a weekend day. Otherwise
                    // either endpoint must be Saturday or Sunday (6 or 7), or the range must wrap
                    // past Sunday.
                    if (endDayOfYear - beginDayOfYear > 5) {
                        addToRangeInList(scheduledTime, alarmClocks, item);
                    } else if (beganWeek >= 6 || endWeek >= 6 || beganWeek > endWeek) {
                        addToRangeInList(scheduledTime, alarmClocks, item);
                    }
                    break;
                case "WEEK": {
                    int clockWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    clockWeek = (clockWeek == 0) ? 7 : clockWeek;
                    // A gap of more than 6 days covers every weekday. Otherwise the alarm's
                    // weekday must lie between the two endpoint weekdays, wrapping past Sunday
                    // when the start weekday comes later in the week than the end weekday.
                    if (endDayOfYear - beginDayOfYear > 6) {//大于周即为默认
                        addToRangeInList(scheduledTime, alarmClocks, item);
                    } else if (beganWeek <= endWeek ? (beganWeek <= clockWeek && clockWeek <= endWeek) : (clockWeek >= beganWeek || clockWeek <= endWeek)) {
                        addToRangeInList(scheduledTime, alarmClocks, item);
                    }
                    break;
                }
                case "MONTH": {
                    // Monthly alarms are compared only by day of month against the range.
                    int clockMonthDay = calendar.get(Calendar.DAY_OF_MONTH);
                    if (beginYear == endYear) {
                        if (beganMonth == endMonth) {
                            // Within one month the day must lie between the two endpoint days.
                            if (beganMonthDay <= clockMonthDay && clockMonthDay <= endMonthDay) {
                                addToRangeInList(scheduledTime, alarmClocks, item);
                            }
                        } else {
                            if (endMonth - beganMonth <= 1) {
                                // The day must fall in the tail of the begin month, capped at its
                                // length, or in the head of the end month. For example, a range
                                // from the 25th to the 3rd matches day 28 but not day 10.
                                if ((clockMonthDay >= beganMonthDay && clockMonthDay <= judgeMonthDay(beganMonth, beginYear)) || (clockMonthDay <= endMonthDay)) {
                                    addToRangeInList(scheduledTime, alarmClocks, item);
                                }
                            } else {
                                if ((clockMonthDay >= beganMonthDay && clockMonthDay <= judgeMonthDay(beganMonth, beginYear)) || clockMonthDay <= endMonthDay) {
                                    addToRangeInList(scheduledTime, alarmClocks, item);
                                } else {
                                    // If neither edge month holds the day, a whole month in
                                    // between may hold it; judgeMonthSatisfy checks the months
                                    // strictly between.
                                    judgeMonthSatisfy(scheduledTime, alarmClocks, beginYear, beganMonth, endMonth, item, clockMonthDay);
                                }
                            }
                        }
                    } else {
                        if (endYear - beginYear <= 1) {//相差一年
                            if (endMonth > 1) {
                                // Two adjacent years with the end month after January are accepted
                                // outright.
                                addToRangeInList(scheduledTime, alarmClocks, item);
                            } else if (beganMonth == 12) {
                                if ((clockMonthDay >= beganMonthDay && clockMonthDay <= judgeMonthDay(beganMonth, beginYear)) || clockMonthDay <= endMonthDay) {
                                    addToRangeInList(scheduledTime, alarmClocks, item);
                                }
                            } else {
                                // 13 is passed as the end month so the check covers every month
                                // after the begin month through December.
                                judgeMonthSatisfy(scheduledTime, alarmClocks, beginYear, beganMonth, 13, item, clockMonthDay);
                            }
                        } else {
                            // Ranges whose years are more than one apart always contain every day
                            // of the month.
                            addToRangeInList(scheduledTime, alarmClocks, item);
                        }
                    }
                    break;
                }
                case "YEAR": {
                    // A yearly alarm matches when its month and day exist in a year of the range
                    // and its day of year lies within the part of that year the range covers.
                    Date periodDate = DateUtil.parseDate(item.getPeriod());
                    // An alarm whose period does not parse to a date is skipped.
                    if (periodDate != null) {
                        Calendar periodCld = Calendar.getInstance();
                        periodCld.setTime(periodDate);
                        int clockMonth = periodCld.get(Calendar.MONTH) + 1;//闹钟月份
                        int clockDayMonth = periodCld.get(Calendar.DAY_OF_MONTH);//闹钟几日
                        int dayOfYear = periodCld.get(Calendar.DAY_OF_YEAR);//闹钟日期年的第几天
                        if (beginYear == endYear) {
                            // The month-length check drops a 29 February alarm when the range's
                            // year has only 28 February days.
                            if (judgeMonthDay(clockMonth, beginYear) >= clockDayMonth && beginDayOfYear <= dayOfYear && dayOfYear <= endDayOfYear) {
                                addToRangeInList(scheduledTime, alarmClocks, item);
                            }
                        } else {
                            if (endYear - beginYear > 1) {
                                // The begin and end years are tried first; if neither holds the
                                // date, any full year in between is enough. For example, 29
                                // February needs an in-between year whose February has 29 days.
                                if (judgeStartEndYearSatisfy(beginDayOfYear, dayOfYear, endDayOfYear, scheduledTime, alarmClocks, beginYear, endYear, beganMonth, endMonth, item, clockMonth, clockDayMonth)) {
                                    break;
                                }
                                for (int i = beginYear + 1; i < endYear; i++) {
                                    if (judgeMonthDay(clockMonth, i) >= clockDayMonth) {
                                        addToRangeInList(scheduledTime, alarmClocks, item);
                                        break;
                                    }
                                }
                            } else {
                                judgeStartEndYearSatisfy(beginDayOfYear, dayOfYear, endDayOfYear, scheduledTime, alarmClocks, beginYear, endYear, beganMonth, endMonth, item, clockMonth, clockDayMonth);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return alarmClocks;
    }

    /**
     * 判断闹钟在规定时间内是否符合
     *
     * @param beginDayOfYear 起始天
     * @param daYOfYear      闹钟天
     * @param endDayOfYear   最后天
     * @param scheduledTime  小时
     * @param alarmClocks    数组
     * @param beginYear      起始年
     * @param endYear        结束年
     * @param beginMonth     起始月
     * @param endMonth       结束月
     * @param item           闹钟事件
     * @param clockMonth     闹钟月
     * @param clockMonthDay  闹钟号
     */
    private boolean judgeStartEndYearSatisfy(int beginDayOfYear, int daYOfYear, int endDayOfYear, String scheduledTime, List<AlarmClock> alarmClocks, int beginYear, int endYear, int beginMonth, int endMonth, AlarmClock item, int clockMonth, int clockMonthDay) {
        if (clockMonth >= beginMonth) {
            if (judgeMonthDay(clockMonth, beginYear) >= clockMonthDay && beginDayOfYear <= daYOfYear) {
                addToRangeInList(scheduledTime, alarmClocks, item);
                return true;
            }
        } else {
            if (clockMonth <= endMonth && judgeMonthDay(clockMonth, endYear) >= clockMonthDay && daYOfYear <= endDayOfYear) {
                addToRangeInList(scheduledTime, alarmClocks, item);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断闹钟在规定时间内是否符合
     *
     * @param scheduledTime 小时
     * @param alarmClocks   数组
     * @param beginYear     起始年
     * @param beginMonth    起始月
     * @param endMonth      结束月
     * @param item          闹钟事件
     * @param clockMonthDay 闹钟号
     */
    private void judgeMonthSatisfy(String scheduledTime, List<AlarmClock> alarmClocks, int beginYear, int beginMonth, int endMonth, AlarmClock item, int clockMonthDay) {
        if (clockMonthDay <= 28) {
            addToRangeInList(scheduledTime, alarmClocks, item);
        } else {
            if (clockMonthDay == 29) {
                for (int i = beginMonth + 1; i < endMonth; i++) {
                    if (i == 2 && judgeFebDay(beginYear) != 29) {//除去二月
                        continue;
                    } else {
                        addToRangeInList(scheduledTime, alarmClocks, item);
                        break;
                    }
                }
            } else {
                if (clockMonthDay == 30) {
                    for (int i = beginMonth + 1; i < endMonth; i++) {
                        if (i != 2) {//除去二月
                            addToRangeInList(scheduledTime, alarmClocks, item);
                            break;
                        }
                    }
                } else {
                    for (int i = beginMonth + 1; i < endMonth; i++) {
                        if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12) {
                            addToRangeInList(scheduledTime, alarmClocks, item);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断二月天数
     *
     * @return int
     */
    public int judgeFebDay(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, Calendar.MARCH, 1);
        calendar.add(Calendar.DATE, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断限制月天数
     *
     * @param month 月
     * @param year  年
     * @return int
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


    /**
     * 将常规模式的闹钟列表播报
     *
     * @param isDeleteConfirm 是否删除确认
     * @throws ParseException
     */
    private void regularAlarmList(boolean isDeleteConfirm) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        StringBuffer stringBuffer = new StringBuffer("一共查到");
        stringBuffer.append(alarmClockList.size());
        stringBuffer.append("个闹钟提醒，");
        // For example, 7 alarms read five entries and add the next-page hint below; exactly 5 read
        // all five with no hint.
        int min = Math.min(alarmClockList.size(), ITEM_COUNT + 1);
        for (int i = 0; i < min; i++) {//4+1
            AlarmClock alarmClock = alarmClockList.get(i);
            calendar.setTime(DateUtil.parseTime(alarmClock.getTime()));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);//取时间
            int min1 = calendar.get(Calendar.MINUTE);
            stringBuffer.append("第");
            stringBuffer.append(i + 1);
            stringBuffer.append("个");
            stringBuffer.append(alarmClock.getDateDesc());
            // Zero padding turns 7 and 5 into "07:05".
            stringBuffer.append(hour < 10 ? "0" + hour : hour);
            stringBuffer.append(":");
            stringBuffer.append(min1 < 10 ? "0" + min1 : min1);
            stringBuffer.append(TextUtils.isEmpty(alarmClock.getContent()) ? "" : alarmClock.getContent());
            stringBuffer.append("。");
        }
        // The view tag tells the view what the text is for: DeleteIndexAlert expects an ordinal
        // next, SetAlert is a plain listing.
        if (isDeleteConfirm) {
            stringBuffer.append("需要删除第几个？");
            mHandler.post(() -> mIAlarmListView.showHasAlarm(stringBuffer.toString(), "DeleteIndexAlert", true));
        } else {
            if (alarmClockList.size() > ITEM_COUNT + 1) {
                stringBuffer.append("其他闹钟可以说下一页进行查看");
            }
            mHandler.post(() -> mIAlarmListView.showHasAlarm(stringBuffer.toString(), "SetAlert", true));
        }
    }

    /**
     * 添加到新的数组种
     *
     * @param scheduledTime 时间
     * @param alarmClocks   数组
     * @param item          闹钟事件
     */
    private void addToRangeInList(String scheduledTime, List<AlarmClock> alarmClocks, AlarmClock item) {
        try {
            if (!TextUtils.isEmpty(scheduledTime)) {
                Calendar clockCalendar = Calendar.getInstance();
                clockCalendar.setTime(DateUtil.parseTime(scheduledTime));

                int clockHey = clockCalendar.get(Calendar.HOUR_OF_DAY);//取时间
                int clockMinute = clockCalendar.get(Calendar.MINUTE);

                clockCalendar.setTime(DateUtil.parseTime(item.getTime()));
                int hey = clockCalendar.get(Calendar.HOUR_OF_DAY);//取时间
                int minute = clockCalendar.get(Calendar.MINUTE);

                if (clockHey == hey && clockMinute == minute) {
                    alarmClocks.add(item);
                }
            } else {
                alarmClocks.add(item);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示首页
     */
    @Override
    public void showFirstPage() {
        // The query must have filled alarmClockList first; otherwise the no-alarm view is shown.
        showPageData();
    }

    /**
     * 删除日期
     *
     * @param deleteAlert 删除闹钟
     */
    private void deleteAlert(DeleteAlert deleteAlert) {
        try {
            Log.d(TAG, "deleteAlarm: ");
            if (deleteAlert.getOrdinal() < 1) {//删除日期
                Log.d(TAG, "deleteIndex: index : " + deleteAlert.getOrdinal());
                if ((!TextUtils.isEmpty(deleteAlert.getRepeat())) && !"SINGLE".equalsIgnoreCase(deleteAlert.getRepeat())) {
                    // Queries the database directly, so the result does not depend on the
                    // in-memory list.
                    List<AlarmClock> clocks = AlarmDbUtils.queryAlarmByRepeat(mContext, deleteAlert.getRepeat(), deleteAlert.getScheduledTime());
                    if (clocks != null && clocks.size() > 0) {
                        String[] tokens = removeMultipleDbClock(clocks);
                        mAlarmListCallback.onDelete(true, null, tokens);
                        // These objects come from a separate query, so removing them from the
                        // in-memory list depends on AlarmClock equality.
                        alarmClockList.removeAll(clocks);
                        mHandler.post(() -> mIAlarmListView.showHasAlarm("删除成功", "DeleteAlert", true));
                    } else {
                        mHandler.post(() -> mIAlarmListView.showHasAlarm("没有这条闹钟哦", "DeleteAlert", false));
                    }
                } else {
                    if(TextUtils.isEmpty(deleteAlert.getScheduledDate())){
                        mHandler.post(() -> mIAlarmListView.showHasAlarm("没有这条闹钟哦", "DeleteAlert", false));
                    }else{
                        List<AlarmClock> rangeInData = getRangeInData(deleteAlert.getScheduledTime(), deleteAlert.getScheduledDate(), deleteAlert.getScheduledEndDate());
                        if(rangeInData.size() > 0){
                            Log.d(TAG, "queryAllAlarm: rangeInData : " + rangeInData);
                            String[] tokens = removeMultipleDbClock(rangeInData);
                            mAlarmListCallback.onDelete(true, null, tokens);
                            // The matched alarms are the same objects held in alarmClockList, so
                            // the in-memory list stays in step with the database.
                            alarmClockList.removeAll(rangeInData);
                            mHandler.post(() -> mIAlarmListView.showHasAlarm("删除成功", "DeleteAlert", true));
                        }else{
                            Log.d(TAG, "deleteAlert: rangeInData.size <= 0");
                            mHandler.post(() -> mIAlarmListView.showHasAlarm("没有这条闹钟哦", "DeleteAlert", false));
                        }
                    }
                }
            } else {//删除第几个
                deleteIndexClock(deleteAlert.getOrdinal());
            }
        } catch (Exception e) {
            mHandler.post(() -> mIAlarmListView.showHasAlarm("没有这条闹钟哦", "DeleteAlert", false));
            e.printStackTrace();
        }
    }

    /**
     * 删除指定位置闹钟
     *
     * @param index 索引
     */
    @Override
    public void deleteIndexClock(int index) {
        if (alarmClockList != null && alarmClockList.size() > 0) {
            if (alarmClockList.size() >= index) {
                String token = alarmClockList.get(index - 1).getToken();
                if (!TextUtils.isEmpty(token)) {
                    AlarmManagerUtil.cancelAlarm(mContext, alarmClockList.get(index - 1).getId());//取消当前闹钟
                    // 从数据库中删除了闹钟
                    AlarmDbUtils.setAlarmInvalid(mContext, token);
                    AlarmDbUtils.deleteAlarm(mContext, token);
                    alarmClockList.remove(index - 1);
                    mAlarmListCallback.onDelete(true, token, null);
                    mHandler.post(() -> mIAlarmListView.showHasAlarm("删除成功", "DeleteAlert", true));
                } else {
                    Log.d(TAG, "deleteIndex: token is empty");
                    mHandler.post(() -> mIAlarmListView.showHasAlarm("没有这条闹钟哦", "DeleteAlert", false));
                }
            } else {
                mHandler.post(() -> mIAlarmListView.showHasAlarm("没有这条闹钟哦", "DeleteAlert", false));
            }
        } else {
            mHandler.post(() -> mIAlarmListView.showHasAlarm("没有这条闹钟哦", "DeleteAlert", false));
        }
    }


    /**
     * 循环闹钟删除
     *
     * @param clocks 闹钟数组
     * @return String[]
     */
    private String[] removeMultipleDbClock(List<AlarmClock> clocks) {
        String[] deleteTokens = new String[clocks.size()];
        for (int i = 0; i < clocks.size(); i++) {
            String token = clocks.get(i).getToken();
            deleteTokens[i] = token;
            AlarmManagerUtil.cancelAlarm(mContext, clocks.get(i).getId());//取消当前闹钟
            // 从数据库中删除了闹钟
            AlarmDbUtils.setAlarmInvalid(mContext, token);
            AlarmDbUtils.deleteAlarm(mContext, token);
        }
        return deleteTokens;
    }

    /**
     * 展示页码值
     */
    private void showPageData() {
        Log.d(TAG, "showPageData: ");
        if (alarmClockList != null && alarmClockList.size() > 0) {
            mHandler.post(() -> mIAlarmListView.refreshList(alarmClockList));
            mCurPage = 1;
            // Ceiling division by the page size; for example, 9 alarms gives 2 + 1 = 3 pages.
            int mTotalPage = (alarmClockList.size() / ITEM_COUNT) + (((alarmClockList.size() % ITEM_COUNT) == 0) ? 0 : 1);
            Log.d(TAG, "showPageData: mTotalPage ： " + mTotalPage);
            mHandler.post(() -> mIAlarmListView.selectPoint(mCurPage, mTotalPage));
        } else {
            Log.d(TAG, "showPageData: no alarm clock");
            mHandler.post(() -> mIAlarmListView.showNoAlarm(false, alarmClockList));
        }
    }
}
