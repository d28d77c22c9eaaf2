/*
 * Starts AngelService from broadcasts delivered to this receiver, which PmDisableReceiver enables
 * and disables. For the locked-boot broadcast, sent before the user unlocks, it starts the service
 * only when the device brand reads PHILIPS in any case.
 */
package com.obbetia.angel.voice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.obbetia.angel.voice.service.AngelService;
import com.obbetia.angel.voice.utils.SysUtils;

public class SkyLafiteBootCompleteReceiver extends BroadcastReceiver {
    private static final String TAG = SkyLafiteBootCompleteReceiver.class.getSimpleName();
    private CountDownTimer mCountDownTimer;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "SkyLafiteBootCompleteReceiver action: " + action);
        try {
            // Any other action, including a null one, falls to the else branch and starts the
            // service unconditionally.
            if (Intent.ACTION_LOCKED_BOOT_COMPLETED.equalsIgnoreCase(action)) {
                Log.d(TAG, "get ACTION_LOCKED_BOOT_COMPLETED");
                String skyBrand = SysUtils.getSkyBrand(context);
                if ("PHILIPS".equalsIgnoreCase(skyBrand)){
                    Log.d(TAG,"Philips devices");
                    Intent startSer = new Intent(context,AngelService.class);
                    context.startService(startSer);
                }
            }else {
                Intent startSer = new Intent(context,AngelService.class);
                context.startService(startSer);
            }
        } catch (Exception e) {
            // A rejected service start is caught here and only printed.
            e.printStackTrace();
        }
    }
}
