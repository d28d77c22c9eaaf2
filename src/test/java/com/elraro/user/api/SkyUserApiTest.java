/*
 * Tests SkyUserApi against a ContentProvider registered under ProviderConst.AUTHORITY, whose rows
 * and availability the test controls through static fields. setUp registers the provider and
 * resets it to three rows (login, token, info) before every test. The tests cover three cases.
 * First, answers are still served after the provider starts throwing. Second, once a
 * com.elraro.user package with the given versionCode is installed, answers are cached until a
 * change notification on ProviderConst.getUri(). Third, an account-changed broadcast sent from
 * another package's context leaves the cached token as it was.
 */
package com.elraro.user.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.elraro.user.api.cache.CacheImpl;
import com.elraro.user.api.user.ProviderConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Login state, token and account info read from the account service's provider, with both caches. */
@RunWith(RobolectricTestRunner.class)
public class SkyUserApiTest {

    /** The account service's provider, as the test runs it: one row per kind, or none while down. */
    public static class AccountProvider extends ContentProvider {
        /**
         * Maps a kind such as TYPE_TOKEN to the text that query returns as UTF-8 bytes in the
         * _INFO column. It is static because Robolectric creates the provider from its class.
         */
        static final Map<String, String> rows = new HashMap<>();
        /**
         * When true, every query throws instead of answering, which lets a test mimic the account
         * service being unreachable.
         */
        static boolean down;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (down) {
                throw new IllegalStateException("account service down");
            }
            // The cursor has the single _INFO column; when no row matches it stays empty rather
            // than null.
            MatrixCursor cursor = new MatrixCursor(new String[]{ProviderConst._INFO});
            for (Map.Entry<String, String> row : rows.entrySet()) {
                // A row matches when ProviderConst.getSelectionByType of its kind equals the
                // caller's selection string, so a query for the token returns only the token row.
                if (ProviderConst.getSelectionByType(row.getKey()).equals(selection)) {
                    // The value is stored as a byte array blob, not as a string, so SkyUserApi's
                    // decoding of bytes is what gets exercised.
                    cursor.addRow(new Object[]{row.getValue().getBytes(StandardCharsets.UTF_8)});
                }
            }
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

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AccountProvider.class, ProviderConst.AUTHORITY);
        // The statics are reset after registering the provider because they may still hold what
        // the previous test left there.
        AccountProvider.down = false;
        AccountProvider.rows.clear();
        AccountProvider.rows.put(ProviderConst.TYPE_LOGIN, "true");
        AccountProvider.rows.put(ProviderConst.TYPE_TOKEN, "tok-1");
        AccountProvider.rows.put(ProviderConst.TYPE_INFO, "{\"nickName\":\"Ann\"}");
    }

    @Test
    public void readsTheProviderAndFallsBackToTheLastAnswersWhenItIsDown() {
        SkyUserApi api = new SkyUserApi(app);
        assertTrue(api.hasLogin());
        assertEquals("tok-1", api.getToken("tv"));
        assertEquals("Ann", api.getAccoutInfo().get("nickName"));

        // From here every query throws, yet each assertion expects the same value as before, so
        // these answers must come from what the api read above.
        AccountProvider.down = true;
        assertTrue(api.hasLogin());
        assertEquals("tok-1", api.getToken("tv"));
        assertEquals("Ann", api.getAccoutInfo().get("nickName"));
    }

    @Test
    public void withANewAccountServiceAnswersAreCachedUntilTheAccountChanges() {
        // This test differs from the first only in this installed account package, which is what
        // leads SkyUserApi to cache answers here.
        PackageInfo account = new PackageInfo();
        account.packageName = "com.elraro.user";
        account.versionCode = 4300000;
        shadowOf(app.getPackageManager()).installPackage(account);
        SkyUserApi api = new SkyUserApi(app);
        assertEquals("tok-1", api.getToken("tv"));

        // The provider now holds new values but sends no change notification, and the token read
        // next is still tok-1.
        AccountProvider.rows.put(ProviderConst.TYPE_TOKEN, "tok-2");
        AccountProvider.rows.put(ProviderConst.TYPE_LOGIN, "false");
        assertEquals("tok-1", api.getToken("tv"));

        // The change notification on the provider's URI reaches observers only after the main
        // looper idles; after that both the token and the login state are read fresh.
        app.getContentResolver().notifyChange(ProviderConst.getUri(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tok-2", api.getToken("tv"));
        assertFalse(api.hasLogin());
    }

    @Test
    public void anAccountChangeOfAnotherAppIsNotCached() throws Exception {
        ReflectionHelpers.setStaticField(CacheImpl.class, "curCacheLevel", -1); // the cache starts on this application
        PackageInfo account = new PackageInfo();
        account.packageName = "com.elraro.user";
        account.versionCode = 4300000;
        shadowOf(app.getPackageManager()).installPackage(account);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        SkyUserApi api = new SkyUserApi(app);
        assertEquals("tok-1", api.getToken("tv"));

        // The broadcast is sent from a context of com.example.other and carries open_id o-2 in the
        // info bytes and tok-2 as the token; the token read after idling must still be tok-1.
        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("com.elraro.user.account_changed")
                .putExtra("info", "{\"open_id\":\"o-2\"}".getBytes(StandardCharsets.UTF_8)).putExtra("token", "tok-2"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("tok-1", api.getToken("tv"));
    }
}
