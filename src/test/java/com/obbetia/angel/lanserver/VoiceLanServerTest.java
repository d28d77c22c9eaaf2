/*
 * Creates VoiceLanServer as a service, reaches its private Aider by reflection and waits until it
 * serves. It then sends three apost calls over framed binary Thrift and checks what each one
 * triggers: a started service intent for a voice message, another for a media push, and a stored
 * push source for a heart beat. The first argument of apost is a JSON header whose type picks the
 * route; the second is the payload.
 */
package com.obbetia.angel.lanserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.service.VoiceService;
import com.obbetia.trpc.AideService;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The LAN server as VoiceService starts it: a phone's Thrift apost on its port hands a whole
 * voice message to VoiceService, a pushed media id to the TV's player, and a heart beat's brand to
 * the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceLanServerTest {

    @Test
    public void phoneMessagesReachVoiceServiceAndTheTv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VoiceLanServer lanServer = Robolectric.buildService(VoiceLanServer.class).create().get();
        Field field = VoiceLanServer.class.getDeclaredField("aider");
        field.setAccessible(true);
        Aider aider = (Aider) field.get(lanServer);
        // Up to 500 polls of 20 ms, ten seconds in all.
        for (int i = 0; i < 500 && !aider.isServing(); i++) {
            Thread.sleep(20);
        }
        assertTrue(aider.isServing());
        // what the application started on its own
        while (shadowOf(app).getNextStartedService() != null) {
        }

        TTransport transport = new TFramedTransport(new TSocket("127.0.0.1", 11092));
        transport.open();
        try {
            AideService.Client phone = new AideService.Client(new TBinaryProtocol(transport));
            phone.apost("{\"type\":\"voice_msg_whole\",\"pkg\":\"com.phone\"}", "{\"action\":\"startMobileTts\"}");
            Intent voice = nextStartedService(app);
            assertEquals(VoiceService.class.getName(), voice.getComponent().getClassName());
            // The payload travels unchanged as the voice_msg_whole extra.
            assertEquals("{\"action\":\"startMobileTts\"}", voice.getStringExtra("voice_msg_whole"));

            phone.apost("{\"type\":\"tvpai_media\",\"pkg\":\"com.phone\"}",
                    "{\"messageType\":\"media_id\",\"id\":\"m42\",\"index\":\"3\"}");
            Intent play = nextStartedService(app);
            assertEquals("com.elraro.movieplatform", play.getPackage());
            // The media id becomes the id extra, and the index becomes child_id.
            assertEquals("m42", play.getStringExtra("id"));
            assertEquals("3", play.getStringExtra("child_id"));

            phone.apost("{\"type\":\"heart_beat\",\"pkg\":\"com.phone\"}", "{\"brand\":\"acme\"}");
            // The brand may be stored on another thread, so the value is polled for up to five
            // seconds.
            for (int i = 0; i < 250 && !"acme".equals(SkySpUtils.getPushSource()); i++) {
                Thread.sleep(20);
            }
            assertEquals("acme", SkySpUtils.getPushSource());
        } finally {
            transport.close();
            aider.stop();
            // Stop is awaited the same way, so the port is no longer served when the test ends.
            for (int i = 0; i < 250 && aider.isServing(); i++) {
                Thread.sleep(20);
            }
        }
        assertFalse(aider.isServing());
    }

    /**
     * Polls the application's started services every 20 ms, up to 250 tries or five seconds, and
     * fails with "nothing started" if none arrives.
     */
    private static Intent nextStartedService(Application app) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 250 && intent == null; i++) {
            intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull("nothing started", intent);
        return intent;
    }
}
