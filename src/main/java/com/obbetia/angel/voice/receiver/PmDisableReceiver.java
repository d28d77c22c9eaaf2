/*
 * Turns the voice app on or off in response to a settings broadcast whose int extra "value" picks
 * the mode. Enabling re-enables the boot receiver component and starts AngelService. Disabling
 * turns that receiver off so boot no longer starts the service, reports the event, drops the
 * keep-alive registration and force-stops the package.
 */
package com.obbetia.angel.voice.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.service.AngelService;
import com.obbetia.angel.voice.utils.SysUtils;

import java.util.ArrayList;

public class PmDisableReceiver extends BroadcastReceiver {
    private final static String TAG = "PmDisableReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.d(TAG, "onReceive: action " + intent.getAction());
            // The action match ignores case, and a broadcast without a "value" extra is ignored
            // entirely.
            if ("setting.disable.angel.voice.service".equalsIgnoreCase(intent.getAction()) &&
                        intent.hasExtra("value")) {
                // Bundle falls back to the default 1 when "value" holds a non-int type, so such a
                // broadcast enables; any int other than 0 or 1 does nothing.
                int value = intent.getIntExtra("value", 1);
                Log.d(TAG, "onReceive: value " + value);
                PackageManager pm = context.getPackageManager();
                if (value == 1) {
                    pm.setComponentEnabledSetting(new
                            ComponentName("com.obbetia.angel.voice",
                            "com.obbetia.angel.voice.receiver.SkyLafiteBootCompleteReceiver"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    Intent service = new Intent(context, AngelService.class);
                    service.setPackage(context.getPackageName());
                    context.startService(service);
                } else if (value == 0) {
                    pm.setComponentEnabledSetting(new
                                    ComponentName("com.obbetia.angel.voice",
                            "com.obbetia.angel.voice.receiver.SkyLafiteBootCompleteReceiver"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    ArrayList<VoiceParEvent> events = new ArrayList<>();
                    // The disable event carries an empty parameter list and is issued before the
                    // force-stop below.
                    VoiceDataReport.postVoiceEvent(context, "xwai_event_disableapp", events);
                    SysUtils.unRegisterKeepAliveServiceByAction(context);
                    // This must stay last: force-stopping this app's own package ends the process
                    // that runs this receiver.
                    SysUtils.runShell("am force-stop com.obbetia.angel.voice");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
