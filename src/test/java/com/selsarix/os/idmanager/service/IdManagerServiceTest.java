package com.selsarix.os.idmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.AttributionSource;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemProperties;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsarix.os.idmanager.compatibe.HighSystemTool;
import com.selsarix.os.idmanager.compatibe.LowSystemTool;
import com.selsarix.os.idmanager.service.http.HostRemoteImpl;
import com.selsarix.os.idmanager.service.provider.SystemContentProvider;
import com.selsarix.os.idmanager.service.receiver.PkgRemovedReceiver;
import com.selsarix.os.idmanager.service.utils.SpUtil;
import com.selsarix.server.v2.ServerConfigReset;
import com.selsarix.server.v2.utils.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import veldatia.sal.module.SalModuleLoader;

/**
 * The ID manager on a TV-OS (ccos) TV with OneId: IdApplication starts IdManagerService, which loads its
 * hosts from the (local) configuration server, checks a UDID built from the device's model and
 * chip (read through the SAL's ccos DeviceInfoImpl) with the (local) id server, and keeps what the
 * server assigns; the provider then answers getUDID to a system caller and refuses others.
 */
// the ID manager is a program of its own (its own process on the TV): instrumenting its package gives
// it a sandbox of its own, so no other program's singletons from earlier tests are in it
@Config(application = IdApplication.class, instrumentedPackages = "com.selsarix.os.idmanager")
@RunWith(RobolectricTestRunner.class)
public class IdManagerServiceTest {

    private static final String AUTHORITY = "com.selsarix.os.idmanager.service.provider";
    private final MockWebServer server = new MockWebServer();
    private final LinkedBlockingQueue<String> udidChecks = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private final AtomicReference<String> repeatedVaid = new AtomicReference<>("");
    private final CountDownLatch cycleTimeAsked = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        forgetSalPlatforms();
        ServerConfigReset.forget();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String base = server.url("/").toString().replaceAll("/$", "");
                if (path.startsWith("/v2/getAppConfig")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"domain_config\":\"" + base
                            + "/domain.json\",\"license\":\"L1\",\"license_host\":\"" + base
                            + "\",\"domain_effective_time\":3600}}");
                } else if (path.equals("/domain.json")) {
                    String address = "{\"api.device.skysrt.com\":[\"" + base + "\"],\"v-play.selsarix.com\":[\""
                            + base + "\"]}";
                    JSONObject config = new JSONObject(true);
                    config.put("version", "1");
                    config.put("md5", MD5.md5s("1" + address));
                    config.put("address", address);
                    return new MockResponse().setBody(config.toJSONString());
                } else if (path.equals("/oir/udid/udidCheck")) {
                    udidChecks.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"udid\":\"U-1\","
                            + "\"cudid\":\"C-1\",\"sid\":\"S-1\",\"serviceTag\":\"T-1\"}}");
                } else if (path.startsWith("/cfg/oneId/re_vaid/")) {
                    // the VAID the app holds now is listed as one handed out twice
                    List<String> ids = HighSystemTool.getInstance().getAppId(
                            RuntimeEnvironment.getApplication().getPackageName());
                    repeatedVaid.set(ids.size() == 2 ? ids.get(1) : "");
                    return new MockResponse().setBody("{\"vaid\":[\"" + repeatedVaid.get() + "\"]}");
                } else if (path.startsWith("/cfg/oneId/config/")) {
                    cycleTimeAsked.countDown();
                    return new MockResponse().setBody("{\"cycleTime\":\"60\"}");
                } else if (path.equals("/oir/oneId/report")) {
                    reports.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();

        // a TV-OS TV: its system package, OS version file and device properties
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo system = new PackageInfo();
        system.packageName = "com.elraro.system";
        shadowOf(app.getPackageManager()).installPackage(system);
        PackageInfo ccosService = new PackageInfo();
        ccosService.packageName = "com.selsarix.os.ccosservice";
        ccosService.versionCode = 1100010;
        shadowOf(app.getPackageManager()).installPackage(ccosService);
        File version = new File(app.getCacheDir(), "selsarix_version.prop");
        try (FileWriter w = new FileWriter(version)) {
            w.write("versionName=9.1.0\nversionCode=910000000\n");
        }
        SystemProperties.set("ro.selsarix.version_file", version.getPath());
        SystemProperties.set("ro.build.skytype", "Q80");
        SystemProperties.set("ro.build.skymodel", "9R51");
        SystemProperties.set("licenseHost", server.url("/").toString().replaceAll("/$", ""));
    }

    private static void install(Application app, String pkg, int uid, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.requestedPermissions = permissions;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        forgetSalPlatforms();
        ServerConfigReset.forget();
    }

    /**
     * The SAL finds its platforms once a process; tests share the process, so this TV's platforms
     * are found afresh here and not left to the tests after it.
     */
    private static void forgetSalPlatforms() throws Exception {
        for (String name : new String[]{"platforms", "factoryMap", "modulesMap"}) {
            Field f = SalModuleLoader.class.getDeclaredField(name);
            f.setAccessible(true);
            Object v = f.get(null);
            if (v instanceof Map) {
                ((Map<?, ?>) v).clear();
            } else {
                ((List<?>) v).clear();
            }
        }
        Field flag = SalModuleLoader.class.getDeclaredField("initFlag");
        flag.setAccessible(true);
        ((AtomicBoolean) flag.get(null)).set(false);
    }

    @Test
    public void udidCheckedWithTheServerThenAnsweredByTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // on the device the provider is created before Application.onCreate, while
        // IdApplication.context is still unset: its onCreate then reads the platform's version
        Intent started = shadowOf(app).getNextStartedService();
        IdApplication.context = null;
        SystemContentProvider provider = Robolectric.setupContentProvider(SystemContentProvider.class, AUTHORITY);
        IdApplication.context = app;
        assertEquals(IdManagerService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(IdManagerService.class, started).create().startCommand(0, 1);

        String check = null;
        for (int i = 0; i < 60 && check == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            check = udidChecks.poll(200, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no UDID check reached the server", check);
        JSONObject body = JSON.parseObject(check);
        assertEquals("Q80", body.getString("model"));
        assertEquals("9R51", body.getString("chip"));
        assertEquals("new", body.getString("action"));
        for (int i = 0; i < 50 && SpUtil.getString(app, "key_udid").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        assertEquals("U-1", SpUtil.getString(app, "key_udid"));
        String permission = "com.selsarix.os.idmanager.permission.READ_WRITE_CONTENT";
        install(app, "com.selsarix.os.softsettings", 1000, permission);
        install(app, "com.example.player", 10080);
        shadowOf(app).grantPermissions(permission);
        // calls from other processes: the binder hands the provider the caller's uid and package
        ShadowBinder.setCallingPid(4242);
        ShadowBinder.setCallingUid(1000);
        Bundle ret = provider.getIContentProvider().call(
                new AttributionSource(1000, "com.selsarix.os.softsettings", null), AUTHORITY, "get", "getUDID", null);
        assertEquals("U-1", ret.getString("ret"));

        ShadowBinder.setCallingPid(4343);
        ShadowBinder.setCallingUid(10080);
        ret = provider.getIContentProvider().call(
                new AttributionSource(10080, "com.example.player", null), AUTHORITY, "get", "getUDID", null);
        assertEquals("", ret.getString("ret"));
    }

    /**
     * Upload and repair: the app's VAID is one that the (local) configuration server lists as
     * handed out twice; when IdManagerService starts, RepairOnlineBug drops the stored ids, the app
     * then gets a new VAID, and once the UDID is checked the ids are reported to the id server.
     */
    @Test
    public void aVaidListedAsRepeatedIsReplacedAndTheNewIdsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        Intent started = shadowOf(app).getNextStartedService();
        IdApplication.context = null;
        SystemContentProvider provider = Robolectric.setupContentProvider(SystemContentProvider.class, AUTHORITY);
        IdApplication.context = app;
        // the VAID is kept per signing certificate: the app is signed
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature("0a0b0c0d")};

        Robolectric.buildService(IdManagerService.class, started).create().startCommand(0, 1);
        // the repair check looks its host up once the host map is in
        for (int i = 0; i < 100 && !HostRemoteImpl.getInstance().isReady(); i++) {
            Thread.sleep(100);
        }
        for (int i = 0; i < 60 && (cycleTimeAsked.getCount() > 0 || SpUtil.getString(app, "key_udid").isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }
        assertEquals("no repair check reached the server", 0, cycleTimeAsked.getCount());
        String first = repeatedVaid.get();
        assertFalse(first.isEmpty());
        String second = vaidOf(provider, pkg);
        assertNotNull(second);
        assertNotEquals(first, second);

        String report = null;
        for (int i = 0; i < 60 && (report == null || !report.contains(second)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String next = reports.poll(200, TimeUnit.MILLISECONDS);
            report = next != null ? next : report;
        }
        assertNotNull("no ids were reported", report);
        JSONObject entry = JSON.parseArray(report).getJSONObject(0);
        assertEquals(pkg, entry.getString("appId"));
        assertEquals(second, entry.getString("vaId"));
        assertEquals("U-1", entry.getString("udId"));
    }

    /** Without OneId each signature has its own VAID, so an app signed differently gets another one. */
    @Test
    public void appsSignedDifferentlyGetTheirOwnVaidWithoutOneId() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.player", 10080);
        install(app, "com.example.radio", 10081);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.player").signatures =
                new Signature[]{new Signature("0a0b0c0d")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.radio").signatures =
                new Signature[]{new Signature("1a1b1c1d")};

        String player = LowSystemTool.getInstance().getAppId("com.example.player").get(1);
        String radio = LowSystemTool.getInstance().getAppId("com.example.radio").get(1);

        assertNotNull(player);
        assertNotEquals(player, radio);
    }

    /**
     * An app update: Android sends package-removed with the replacing flag before package-added;
     * the app keeps its VAID.
     */
    @Test
    public void anUpdatedAppKeepsItsVaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        IdApplication.context = null;
        SystemContentProvider provider = Robolectric.setupContentProvider(SystemContentProvider.class, AUTHORITY);
        IdApplication.context = app;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature("0a0b0c0d")};
        String vaid = vaidOf(provider, pkg);
        assertNotNull(vaid);

        Intent update = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", pkg, null));
        update.putExtra(Intent.EXTRA_REPLACING, true);
        new PkgRemovedReceiver().onReceive(app, update);

        assertEquals(vaid, vaidOf(provider, pkg));
    }

    private static String vaidOf(SystemContentProvider provider, String pkg) throws Exception {
        int uid = RuntimeEnvironment.getApplication().getApplicationInfo().uid;
        return provider.getIContentProvider().call(new AttributionSource(uid, pkg, null), AUTHORITY, "get",
                "getVAID", null).getString("ret");
    }
}
