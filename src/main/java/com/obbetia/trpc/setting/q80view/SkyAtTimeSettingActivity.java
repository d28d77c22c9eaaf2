/*
 * Edits the timed-display window as a start hour and a duration in hours, and shows the derived
 * end hour on a third row. initData parses the "start-end" string passed in the intent, falling
 * back to the current hour and 8 hours. Left and right keys step the two values in onKeyDown. Each
 * key release then goes through changeData, which rebuilds the string and saves it with
 * SkyLafiteCacheUtils for SkyAtQ80SettingView to read back.
 */
package com.obbetia.trpc.setting.q80view;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.trpc.setting.SkyAtBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SkyAtTimeSettingActivity extends SkyAtBaseActivity {
    private static final String TAG = "SkyAtTimeSettingAct";
    private SkyAtQ80BaseItemView startTimeItem;
    private SkyAtQ80BaseItemView durTimeItem;
    private SkyAtQ80BaseItemView endTimeItem;


    /**
     * Holds the window string as received in the intent, then as rebuilt by changeData.
     */
    private String timeDuring;
    private int startHour;
    private int duringHour;
    /**
     * Sum of start and duration before any next-day wrap.
     */
    private int endHour;

    private static final String END_STRING = ":00";
    SimpleDateFormat sf = new SimpleDateFormat("HH:mm",
            Locale.getDefault());

    @Override
    protected String getTAG() {
        return SkyAtTimeSettingActivity.class.getSimpleName();
    }


    @Override
    protected View setContentView() {
        // initData runs here, after the three rows are found, because it writes into them.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_at_time_setting, null);
        startTimeItem = rootView.findViewById(R.id.view_starttime);
        durTimeItem = rootView.findViewById(R.id.view_duringtime);
        endTimeItem = rootView.findViewById(R.id.view_endtime);
        initData();
        return rootView;
    }

    private void initData() {

        try {
            if (getIntent() != null) {
                timeDuring = getIntent().getStringExtra("timeString");
            }
            Log.d(TAG, "initData: timeDuring " + timeDuring);

            // An empty or missing string leaves both values at 0, so the defaults below apply.
            if (!TextUtils.isEmpty(timeDuring)) {

                startHour = getStartHourByString(timeDuring);
                duringHour = getDuringTimeByString(timeDuring);
            }
            Log.d(TAG, "initData: startHour " + startHour);
            Log.d(TAG, "initData: duringHour " + duringHour);

            // A parsed start of 0 also falls back to the current hour.
            if (startHour <= 0) {
                startHour = SysUtils.getHourByTimeString(getDateString());
            }
            startTimeItem.setRightDesValue(
                    "" + (startHour < 10 ? "0" : "") + startHour + END_STRING);

            if (duringHour <= 0) {
                duringHour = 8;
            }
            durTimeItem.setRightDesValue("" + duringHour);

            // Example: a start of 20 and 8 hours give 28, shown as the next-day form of 04:00; a
            // start of 9 gives 17:00.
            endHour = startHour + duringHour;
            if (endHour > 24) {
                endTimeItem.setRightDesValue("次日" + ((endHour - 24) < 10 ? "0" : "") + (endHour - 24) + END_STRING);
            } else {
                endTimeItem.setRightDesValue("" + (endHour < 10 ? "0" : "") + endHour + END_STRING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the end label and the stored window from the current start and duration. Example: a
     * start of 22 and a duration of 5 give 27, so the end is next-day 03:00 and the saved string
     * is "22:00-" followed by that end. Unlike getEndTimeString in the view, the end hour here is
     * always zero-padded.
     */
    private void changeData() {

        endHour = startHour + duringHour;
        String end = "";
        if (endHour > 24) {
            end = "次日" + ((endHour - 24) < 10 ? "0" : "") + (endHour - 24) + END_STRING;
        } else {
            end = "" + (endHour < 10 ? "0" : "") + endHour + END_STRING;
        }
        endTimeItem.setRightDesValue(end);
        timeDuring = (startHour < 10 ? "0" : "") + "" + startHour + END_STRING + "-" + end;
        Log.d(TAG, "changeData: timeDuring " + timeDuring);
        SkyLafiteCacheUtils.setQ80AtShowTime(timeDuring);
    }

    private String getDateString() {
        String dateNowStr = "";
        try {
            dateNowStr = sf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getDateString: " + dateNowStr);

        return dateNowStr;
    }

    /**
     * Reads the hour before the first "-"; it returns 0 if anything throws, and initData treats 0
     * as missing.
     */
    private static int getStartHourByString(String durationString) {
        Log.d(TAG, "getStartHourByString: " + durationString);
        int startHour = 0;

        try {
            String startString = durationString.split("-")[0];
            Log.d(TAG, "getStartHourByString: " + startString);
            startHour = SysUtils.getHourByTimeString(startString);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return startHour;
    }

    /**
     * Duration is the end hour minus the start hour, with 24 added when the end has the next-day
     * prefix. Example: hours read as 20 and 4 give 24 - 20 + 4 = 8. A string that does not split
     * into exactly two parts gives 0, as does any exception, and initData then uses 8.
     */
    private int getDuringTimeByString(String durationString) {
        Log.d(TAG, "getStartHourByString: " + durationString);
        int duringTime = 0;

        try {
            String[] secondStrings = durationString.split("-");
            String startString = secondStrings[0];
            Log.d(TAG, "getStartHourByString: " + startString);
            // The start part is passed back in whole, since splitting it on "-" again leaves it
            // unchanged.
            int startHourTemp = getStartHourByString(startString);
            if (secondStrings.length == 2) {
                if (secondStrings[1].startsWith("次日")) {
                    duringTime = 24 - startHourTemp + SysUtils.getHourByTimeString(secondStrings[1].replace("次日", ""));

                } else {
                    duringTime = SysUtils.getHourByTimeString(secondStrings[1]) - startHourTemp;

                }
            }
            Log.d(TAG, "getDuringTimeByString: duringTime " + duringTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duringTime;
    }

    /**
     * Only the fields and row text change here; the value is saved later, on key up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (startTimeItem.hasFocus()) {
                    // The start hour wraps within 1..24 and the duration within 1..23, so neither
                    // can reach 0 from these keys. A start of 0 (opened at midnight) is 24, so one
                    // hour back is 23.
                    if (startHour <= 1) {
                        startHour += 23;
                    } else {
                        startHour--;
                    }
                    startTimeItem.setRightDesValue(
                            "" + (startHour < 10 ? "0" : "") + startHour + END_STRING);
                } else if (durTimeItem.hasFocus()) {
                    if (duringHour == 1) {
                        duringHour = 23;
                    } else {
                        duringHour--;
                    }
                    durTimeItem.setRightDesValue("" + duringHour);
                }
            }
            break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (startTimeItem.hasFocus()) {
                    if (startHour == 24) {
                        startHour = 1;
                    } else {
                        startHour++;
                    }
                    startTimeItem.setRightDesValue(
                            "" + (startHour < 10 ? "0" : "") + startHour + END_STRING);
                } else if (durTimeItem.hasFocus()) {
                    // The right key wraps 23 back to 1, matching the left key's wrap from 1 to 23.
                    if (duringHour == 23) {
                        duringHour = 1;
                    } else {
                        duringHour++;
                    }
                    durTimeItem.setRightDesValue("" + duringHour);
                }
            }
            break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saving on every release of left or right while either row is focused keeps the cache current
     * without a confirm step, so leaving the screen at any point keeps the last values.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (startTimeItem.hasFocus() || durTimeItem.hasFocus()) {
                    changeData();
                }
            }
            break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected String setTitle() {
        return "显示时间";
    }
}
