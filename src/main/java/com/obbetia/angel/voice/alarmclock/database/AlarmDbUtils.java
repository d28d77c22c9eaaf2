/*
 * Static helpers that read and write alarm rows through the ContentResolver at ALARM_CONTENT_URI
 * rather than the database, so provider insert notifications reach observers. Reads select only
 * rows whose ALARM_INVALID is "0" and copy id, token, type, time, date, description, content and
 * repeat into AlarmClock objects. ALARM_TIME_OF_DAY is used for filtering and ordering but is
 * never copied. Invalidation takes two steps: setAlarmInvalid marks a row "1" and
 * deleteInvalidAlarm later purges marked rows, while deleteAlarm removes rows by token at once.
 */
package com.obbetia.angel.voice.alarmclock.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.nlu.message.responese.alerts.SetAlert;
import com.obbetia.angel.voice.alarmclock.AlarmClock;
import com.obbetia.angel.voice.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlarmDbUtils {

    private static final String TAG = "AlarmDbUtils";


    /**
     * 通过tokenID 查询 表ID
     *
     * @param alertToken
     * @return
     */
    public static int queryAlarmIdByAlertToken(Context context, String alertToken) {
        // Stays -1 when no row matches or the query throws; when several rows share a token, the
        // last row read wins.
        int id = -1;
        try {
            Cursor cursor = context.getContentResolver().query(AlarmContentProvider.ALARM_CONTENT_URI,
                    null,
                    AlarmContract.ALARM_TOKEN + " =?",
                    new String[]{alertToken},
                    null);
            if (cursor == null) {
                return -1;
            }
            while (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex(AlarmContract._ID));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "queryAlertIdByAlertToken: token " + alertToken + "  alertid  " + id);
        return id;
    }

    /**
     * 查询数据库中所有闹钟事件
     *
     * @param context
     * @return
     */
    public static List<AlarmClock> queryAllDbAlarm(Context context) {
        // A CopyOnWriteArrayList lets a caller iterate the result while another thread adds or
        // removes entries.
        List<AlarmClock> alarmClocks = new CopyOnWriteArrayList<>();
        try {
            // Sorted ascending by time-of-day seconds; SQLite puts NULLs first, so alarms stored
            // without a scheduled time lead the list.
            Cursor cursor = context.getContentResolver().query(AlarmContentProvider.ALARM_CONTENT_URI,
                    null,
                    AlarmContract.ALARM_INVALID + " =?",
                    new String[]{"0"},
                    AlarmContract.ALARM_TIME_OF_DAY + " asc");
            if (cursor == null) {
                // Returns null here, but an empty or partly filled list when reading throws, so
                // callers must handle both.
                return null;
            }
            while (cursor.moveToNext()) {
                AlarmClock alarmClock = new AlarmClock();
                alarmClock.setId(cursor.getInt(cursor.getColumnIndex(AlarmContract._ID)));
                alarmClock.setToken(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_TOKEN)));
                alarmClock.setType(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_TYPE)));
                alarmClock.setTime(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_SCHEDULED_TIME)));
                alarmClock.setPeriod(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_SCHEDULED_DATE)));
                alarmClock.setDateDesc(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_DATE_DESC)));
                alarmClock.setContent(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_CONTENT)));
                alarmClock.setRepeat(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_REPEAT)));
                alarmClocks.add(alarmClock);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmClocks;
    }


    /**
     * 删除所有闹钟
     *
     * @param context
     */
    public static void deleteAllAlarm(Context context) {
        // A null selection deletes every row, whether valid or invalid.
        context.getContentResolver().delete(AlarmContentProvider.ALARM_CONTENT_URI,
                null,
                null);
    }

    /**
     * 根据type查询数据库中所有闹钟事件
     *
     * @param context
     * @return
     */
    public static List<AlarmClock> queryAlarmByRepeat(Context context, String repeatType, String repeatTime) {
        List<AlarmClock> alarmClocks = new CopyOnWriteArrayList<>();

        try {
            // Example: repeatType r and an empty repeatTime give alarm_invalid =? AND alarm_repeat
            // =? with args [0, r]. A repeatTime t appends AND alarm_scheduled_time = ? and adds t
            // as a third arg.
            String selectionRep = AlarmContract.ALARM_INVALID + " =? AND " + AlarmContract.ALARM_REPEAT + " =? ";
            List<String> selectionArgsRep = new ArrayList<>();
            selectionArgsRep.add("0");
            selectionArgsRep.add(repeatType);

            if (!TextUtils.isEmpty(repeatTime)) {
                selectionRep += " AND " + AlarmContract.ALARM_SCHEDULED_TIME + " = ? ";
                selectionArgsRep.add(repeatTime);
            }
            Log.d(TAG, "queryAlarmByRepeat: selectionArgs : " + selectionRep);
            Cursor cursor = context.getContentResolver().query(AlarmContentProvider.ALARM_CONTENT_URI,
                    null,
                    selectionRep,
                    selectionArgsRep.toArray(new String[]{}),
                    AlarmContract.ALARM_TIME_OF_DAY + " asc");
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                AlarmClock alarmClock = new AlarmClock();
                alarmClock.setId(cursor.getInt(cursor.getColumnIndex(AlarmContract._ID)));
                alarmClock.setToken(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_TOKEN)));
                alarmClock.setType(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_TYPE)));
                alarmClock.setTime(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_SCHEDULED_TIME)));
                alarmClock.setPeriod(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_SCHEDULED_DATE)));
                alarmClock.setDateDesc(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_DATE_DESC)));
                alarmClock.setContent(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_CONTENT)));
                alarmClock.setRepeat(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_REPEAT)));
                alarmClocks.add(alarmClock);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmClocks;
    }


    public static List<AlarmClock> queryExpectAlarm(Context context, long curSec) {
        List<AlarmClock> alarmClocks = new CopyOnWriteArrayList<>();

        try {
            // Matches valid rows whose seconds exceed curSec - 10, and numeric affinity makes the
            // string argument compare as a number. With curSec 1000 the bound is 990: a row at 995
            // is returned, one at 990 is not, and rows with a NULL time never match.
            String selectionRep = AlarmContract.ALARM_INVALID + " =? AND "
                    + AlarmContract.ALARM_TIME_OF_DAY + " >?";
            // No sort order is given, so rows come back in whatever order the provider returns
            // them.
            Cursor cursor = context.getContentResolver().query(AlarmContentProvider.ALARM_CONTENT_URI,
                    null,
                    selectionRep,
                    new String[]{"0", String.valueOf(curSec - 10)},
                    null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                AlarmClock alarmClock = new AlarmClock();
                alarmClock.setId(cursor.getInt(cursor.getColumnIndex(AlarmContract._ID)));
                alarmClock.setToken(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_TOKEN)));
                alarmClock.setType(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_TYPE)));
                alarmClock.setTime(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_SCHEDULED_TIME)));
                alarmClock.setPeriod(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_SCHEDULED_DATE)));
                alarmClock.setDateDesc(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_DATE_DESC)));
                alarmClock.setContent(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_CONTENT)));
                alarmClock.setRepeat(cursor.getString(cursor.getColumnIndex(AlarmContract.ALARM_REPEAT)));
                alarmClocks.add(alarmClock);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmClocks;
    }

    /**
     * 根据第三方返回的闹钟 存入数据库
     *
     * @param context
     * @param setAlert
     */
    public static void insertAlarm(Context context, SetAlert setAlert) {
        Log.d(TAG, "insertAlarm:  time  " + setAlert.getScheduledTime() + " content " + setAlert.getScheduledMsg());
        ContentValues values = new ContentValues();
        values.put(AlarmContract.ALARM_TOKEN, setAlert.getToken());
        // New rows start valid ("0"), so the read queries above see them.
        values.put(AlarmContract.ALARM_INVALID, "0");
        values.put(AlarmContract.ALARM_SCHEDULED_TIME, setAlert.getScheduledTime());
        values.put(AlarmContract.ALARM_SCHEDULED_DATE, setAlert.getScheduledDate());
        values.put(AlarmContract.ALARM_REPEAT, setAlert.getRepeat());

        values.put(AlarmContract.ALARM_DATE_DESC, setAlert.getDateDesc());
        // Seconds come from the date, a space and the time joined, so date d and time t reach
        // DateUtil as "d t". With an empty scheduled time the column stays NULL.
        if (!TextUtils.isEmpty(setAlert.getScheduledTime())) {
            long second = DateUtil.dateString2Second(setAlert.getScheduledDate() + ' ' + setAlert.getScheduledTime());
            values.put(AlarmContract.ALARM_TIME_OF_DAY, second);
        }
        // Any type other than TIMER, including null, is stored as ALARM.
        if (SetAlert.AlertType.TIMER.equals(setAlert.getType())) {
            values.put(AlarmContract.ALARM_TYPE, "TIMER");
        } else {
            values.put(AlarmContract.ALARM_TYPE, "ALARM");
        }
        values.put(AlarmContract.ALARM_CONTENT, setAlert.getScheduledMsg());
        context.getContentResolver().insert(AlarmContentProvider.ALARM_CONTENT_URI,
                values);
    }

    /**
     * 根据token 使该爱你闹钟无效
     *
     * @param context
     * @param token
     */
    public static void setAlarmInvalid(Context context, String token) {
        Log.d(TAG, "setAlarmInvalid: token :" + token);
        ContentValues values = new ContentValues();
        // Marks every row carrying the token, which drops them out of all queries here but keeps
        // them stored until deleteInvalidAlarm. The provider sends no change notification for this
        // update.
        values.put(AlarmContract.ALARM_INVALID, "1");
        context.getContentResolver().update(AlarmContentProvider.ALARM_CONTENT_URI,
                values,
                AlarmContract.ALARM_TOKEN + " =?",
                new String[]{token});
    }

    public static int updateAlarmDesc(Context context, String token, String desc) {
        ContentValues values = new ContentValues();
        values.put(AlarmContract.ALARM_DATE_DESC, desc);
        context.getContentResolver().update(AlarmContentProvider.ALARM_CONTENT_URI,
                values,
                AlarmContract.ALARM_TOKEN + " =?",
                new String[]{token});
        // Returns the id of the last row carrying the token, read after the update, or -1 when
        // none matches; the update's own row count is not used.
        int alarmId = queryAlarmIdByAlertToken(context, token);
        Log.d(TAG, "updateAlertContent: " + desc + " alarm_id " + alarmId);
        return alarmId;
    }

    public static int deleteAlarm(Context context, String token) {
        // Returns the number of deleted rows, or 0 when the token matches nothing.
        int delete = context.getContentResolver().delete(AlarmContentProvider.ALARM_CONTENT_URI,
                AlarmContract.ALARM_TOKEN + " =?",
                new String[]{token});
        Log.d(TAG, "deleteAlert:  token " + token + " delete " + delete);
        return delete;
    }

    /**
     * 删除已标记为无效的闹钟事件
     *
     * @param context
     * @return
     */
    public static int deleteInvalidAlarm(Context context) {
        // Purges the rows that setAlarmInvalid marked "1" and returns how many were removed.
        return context.getContentResolver().delete(AlarmContentProvider.ALARM_CONTENT_URI,
                AlarmContract.ALARM_INVALID + " =? ",
                new String[]{"1"});
    }
}
