package com.tencent.yunxiaowei.netdiagno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.yunxiaowei.netdiagno.report.ReportClient;
import com.tencent.yunxiaowei.netdiagno.report.ReportConfig;
import com.tencent.yunxiaowei.netdiagno.report.ReportEntry;
import com.tencent.yunxiaowei.netdiagno.trace.Ping;
import com.tencent.yunxiaowei.netdiagno.trace.TraceRoute;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Ping and trace route to this machine, and the diagnosis report sent to a local server. */
@RunWith(RobolectricTestRunner.class)
public class NetDiagnoTest {

    @Test
    public void pingAndTraceRouteReachTheLoopback() {
        // The count argument 1 asks for one probe, so the output must contain the reply line for
        // sequence 1 from the loopback.
        assertTrue(Ping.pingCount("127.0.0.1", 1).contains("from 127.0.0.1: icmp_seq=1"));

        final List<String> events = new ArrayList<>();
        TraceRoute trace = TraceRoute.getInstance();
        trace.setListener(new TraceRoute.Listener() {
            @Override
            public void onNetTraceStarted() {
                events.add("started");
            }

            @Override
            public void onNetTraceUpdated(String desc) {
                events.add(desc);
            }

            @Override
            public void onNetTraceFinished() {
                events.add("finished");
            }
        });
        // The events are read right after start and release with no waiting, so the listener calls
        // are expected to have happened by the time start returns.
        trace.start("127.0.0.1");
        trace.release();
        // the target answers at the first hop, which ends the trace
        assertEquals(3, events.size());
        assertEquals("started", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("1\t\t127.0.0.1\t\t") && events.get(1).endsWith("ms"));
        assertEquals("finished", events.get(2));
    }

    @Test
    public void reportGoesToTheConfiguredServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // One empty response is queued, which is enough for the single request the report makes.
        server.enqueue(new MockResponse());
        server.start();
        try {
            new ReportClient(new ReportConfig("id-1", "aid-1", "uin-1", server.url("/").toString()))
                    .sendLogs(Arrays.asList(new ReportEntry("trace", "1 127.0.0.1", 1), null,
                            new ReportEntry("ping", "ok", 2)));
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("/collect", request.getRequestUrl().encodedPath());
            assertEquals("aid-1", request.getRequestUrl().queryParameter("aid"));
            assertEquals("msg%5B0%5D=1%20127.0.0.1&level%5B0%5D=1&msg%5B2%5D=ok&level%5B2%5D=2&count=3",
                    request.getBody().readUtf8());
        } finally {
            server.shutdown();
        }
    }
}
