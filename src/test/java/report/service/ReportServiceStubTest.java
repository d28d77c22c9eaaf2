/*
 * Points IotCoreLoader at a LocalBroker through the system property, builds the service from an
 * Intent, waits for the broker to record the connect and for the service's client to be set, then
 * publishes one report and matches the topic and payload the broker records.
 */
package report.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.iothub.LocalBroker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import app.mqtt.IotCoreLoader;
import report.ipc.ReportCallback;

/** The report service: started with the product and device, it connects to the IoT broker (a local one) and publishes reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportServiceStubTest {
    private LocalBroker broker;

    @Before
    public void setUp() throws Exception {
        broker = new LocalBroker();
        // IotCoreLoader reads this property on each start, so it must be set before the service is
        // created.
        System.setProperty(IotCoreLoader.BROKER_PROPERTY, broker.uri());
    }

    @After
    public void tearDown() {
        // The property is cleared so later tests fall back to the loader's default address.
        System.clearProperty(IotCoreLoader.BROKER_PROPERTY);
        broker.stop();
    }

    @Test
    public void connectsThenPublishesTheReport() throws Exception {
        ReportServiceStub service = new ReportServiceStub(new Intent()
                .putExtra("pid", "prod1").putExtra("ps", "ps1").putExtra("did", "dev1").putExtra("appver", "1.0"));
        // The connect is recorded as user:password. With the loader's user of productId/deviceId
        // and the secret as password, the extras pid=prod1, did=dev1 and ps=ps1 give
        // "prod1/dev1:ps1".
        assertEquals("prod1/dev1:ps1", broker.connects.poll(10, TimeUnit.SECONDS));
        // The client is set some time after the connect, so the test polls up to 200 × 50 ms = 10
        // s before publishing.
        for (int i = 0; i < 200 && service.mqttClient == null; i++) {
            Thread.sleep(50);
        }

        assertEquals(6, service.publishReport("{\"event\":\"boot\"}", new ReportCallback.Stub() {
            @Override
            public void onReport(int code) {
            }
        }));
        String report = broker.published.poll(10, TimeUnit.SECONDS);
        assertNotNull(report);
        // The broker records the topic, a space, then the payload. The topic must start with $iot/
        // and end with /user/report/1/ followed by the product id.
        assertTrue(report, report.matches("\\$iot/.*/user/report/1/prod1 \\{\"event\":\"boot\"\\}"));
    }
}
