/*
 * Registers one AlarmClockReceiver, built around the remind view, for the app's alarm broadcast
 * action, and unregisters it. Senders must hold the app's broadcast permission. The isRegister
 * flag keeps repeated registerReceiver calls from registering it twice.
 */
package com.obbetia.angel.voice.alarmclock.presenter;

import android.content.Context;
import android.content.IntentFilter;

import com.obbetia.angel.voice.Manifest;
import com.obbetia.angel.voice.alarmclock.AlarmClockReceiver;
import com.obbetia.angel.voice.alarmclock.contract.IAlarmRemindContract;
import com.obbetia.angel.voice.constant.Constant;

public class AlarmRemindPresenter implements IAlarmRemindContract.IAlarmRemindPresenter {
    private boolean isRegister;
    private final AlarmClockReceiver mAlarmClockReceiver;

    public AlarmRemindPresenter(IAlarmRemindContract.IAlarmRemindView iAlarmRemindView) {
        mAlarmClockReceiver = new AlarmClockReceiver(iAlarmRemindView);
    }

    /**
     * 注册闹钟广播接收器
     *
     * @param context 上下文
     */
    @Override
    public void registerReceiver(Context context) {
        if (!isRegister) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Constant.ALARM_RECEIVE_ACTION);//闹钟广播
            // Only broadcasts from senders that hold this permission are delivered; the null
            // handler delivers them on the main thread.
            context.registerReceiver(mAlarmClockReceiver, intentFilter, Manifest.permission.BROADCAST, null);
            isRegister = true;
        }
    }

    /**
     * 销毁广播接收者
     *
     * @param context 上下文
     */
    @Override
    public void unregisterReceiver(Context context) {
        // Expects a prior registerReceiver call on the same context; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(mAlarmClockReceiver);
        isRegister = false;
    }

}
