/*
 * Reacts to the system's source-switch broadcast by starting a fresh upload of every app's ids
 * through UploadId; any other action is ignored.
 */
package com.selsarix.os.idmanager.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selsarix.os.idmanager.common.IdConstants;
import com.selsarix.os.idmanager.compatibe.UploadId;
import com.selsarix.os.idmanager.service.utils.CLog;

/**
 * After the system switched its content source the ids are reported again.
 */
public class SwitchSourceReceiver extends BroadcastReceiver {
    private static final String TAG = "SwitchSourceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a different action leaves everything as is, so registering this
        // receiver for more actions has no effect here.
        if (intent != null && IdConstants.SKY_BCT_SWITCH_SOURCE.equals(intent.getAction())) {
            CLog.d(TAG, "onReceive: switch source over, upload all id");
            UploadId.getInstance().startUploadAllAppId();
        }
    }
}
