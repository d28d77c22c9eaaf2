package com.obbetia.angel.voice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the alarms and reminders ("yyyy-MM-dd", "HH:mm:ss", joined by one space) and the
 * player's time labels. SimpleDateFormat is not thread-safe: every call but dateFormat.format
 * makes its own.
 */
public class DateUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm:ss";
    private static final String DATE_TIME = DATE + " " + TIME;

    /** The alarm date form, e.g. "2024-05-01". */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE, Locale.CHINA);

    public static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat(DATE, Locale.CHINA).parse(date);
    }

    public static Date parseTime(String time) throws ParseException {
        return new SimpleDateFormat(TIME, Locale.CHINA).parse(time);
    }

    public static Date parseDatetime(String dateTime) throws ParseException {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(dateTime);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; 0 when it does not parse.
     */
    public static long date2TimeStampLong(String dateTime) {
        try {
            return parseDatetime(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Seconds since midnight of "yyyy-MM-dd HH:mm:ss": "2024-05-01 14:30:15" gives 52215; 0 when
     * it does not parse.
     */
    public static long dateString2Second(String dateTime) {
        try {
            return timeStamp2Second(parseDatetime(dateTime).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Seconds since local midnight of an epoch time in milliseconds.
     */
    public static long timeStamp2Second(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY) * 3600L + c.get(Calendar.MINUTE) * 60L + c.get(Calendar.SECOND);
    }

    /**
     * Epoch milliseconds in the form isToday parses.
     */
    public static String getMillon(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(millis));
    }

    public static boolean isToday(String dateTime) throws ParseException {
        Date date = parseDatetime(dateTime);
        SimpleDateFormat day = new SimpleDateFormat(DATE, Locale.CHINA);
        return day.format(date).equals(day.format(new Date()));
    }

    /**
     * Seconds as a player label: "mm:ss", or "HH:mm:ss" from one hour on (65 gives "01:05").
     */
    public static String formatTimeS(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** Month and day, e.g. "05月01日". */
    public static String dateFormat(Date date) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
    }

    /** The weekday, e.g. "星期三". */
    public static String dateFormatWeekDay(Date date) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
    }
}
