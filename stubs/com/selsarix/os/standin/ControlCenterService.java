// Stand-in for the TV's control center service (action com.selsarix.intent.action.CONTROL_CENTER),
// a system program that is not part of this project: it carries out the open/close/clear commands
// on the state kept in ControlCenter.
package com.selsarix.os.standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ControlCenterService extends Service {
    public static final String ACTION = "com.selsarix.intent.action.CONTROL_CENTER";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = intent == null ? -1 : intent.getIntExtra("control_center_command", -1);
        switch (command) {
            case 101: ControlCenter.panel = "control"; break;
            case 1012: ControlCenter.panel = "control_func"; break;
            case 1013: ControlCenter.panel = "control_apps"; break;
            case 102: ControlCenter.panel = "message"; break;
            case 103: ControlCenter.panel = "center"; break;
            case 104: ControlCenter.panel = ControlCenter.CLOSED; break;
            case 105:
                synchronized (ControlCenter.messages) {
                    ControlCenter.messages.clear();
                }
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
