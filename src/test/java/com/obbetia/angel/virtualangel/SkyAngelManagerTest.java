/*
 * Drives SkyAngelManager against a local MockWebServer. The first queued response is the config
 * naming a zip URL and its MD5; the second is the zip itself. The test waits until the config
 * controller reports the unpacked folder named by the MD5, checks that the animation file is there
 * and the zip is gone, then steps the controller through three behaviours.
 */
package com.obbetia.angel.virtualangel;

import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obbetia.angel.virtualangel.bean.BehaviourProxy;
import com.obbetia.angel.virtualangel.controller.ConfigAngelController;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The angel's animation package: config from a local server, zip download, unpack, and the states. */
@RunWith(RobolectricTestRunner.class)
public class SkyAngelManagerTest {
    /**
     * Each test gets a new server, started before and shut down after every test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        // the user has agreed to the compliance terms (VoiceService.consentAgreementProcess)
        ChangeUrlIntercept.isSet = true;
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Builds in memory a zip with one entry, the listen behaviour's JSON file.
     */
    private static byte[] zipWithListenAnimation() throws Exception {
        String json = "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry(BehaviourProxy.LISTEN + ".json");
            // A fixed entry time keeps the zip bytes, and so the MD5 and the folder name, the same
            // on every run.
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(json.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void downloadsTheConfiguredPackageAndPlaysItsStates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] zip = zipWithListenAnimation();
        // Hex of the digest read as an unsigned number; the same string names the expected folder
        // below.
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)).toString(16);
        // Responses are served in queue order: the config request gets this JSON, and the download
        // gets the zip.
        server.enqueue(new MockResponse().setBody("{\"animatUrl\":\"" + server.url("/angel.zip")
                + "\",\"md5\":\"" + md5 + "\"}"));
        server.enqueue(new MockResponse().setBody(new Buffer().write(zip)));
        SkyAngelView view = new SkyAngelView(context);

        SkyAngelManager manager = new SkyAngelManager(context, "tv", view,
                server.url("/xiaowei/device/animatInfo?").toString());
        ConfigAngelController control = manager.getConfigControl();
        manager.updateAngelOp();

        RecordedRequest config = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(config);
        // The product type given to the manager is sent as a header.
        assertEquals("tv", config.getHeader("productType"));
        String dir = context.getFilesDir().getPath() + "/angel_anim/" + md5;
        long end = System.currentTimeMillis() + 10_000;
        // Idles the main looper on each pass, since work posted there must run before the path is
        // set; gives up after ten seconds.
        while (control.getConfigPath() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("/angel.zip", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(dir, control.getConfigPath());
        assertTrue(new File(dir, BehaviourProxy.LISTEN + ".json").isFile());
        // The downloaded zip, at the folder's path plus .zip, is expected to be gone after
        // unpacking.
        assertFalse(new File(dir + ".zip").exists());

        // Each call sets the current behaviour at once; no looper idling is needed before the
        // asserts.
        control.voiceAppear(false);
        assertEquals(BehaviourProxy.LISTEN, control.getCurBehavior());
        control.voiceParse();
        assertEquals(BehaviourProxy.BEFORE_PARSE, control.getCurBehavior());
        control.sad();
        assertEquals(BehaviourProxy.SAD, control.getCurBehavior());
    }
}
