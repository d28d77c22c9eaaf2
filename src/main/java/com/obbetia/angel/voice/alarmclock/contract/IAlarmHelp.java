/*
 * Declares alarm operations: inserting from a SetAlert with an ICallback reporting success or a
 * failure reason, deleting from a DeleteAlert with a boolean result, and a callback-reporting
 * database call.
 */
package com.obbetia.angel.voice.alarmclock.contract;

import com.obbetia.ai.ourex.nlu.message.responese.alerts.DeleteAlert;
import com.obbetia.ai.ourex.nlu.message.responese.alerts.SetAlert;

public interface IAlarmHelp {
    /**
     * 插入定时闹钟
     *
     * @param setAlert
     */
    void insertAlarm(SetAlert setAlert, ICallback iCallback);

    boolean deleteAlarm(DeleteAlert deleteAlert);

    void setDbAlarm(ICallback callback);

    interface ICallback {
        void onSuccess();

        void onFail(String reason);
    }
}
