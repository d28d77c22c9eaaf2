/*
 * Names the alarm table's columns, and implementing BaseColumns adds _ID, which AlarmDbOpenHelper
 * makes the autoincrement key. ALARM_INVALID holds "0" for active rows and "1" for rows that
 * AlarmDbUtils has marked invalid.
 */
package com.obbetia.angel.voice.alarmclock.database;

import android.provider.BaseColumns;

public class AlarmContract implements BaseColumns {

    public static final String ALARM_TOKEN = "alarm_token";

    public static final String ALARM_TYPE = "alarm_type";

    public static final String ALARM_DATE_DESC = "alarm_date_desc";

    public static final String ALARM_TIME_OF_DAY = "alarm_time_of_day";

    public static final String ALARM_SCHEDULED_TIME = "alarm_scheduled_time";

    public static final String ALARM_SCHEDULED_DATE = "alarm_scheduled_date";

    public static final String ALARM_CONTENT = "alarm_content";

    public static final String ALARM_INVALID = "alarm_invalid";

    public static final String ALARM_REPEAT = "alarm_repeat";

}
