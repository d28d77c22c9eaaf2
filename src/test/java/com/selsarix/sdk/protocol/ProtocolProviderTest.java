package com.selsarix.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.selsarix.sdk.protocol.bean.Protocol;
import com.selsarix.sdk.protocol.repository.SpRepository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agreement SDK's provider fetches the remote protocol from a local server and stores agreement records. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolProviderTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queries as another app does: on a binder thread, while the main thread runs its looper
     * (the provider's flows hear SharedPreferences changes there). Repeats until rows rows show.
     */
    private Cursor queryUntil(final Uri uri, int rows) throws Exception {
        ExecutorService binderThread = Executors.newSingleThreadExecutor();
        try {
            long end = System.currentTimeMillis() + 10_000;
            while (true) {
                Future<Cursor> query = binderThread.submit(
                        () -> RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null));
                while (!query.isDone()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                Cursor cursor = query.get();
                if (cursor.getCount() >= rows || System.currentTimeMillis() > end) {
                    return cursor;
                }
            }
        } finally {
            binderThread.shutdown();
        }
    }

    @Test
    public void fetchesRemoteProtocolAndRecordsAgreement() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/protocol.json":
                        return new MockResponse().setBody("{\"version\":\"2.0\",\"description\":\"new terms\","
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
        final String remote = server.url("/protocol.json").toString();
        ProtocolSdk.INSTANCE.setRepositoryProvider(context -> new SpRepository(context, true, remote, () -> new Protocol()));
        Application app = RuntimeEnvironment.getApplication();
        String authority = app.getPackageName() + ".ProtocolProvider";
        Robolectric.buildContentProvider(ProtocolProvider.class).create(authority);

        for (int i = 0; i < 3; i++) {
            assertTrue(server.takeRequest(10, TimeUnit.SECONDS) != null);
        }
        Cursor protocol = queryUntil(Uri.parse("content://" + authority + "/protocol"), 1);
        assertTrue(protocol.moveToFirst());
        assertEquals("2.0", protocol.getString(protocol.getColumnIndex("version")));
        assertEquals("privacy text", protocol.getString(protocol.getColumnIndex("privacy_policy")));
        assertEquals(server.url("/sp.txt").toString(), protocol.getString(protocol.getColumnIndex("service_protocol_url")));

        ContentValues values = new ContentValues();
        values.put("version", "2.0");
        values.put("pkg", app.getPackageName());
        values.put("time", 1000L);
        values.put("agreed", true);
        ExecutorService binderThread = Executors.newSingleThreadExecutor();
        Future<?> insert = binderThread.submit(() -> app.getContentResolver().insert(Uri.parse("content://" + authority + "/record"), values));
        while (!insert.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        binderThread.shutdown();

        Cursor records = queryUntil(Uri.parse("content://" + authority + "/record"), 1);
        assertTrue(records.moveToFirst());
        assertEquals(1, records.getInt(records.getColumnIndex("agreed")));
        assertEquals("2.0", records.getString(records.getColumnIndex("version")));
    }
}
