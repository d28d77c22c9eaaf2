/*
 * Lets the user turn the microphone and two wake words (system and custom) on and off, and mirrors
 * each choice to the voice service through pipeLine commands and to SkySpUtils preferences. A
 * click on a row goes to onClicekedLinster, which debounces it, may ask for confirmation and then
 * flips that row's checkbox. onCheckedChange compares the new state with the stored one and sends
 * a command only when they differ. Initial states come from the service in getSdkData once it
 * connects and again on restart, and a ContentObserver on the mic preference reloads the mic state
 * when it changes. keepOneSwitchOn and checkMicSwitchStatus dim the controls that can't be
 * changed.
 */
package com.obbetia.angel.voice.home;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.setting.HomeSettingItemLayout;
import com.obbetia.angel.voice.voiceprint.view.VoiceprintDialog;

/**
 * @description 语音界面
 */
public class CustomWakeupSettingActivity extends BaseVoiceActivity implements HomeSettingItemLayout.onPadItemCheckedChange, HomeSettingItemLayout.onPadItemClicekerLinster, View.OnClickListener {

    private static final String TAG = "CustomWakeupSettingTAG";
    HomeSettingItemLayout voice_switch, switch_words_xiaowei, switch_words_custom;
    private CheckBox systemWordsSwitch, customWordsSwitch;
    private ImageView ic_custom_words;
    private VoiceprintDialog mConfirmDialog;
    private TextView switch_custom_words_text;
    LinearLayout switch_custom_words;
    /**
     * Time of the last accepted click, shared by all three switch rows, so a click on any row
     * within 600 ms of an accepted click on another row is also dropped.
     */
    private long lastChecked;
    /**
     * Cached wake word states read from SkySpUtils in initData and onClicekedLinster; they stay
     * null until initData runs, and keepOneSwitchOn unboxes them.
     */
    Boolean customSwitch, systemSwitch;
    private MicSwitchObserver micSwitchObserver;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wakeup_setting);

        // initView must run first because initData dims the checkboxes and rows that initView
        // looks up.
        initView();
        initData();
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();

        Log.d(TAG, "onServiceConnected: ");
        // The service manager is only usable from here on, so the real states are loaded now
        // rather than in onCreate.
        getSdkData();

    }

    @Override
    public void onServiceDisconnected() {
        super.onServiceDisconnected();

        Log.d(TAG, "onServiceDisconnected: ");
    }

    private void initView() {
        voice_switch = findViewById(R.id.voice_switch);
        voice_switch.setOnPadItemCheckedChange(this);
        voice_switch.setViewOnCLickLinster(this);

        switch_words_xiaowei = findViewById(R.id.switch_words_xiaowei);
        switch_words_xiaowei.setOnPadItemCheckedChange(this);
        switch_words_xiaowei.setViewOnCLickLinster(this);
        // Each item layout holds its own CheckBox with the same id, so the checkboxes below are
        // looked up inside their layouts, not in the activity.
        switch_words_xiaowei.setTitleImg(R.drawable.ic_system).setLayoutSize(365, 93).setBackGround(R.drawable.selector_setting_item_2);

        switch_words_custom = findViewById(R.id.switch_words_custom);
        switch_words_custom.setOnPadItemCheckedChange(this);
        switch_words_custom.setViewOnCLickLinster(this);
        switch_words_custom.setTitleImg(R.drawable.ic_custom).setLayoutSize(365, 93).setBackGround(R.drawable.selector_setting_item_2);

        systemWordsSwitch = switch_words_xiaowei.findViewById(R.id.homeset_button_stytle);
        customWordsSwitch = switch_words_custom.findViewById(R.id.homeset_button_stytle);

        mConfirmDialog = new VoiceprintDialog(this, R.style.quit_dialog_voiceprint);

        switch_custom_words_text = findViewById(R.id.switch_custom_words_text);
        switch_custom_words = findViewById(R.id.switch_custom_words);
        switch_custom_words.setOnClickListener(this);
        ic_custom_words = findViewById(R.id.ic_custom_words);
        // Repaints the add icon and its label dark on focus and light otherwise, fetching the icon
        // drawable fresh and tinting it with SRC_ATOP each time.
        switch_custom_words.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_add);
                PorterDuffColorFilter filter;
                if (hasFocus){
                    filter = new PorterDuffColorFilter(Color.parseColor("#CC000000"), PorterDuff.Mode.SRC_ATOP);
                    switch_custom_words_text.setTextColor(Color.parseColor("#CC000000"));
                } else {
                    filter = new PorterDuffColorFilter(Color.parseColor("#99FFFFFF"), PorterDuff.Mode.SRC_ATOP);
                    switch_custom_words_text.setTextColor(Color.parseColor("#99FFFFFF"));
                }
                drawable.setColorFilter(filter);
                ic_custom_words.setImageDrawable(drawable);
            }
        });

        voice_switch.setViewOnKeyLister(new HomeSettingItemLayout.onPadItemKeyLinster() {
            @Override
            public boolean onKeyChange(View view, int keyCode) {
                // Moving down from the mic row is swallowed while the stored mic switch is off, so
                // the wake word rows can't be reached. With the mic on, focus is sent to the
                // system wake word row explicitly.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Log.d(TAG, "onKey: voice_switch ");
                    if (!SkySpUtils.getMicSwitch()) {
                        return true;
                    }
                    switch_words_xiaowei.requestFocus();
                } else {
                    // Left, right and up are consumed so focus can't leave the mic row in those
                    // directions; returning false for other keys leaves them to normal handling.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    }
                }
                return false;
            }
        });
        switch_custom_words.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        voice_switch.requestFocus();
                    }
                }
                // Returning false lets the default key handling still run after focus was moved up
                // to the mic row.
                return false;
            }
        });


    }

    private void initData() {
        // onResume calls this every time, so any earlier observer is unregistered before a new one
        // is created, keeping only one registered.
        unregisterContentObserver();
        micSwitchObserver = new MicSwitchObserver(new Handler());
        registerContentObserver();
        systemSwitch = SkySpUtils.getSystemWordsSwitch();
        customSwitch = SkySpUtils.getCustomWordsSwitch();
        checkMicSwitchStatus();
        // Must run after both flags are loaded, since it unboxes them.
        keepOneSwitchOn();
    }

    private void getSdkData() {
        if (mVoiceServiceManager != null) {
            String micState = mVoiceServiceManager.pipeLine("getMic", "");
            Log.e(TAG, "getSdkData: " + micState);
            // The state is fetched on the calling thread and handed to micSwitchDefault, which
            // applies it on the UI thread.
            micSwitchDefault(micState);//麦状态0~1
            // The system wake word row always has its state loaded. The custom row is loaded and
            // made visible only when the service returns a non-empty custom word, which also
            // becomes the row's title.
            wordsSwitchDefault("0", switch_words_xiaowei);
            String customWakeup = mVoiceServiceManager.pipeLine("getWakeupWords", "1");
            if (!TextUtils.isEmpty(customWakeup)) {
                wordsSwitchDefault("1", switch_words_custom);
                switch_words_custom.setVisibility(View.VISIBLE);
                switch_words_custom.setTitleText(customWakeup);
            }
        }
    }


    @Override
    public void onCheckedChange(View view, boolean isChecked) {
        Log.d(TAG, "onCheckedChange: " + view);
        if (view.getId() == R.id.voice_switch) {
            if (mVoiceServiceManager != null) {
                // The service is told only when the checkbox differs from the stored preference,
                // so a checkbox set to the value already stored sends nothing.
                if (isChecked == SkySpUtils.getMicSwitch()) {
                    Log.d(TAG, "onCheckedChange: status equal old");
                } else {
                    if (isChecked) {
                        Log.d(TAG, "onCheckedMicChange: true");
                        mVoiceServiceManager.pipeLine("setMic", "1");
                    } else {
                        Log.d(TAG, "onCheckedMicChange: false");
                        mVoiceServiceManager.pipeLine("setMic", "0");
                    }
                    SkySpUtils.setMicSwitch(isChecked);
                    // Dims or restores the wake word rows to match the new stored mic state.
                    checkMicSwitchStatus();
                }
            }
        } else if (view.getId() == R.id.switch_words_xiaowei) {  //唤醒词
            if (mVoiceServiceManager != null) {
                if (isChecked == SkySpUtils.getSystemWordsSwitch()) {
                    Log.d(TAG, "onCheckedSystemWordsChange: status equal old");
                } else {
                    if (isChecked) {
                        Log.d(TAG, "onCheckedSystemWordsChange: true");
                        // setCustomWakeup takes two characters. The first picks the word (0
                        // system, 1 custom, the same codes passed to getCustomWakeup) and the
                        // second is 1 to enable or 0 to disable, so "01" enables the system word.
                        mVoiceServiceManager.pipeLine("setCustomWakeup", "01");
                    } else {
                        Log.d(TAG, "onCheckedSystemWordsChange: false");
                        mVoiceServiceManager.pipeLine("setCustomWakeup", "00");
                    }
                    SkySpUtils.setSystemWordsSwitch(isChecked);
                    // Flips the cache instead of assigning isChecked. This equals isChecked only
                    // while the cache matched the stored value before the change, which
                    // onClicekedLinster arranges by rereading it.
                    systemSwitch = !systemSwitch;
                }
            }
            // The event is posted on every callback for this row, including those that sent
            // nothing to the service.
            VoiceDataReport.postVoiceEvent(this,"wakeup_words_system",null);
        } else if (view.getId() == R.id.switch_words_custom) {  //唤醒词
            if (mVoiceServiceManager != null) {
                if (isChecked == SkySpUtils.getCustomWordsSwitch()) {
                    Log.d(TAG, "onCheckedCustomWordsChange: status equal old");
                } else {
                    if (isChecked) {
                        Log.d(TAG, "onCheckedCustomWordsChange: true");
                        mVoiceServiceManager.pipeLine("setCustomWakeup", "11");
                    } else {
                        Log.d(TAG, "onCheckedCustomWordsChange: false");
                        mVoiceServiceManager.pipeLine("setCustomWakeup", "10");
                    }
                    SkySpUtils.setCustomWordsSwitch(isChecked);
                    // Kept in step with the stored custom switch the same way systemSwitch is
                    // above.
                    customSwitch = !customSwitch;
                }
            }
            VoiceDataReport.postVoiceEvent(this,"wakeup_words_custom",null);
        }
        // Recomputed after every callback, mic changes included, so the checkbox dimming follows
        // the cached flags.
        keepOneSwitchOn();
    }


    @Override
    public void onClicekedLinster(View view) {
        // Reread so that the toggles below start from the stored state.
        systemSwitch = SkySpUtils.getSystemWordsSwitch();
        customSwitch = SkySpUtils.getCustomWordsSwitch();
        if (view.getId() == R.id.voice_switch) {
            long now = System.currentTimeMillis();
            // Debounce: with an accepted click at 1000 ms, a click at 1400 ms is ignored and
            // lastChecked stays 1000.
            if (now - lastChecked < 600) {
                return;
            }
            lastChecked = now;
            boolean micSwitch = SkySpUtils.getMicSwitch();
            Log.d(TAG, "click micSwitch: " + micSwitch);
            String micStatus = mVoiceServiceManager != null ? mVoiceServiceManager.pipeLine("getMic", "") : null;
            // A mic status of "-2" from the service blocks toggling entirely; the status is
            // queried again only for the log line.
            if (mVoiceServiceManager != null && TextUtils.equals(micStatus, "-2")) {
                Log.d(TAG, "onClicekedLinster: return micstatus=" + mVoiceServiceManager.pipeLine("getMic", ""));
                return;
            }
            // Only turning the mic off (the service reports "1") asks for confirmation, and any
            // other status flips the checkbox at once. In the dialog, only the right button flips
            // it; the left button leaves it unchanged.
            if ("1".equals(micStatus)) {
                mConfirmDialog.setTitle("关闭确认")
                        .setContent("关闭后，您将无法使用说唤醒词的方式使用语音，会影响后续使用智能语音服务，请问您确认关闭吗?")
                        .setLeftText("取消").setRightText("确认")
                        .setContentGravity(Gravity.CENTER)
                        .setContentTextSize(19)
                        .setBtnColor(getResources().getColor(R.color.color_CC000000), getResources().getColor(R.color.color_CCCCCC))
                        .setContentTextColor(getResources().getColor(R.color.color_CCFFFFFF))
                        .setContentLineSpacing(0, 1.3f)
                        .setDialogSize(476, 293)
                        .setDp(27)
                        .show();
                mConfirmDialog.setOnDialogClick(new VoiceprintDialog.DialogClick() {
                    @Override
                    public void onLeftClick() {
                        mConfirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        CheckBox checkBox = voice_switch.findViewById(R.id.homeset_button_stytle);
                        // micSwitch was captured before the dialog opened, so the flip is relative
                        // to the stored state at click time.
                        checkBox.setChecked(!micSwitch);
                        mConfirmDialog.dismiss();
                    }
                });
            } else {
                CheckBox checkBox = voice_switch.findViewById(R.id.homeset_button_stytle);
                checkBox.setChecked(!micSwitch);
            }
        } else if (view.getId() == R.id.switch_words_xiaowei) {
            long now = System.currentTimeMillis();
            // A checkbox at 0.3 alpha belongs to the only enabled wake word (see keepOneSwitchOn),
            // so clicks on it are refused. For example, with system on and custom off the system
            // checkbox is at 0.3 and clicking the system row does nothing. Both early returns
            // happen before lastChecked is updated, so a refused click doesn't restart the 600 ms
            // window.
            if (now - lastChecked < 600 || systemWordsSwitch.getAlpha() == 0.3f) {
                return;
            }
            lastChecked = now;
            Log.d(TAG, "click systemWordsSwitch: " + systemWordsSwitch);
            CheckBox checkBox = switch_words_xiaowei.findViewById(R.id.homeset_button_stytle);
            checkBox.setChecked(!systemSwitch);
        } else if (view.getId() == R.id.switch_words_custom) {
            long now = System.currentTimeMillis();
            if (now - lastChecked < 600) {
                return;
            }
            // Same lock as on the system row, checked before lastChecked is updated.
            if (customWordsSwitch.getAlpha() == 0.3f) {
                return;
            }
            lastChecked = now;
            Log.d(TAG, "click customWordsSwitch: " + customWordsSwitch);
            String customWordsStatus = mVoiceServiceManager.pipeLine("getCustomWakeup", "1");
            Log.d(TAG, "customWordsSwitch: customWordsStatus " + customWordsStatus);
            // Only enabling the custom word (the service reports it as "0") asks for confirmation,
            // because the dialog warns that a custom word wakes less reliably. Disabling it flips
            // the checkbox directly.
            if ("0".equals(customWordsStatus)) {
                mConfirmDialog.setTitle("使用确认")
                        .setContent("自定义的唤醒率效果会明显低于系统推荐的【小维小维】的效果，确认要使用自定义唤醒词吗？")
                        .setLeftText("取消").setRightText("确认")
                        .setContentGravity(Gravity.CENTER)
                        .setContentTextSize(19)
                        .setBtnColor(getResources().getColor(R.color.color_CC000000), getResources().getColor(R.color.color_CCCCCC))
                        .setContentTextColor(getResources().getColor(R.color.color_CCFFFFFF))
                        .setContentLineSpacing(0, 1.3f)
                        .setDialogSize(476, 267)
                        .setDp(27)
                        .show();
                mConfirmDialog.setOnDialogClick(new VoiceprintDialog.DialogClick() {
                    @Override
                    public void onLeftClick() {
                        mConfirmDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        Log.d(TAG, "onCheckedCustomWordsChange: true");
                        CheckBox checkBox = switch_words_custom.findViewById(R.id.homeset_button_stytle);
                        checkBox.setChecked(!customSwitch);
                        mConfirmDialog.dismiss();
                    }
                });
            } else {
                CheckBox checkBox = switch_words_custom.findViewById(R.id.homeset_button_stytle);
                checkBox.setChecked(!customSwitch);
            }

        }

    }

    /**
     * Applies a mic state string from the service to the mic checkbox, running on the UI thread
     * whichever thread calls it, such as the observer or getSdkData.
     */
    private void micSwitchDefault(String micState) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "micSwitchDefault: " + micState);
                CheckBox checkBox = voice_switch.findViewById(R.id.homeset_button_stytle);
                // Only "0" and "1" change the checkbox; any other value, such as "-2", leaves it
                // as it is.
                switch (micState) {
                    case "0":
                        checkBox.setChecked(false);
                        break;
                    case "1":
                        checkBox.setChecked(true);
                        break;
                }
                // The dimming depends on the stored SkySpUtils mic switch, not on micState.
                checkMicSwitchStatus();
            }
        });
    }

    private void wordsSwitchDefault(String type, HomeSettingItemLayout layout) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "wordsSwitchDefault: " + type);
                CheckBox checkBox = layout.findViewById(R.id.homeset_button_stytle);
                // The service is queried inside the UI runnable; type "0" asks about the system
                // word and "1" about the custom one.
                String state = mVoiceServiceManager.pipeLine("getCustomWakeup", type);
                Log.d(TAG, "wordsSwitchDefault: " + type + ",state ："+ state);
                // Values other than "0" and "1" leave the checkbox untouched.
                switch (state) {
                    case "0":
                        checkBox.setChecked(false);
                        break;
                    case "1":
                        checkBox.setChecked(true);
                        break;
                }
            }
        });
    }

    /**
     * Notified when the mic preference URI, or any URI below it, changes. The Handler created in
     * initData delivers onChange on the thread that created it.
     */
    class MicSwitchObserver extends ContentObserver {

        public MicSwitchObserver(Handler handler) {
            super(handler);

        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d(TAG, "onChange: " + selfChange);
            Log.d(TAG, "onChange: uri " + uri.toString());
            super.onChange(selfChange);
            if (mVoiceServiceManager != null) {
                // The URI is used only for logging; the mic state is always read again from the
                // service.
                String micState = mVoiceServiceManager.pipeLine("getMic", "");
                Log.d(TAG, "onChange mic: " + micState);
                micSwitchDefault(micState);
            }
        }
    }

    public void registerContentObserver() {
        try {
            /** 注册监听*/
            getContentResolver().registerContentObserver(Uri.parse("content://com.obbetia.angel.voice.sphelper/boolean/is_mic_open"), true, micSwitchObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterContentObserver() {
        if (micSwitchObserver != null) {
            getContentResolver().unregisterContentObserver(micSwitchObserver);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.switch_custom_words) {
            Intent intent = new Intent(CustomWakeupSettingActivity.this, CustomWakeupWordsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The analytics event is posted after the start request.
            VoiceDataReport.postVoiceEvent(this,"custom_wakeup_words_activity",null);
        }
    }
    //保持两个唤醒词至少有一个开启
    private void keepOneSwitchOn() {
        // The checkbox of the only enabled word is dimmed to 0.3, which onClicekedLinster treats
        // as locked, and when both words are on both return to full opacity. With both off no
        // branch matches and the alphas stay as they were.
        if (systemSwitch && !customSwitch) {
            systemWordsSwitch.setAlpha(0.3f);
        } else if (!systemSwitch && customSwitch) {
            customWordsSwitch.setAlpha(0.3f);
        } else if (systemSwitch && customSwitch) {
            systemWordsSwitch.setAlpha(1.0f);
            customWordsSwitch.setAlpha(1.0f);
        }
    }

    private void checkMicSwitchStatus() {
        // Rows are dimmed to 0.5 while the stored mic switch is off. This is a different level
        // from the 0.3 lock on checkboxes, so the two checks don't collide.
        if (!SkySpUtils.getMicSwitch()) {
            switch_words_xiaowei.setAlpha(0.5f);
            switch_words_custom.setAlpha(0.5f);
            switch_custom_words.setAlpha(0.5f);
        } else {
            switch_words_xiaowei.setAlpha(1.0f);
            switch_words_custom.setAlpha(1.0f);
            switch_custom_words.setAlpha(1.0f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the observer and reloads the cached flags from preferences each time the
        // screen returns to the foreground.
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only onRestart reloads states from the service; onResume refreshes preferences only, and
        // on first start the load happens in onServiceConnected.
        getSdkData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the observer registered in initData.
        unregisterContentObserver();
    }
}
