package com.obbetia.angel.voice.karaoke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.garlelin.standin.KaraokeTuningService;
import com.obbetia.ai.ourex.common.audio.IAudioSource;
import com.obbetia.ai.ourex.common.audio.LanDataTrigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The karaoke microphone: its app's broadcasts bind the tuning service (stand-in), and its voice key feeds the mic audio to LanDataTrigger. */
@RunWith(RobolectricTestRunner.class)
public class GarlelinBroadcastReceiverTest {

    private static void send(Application app, String cmd) {
        app.sendBroadcast(new Intent("com.garlelin.karaoke.voice").putExtra("cmd", cmd));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theVoiceKeyFeedsTheMicrophoneAudioToTheLanTrigger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.garlelin.karaoke.voice.service").setPackage("com.garlelin.tuning");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.garlelin.tuning", KaraokeTuningService.class.getName()),
                Robolectric.setupService(KaraokeTuningService.class).onBind(bind));
        byte[] audio = new byte[3000];
        for (int i = 0; i < audio.length; i++) audio[i] = (byte) i;
        KaraokeTuningService.setMicAudio(audio);

        // the engine's LAN trigger, here without an engine behind it (disabled: its start event goes nowhere),
        // and the audio source that the engine's recorder takes from it
        // (the newest trigger is the one getInstance gives: the engine's is put back at the end)
        java.lang.reflect.Field instance = LanDataTrigger.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object enginesTrigger = instance.get(null);
        LanDataTrigger lan = new LanDataTrigger(app, null, null);
        lan.setEnable(false);
        IAudioSource source = lan.generate();
        source.onFocused(null);

        // as VoiceService.onCreate
        GarlelinBroadcastReceiver receiver = new GarlelinBroadcastReceiver(app);
        receiver.regsinReceiver();
        try {
            send(app, "AppOpened");
            send(app, "VoiceKeyDown");
            for (int i = 0; i < 250 && KaraokeTuningService.getReadBytes() < audio.length; i++) Thread.sleep(20);
            send(app, "VoiceKeyUp");

            byte[] heard = new byte[audio.length];
            // read waits for the audio while the source is focused: lose the focus if it never comes
            new java.util.Timer(true).schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    source.release();
                }
            }, 10000);
            source.read(heard, 0, heard.length);
            assertArrayEquals(audio, heard);

            // VoiceService.sendGarlelinCmd
            receiver.sendCmd("MicMute");
            assertTrue(KaraokeTuningService.getCommands().contains("MicMute"));
        } finally {
            receiver.unRegsinReceiver();
            source.release();
            instance.set(null, enginesTrigger);
        }
    }
}
