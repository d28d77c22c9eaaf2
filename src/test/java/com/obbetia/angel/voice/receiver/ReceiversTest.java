/*
 * Sends the broadcasts the TV sends to the receivers the manifest declares and checks what
 * follows. Boot and the settings toggle start AngelService, and AngelService in turn starts the
 * voice service. The hotel report is posted over HTTP to a MockWebServer that setUp puts behind
 * the hosts map, and the map is emptied again in tearDown. Started services are cleared before
 * each test so getNextStartedService sees only that test's starts.
 */
package com.obbetia.angel.voice.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obbetia.angel.voice.api.VoiceIotReport;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.service.AngelService;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;

/** The manifest's receivers, sent the broadcasts the TV sends. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName boot = new ComponentName(app, SkyLafiteBootCompleteReceiver.class);
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
        server = new MockWebServer();
        server.start();
        // The hosts map points one host at the mock server's base URL. The hotel report test
        // relies on this to capture the app's request.
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() throws Exception {
        SkySpUtils.setHostsMap("");
        server.shutdown();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling it delivers the broadcast before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bootStartsAngelServiceWhichStartsTheVoiceService() {
        send(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Intent angel = shadowOf(app).getNextStartedService();
        assertEquals(AngelService.class.getName(), angel.getComponent().getClassName());

        // The service is created and given flags 0 and start id 1. The voice service it then
        // starts is matched by action, not by class.
        Robolectric.buildService(AngelService.class, angel).create().startCommand(0, 1);
        Intent voice = shadowOf(app).getNextStartedService();
        assertEquals(AngelService.VOICE_SERVICE_ACTION, voice.getAction());
    }

    @Test
    public void settingsDisableAndEnableTheVoice() {
        // Value 0 disables the boot receiver component and value 1 enables it again. Enabling also
        // starts AngelService, which the last assertion checks.
        send(new Intent("setting.disable.angel.voice.service").setPackage(app.getPackageName()).putExtra("value", 0));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(boot));

        send(new Intent("setting.disable.angel.voice.service").setPackage(app.getPackageName()).putExtra("value", 1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(boot));
        assertEquals(AngelService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void hotelReportPostsTheDataWithTheUserIdTheHotelAppRegistered() throws Exception {
        // the hotel app registers its user through the settings provider (content://...sphelper/string/iotinfo)
        VoiceIotReport.registUserId(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.obbetia.smarthotel.tv";
            }
        }, "guest-301");

        send(new Intent("com.obbetia.smarthotel.action.device.report").setPackage(app.getPackageName())
                .putExtra("reportInfo", "light=on"));

        // Each takeRequest waits up to 30 s. Requests to other paths are skipped until the
        // report's path arrives, and a timeout returns null, which ends the loop and fails
        // assertNotNull.
        RecordedRequest report = server.takeRequest(30, TimeUnit.SECONDS);
        while (report != null && !"/xiaowei/device/hotelIotDeviceInfo".equals(report.getPath())) {
            report = server.takeRequest(30, TimeUnit.SECONDS);
        }
        assertNotNull(report);
        // The body must carry the registered user id and the broadcast's reportInfo extra under
        // data.
        JSONObject body = new JSONObject(report.getBody().readUtf8());
        assertEquals("guest-301", body.getString("userId"));
        assertEquals("light=on", body.getString("data"));
    }
}
