/*
 * Drives the diagnosis tool's gathering screens under Robolectric and checks what reaches the
 * network. The first setUp starts one MockWebServer, kept in a static field for the whole class.
 * It answers the key, COS upload and registration calls and queues each request it gets, and
 * next() takes them out in the order the tool sent them. Each test clicks through the UI, then
 * lets the main looper run with idle() or idleFor() while recording and upload threads advance in
 * real time; waitFor and recordThirtySeconds cap these waits at 30 real seconds. The tool's alerts
 * are found among the WindowManager's views, not inside the activity.
 */
package com.obbetia.ai.ourex.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obbetia.ai.ourex.common.url.CCURLManager;
import com.obbetia.ai.ourex.common.utils.MicTestUtils;
import com.obbetia.ai.ourex.diagnose.collect.view.CollectDescFragment;
import com.obbetia.ai.ourex.diagnose.collect.view.DataSelectFragment;
import com.obbetia.ai.ourex.diagnose.collect.view.RecordersCollectActivity;
import com.obbetia.ai.ourex.diagnose.check.view.BluethCheckActivity;
import com.obbetia.ai.ourex.diagnose.comm.utils.FileUtils;
import com.obbetia.ai.ourex.diagnose.gather.view.GatherBlueFragment;
import com.obbetia.ai.ourex.diagnose.gather.view.GatherHomeFragment;
import com.obbetia.ai.ourex.diagnose.gather.view.GatherLogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What the tool gathers (logs, the remote's recording, the wake-word recordings) is zipped, put
 * to COS with temporary keys and registered at the voice cloud, whose domain (CCURLManager) and
 * the COS endpoint (system property cos.endpoint) point at one local server for the class: the
 * tool's REST client keeps the domain it first saw.
 */
@RunWith(RobolectricTestRunner.class)
public class GatherLogTest {
    /**
     * Created and started only once, on the first setUp, and never shut down, so every test of the
     * class talks to the same address and port.
     */
    private static MockWebServer server;
    /**
     * Filled on the server's dispatch thread and read on the test thread through next(); a
     * blocking queue lets the test wait for a request that has not come in yet.
     */
    private static final BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Keeping the same server for later tests keeps the domain the tool's REST client first
        // saw.
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Every request is queued, including those answered with 404, so an unexpected
                    // call still takes its place in the tests' order checks.
                    requests.add(request);
                    String path = request.getPath();
                    if (path.startsWith("/voicebot/statistics/getTempCosKey")) {
                        // expiredTime is in seconds: the current epoch second plus 600, so the
                        // temporary key stays valid for ten minutes.
                        return new MockResponse().setBody("{\"credentials\":{\"tmpSecretId\":\"id\",\"tmpSecretKey\":\"key\","
                                + "\"sessionToken\":\"session\"},\"startTime\":1,\"expiredTime\":"
                                + (System.currentTimeMillis() / 1000 + 600) + "}");
                    }
                    // An ETag header with the default 200 status stands for a stored object.
                    if (path.startsWith("/cos/")) return new MockResponse().setHeader("ETag", "\"e-1\"");
                    if (path.startsWith("/voicebot/statistics/uploadLogFile")) {
                        // The registration's answer carries the same active id the tests set with
                        // MicTestUtils.setSn.
                        return new MockResponse().setBody("{\"code\":0,\"activeId\":\"ACT0042\",\"logId\":7}");
                    }
                    return new MockResponse().setResponseCode(404);
                }
            });
            server.start();
        }
        // Requests left over from an earlier test would otherwise come out of next() first and
        // shift every check by one.
        requests.clear();
        String domain = server.url("/").toString().replaceAll("/$", "");
        CCURLManager.getInstance().setDomainRequest(new CCURLManager.IDomainRequest() {
            public String getDomain() { return domain; }
            public HashMap<String, String> getHeaders() { return new HashMap<>(); }
        });
        // COS uploads land on the same server under paths starting with /cos/, which the
        // dispatcher tells apart from the cloud's paths.
        System.setProperty(com.tencent.cos.xml.CosXmlServiceConfig.ENDPOINT_PROPERTY, domain + "/cos");
        MicTestUtils.setSn("ACT0042");
        // no microphone check in this process yet (an earlier test's check page, left undestroyed, keeps its results,
        // and the upload's success then shows them instead of the plain success)
        com.obbetia.ai.ourex.diagnose.comm.env.AppHolder.INSTANCE.setMicCheckList(java.util.Collections.emptyList());
        // Grants the overlay permission; the tests look for the tool's alerts among the
        // WindowManager's views.
        ShadowSettings.setCanDrawOverlays(true);
        // the microphone hears a steady hum
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Every byte is 3, so the recording tests can tell recorded bytes apart from
                // anything else.
                java.util.Arrays.fill(data, offset, offset + size, (byte) 3);
                // Paces reads by their size: a 3200-byte read takes 100 ms, so the recording grows
                // with real time instead of filling at once.
                sleep(size / 32);
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        // The shadow's source is static; clearing it keeps this hum out of the next test's
        // recordings.
        ShadowAudioRecord.clearSource();
        System.clearProperty(com.tencent.cos.xml.CosXmlServiceConfig.ENDPOINT_PROPERTY);
        // the domain is process-wide: later tests' cloud requests keep their own addresses
        CCURLManager.getInstance().setDomainRequest(null);
    }

    @Test
    public void wakeWordRecordingsAreCollectedWithAgeAndGenderAndUploaded() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(RecordersCollectActivity.class).setup().get();
        startWakeWordRecording(activity);
        // five readings, three seconds apart
        for (int i = 0; i < 25 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            sleep(50);
        }
        View ask = ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton);
        // Answers the upload question; the key, COS and registration requests follow, in that
        // order.
        ask.performClick();

        // The success view shows in one of the tool's alert windows, so it is looked up through
        // the WindowManager.
        View alert = awaitWindow(R.id.vGroupSuccess);
        assertEquals(activity.getString(R.string.format_active_id_and_app_version, "ACT0042", "1.0"),
                ((TextView) alert.findViewById(R.id.tvLogId_and_app_version)).getText().toString());
        // The first request fetches temporary COS keys for this device's active id.
        RecordedRequest keys = next();
        assertTrue(keys.getPath(), keys.getPath().contains("activeid=ACT0042"));
        RecordedRequest put = next();
        assertEquals("PUT", put.getMethod());
        // The object key is the active id followed by an underscore and 14 digits.
        assertTrue(put.getPath(), put.getPath().matches("/cos/nj_apk/voice/checklog/ACT0042_\\d{14}\\.zip"));
        List<String> zipped = new ArrayList<>();
        String log = null;
        try (ZipInputStream zip = new ZipInputStream(put.getBody().inputStream())) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                zipped.add(e.getName());
                // On a ZipInputStream, readAllBytes stops at the end of the current entry.
                byte[] content = zip.readAllBytes();
                if (e.getName().equals("full-logs.txt")) log = new String(content);
                else assertTrue("recorded " + content.length, content.length > 16000);
            }
        }
        // Order matters: the log entry comes first, then the recording.
        assertEquals(List.of("full-logs.txt", "collect.pcm"), zipped);
        // The chosen age and gender head the log, before its metadata section.
        assertTrue(log, log.startsWith("age = 31 to 45\ngender = Female\n\n##META\n"));
        RecordedRequest registered = next();
        assertTrue(registered.getPath(), registered.getPath().startsWith("/voicebot/statistics/uploadLogFile?"));
        // The registration names the uploaded object by its path without the /cos prefix.
        assertEquals(put.getPath().substring("/cos".length()), registered.getRequestUrl().queryParameter("path"));
        // The wake-word and room uploads register with type 1; the bluetooth test expects 2.
        assertEquals("1", registered.getRequestUrl().queryParameter("type"));
    }

    @Test
    public void aMicrophoneGivingLessThanABufferPerReadIsRecordedAsHeard() throws Exception {
        // the microphone hands over 640 bytes a read, less than the recorder's buffer
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Fills and returns at most 640 bytes, even when the recorder asks for more.
                int n = Math.min(size, 640);
                java.util.Arrays.fill(data, offset, offset + n, (byte) 3);
                sleep(20);
                return n;
            }
        });
        // The controller is kept so the activity can be torn down, which ends the recording before
        // the file is read.
        ActivityController<RecordersCollectActivity> controller =
                Robolectric.buildActivity(RecordersCollectActivity.class).setup();
        FragmentActivity activity = controller.get();
        startWakeWordRecording(activity);
        File pcm = new File(FileUtils.INSTANCE.temp(activity, "obbetia-collect"), "collect.pcm");
        // 6400 bytes means at least ten reads of 640 bytes have been written.
        waitFor(() -> pcm.length() >= 6400);
        controller.pause().stop().destroy();
        byte[] recorded = Files.readAllBytes(pcm.toPath());
        // Each byte must be 3, the only value the source writes; the message names the first
        // offset that differs and the file's length.
        for (int i = 0; i < recorded.length; i++) assertEquals("byte " + i + " of " + recorded.length, 3, recorded[i]);
    }

    /** Age and gender chosen in their drop-downs, then the description, then recording. */
    private void startWakeWordRecording(FragmentActivity activity) throws Exception {
        // Lets the activity's first fragment attach before it is looked up.
        idle();
        View select = fragment(activity, DataSelectFragment.class).getView();
        choose(select.findViewById(R.id.dd_age), "31 to 45");
        choose(select.findViewById(R.id.dd_gender), "Female");
        // Each click is followed by idle() so the fragment change commits before the next lookup.
        select.findViewById(R.id.next).performClick();
        idle();
        fragment(activity, CollectDescFragment.class).getView().findViewById(R.id.bt_start).performClick();
        idle();
    }

    @Test
    public void logsAndTheRoomAreRecordedForThirtySecondsZippedAndUploaded() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(GatherLogActivity.class).setup().get();
        idle();
        // the array microphone is on: straight to the confirmation
        com.obbetia.ai.ourex.common.utils.Util.setWakeupModeEnabled(true);
        fragment(activity, GatherHomeFragment.class).getView().findViewById(R.id.btStart).performClick();
        idle();
        // Confirms the start; the loading alert that recordThirtySeconds waits for opens next.
        ShadowDialog.getLatestDialog().findViewById(R.id.btPositive).performClick();

        // saved: the question whether to upload
        View alert = recordThirtySeconds(() -> windowShowing(R.id.vAlert) != null);
        assertEquals(activity.getString(R.string.ask_upload_after_saved),
                ((TextView) alert.findViewById(R.id.vAlert).findViewById(R.id.tvContent)).getText().toString());
        // Answers yes to the upload.
        alert.findViewById(R.id.vAlert).findViewById(R.id.btPositive).performClick();

        // The success shows in the same window as the question, so the view returned earlier
        // equals it.
        assertEquals(alert, awaitWindow(R.id.vGroupSuccess));
        assertTrue(next().getPath().startsWith("/voicebot/statistics/getTempCosKey?"));
        List<String> zipped = new ArrayList<>();
        // This takes the second request, the PUT of the zip, whose entries sit under an
        // obbetia-mic-test folder.
        try (ZipInputStream zip = new ZipInputStream(next().getBody().inputStream())) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) zipped.add(e.getName());
        }
        // the room's recording and the log
        assertTrue(zipped.toString(), zipped.containsAll(List.of("obbetia-mic-test/mic_arg.pcm", "obbetia-mic-test/full-logs.txt")));
        // The third request is the registration.
        assertEquals("1", next().getRequestUrl().queryParameter("type"));
    }

    @Test
    public void bluetoothCheckWithoutTheRemotesRecordingOffersTheUploadOfTheLogs() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(BluethCheckActivity.class).setup().get();
        idle();
        View page = fragment(activity, GatherBlueFragment.class).getView();
        page.findViewById(R.id.btStart).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btPositive).performClick();

        // no recording of the remote's microphone on this device: the failure page
        recordThirtySeconds(() -> page.findViewById(R.id.vGroupFail).getVisibility() == View.VISIBLE);
        // On failure the normal group is hidden as well as the fail group shown.
        assertEquals(View.GONE, page.findViewById(R.id.vGroup).getVisibility());
        // The fail page's button leads to the question whether to upload the logs on their own.
        page.findViewById(R.id.btFailStart).performClick();
        View ask = awaitWindow(R.id.vAlert);
        assertEquals(activity.getString(R.string.bluetooth_ask_upload_after_saved),
                ((TextView) ask.findViewById(R.id.vAlert).findViewById(R.id.tvContent)).getText().toString());
        ask.findViewById(R.id.vAlert).findViewById(R.id.btPositive).performClick();

        awaitWindow(R.id.vGroupSuccess);
        // Discards the temporary key request, already checked in the other tests.
        next();
        assertTrue(next().getPath().matches("/cos/nj_apk/voice/checklog/ACT0042_\\d{14}\\.zip"));
        // Type 2 marks the bluetooth check's upload.
        assertEquals("2", next().getRequestUrl().queryParameter("type"));
    }

    /**
     * The alert's wait, the recording with its 30 s countdown and the saving, a second at a time
     * until saved; returns the alert's window.
     */
    private static View recordThirtySeconds(BooleanSupplier saved) {
        // Its window is what callers get back, since the question or the success may later show in
        // it.
        View alert = awaitWindow(R.id.imLoading);
        // The deadline is real time. The countdown runs on the looper's clock, moved one second a
        // pass, so it ends after about 30 passes of some 20 ms each.
        long end = System.currentTimeMillis() + 30000;
        while (!saved.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            sleep(20);
        }
        return alert;
    }

    /** Opens the drop-down and clicks the row of the item in its list, once the list shows. */
    private static void choose(View dropDown, String item) {
        dropDown.performClick();
        // The drop-down keeps its list in a private field named listView, read by reflection.
        ListView list = ReflectionHelpers.getField(dropDown, "listView");
        View row = null;
        // Moves the looper 20 ms a pass until a laid-out row's text matches, for at most 30 real
        // seconds.
        for (long end = System.currentTimeMillis() + 30000; row == null; ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays the list out
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.text);
                // Keeps an earlier match when a later row differs, so the loop ends once any row
                // matches.
                row = item.equals(text.getText().toString()) ? list.getChildAt(i) : row;
            }
        }
        // The click goes to the row's container view.
        row.findViewById(R.id.layout_container).performClick();
        idle();
        assertEquals(item, ((TextView) dropDown.findViewById(R.id.text)).getText().toString());
    }

    /** The tool's alert window in which the view of this id shows. */
    private static View awaitWindow(int id) {
        // Looks twice, since waitFor only reports that the window is there.
        waitFor(() -> windowShowing(id) != null);
        return windowShowing(id);
    }

    private static View windowShowing(int id) {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            View shown = v.findViewById(id);
            // Only the found view's own visibility counts, not its parents'; the first root view
            // that has it is returned.
            if (shown != null && shown.getVisibility() == View.VISIBLE) return v;
        }
        return null;
    }

    private static RecordedRequest next() throws InterruptedException {
        // Returns null if no request arrives within 30 seconds; callers then fail on the null.
        return requests.poll(30, TimeUnit.SECONDS);
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // Looks only among the activity's top-level fragments, not their child fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of cutting the wait short.
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Runs the main looper's tasks that are due, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // 30 seconds of real time, polled every 20 ms, with the main looper idled between polls so
        // the UI reacts to background threads.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            sleep(20);
        }
    }
}
