/*
 * Checks the settings screen's mic DSP update against FakeVoiceService and a local MockWebServer.
 * The screen asks the service for mic ids, then a mic's version, and sends a version check whose
 * answer is kept on the screen's update manager for the item's click. The click shows the update
 * dialog when the server's version is newer, or a "latest version" toast when it is not.
 * Confirming starts the download, which gets a 404 here, so the screen reports the failure. The
 * helpers request and settle let the main looper run while the test waits on the server or on a
 * condition.
 */
package com.obbetia.angel.voice.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.setting.HomeSettingItemLayout;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The settings screen's mic DSP update: the mic's version from the voice service, the version
 * check against the update server, the update dialog of the item, and the firmware download. The
 * firmware goes to the TV's fixed folder /data/local/ipc/mic_ota, which a test machine may not let
 * it write; so the download here fails (the server has no file) and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DspUpdateManagerTest {
    private static final String FIRMWARE_DIR = "/data/local/ipc/mic_ota";
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final List<File> madeHere = new ArrayList<>();
    private FakeVoiceService voice;

    @Before
    public void setUp() throws Exception {
        // the folders of FIRMWARE_DIR that the update may make on this machine (removed afterwards)
        for (File f = new File(FIRMWARE_DIR); f != null && !f.exists(); f = f.getParentFile()) {
            madeHere.add(f);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/voicebot/apps/checkUpgradePkg")) {
                    // The server offers verCode 5 with fileSize 1536 bytes. Its apkUrl points at a
                    // path this dispatcher answers with 404.
                    return new MockResponse().setBody("{\"isForce\":0,\"verName\":\"0716X\",\"verCode\":5,"
                            + "\"description\":\"降噪改进\",\"md5\":\"0123456789abcdef0123456789abcdef\","
                            + "\"apkUrl\":\"" + server.url("/fw/mic_0716.bin") + "\",\"fileSize\":1536}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ChangeUrlIntercept.isSet = true;
        // Requests for the app's API host go to the local server through the app's own host
        // mapping.
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        // Mic id 3 is listed with producer huwen, and the check request carries the producer as
        // appChannel.
        SkySpUtils.setOnlineSetting("mic_info", "{\"micinfo\":[{\"id\":\"3\",\"type\":\"dsp\",\"producer\":\"huwen\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        for (File f : madeHere) {
            f.delete();
        }
    }

    /** The settings screen, opened against a fake voice service. */
    private SettingHomeActivity openSettings() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        SkySpUtils.init();
        voice = new FakeVoiceService().install(app);
        // The service's getMic call answers "0".
        voice.answers.put("getMic", "0");
        SettingHomeActivity home = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        FakeVoiceService.idle();
        return home;
    }

    @Test
    public void theItemOffersTheNewerFirmwareAndReportsAFailedDownload() throws Exception {
        SettingHomeActivity home = openSettings();
        assertTrue(voice.pipeCalls.contains("getMicIds:"));

        // the voice service answers the mic's id, then its version
        voice.sendPipe("micIds", "[3]");
        settle(() -> voice.pipeCalls.contains("getMicVersion:3"));
        assertTrue(voice.pipeCalls.toString(), voice.pipeCalls.contains("getMicVersion:3"));
        voice.sendPipe("micVer", "{\"versionName\":\"0714X\",\"versionCode\":3}");
        // Passes over other requests until the version check arrives. The check's query carries
        // the producer and the mic's version code.
        RecordedRequest check = request("/voicebot/apps/checkUpgradePkg");
        assertNotNull(check);
        assertTrue(check.getPath(), check.getPath().contains("appChannel=huwen"));
        assertTrue(check.getPath(), check.getPath().contains("appVerCode=3"));
        HomeSettingItemLayout item = home.findViewById(R.id.click_mic_update_type);
        // the check's answer is kept for the item's click
        settle(() -> {
            Object manager = ReflectionHelpers.getField(home, "dspUpdateManager");
            return manager != null && ReflectionHelpers.getField(manager, "skyAppUpdateInfo") != null;
        });
        item.parentLayout.performClick();

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("0716X", ((TextView) offer.findViewById(R.id.version_name)).getText().toString());
        // 1536 bytes divided by 1024 gives 1.5, shown as "1.5KB".
        assertEquals("1.5KB", ((TextView) offer.findViewById(R.id.bin_size)).getText().toString());
        assertEquals("降噪改进", ((TextView) offer.findViewById(R.id.update_des)).getText().toString());

        offer.findViewById(R.id.confirm_bt).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(request("/fw/mic_0716.bin"));
        // The download request gets a 404, and the screen reports it with this toast.
        settle(() -> "固件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("固件下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertFalse(offer.isShowing());
    }

    @Test
    public void theItemSaysLatestWhenTheServerHasNoNewerFirmware() throws Exception {
        SettingHomeActivity home = openSettings();

        // the mic already runs the server's version 5
        voice.sendPipe("micIds", "[3]");
        settle(() -> voice.pipeCalls.contains("getMicVersion:3"));
        voice.sendPipe("micVer", "{\"versionName\":\"0716X\",\"versionCode\":5}");
        assertNotNull(request("/voicebot/apps/checkUpgradePkg"));
        // There is no condition to wait for here, so settle runs 100 passes, about 2 seconds,
        // giving the check's answer time to land. The counter sits in an array so the lambda can
        // change it.
        int[] ticks = {0};
        settle(() -> ++ticks[0] > 100);
        ((HomeSettingItemLayout) home.findViewById(R.id.click_mic_update_type)).parentLayout.performClick();

        // Server verCode 5 equals the mic's version code 5, so there is no offer.
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
    }

    /** The next request on this path (others, such as the data report, are passed over), or null; the screen runs meanwhile. */
    private RecordedRequest request(String path) throws InterruptedException {
        // Up to 600 passes at 50 ms each, about 30 seconds. takeRequest removes each request it
        // returns, so requests passed over here are not seen by later calls.
        for (int i = 0; i < 600; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecordedRequest r = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (r != null && r.getPath().startsWith(path)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Up to 1500 passes at 20 ms each, about 30 seconds. It returns quietly on timeout, so callers
     * assert the condition afterwards.
     */
    private static void settle(BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 1500 && !until.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
