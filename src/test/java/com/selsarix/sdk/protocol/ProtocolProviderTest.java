package com.selsarix.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemProperties;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The agreement SDK's provider, as the manifest declares it: it answers with the agreement the
 * program ships (named by the manifest's meta-data), then with the newer one from its remote
 * location (the setting persist.sys.protocol.remote_location, here a local server), and stores
 * agreement records.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolProviderTest {
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private volatile boolean published;

    @After
    public void tearDown() throws Exception {
        SystemProperties.set("persist.sys.protocol.remote_location", "");
        server.shutdown();
    }

    /**
     * Runs the call as another app does: on a binder thread, while the main thread runs its looper
     * (the provider's flows hear SharedPreferences changes there).
     */
    private <T> T onBinderThread(java.util.concurrent.Callable<T> call) throws Exception {
        ExecutorService binderThread = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = binderThread.submit(call);
            long end = System.currentTimeMillis() + 10_000;
            while (!result.isDone()) {
                assertTrue("no answer", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return result.get();
        } finally {
            binderThread.shutdownNow();
        }
    }

    /** Queries until the first row's version is the one given. */
    private Cursor queryUntil(Uri uri, String version) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            Cursor cursor = onBinderThread(() -> app.getContentResolver().query(uri, null, null, null, null));
            if (cursor.moveToFirst() && version.equals(cursor.getString(cursor.getColumnIndex("version")))) {
                return cursor;
            }
            assertTrue(uri + " has no version " + version, System.currentTimeMillis() < end);
        }
    }

    @Test
    public void answersWithTheShippedProtocolThenTheRemoteOneAndRecordsAgreement() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/protocol.json":
                        return !published ? new MockResponse().setResponseCode(404)
                                : new MockResponse().setBody("{\"version\":\"2.0\",\"description\":\"new terms\","
                                + "\"privacyPolicy\":\"" + server.url("/pp.txt") + "\","
                                + "\"serviceProtocol\":\"" + server.url("/sp.txt") + "\"}");
                    case "/pp.txt":
                        return new MockResponse().setBody("privacy text");
                    case "/sp.txt":
                        return new MockResponse().setBody("service text");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        SystemProperties.set("persist.sys.protocol.remote_location", server.url("/protocol.json").toString());
        String authority = app.getPackageName() + ".ProtocolProvider";

        // nothing published yet: the protocol the program ships
        queryUntil(Uri.parse("content://" + authority + "/protocol"), "1.0");
        // the repository asks again (every 3 s) and answers with the remote one
        published = true;
        Cursor protocol = queryUntil(Uri.parse("content://" + authority + "/protocol"), "2.0");
        assertEquals("privacy text", protocol.getString(protocol.getColumnIndex("privacy_policy")));
        assertEquals(server.url("/sp.txt").toString(), protocol.getString(protocol.getColumnIndex("service_protocol_url")));

        ContentValues values = new ContentValues();
        values.put("version", "2.0");
        values.put("pkg", app.getPackageName());
        values.put("time", 1000L);
        values.put("agreed", true);
        onBinderThread(() -> app.getContentResolver().insert(Uri.parse("content://" + authority + "/record"), values));

        Cursor records = queryUntil(Uri.parse("content://" + authority + "/record"), "2.0");
        assertEquals(1, records.getInt(records.getColumnIndex("agreed")));
    }
}
