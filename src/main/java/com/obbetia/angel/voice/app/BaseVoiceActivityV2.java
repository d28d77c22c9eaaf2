/*
 * Lets an activity swap scene data with the voice service as JSON CustomInfos objects whose type
 * is SCENES_INFO. onCreate registers a broadcast receiver and onDestroy unregisters it; each
 * matching broadcast hands its int "keycode" extra to the onVoiceKeyEvent hook. onCustomEvent
 * parses incoming JSON and, for scene-typed events while this activity is in the foreground,
 * returns onScenesEvent's reply instead of the parent's. onTriggerEvent fetches getScenesInfo and
 * passes it to sendScenesInfos, which serialises and sends it only while in the foreground.
 * Because getScenesInfo returns null by default, nothing is sent unless a subclass overrides it.
 */
package com.obbetia.angel.voice.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.bean.CustomInfos;
import com.obbetia.angel.voice.bean.ScenesInfo;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseVoiceActivityV2 extends BaseVoiceActivity {

    private static final String TAG = BaseVoiceActivityV2.class.getSimpleName();

    /**
     * Type tag compared case-insensitively on incoming events and written onto outgoing ones.
     */
    private static final String SCENES_INFO = "SCENES_INFO";
    /**
     * Set in onCreate; if registration throws, the catch in onDestroy absorbs the failed
     * unregister.
     */
    private MyReceiver mMyReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.skywroth.srtnj.voice.event.action");
            mMyReceiver = new MyReceiver();
            registerReceiver(mMyReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mMyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty by default; keycode is -1 when the broadcast carries no "keycode" extra.
     */
    protected void onVoiceKeyEvent(int keycode) {

    }

    /**
     * Inner (non-static) class so onReceive can call onVoiceKeyEvent on the owning activity
     * instance.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with a null action throws in this switch and is swallowed by the
                // catch below.
                switch (intent.getAction()) {
                    case "com.skywroth.srtnj.voice.event.action": {
                        int keycode = intent.getIntExtra("keycode", -1);
                        onVoiceKeyEvent(keycode);
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String onCustomEvent(String eventName) {
        Log.d(TAG, "onScenesEvent: " + eventName);
        try {
            if (eventName != null) {
                CustomInfos customInfos = GsonUtil.getGson().fromJson(eventName, CustomInfos.class);
                Log.d(TAG, "customInfos: " + customInfos);
                if (SCENES_INFO.equalsIgnoreCase(customInfos.getType())) {
                    // The check uses the runtime subclass name, so only the visible activity
                    // answers scene events; background instances fall through to super.
                    if (SysUtils.isForeground(this, getClass().getName())) {
                        return onScenesEvent(customInfos);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for null input, a non-scene type, a background activity or any parse failure.
        return super.onCustomEvent(eventName);
    }

    private void test() {
        try {
            List<ScenesInfo> infoList = new ArrayList<ScenesInfo>();
            ScenesInfo scenesInfo = new ScenesInfo();
            infoList.add(scenesInfo);
            sendScenesInfos(infoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTriggerEvent(int triggerType) {
        super.onTriggerEvent(triggerType);
        /*触发推荐指令*/
        List<ScenesInfo> infoList = getScenesInfo();

        sendScenesInfos(infoList);
    }

    private void sendScenesInfos(List<ScenesInfo> infoList) {
        try {
            if (SysUtils.isForeground(BaseVoiceActivityV2.this, getClass().getName())) {
                Log.d(TAG, "sendScenesInfos: " + infoList);
                // Also skips sending when the voice service manager is not yet connected.
                if (infoList != null && mVoiceServiceManager != null) {
                    CustomInfos customInfos = new CustomInfos();
                    customInfos.setInfos(infoList);
                    customInfos.setType(SCENES_INFO);
                    String infoStr = GsonUtil.getGson().toJson(customInfos);
                    mVoiceServiceManager.sendDataToVoice(infoStr);
                }
            } else {
                Log.d(TAG, "app not foreground return");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ScenesInfo> getScenesInfo() {
        return null;
    }

    /**
     * Default reply: a fixed message string returned to the voice side for any scene event.
     */
    public String onScenesEvent(CustomInfos customInfo) {
        return "正在为您执行";
    }
}
