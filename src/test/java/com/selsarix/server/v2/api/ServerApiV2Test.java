/*
 * Drives ServerApiV2 against two local servers. setUp clears the process-wide host state, starts
 * one server that answers everything with 500 and a configuration server, and puts both in the
 * licenseHost property with the failing one first. The test then waits for the asynchronous host
 * map, reads the licence getters on a worker thread, and asks once more to show that the second
 * answer costs no new request.
 */
package com.selsarix.server.v2.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.SystemProperties;

import com.alibaba.fastjson.JSONObject;
import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.server.v2.ServerConfigReset;
import com.selsarix.server.v2.utils.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The host map of the ID manager's hosts: the first configuration server of licenseHost (the
 * https one) fails, the second (http) one answers, its https domain config is fetched over http,
 * and the map, licence and licence host are then answered from the cache.
 */
// the ID manager is a program of its own: a sandbox of its own, as in IdManagerServiceTest
@Config(application = IdApplication.class, instrumentedPackages = "com.selsarix.os.idmanager")
@RunWith(RobolectricTestRunner.class)
public class ServerApiV2Test {

    /**
     * Every request to this server gets a 500, so a load can only succeed through the second entry
     * of licenseHost.
     */
    private final MockWebServer failing = new MockWebServer();
    private final MockWebServer config = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        ServerConfigReset.forget();
        failing.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        // The dispatcher builds its answers from the server's own base, so every URL it hands out
        // points back at this same server, whatever port it was given.
        config.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String base = base(config);
                if (request.getPath().startsWith("/v2/getAppConfig")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"domain_config\":\""
                            + base.replaceFirst("http", "https") + "/domain.json\",\"license\":\"L7\","
                            + "\"license_host\":\"" + base + "\",\"domain_effective_time\":3600}}");
                } else if (request.getPath().equals("/domain.json")) {
                    // The address map is a JSON text held as a string value in the body, not a
                    // nested object. Its one host name lists this server's base as its only
                    // address.
                    String address = "{\"api.device.skysrt.com\":[\"" + base + "\"]}";
                    // The true argument makes the fastjson object keep insertion order, so the
                    // body is written as version, md5, address.
                    JSONObject body = new JSONObject(true);
                    body.put("version", "2");
                    // The checksum covers the version text followed by the address text, here "2"
                    // + address. Changing either field without recomputing it makes the two
                    // disagree.
                    body.put("md5", MD5.md5s("2" + address));
                    body.put("address", address);
                    return new MockResponse().setBody(body.toJSONString());
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        failing.start();
        config.start();
        SystemProperties.set("licenseHost", base(failing) + "|" + base(config));
    }

    @After
    public void tearDown() throws Exception {
        failing.shutdown();
        config.shutdown();
        // The state is cleared again after the servers stop, so a later test does not keep a host
        // map that points at closed ports.
        ServerConfigReset.forget();
    }

    private static String base(MockWebServer server) {
        return server.url("/").toString().replaceAll("/$", "");
    }

    @Test
    public void hostMapLoadedFromTheSecondServerThenAnsweredFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerApiInterface api = ServerApiV2.getApi(app, () -> new HashMap<>());
        LinkedBlockingQueue<Map<String, List<String>>> loaded = new LinkedBlockingQueue<>();
        // The callback may run on another thread. The queue hands the map back, and poll returns
        // null after 60 s, which the next assertion turns into a failure instead of a hang.
        api.getAllConfigAsync((names, hosts) -> loaded.add(hosts));
        Map<String, List<String>> hosts = loaded.poll(60, TimeUnit.SECONDS);

        assertNotNull("no host map", hosts);
        assertEquals(Collections.singletonList(base(config)), hosts.get("api.device.skysrt.com"));
        // This pins the loader to exactly four requests to the failing server before the map
        // arrived.
        assertEquals(4, failing.getRequestCount());
        // the blocking getters refuse the main thread
        String licence = Executors.newSingleThreadExecutor()
                .submit(() -> api.getLiscense() + " " + api.getLiscenseHost()).get(10, TimeUnit.SECONDS);
        assertEquals("L7 " + base(config), licence);

        // The request count is taken after the first load and the licence reads, so any request
        // made by the second call would show up as a difference.
        int asked = config.getRequestCount();
        List<Map<String, List<String>>> again = new ArrayList<>();
        // The list is checked straight after the call with no waiting. The assertion therefore
        // needs the callback to run exactly once, before getAllConfigAsync returns, with a map
        // equal to the first one.
        api.getAllConfigAsync((names, cached) -> again.add(cached));
        assertEquals(Collections.singletonList(hosts), again);
        assertEquals(asked, config.getRequestCount());
    }
}
