/*
 * Checks that each row of the agreements list opens ServiceContractActivity, and that the screen
 * shows the texts built into the app when no agreement index is cached, or the downloaded copies
 * once they exist. The first test starts VoiceService against a local MockWebServer that serves
 * the app configuration, a domain map, the agreement index and the licence's two texts. It then
 * polls the main looper until the two agreement files appear. The second test writes those files
 * itself and opens the screen the way the agreement dialog's link does. Both tests reset the
 * cached index and hosts map in finally blocks.
 */
package com.obbetia.angel.voice.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemProperties;
import android.view.View;
import android.widget.TextView;

import com.obbetia.angel.voice.R;
import com.alibaba.fastjson.JSONObject;
import com.obbetia.angel.voice.agreement.AgreementConstant;
import com.obbetia.angel.voice.alarmclock.ThreadManager;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.service.VoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.selsarix.server.v2.utils.MD5;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.home.setting.HomeSettingItemLayout;

import org.junit.Test;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The agreements list opens each text; the text is the downloaded copy, or the built-in one without it. */
// the program starts in a sandbox of its own (a configuration of its own: one more class instrumented, the constants of
// the agreement files): no thread or singleton of an earlier test's program, such as their licence lookups still
// waiting for a server configuration, reaches it
@Config(instrumentedPackages = "com.obbetia.angel.voice.agreement.AgreementConstant")
@RunWith(RobolectricTestRunner.class)
public class AgreementTextsTest {

    /**
     * Builds the list screen, clicks the row's parent layout and takes the intent that click
     * started. The class check here means every caller gets an intent known to target the contract
     * screen.
     */
    private static Intent open(int row) {
        UserListAgreementActivity list = Robolectric.buildActivity(UserListAgreementActivity.class).setup().get();
        ((HomeSettingItemLayout) list.findViewById(row)).parentLayout.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ServiceContractActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(ServiceContractActivity contract, int id) {
        return ((TextView) contract.findViewById(id)).getText().toString();
    }

    @Test
    public void theBuiltInTextsAndTheDownloadedCopy() throws Exception {
        // An empty cached index is the case with no download, so the next two screens fall back to
        // the texts packaged with the app.
        SkyLafiteCacheUtils.setIndexjsonAgreement("");
        ServiceContractActivity contract = Robolectric.buildActivity(ServiceContractActivity.class,
                open(R.id.privacy_user)).setup().get();
        assertEquals(contract.getString(R.string.title_privacy_policy), text(contract, R.id.title));
        // Only the presence of a notice is checked, so the built-in wording can change without
        // failing the test.
        assertTrue(text(contract, R.id.notice).length() > 0);
        assertEquals(View.VISIBLE, contract.findViewById(R.id.qr).getVisibility());

        contract = Robolectric.buildActivity(ServiceContractActivity.class, open(R.id.experience_optimization)).setup().get();
        assertEquals(contract.getString(R.string.title_experience_improvement), text(contract, R.id.title));
        // The QR code shows for the privacy policy above but is hidden for the
        // experience-improvement text.
        assertEquals(View.GONE, contract.findViewById(R.id.qr).getVisibility());

        // the program's start: its licence (L7) from the server configuration, then the agreement index and the texts
        // of the L7 entry; the index's host (the CDN) is this machine's local server
        MockWebServer server = new MockWebServer();
        server.start();
        String base = server.url("").toString().replaceAll("/$", "");
        String cdn = "https://config-cdn.example/cfg/policy_files_os9/angel_voice/";
        Map<String, String> bodies = new HashMap<>();
        bodies.put("/v2/getAppConfig", "{\"code\":0,\"data\":{\"domain_config\":\"" + base + "/domain.json\","
                + "\"license\":\"L7\",\"license_host\":\"" + base + "\",\"domain_effective_time\":3600}}");
        String address = "{\"member.selsarix.com\":[\"" + base + "\"]}";
        JSONObject domains = new JSONObject(true);
        domains.put("version", "2");
        // The md5 field is computed from the version string followed by the address string. If
        // either value changes, it must be recomputed the same way.
        domains.put("md5", MD5.md5s("2" + address));
        domains.put("address", address);
        bodies.put("/domain.json", domains.toJSONString());
        // The index lists two licences, and only L7 matches the licence in the configuration
        // answer. The assertion after the download checks that the L1 texts are never requested.
        bodies.put("/cfg/policy_files_os9/angel_voice/c0d37bcd-a0eb-4e5d-95f5-f4df13adbac5.json", "["
                + "{\"public_date\":\"2024-01-01_00:00:00\",\"brand\":\"other\",\"licence\":\"L1\","
                + "\"service_agreement_url\":\"" + cdn + "l1_service.json\",\"privacy_policy_url\":\"" + cdn + "l1_privacy.json\"},"
                + "{\"public_date\":\"2024-03-01_00:00:00\",\"brand\":\"other\",\"licence\":\"L7\","
                + "\"service_agreement_url\":\"" + cdn + "l7_service.json\",\"privacy_policy_url\":\"" + cdn + "l7_privacy.json\"}]");
        bodies.put("/cfg/policy_files_os9/angel_voice/l7_service.json", "{\"title\":\"Terms v2\",\"content\":\"<p>Be nice.</p>\"}");
        bodies.put("/cfg/policy_files_os9/angel_voice/l7_privacy.json", "{\"title\":\"Privacy v2\",\"content\":\"<p>Kept.</p>\"}");
        // The dispatcher runs on MockWebServer's own threads while the test thread reads this
        // list, hence a thread-safe list.
        List<String> asked = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                // The query string is dropped so requests with parameters still find their body.
                // Any path not in bodies gets a 404.
                String body = bodies.get(request.getPath().replaceAll("\\?.*", ""));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        SystemProperties.set("licenseHost", base);
        // the licence lookup waits its turn on the program's single pool until the CDN is this machine (the server
        // configuration's answer rewrites the hosts map with the program's own hosts first)
        CountDownLatch cdnMapped = new CountDownLatch(1);
        // This task holds the single pool until cdnMapped is counted down, or for at most 30
        // seconds, so anything queued on the pool after it waits.
        ThreadManager.getSinglePool().execute(() -> {
            try {
                cdnMapped.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            // VoiceService started as the TV starts it, the binds of it and of the overlay service answered
            Application app = RuntimeEnvironment.getApplication();
            ServiceController<VoiceService> voice = Robolectric.buildService(VoiceService.class);
            Intent start = new Intent("com.obbetia.angel.voice.service.start").setPackage(app.getPackageName());
            // A bindService with the start intent now connects to the binder of this same
            // VoiceService controller.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start,
                    new ComponentName(app, VoiceService.class), voice.get().onBind(start));
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VoiceUiService.class),
                    new ComponentName(app, VoiceUiService.class), Robolectric.buildService(VoiceUiService.class).create().get().onBind(null));
            voice.create().startCommand(0, 1);
            // Polls up to 600 times at 50 ms each, about 30 seconds, idling the main looper on
            // each pass. It stops once the hosts map holds the domain map's host, meaning the
            // configuration answer has been applied.
            for (int i = 0; i < 600 && !SkySpUtils.getHostsMap().contains("member.selsarix.com"); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // Replacing the first "{" puts the CDN host at the front of the map. For example,
            // {"a":[...]} becomes {"config-cdn.example":[base],"a":[...]}. This must come after
            // the loop above, because the configuration answer rewrites the map.
            SkySpUtils.setHostsMap(SkySpUtils.getHostsMap().replaceFirst("\\{", "{\"config-cdn.example\":[\"" + base + "\"],"));
            // Frees the single pool, so the queued licence lookup can now reach the CDN through
            // this server.
            cdnMapped.countDown();
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "agreement");
            File service = new File(dir, AgreementConstant.service_agreement_file);
            File privacy = new File(dir, AgreementConstant.privacy_policy_file);
            // Same bound as above: waits until both files have content.
            for (int i = 0; i < 600 && !(service.length() > 0 && privacy.length() > 0); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // The message lists every path the server was asked for, which helps when the wrong
            // licence's text was fetched.
            assertFalse(asked.toString(), asked.contains("/cfg/policy_files_os9/angel_voice/l1_service.json"));

            contract = Robolectric.buildActivity(ServiceContractActivity.class, open(R.id.serve_user)).setup().get();
            assertEquals("Terms v2", text(contract, R.id.title));
            // The paragraph markup becomes text with line breaks around it, hence trim.
            assertEquals("Be nice.", text(contract, R.id.notice).trim());
            // and the privacy policy downloaded beside it
            contract = Robolectric.buildActivity(ServiceContractActivity.class, open(R.id.privacy_user)).setup().get();
            assertEquals("Privacy v2", text(contract, R.id.title));
        } finally {
            // A second countDown has no effect once the count is zero. It frees the pool when the
            // test fails before the mapping step.
            cdnMapped.countDown();
            SkySpUtils.setHostsMap("");
            SkyLafiteCacheUtils.setIndexjsonAgreement("");
            server.shutdown();
        }
    }

    @Test
    public void theAgreementDialogsLinkShowsBothDownloadedTexts() throws Exception {
        // what the program keeps after downloading the licence's two texts
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "agreement");
        dir.mkdirs();
        java.nio.file.Files.write(new File(dir, AgreementConstant.service_agreement_file).toPath(),
                "{\"title\":\"Terms v2\",\"content\":\"<p>Be nice.</p>\"}".getBytes("UTF-8"));
        java.nio.file.Files.write(new File(dir, AgreementConstant.privacy_policy_file).toPath(),
                "{\"title\":\"Privacy v2\",\"content\":\"<p>Kept.</p>\"}".getBytes("UTF-8"));
        // A cached index that is not empty, as after a download, so the screen uses the downloaded
        // files rather than the built-in texts.
        SkyLafiteCacheUtils.setIndexjsonAgreement("[{\"licence\":\"L7\"}]");
        try {
            // as AgreementDialog's summary link opens it
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceContractActivity.class).putExtra("code", "dialog");
            ServiceContractActivity contract = Robolectric.buildActivity(ServiceContractActivity.class, intent).setup().get();
            assertEquals(contract.getString(R.string.voice_guide_title), text(contract, R.id.title));
            String notice = text(contract, R.id.notice);
            assertTrue(notice, notice.contains("Be nice.") && notice.contains("Kept."));
        } finally {
            SkyLafiteCacheUtils.setIndexjsonAgreement("");
        }
    }
}
