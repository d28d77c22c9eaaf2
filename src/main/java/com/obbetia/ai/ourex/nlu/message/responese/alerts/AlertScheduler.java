/*
 * Fires an alert at its scheduled time by running a one-shot task on its own Timer thread, which
 * marks the scheduler active and asks the AlertHandler to start the alert by its token. The
 * scheduled time string from the SetAlert is normalized and parsed in toDate before scheduling.
 * cancel stops the timer and, only if the task already ran, asks the handler to stop the alert;
 * the active flag is written on the timer thread and read by the caller, so it is accessed through
 * synchronized methods.
 */
package com.obbetia.ai.ourex.nlu.message.responese.alerts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 提醒定时器
 */
public class AlertScheduler extends Timer {

    private final SetAlert alert;
    private final AlertHandler handler;
    private boolean active = false;

    public AlertScheduler(SetAlert alert, AlertHandler handler) {
        String scheduledTime = alert.getScheduledTime();
        // A null or empty time, a time already past (delay 0 or less) or an unparseable string
        // schedules nothing, so the handler is never called for that alert.
        if (scheduledTime != null && scheduledTime.length() > 0) {
            try {
                Date date = toDate(alert.getScheduledTime());
                long delay = date.getTime() - System.currentTimeMillis();
                if (delay > 0) {
                    schedule(new TimerTask() {
                        @Override
                        public void run() {
                            setActive(true);
                            handler.startAlert(alert.getToken());
                        }
                    }, delay);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        this.alert = alert;
        this.handler = handler;
    }

    private synchronized boolean isActive() {
        return active;
    }

    private synchronized void setActive(boolean activeState) {
        this.active = activeState;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Skipped when the task has not run yet, so stopAlert is only sent for an alert that was
        // started.
        if (isActive()) {
            this.handler.stopAlert(alert.getToken());
            setActive(false);
        }
    }

    public SetAlert getAlert() {
        return alert;
    }


    /**
     * 将服务器返回的日期字符串转为Date类 用于定时器
     */
    public Date toDate(String accordDate) throws ParseException {
        //字符串不带:的格式
        SimpleDateFormat formatNoColon = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ", Locale.CHINESE);
        //字符串带:的格式
        SimpleDateFormat formatWithColon = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINESE);

        Date tmpTime = null;

        accordDate = accordDate.trim();

        // A Z means UTC: a value ending 08:30:00Z becomes 08:30:00+0000. The check runs on the
        // uppercased string, so a lowercase z is handled too.
        if (accordDate.toUpperCase().indexOf("Z") > 0) {
            accordDate = accordDate.toUpperCase().replace("Z", "+0000");
        } else if (accordDate.indexOf("+") > 0) {
            accordDate = replaceColon(accordDate, accordDate.indexOf("+"));
            // Colons after the plus are removed and a short offset is padded: +08:00 becomes
            // +0800, and +08 has 2 characters after the sign, so 00 is appended to give +0800.
            accordDate = appendZeros(accordDate, accordDate.indexOf("+"), "+");
        } else if (accordDate.indexOf("-") > 0) {
            accordDate = replaceColon(accordDate, accordDate.lastIndexOf("-"));
            // lastIndexOf picks the offset's minus rather than the date's dashes: -05:00 becomes
            // -0500, and -05 gets 00 appended.
            accordDate = appendZeros(accordDate, accordDate.lastIndexOf("-"), "-");
        }
        // Time colons before the offset remain, so a value like 08:30:00+0800 takes the colon
        // pattern; only a string with no colon at all uses the compact HHmmss pattern.
        if (accordDate.contains(":")) {
            tmpTime = formatWithColon.parse(accordDate);
        } else {
            tmpTime = formatNoColon.parse(accordDate);
        }
        return tmpTime;
    }

    /**
     * 去掉字符串中的：
     */
    private String replaceColon(String strTime, int index) {
        if (strTime.substring(index).contains(":")) {
            strTime = strTime.substring(0, index) + strTime.substring(index).replace(":", "");
        }
        return strTime;
    }

    /**
     * 若时区少于四位，补零
     */
    private String appendZeros(String strTime, int index, String strAt) {
        int num = strTime.length() - 1 - strTime.indexOf(strAt, index);
        if (num <= 2) {
            strTime += "00";
        }
        return strTime;
    }
}
