/*
 * An abstract IntentService that turns each incoming intent into one call on the voice-state,
 * dialog and AI-state callbacks that subclasses implement. The intent extras carry a VoiceState
 * under "voicestate" plus state-specific keys, and handleVoiceMessage picks the callback.
 * IntentService handles intents one at a time on its worker thread. On API 26 and above, onCreate
 * first makes the service a foreground service with a minimum-importance notification channel
 * named after the package.
 */
package com.obbetia.angel.voice.api;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.utils.directive.VoiceState;

public abstract class VoiceStateIntentService extends IntentService implements IVoiceState, IVoiceDialog,IAIState {

    /**
     * Uses the runtime subclass's simple name, so logs show the concrete service.
     */
    private final String TAG = this.getClass().getSimpleName();

    public VoiceStateIntentService() {
        // Name given to the IntentService worker thread.
        super("VoiceStateIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any intent is handled, so on API 26+ the service is in the foreground first.
        doStartForeground();
        Log.d(TAG, "onCreate pkg: " + this.getPackageName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            if (intent == null) {
                Log.e(TAG, "onHandleIntent, intent == null");
                return;
            }
            handleVoiceMessage(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing "voicestate" extra makes the switch throw on null; that is caught and logged.
     * Missing number extras default to 0, and missing string extras arrive as null.
     */
    private void handleVoiceMessage(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            if (extras == null) return;
            VoiceState voiceState = (VoiceState) extras.getSerializable("voicestate");
            switch (voiceState) {
                case ON_ERROR:
                    onError(extras.getInt("error_code", 0));
                    break;
                case ON_END_OF_SPEECH:
                    onEndOfSpeech();
                    break;
                case ON_RMS_CHANGE:
                    onRmsChanged(extras.getFloat("rms", 0));
                    break;
                case ON_BEGING_OF_SPEECH:
                    onBeginningOfSpeech();
                    break;
                case ON_PART_RESULT:
                    onPartResult(extras.getString("part_result"));
                    break;
                case ON_FINAL_RESULT:
                    onFinalResult(extras.getString("final_text"));
                    break;
                case ON_DIRECTIVE:
                    String directive = extras.getString("on_directive");
                    int actionId = extras.getInt("actionID", 0);
                    onDirective(actionId, directive);
                    break;
                case ON_TTS_START:
                    onTTSStart(extras.getString("tts_id"));
                    break;
                case ON_TTS_DONE:
                    onTTSDone(extras.getString("tts_id"));
                    break;
                case ON_TRIGGER:
                    onTrigger();
                    break;
                case ON_AI_MANAGER_SCENES:
                    onAiScenes(extras.getString("scenes"));
                    break;
                case ON_DISLOG_DISMISS:
                    onVoiceDialogDismiss(extras.getString("dismiss"));
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Desc 运行前台服务
     */
    private void doStartForeground() {
        //8.0以后的，只能运行前台服务
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // The package name serves as the channel id, and the class name as the visible
                // channel name.
                String CHANNEL_ID = getPackageName();
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                //Android 8.0以上必须设置channel
                if (null != notificationManager) {
                    notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getClass().getName(),
                            NotificationManager.IMPORTANCE_MIN));
                }

                Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID).build();
                // If this throws, the failure is only logged and the service keeps running without
                // being in the foreground.
                startForeground(1, notification);

                Log.i(TAG, "VoiceStateIntentService, startForeground over...");
            } catch (Exception e) {
                Log.w(TAG, "VoiceStateIntentService, startForeground exception = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
