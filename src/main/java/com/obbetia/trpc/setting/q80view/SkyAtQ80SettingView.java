/*
 * Builds a settings screen of four item rows: display mode, brightness, a timed-display window and
 * the system version. setData must run first; it loads the stored mode from SkyLafiteCacheUtils,
 * asks the remote service for the version, and lets changeTimeSetStatus decide which rows can take
 * focus and what they show. Left and right keys, handled in dispatchKeyEvent, cycle the mode or
 * step brightness, and each brightness step is sent through ITransferAtDataImpl with the reply
 * written back into curBrightVal. The time window is edited in SkyAtTimeSettingActivity, which
 * saves it to the same cache that setResumeData reads back.
 */
package com.obbetia.trpc.setting.q80view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.trpc.setting.SkyAtSysUpdateActivity;
import com.obbetia.trpc.setting.data.BrightnessBean;
import com.obbetia.trpc.setting.data.ITransferAtDataImpl;
import com.obbetia.trpc.setting.data.OkHttp3Utils;
import com.obbetia.trpc.setting.data.SystemInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @description: 亮度设置界面
 */
public class SkyAtQ80SettingView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "SkyAtQ80SettingView";
    private SkyAtQ80BaseItemView showModelItem;
    private SkyAtQ80BaseItemView brightSetItem;
    private SkyAtQ80BaseItemView timeSetItem;
    private SkyAtQ80BaseItemView versionCheckItem;

    private Context mContext;
    /**
     * Timed window as an "HH:00-HH:00" string, whose end may carry the next-day prefix. It is
     * filled by changeTimeSetStatus or setResumeData and handed to the time activity by
     * gotoTimeSettingAct, so it stays null until period_timing has been shown.
     */
    private String timeValueString;
    /**
     * Brightness shown on the brightness row; -1 is displayed as the unknown label, and key steps
     * keep it within 0..10 before the request is sent.
     */
    private int curBrightVal;
    /**
     * Holds whatever the cache returns, normally follow_system, period_timing or always_off;
     * changeShowModel's else branch treats any other value, null included, like period_timing.
     */
    private String currentModel;

    public SkyAtQ80SettingView(Context context) {
        this(context, null);
    }

    public SkyAtQ80SettingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkyAtQ80SettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The rows are looked up here, so setData and the key handling rely on the layout holding
        // all four ids.
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_at_q80_linear, this, true);
        showModelItem = findViewById(R.id.view_showmodel);
        timeSetItem = findViewById(R.id.view_timeset);
        brightSetItem = findViewById(R.id.view_brightset);
        versionCheckItem = findViewById(R.id.view_versioncheck);
    }

    /**
     * curBrightVal must be set before changeTimeSetStatus runs, because follow_system shows this
     * argument while the other two modes replace it with the cached value.
     */
    public void setData(int curBright) {
        Log.d(TAG, "setData: curBright " + curBright);
        try {
            // Focus starts on the mode row, so the first left or right key changes the mode.
            showModelItem.requestFocus();

            // The request is asynchronous; the version row is filled in later by its callback.
            getCurVersion();
            curBrightVal = curBright;

            currentModel = SkyLafiteCacheUtils.getQ80AtBrightModel();
            Log.d(TAG, "initData: currentModel " + currentModel);
            String des = changeTimeSetStatus(currentModel, true);
            showModelItem.setRightDesValue(des);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formatter for the current time of day, used only to find the hour that starts a default
     * window.
     */
    SimpleDateFormat sf = new SimpleDateFormat("HH:mm",
            Locale.getDefault());
    private static final String END_STRING = ":00";

    /**
     * Applies a mode to the rows and returns its label, or an empty string for an unrecognised
     * mode. With isSet true it loads stored values for display; with isSet false, as after a mode
     * change, it saves curBrightVal to the cache instead, carrying the brightness into
     * period_timing and always_off.
     */
    private String changeTimeSetStatus(String status, boolean isSet) {
        String des = "";
        try {
            if ("follow_system".equalsIgnoreCase(status)) {
                des = "跟随系统";
                timeSetItem.setIfCanFocused(false);
                timeSetItem.setRightTimeValue("");
                brightSetItem.setIfCanFocused(true);
                if (isSet) {
                    brightSetItem.setRightDesValue(curBrightVal == -1 ? "未知" : String.valueOf(curBrightVal));
                }
            } else if ("period_timing".equalsIgnoreCase(status)) {
                des = "定时显示";
                timeSetItem.setIfCanFocused(true);
                timeValueString = SkyLafiteCacheUtils.getQ80AtShowTime();
                Log.d(TAG, "setData: timeValueString " + timeValueString);
                //默认8小时
                if (TextUtils.isEmpty(timeValueString)) {
                    // Example: with an hour of 20 the window becomes "20:00-" plus
                    // getEndTimeString(20, 8), the next-day form of 04:00; with an hour of 9 it
                    // becomes "09:00-17:00".
                    int nowHour = SysUtils.getHourByTimeString(getDateString());
                    timeValueString = (nowHour < 10 ? "0" : "") + nowHour + END_STRING + "-" + getEndTimeString(nowHour, 8);
                    Log.d(TAG, "changeTimeSetStatus: timeValueString " + timeValueString);
                    timeSetItem.setRightTimeValue(timeValueString);
                    //保存到本地一份
                    SkyLafiteCacheUtils.setQ80AtShowTime(timeValueString);
                } else {
                    timeSetItem.setRightTimeValue(timeValueString);
                }

                // The row is focusable only when SysUtils.isAtNeedShow returns true, the same
                // check dispatchKeyEvent makes before stepping brightness.
                brightSetItem.setIfCanFocused(SysUtils.isAtNeedShow(mContext));
                if (isSet) {
                    int spBrightValue = SkyLafiteCacheUtils.getQ80AtBrightValue();
                    Log.d(TAG, "spBrightValue = " + spBrightValue);
                    curBrightVal = spBrightValue;
                    brightSetItem.setRightDesValue(curBrightVal == -1 ? "未知" : String.valueOf(curBrightVal));
                } else {
                    SkyLafiteCacheUtils.setQ80AtBrightValue(curBrightVal);
                }
            } else if ("always_off".equalsIgnoreCase(status)) {
                des = "保持关闭";
                timeSetItem.setIfCanFocused(false);
                timeSetItem.setRightTimeValue("");
                brightSetItem.setIfCanFocused(false);
                if (isSet) {
                    int spBrightValue = SkyLafiteCacheUtils.getQ80AtBrightValue();
                    Log.d(TAG, "spBrightValue = " + spBrightValue);
                    curBrightVal = spBrightValue;
                    brightSetItem.setRightDesValue(curBrightVal == -1 ? "未知" : String.valueOf(curBrightVal));
                } else {
                    SkyLafiteCacheUtils.setQ80AtBrightValue(curBrightVal);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return des;
    }

    /**
     * Current local time as "HH:mm" from the shared formatter, or an empty string if formatting
     * throws.
     */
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
     * Adds the duration to the start hour. Totals above 24 wrap with the next-day prefix and a
     * zero-padded hour, so 20 + 8 = 28 becomes 04:00 with the prefix. Totals up to 24 are used as
     * they are: 16 + 8 gives 24:00, and 1 + 8 gives 9:00 without padding.
     */
    private String getEndTimeString(int startHour, int duringTime) {
        String dateString = "";
        try {
            int endHour = startHour + duringTime;
            if (endHour > 24) {
                endHour = endHour - 24;
                dateString = "次日" + (endHour < 10 ? "0" : "") + endHour + END_STRING;
            } else {
                dateString = endHour + END_STRING;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Rotates the mode and stores it before updating the rows. With isNext true (left key) the
     * order is follow_system, always_off, period_timing and back again; with false (right key) it
     * runs in reverse. An unrecognised stored value counts as period_timing, so the left key moves
     * it to follow_system.
     */
    private void changeShowModel(boolean isNext) {
        Log.d(TAG, "changeShowModel: " + currentModel);
        try {
            if ("follow_system".equalsIgnoreCase(currentModel)) {
                currentModel = isNext ? "always_off" : "period_timing";
            } else if ("always_off".equalsIgnoreCase(currentModel)) {
                currentModel = isNext ? "period_timing" : "follow_system";
            } else {
                currentModel = isNext ? "follow_system" : "always_off";
            }
            SkyLafiteCacheUtils.setQ80AtBrightModel(currentModel);
            // isSet false writes the current brightness to the cache for the new mode instead of
            // reloading it.
            String des = changeTimeSetStatus(currentModel, false);
            showModelItem.setRightDesValue(des);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_timeset:
                gotoTimeSettingAct();
                break;
            case R.id.view_versioncheck:
                // The new-task flag lets the start succeed even when mContext is not an Activity
                // context.
                mContext.startActivity(new Intent(mContext, SkyAtSysUpdateActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }

    /**
     * Minimum gap between accepted left or right presses; both directions share lastClickTime.
     */
    private static final int DELAY_TIME = 300;       //ms
    private long lastClickTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        long currClickTime = System.currentTimeMillis();
                        // A press within 300 ms of the last accepted one returns false without
                        // reaching super, so it neither steps a value nor moves focus. Example:
                        // with presses at 1000, 1200 and 1350 ms, the second is dropped and the
                        // third is accepted, since 1350 - 1000 = 350.
                        if (currClickTime - lastClickTime < DELAY_TIME) {
                            return false;
                        }
                        lastClickTime = currClickTime;

                        if (showModelItem.hasFocus()) {
                            changeShowModel(true);
                        } else if (brightSetItem.hasFocus()) {
                            if (SysUtils.isAtNeedShow(mContext)) {
                                // Stepping stops at 0. The field changes before the request is
                                // sent and is later replaced by the server's reply.
                                if (curBrightVal > 0) {
                                    setBrightness(--curBrightVal);
                                }
                            } else {
                                Toast.makeText(mContext, "当前副屏处于关闭状态，亮度不可调节！", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        long currClickTime = System.currentTimeMillis();
                        if (currClickTime - lastClickTime < DELAY_TIME) {
                            return false;
                        }
                        lastClickTime = currClickTime;

                        if (showModelItem.hasFocus()) {
                            changeShowModel(false);
                        } else if (timeSetItem.hasFocus()) {
                            gotoTimeSettingAct();
                        } else if (brightSetItem.hasFocus()) {
                            if (SysUtils.isAtNeedShow(mContext)) {

                                // The ceiling of 10 pairs with the floor of 0 on the left key.
                                if (curBrightVal < 10) {
                                    setBrightness(++curBrightVal);
                                }
                            } else {
                                Toast.makeText(mContext, "当前副屏处于关闭状态，亮度不可调节！", Toast.LENGTH_LONG).show();
                            }
                        } else if (versionCheckItem.hasFocus()) {
                            mContext.startActivity(new Intent(mContext, SkyAtSysUpdateActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                    break;
                    // Control falls from this case into default and its break, and the key still
                    // reaches super.dispatchKeyEvent below.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        if (timeSetItem.hasFocus()) {
                            gotoTimeSettingAct();
                        } else if (versionCheckItem.hasFocus()) {
                            mContext.startActivity(new Intent(mContext, SkyAtSysUpdateActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every key that is not dropped by the debounce reaches super, so normal focus movement
        // between rows still happens after the steps above.
        return super.dispatchKeyEvent(event);
    }

    /**
     * On a 200 reply the BrightnessBean value becomes both curBrightVal and the row text. The
     * value is cached only while the mode is period_timing.
     */
    private void setBrightness(int value) {
        Log.d(TAG, "setBrightness: ");
        ITransferAtDataImpl.get(mContext).setBrightness(value, new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String data) {
                // With any other code, or a parse error, the row text stays unchanged while
                // curBrightVal keeps the stepped value.
                if (code == 200) {
                    try {
                        BrightnessBean bean = JSONObject.parseObject(data, BrightnessBean.class);
                        Log.d(TAG, "setBrightness onSuccess: brightnessBean : " + bean);
                        curBrightVal = bean.getValue();
                        if ("period_timing".equalsIgnoreCase(currentModel)) {
                            SkyLafiteCacheUtils.setQ80AtBrightValue(curBrightVal);
                        }
                        brightSetItem.setRightDesValue(curBrightVal == -1 ? "未知" : String.valueOf(curBrightVal));
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "setBrightness onFailure, code : " + errorCode + ", msg : " + errorMsg);
            }
        });
    }

    /**
     * Fills the version row from the SystemInfo reply; failures only log, so the row keeps its
     * laid-out text.
     */
    private void getCurVersion() {
        Log.d(TAG, "getCurVersion: ");
        ITransferAtDataImpl.get(mContext).getSystemInfo(new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String data) {
                if (code == 200) {
                    try {
                        SystemInfo systemInfo = JSONObject.parseObject(data, SystemInfo.class);
                        versionCheckItem.setRightDesValue(systemInfo.getVersion());
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "getSystemInfo onFailure, code : " + errorCode + ", msg : " + errorMsg);
            }
        });
    }

    /**
     * Passes the current window, which is null if period_timing was never shown; the activity then
     * uses the current hour and 8 hours.
     */
    private void gotoTimeSettingAct() {
        Intent intent = new Intent(mContext, SkyAtTimeSettingActivity.class);
        Log.d(TAG, "gotoTimeSettingAct: " + timeValueString);
        intent.putExtra("timeString", timeValueString);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Rereads the window that SkyAtTimeSettingActivity saves to the cache, but only in
     * period_timing, and rechecks whether the brightness row may take focus.
     */
    public void setResumeData() {
        Log.d(TAG, "setResumeData: ");
        try {
            if (!TextUtils.isEmpty(currentModel)) {
                if ("period_timing".equalsIgnoreCase(currentModel)) {
                    timeValueString = SkyLafiteCacheUtils.getQ80AtShowTime();
                    Log.d(TAG, "setResumeData: " + timeValueString);
                    timeSetItem.setRightTimeValue(timeValueString);

                    brightSetItem.setIfCanFocused(SysUtils.isAtNeedShow(mContext));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
