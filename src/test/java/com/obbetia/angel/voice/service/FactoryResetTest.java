package com.obbetia.angel.voice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * TV-Pi after a factory reset: the recovery broadcast marks the reset; at the next start, with the
 * user's agreement, VoiceService asks the TV-Pi server to reset the binding and, on success, keeps
 * the TV-Pi state and drops the mark.
 */
@RunWith(RobolectricTestRunner.class)
public class FactoryResetTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/tvpaiNew/bind/reset")
                        ? "{\"result\":\"success\"}" : "{}");
            }
        });
        server.start();
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
    }

    @After
    public void tearDown() throws Exception {
        SkySpUtils.setHostsMap("");
        server.shutdown();
        VoiceServiceRig.forgetSingletons();
    }

    @Test
    public void theBindingIsResetAtTheFirstStartAfterAFactoryReset() throws Exception {
        VoiceServiceRig before = new VoiceServiceRig();
        SkySpUtils.setTvPiStatus(1); // bound and reset before
        before.app.sendBroadcast(new Intent("com.obbetia.broadcast.recovery.start"));
        ShadowLooper.idleMainLooper();
        assertTrue(SkySpUtils.getFacReset());

        // the next start (the user has agreed), the TV-Pi host going to the local server
        SkySpUtils.setHostsMap("{\"user-api.example\":[\"" + server.url("/") + "\"]}");
        new VoiceServiceRig();
        RecordedRequest reset = null;
        for (RecordedRequest r; reset == null && (r = server.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            reset = r.getPath().startsWith("/tvpaiNew/bind/reset") ? r : null;
        }
        assertNotNull(reset);
        assertNotNull(reset.getRequestUrl().queryParameter("code"));
        for (int i = 0; i < 600 && SkySpUtils.getFacReset(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(SkySpUtils.getFacReset());
        assertEquals(1, SkySpUtils.getTvPiStatus());
    }

    @Test
    public void theRecoveryBroadcastOfAnotherAppMarksNoReset() throws Exception {
        VoiceServiceRig rig = new VoiceServiceRig();
        Util.registerFactoryResetReceiver(rig.app); // as the engine's setup (SolutionProvider) registers it
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.dataDir = rig.app.getDir("other", Context.MODE_PRIVATE).getPath();
        shadowOf(rig.app.getPackageManager()).installPackage(other);
        Context otherApp = rig.app.createPackageContext(other.packageName, 0);

        otherApp.sendBroadcast(new Intent("com.obbetia.broadcast.recovery.start"));
        ShadowLooper.idleMainLooper();

        assertFalse(SkySpUtils.getFacReset());
        // Robolectric hands a receiver the sender's context: the engine's mark would be kept there
        assertFalse(otherApp.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("factoryReset", false));
    }
}
