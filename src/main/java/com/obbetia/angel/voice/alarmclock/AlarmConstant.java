/*
 * Holds the string codes for alarm repeat modes, sent as the "repeat" intent extra and matched by
 * todayNeedSet and the receiver.
 */
package com.obbetia.angel.voice.alarmclock;

public class AlarmConstant {

    public static final class REPEAT_MODE {
        public final static String WEEKDAY = "WEEKDAY";
        public final static String WEEKEND = "WEEKEND";
        public final static String SINGLE = "SINGLE";
        public final static String DAY = "DAY";
        public final static String WEEK = "WEEK";
        public final static String MONTH = "MONTH";
        public final static String YEAR = "YEAR";
        public final static String CONFIRM = "CONFIRM";
    }


}
