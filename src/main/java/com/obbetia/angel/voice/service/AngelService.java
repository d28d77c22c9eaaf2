package com.obbetia.angel.voice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps the voice service running: started at boot (SkyLafiteBootCompleteReceiver), when the
 * service is enabled again (PmDisableReceiver) and by the settings screen, it starts VoiceService
 * through its action in this package and stays started.
 */
public class AngelService extends Service {
    private static final String TAG = "AngelService";
    public static final String VOICE_SERVICE_ACTION = "com.obbetia.angel.voice.service.start";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: start the voice service");
        try {
            Intent voice = new Intent(VOICE_SERVICE_ACTION);
            voice.setPackage(getPackageName());
            startService(voice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
