/*
 * Shows one alarm reminder on an always-on-display card, drawn either from a payload or from a
 * JSON string that describes a ringing reminder. A RenderAlerts payload goes to the presenter, and
 * the showNoAlarm and showHasAlarm callbacks start speech through mCallback and post their screen
 * updates to the view, with the first alarm drawn by setTime. A RenderAlarmSetSuccess payload is
 * drawn at once by setTimeSuccess. The JSON path sets isRing, which makes getGoneTime return
 * 180000 instead of the base value; payloads and hiding clear it. Sound channel 1 stops while the
 * reminder speech plays, restarts after it, and is stopped and released when the card is set GONE.
 */
package com.obbetia.angel.voice.aod.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAlarmSetSuccess;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAlerts;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.AlarmClock;
import com.obbetia.angel.voice.alarmclock.AlarmSoundManager;
import com.obbetia.angel.voice.aod.SkyAodBaseCard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 提醒卡片，每次只显示一个提醒
 * 提醒通知只有响铃(180s后关闭屏幕)与未响铃
 */
public class AODAlertView extends SkyAodBaseCard implements AodListBack {
    public static final String TAG = AODAlertView.class.getSimpleName();
    private LinearLayout aodAlertView;
    private TextView tv_time;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tip;
    private TextView no_alert_text;
    private ImageView aod_alarm;

    /**
     * Built in initView with this view as its AodListBack, so query results come back through
     * showNoAlarm or showHasAlarm.
     */
    AodAlertPresenter aodAlertPresenter;
    /**
     * True only after setData(String) finds both "tip" and "time"; any payload and any
     * setVisibility(GONE) set it back to false.
     */
    boolean isRing;
    AlarmSoundManager mAlarmSoundManager;

    public AODAlertView(Context context) {
        super(context);
        initView(context);
    }

    public AODAlertView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void setData(Payload payload) {
        Log.d(TAG, "setData: payload " + payload);
        // Both areas are hidden first, so a payload of any other type leaves the card blank.
        aodAlertView.setVisibility(GONE);
        no_alert_text.setVisibility(GONE);
        if (payload instanceof RenderAlerts) {
            RenderAlerts renderAlerts = (RenderAlerts) payload;
            aod_alarm.setImageResource(R.drawable.aod_alarm_ring);
            aodAlertPresenter.queryAllAlarm(renderAlerts);
        } else if (payload instanceof RenderAlarmSetSuccess) {
            RenderAlarmSetSuccess renderAlerts = (RenderAlarmSetSuccess) payload;
            aod_alarm.setImageResource(R.drawable.aod_alarm_setting);
            setTimeSuccess(renderAlerts);
        }

        // Runs after either branch, so a payload always drops back to the base timeout in
        // getGoneTime.
        isRing = false;
    }


    /**
     * JSON 含 "tip"、"time"(yy-MM-dd_HH:mm:ss)、"date_desc"，表示正在响铃的提醒
     */
    @Override
    public void setData(String str) {
        Log.d(TAG, "setData: str " + str);
        try {
            // The icon is set before parsing, so malformed JSON still leaves the ring icon.
            aod_alarm.setImageResource(R.drawable.aod_alarm_ring);
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(str);
            JsonObject jsonAlert = je.getAsJsonObject();
            // Without both keys nothing is drawn and isRing keeps its previous value.
            if (jsonAlert.has("tip") && jsonAlert.has("time")) {
                isRing = true;
                setTime(jsonAlert.get("time").getAsString(),
                        jsonAlert.get("tip").getAsString(),
                        jsonAlert.has("date_desc") ? jsonAlert.get("date_desc").getAsString() : ""
                );
            }

        } catch (Exception e) {
            // Parse errors and non-object JSON are only printed.
            e.printStackTrace();
        }
    }


    public void initView(Context context) {
        aodAlertPresenter = new AodAlertPresenter(getContext(), this);
        mAlarmSoundManager = AlarmSoundManager.get(getContext());
        // attachToRoot is true, so the layout becomes this card's children and the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.aod_alert_view, this, true);
        aodAlertView = findViewById(R.id.aod_alert_view);
        tv_time = findViewById(R.id.tv_time);
        tv_date = findViewById(R.id.tv_date);
        tv_week = findViewById(R.id.tv_week);
        tip = findViewById(R.id.tip);
        no_alert_text = findViewById(R.id.no_alert_text);
        aod_alarm = findViewById(R.id.sv_1);
    }

    /**
     * time      时间值 yy-MM-dd_HH:mm:ss
     * tips      闹钟内容
     * date_desc 星期值
     */
    public void setTime(String time, String tips, String date_desc) {
        try {
            // An empty time leaves whatever the card showed before.
            if (TextUtils.isEmpty(time)) {
                return;
            }
            // Clearing first means tv_date, which this method never sets, ends up blank.
            clearLastData();
            aodAlertView.setVisibility(VISIBLE);
            no_alert_text.setVisibility(GONE);
            if (!TextUtils.isEmpty(tips)) {
                tip.setText(tips);
            }
            SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd_HH:mm:ss", Locale.CHINA);
            // A time ending in "_07:30:00" formats to "MM/dd_07:30", and the part after "_"
            // becomes tv_time, "07:30".
            Date date = df.parse(time);
            df = new SimpleDateFormat("MM/dd_HH:mm", Locale.CHINA);
            String nextAlarmTime = df.format(date);
            Log.d(TAG, "setDataAOD: " + date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // The weekday text comes from the caller, not from the parsed date.
            tv_week.setText(date_desc);
            String[] results = nextAlarmTime.split("_");
            if (results != null) {
                if (results.length == 2) {
                    tv_time.setText(results[1]);
                }
            }
        } catch (Exception e) {
            // A parse failure here leaves the card visible with cleared fields and possibly the
            // new tip.
            e.printStackTrace();
        }
    }

    /**
     * Payload类型
     */
    public void setTimeSuccess(RenderAlarmSetSuccess data) {
        if (data == null) return;
        try {
            clearLastData();
            aodAlertView.setVisibility(VISIBLE);
            no_alert_text.setVisibility(GONE);
            String scheduledMsg;
            // A null or empty message falls back to the default label "闹钟".
            if (TextUtils.isEmpty(data.getScheduledMsg())) {     // 闹钟内容为空时  传 "闹钟"
                scheduledMsg = "闹钟";
            } else {
                scheduledMsg = data.getScheduledMsg();
            }
            if (!TextUtils.isEmpty(scheduledMsg)) {
                tip.setText(scheduledMsg);
            }
            // Time and date are shown exactly as the payload gives them, with no parsing.
            tv_time.setText(data.getScheduledTime());
            tv_date.setText(data.getDateDesc());
            Log.d(TAG, "setDataAOD: " + data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTtsStart(String ttsName) {
        super.onTtsStart(ttsName);
        // Only the reminder speech, and only while the card is on screen, stops the ring.
        if ("showAlarmRemindTts".equals(ttsName) && isShown()) {
            mAlarmSoundManager.stopSound(1);
        }
    }

    /**
     * The ring starts again after the reminder speech, but only when the card is on screen. It
     * continues until setVisibility(GONE) stops channel 1.
     */
    @Override
    public void onTtsDone(String ttsName) {
        super.onTtsDone(ttsName);
        if ("showAlarmRemindTts".equals(ttsName) && isShown()) {
            ring();
        }
    }

    private void ring() {
        // Plays on channel 1, the same channel that onTtsStart and setVisibility stop.
        mAlarmSoundManager.playSound(1, "romethium.ogg", -1);
    }

    private void clearLastData() {
        tv_time.setText("");
        tv_date.setText("");
        // The tip resets to the default label rather than to blank.
        tip.setText("闹钟");
        tv_week.setText("");
    }
    //--------------------------------------------------------------
    //-----------  接口数据回调
    //--------------------------------------------------------------

    /**
     * 没闹钟
     */
    @Override
    public void showNoAlarm(final String ttsStr, final String utteranceId) {
        Log.d(TAG, "showNoAlarm: " + ttsStr + "  id " + utteranceId);
        // Speech starts at once; only the view change is posted to the view's thread.
        mCallback.startTts(ttsStr, utteranceId);
        aodAlertView.post(new Runnable() {
            @Override
            public void run() {
                no_alert_text.setVisibility(VISIBLE);
                aodAlertView.setVisibility(GONE);
            }
        });

    }

    /**
     * 有闹钟
     */
    @Override
    public void showHasAlarm(final String ttsStr, final String utteranceId, List<AlarmClock> alarmlist) {
        Log.d(TAG, "showHasAlarm: " + ttsStr + "  id " + utteranceId);
        mCallback.startTts(ttsStr, utteranceId);
        if (alarmlist != null && alarmlist.size() > 0) {
            Log.d(TAG, "showHasAlarm: alarmlist " + alarmlist.get(0));
            // Only the first alarm is shown, held in a final local for the posted runnable.
            final AlarmClock clock = alarmlist.get(0);   // 避免变化
            tv_week.post(new Runnable() {
                @Override
                public void run() {
                    // Period and time are joined with "_" into the shape setTime parses; any other
                    // shape makes the parse throw inside setTime's catch.
                    setTime(clock.getPeriod() + "_" + clock.getTime(), clock.getContent(), clock.getDateDesc());
                }
            });

        }
    }

    @Override
    public int getGoneTime() {
        Log.d(TAG, "getGoneTime:  ring " + isRing);
        // 180000 ms is the 180 seconds a ringing reminder stays on screen.
        if (isRing) return 180000;
        return super.getGoneTime();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {   // 隐藏时停止响铃
            // Guards calls made before initView assigns the manager.
            if (mAlarmSoundManager != null) {
                mAlarmSoundManager.stopSound(1);
                mAlarmSoundManager.release(1);
            }
            isRing = false;
        }
    }
}
