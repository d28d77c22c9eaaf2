/*
 * Plays the server configuration provider with ConfigProvider, whose static address field each
 * test sets before registering it under ServerConfigDefine.AUTHORITY. Each test then gets a fresh
 * ServerVerificationApi that reads that row, and some tests change the field and call notifyChange
 * on ADDRESS_URI, then idle the main looper so the change is delivered. The tests cover a host
 * with a null list, a reload, a provider with no hosts, and a reload that finds none.
 */
package com.selsarix.server.verification.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.selsarix.server.verification.api.core.ServerVerificationApiInterface;
import com.selsarix.server.verification.api.data.ServerConfigDefine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older host lookup: ServerVerificationApi reads the host map from the TV's server
 * configuration provider (played here by a short provider) and reloads it when the provider
 * says it changed.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerVerificationApiTest {

    /** The TV's server configuration provider: one row, the host map as JSON in "address". */
    public static class ConfigProvider extends ContentProvider {
        /**
         * The field is shared between the test thread, which sets it, and whatever thread runs
         * query, so it is volatile. A null here produces a row whose only cell is null.
         */
        static volatile String address;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, projection, selection and order are all ignored. Every query returns the one
            // current value, so a re-query after a change sees the new text.
            MatrixCursor cursor = new MatrixCursor(new String[]{ServerConfigDefine.INDEX_NAME});
            cursor.addRow(new Object[]{address});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The singleton is cleared both before and after each test, so each getApi call builds a new
     * instance that reads the provider registered in that test.
     */
    @Before
    @After
    public void forgetApi() throws Exception {
        Field api = ServerVerificationApi.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    @Test
    public void aHostWithoutAddressesLeavesTheOtherHostsLoaded() {
        // "old-api" maps to null rather than a list. The test expects this to leave "tc-api"
        // readable.
        ConfigProvider.address = "{\"old-api\":null,\"tc-api\":[\"http://127.0.0.1:1\"]}";
        Robolectric.setupContentProvider(ConfigProvider.class, ServerConfigDefine.AUTHORITY);
        ServerVerificationApiInterface api = ServerVerificationApi.getApi(RuntimeEnvironment.getApplication());
        List<List<String>> answers = new ArrayList<>();
        api.getServerNameListAsync("tc-api", answers::add);
        // The answer list is checked without waiting, so the callback must have run exactly once
        // before getServerNameListAsync returned.
        assertEquals(Collections.singletonList(Collections.singletonList("http://127.0.0.1:1")), answers);
    }

    @Test
    public void hostsReadFromTheProviderAndReloadedOnChange() {
        ConfigProvider.address = "{\"tc-api\":[\"http://127.0.0.1:1\"]}";
        Robolectric.setupContentProvider(ConfigProvider.class, ServerConfigDefine.AUTHORITY);
        ServerVerificationApiInterface api = ServerVerificationApi.getApi(RuntimeEnvironment.getApplication());
        List<List<String>> answers = new ArrayList<>();
        api.getServerNameListAsync("tc-api", answers::add);
        assertEquals(Collections.singletonList(Collections.singletonList("http://127.0.0.1:1")), answers);

        List<String> changes = new ArrayList<>();
        // The callback is registered before the change, so exactly one "changed" entry shows that
        // one notification produced one callback.
        api.addChangeCallback(() -> changes.add("changed"));
        ConfigProvider.address = "{\"tc-api\":[\"http://127.0.0.1:2\"]}";
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ServerConfigDefine.ADDRESS_URI, null);
        // Idling the main looper runs the queued observer delivery. Without it, neither the
        // callback nor the reload would have happened yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("changed"), changes);
        assertEquals(Collections.singletonList("http://127.0.0.1:2"), api.getAllConfig().get("tc-api"));
    }

    @Test
    public void aProviderWithoutHostsAnswersAtOnceInsteadOfWaitingForever() throws Exception {
        ConfigProvider.address = null;
        Robolectric.setupContentProvider(ConfigProvider.class, ServerConfigDefine.AUTHORITY);
        ServerVerificationApiInterface api = ServerVerificationApi.getApi(RuntimeEnvironment.getApplication());
        // The list is copy-on-write because it is filled on the reader thread and read on the test
        // thread.
        List<Map<String, List<String>>> answers = new CopyOnWriteArrayList<>();
        // getAllConfig runs on its own daemon thread. If it blocks, join gives up after 5 s, the
        // list stays empty and the size check fails, while the daemon flag keeps the stuck thread
        // from holding the JVM open.
        Thread reader = new Thread(() -> answers.add(api.getAllConfig()));
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);

        assertEquals(1, answers.size());
        assertTrue(answers.get(0).isEmpty());
    }

    @Test
    public void aReloadThatFindsNoHostsKeepsTheHostsLoadedBefore() {
        ConfigProvider.address = "{\"tc-api\":[\"http://127.0.0.1:1\"]}";
        Robolectric.setupContentProvider(ConfigProvider.class, ServerConfigDefine.AUTHORITY);
        ServerVerificationApiInterface api = ServerVerificationApi.getApi(RuntimeEnvironment.getApplication());
        // The provider is emptied only after getApi has loaded the first map, so the notification
        // below triggers a reload that finds no hosts.
        ConfigProvider.address = null;
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ServerConfigDefine.ADDRESS_URI, null);
        shadowOf(Looper.getMainLooper()).idle();

        List<List<String>> answers = new ArrayList<>();
        api.getServerNameListAsync("tc-api", answers::add);
        assertEquals(Collections.singletonList(Collections.singletonList("http://127.0.0.1:1")), answers);
    }
}
