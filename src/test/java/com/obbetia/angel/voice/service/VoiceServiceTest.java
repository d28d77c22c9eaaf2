package com.obbetia.angel.voice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.HandlerThread;

import com.obbetia.angel.voice.api.AIMsg;
import com.obbetia.angel.voice.bean.VoiceAIMsgData;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The program's start: VoiceApplication, then VoiceService with its overlay, clients and reports. */
@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
        server = new MockWebServer();
        server.setDispatcher(VoiceServiceRig.answers(new HashMap<>()));
        server.start();
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
    }

    @After
    public void tearDown() throws Exception {
        ChangeUrlIntercept.isSet = true;
        SkySpUtils.setHostsMap("");
        server.shutdown();
        VoiceServiceRig.forgetSingletons();
    }

    @Test
    public void startBindsTheOverlayAndAnnouncesItself() {
        VoiceServiceRig rig = new VoiceServiceRig();
        assertTrue(rig.app instanceof VoiceApplication);
        assertEquals(rig.app, VoiceApplication.getAppContext());
        assertTrue((Boolean) ReflectionHelpers.getField(rig.voice, "mUiBound"));

        HandlerThread pipe = ReflectionHelpers.getField(rig.voice, "mVoicePipeThread");
        shadowOf(pipe.getLooper()).idleFor(Duration.ofSeconds(5));
        boolean announced = false;
        for (Intent intent : shadowOf(rig.app).getBroadcastIntents()) {
            announced |= VoiceServiceManager.VOICE_SERVICE_STARTED.equals(intent.getAction());
        }
        assertTrue(announced);
    }

    @Test
    public void reportsWaitForTheAgreement() throws Exception {
        ChangeUrlIntercept.isSet = false;
        VoiceDataReport.postVoiceInfo(VoiceApplication.getAppContext(), 7, "nj_voice_error_event");
        ShadowLooper.idleMainLooper();
        // (requests left from other tests' services may still come in; this report must not)
        for (RecordedRequest r = server.takeRequest(2, TimeUnit.SECONDS); r != null; r = server.takeRequest(2, TimeUnit.SECONDS)) {
            assertFalse(r.getBody().readUtf8().contains("nj_voice_error_event"));
        }

        ChangeUrlIntercept.isSet = true;
        VoiceDataReport.postVoiceInfo(VoiceApplication.getAppContext(), 7, "nj_voice_error_event");
        RecordedRequest report = VoiceServiceRig.request(server, "/xiaowei/statistics/dataLog");
        assertNotNull(report);
        assertTrue(report.getBody().readUtf8().contains("nj_voice_error_event"));
    }

    @Test
    public void boundClientReachesTheService() {
        VoiceServiceRig rig = new VoiceServiceRig();
        VoiceServiceManager client = new VoiceServiceManager(rig.app);
        client.bind();
        ShadowLooper.idleMainLooper();
        assertTrue(client.isConnected());
        assertEquals("24", client.pipeLine("test", "3"));
        client.updateAiManagerState("half");
        client.updateAiManagerGptState(1);
        assertEquals("1", client.pipeLine("supportGptAiManager", ""));
        assertEquals("default", client.pipeLine("noSuchMethod", ""));
        client.unbind();
    }

    @Test
    public void testBroadcastPostsAMessageToTheMessageCenter() {
        VoiceServiceRig rig = new VoiceServiceRig();
        rig.app.sendBroadcast(new Intent("com.obbetia.angel.voice.test").putExtra("content", "1"));
        ShadowLooper.idleMainLooper();
        VoiceAIMsgData sent = null;
        for (Intent intent : shadowOf(rig.app).getBroadcastIntents()) {
            if (AIMsg.MSG_CENTER_ACTION.equals(intent.getAction())) {
                sent = (VoiceAIMsgData) intent.getSerializableExtra("aimsgdata");
            }
        }
        assertNotNull(sent);
        assertTrue(sent.getDoAction().contains("DiagnoseActivity"));
    }
}
