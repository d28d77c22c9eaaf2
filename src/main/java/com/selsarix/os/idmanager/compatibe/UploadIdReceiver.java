/*
 * Starts the delayed all-app ID upload when the UDID check success broadcast arrives, unless no
 * AAID has been stored yet.
 */
package com.selsarix.os.idmanager.compatibe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.utils.CLog;
import com.selsarix.os.idmanager.service.utils.SpUtil;

public class UploadIdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), "com.selsarix.broadcast.udid.check.success")) {
                // An empty stored AAID ends this broadcast without scheduling anything, so a later
                // broadcast is needed once the AAID exists.
                if (TextUtils.isEmpty(SpUtil.getString(IdApplication.context, "key_id_aaid"))) {
                    CLog.d("UploadIdReceiver", "aaid not generate, return.");
                    return;
                }
                CLog.d("UploadIdReceiver", "start upload id");
                UploadId.getInstance().startUploadAllAppId();
            }
        }
    }
}
