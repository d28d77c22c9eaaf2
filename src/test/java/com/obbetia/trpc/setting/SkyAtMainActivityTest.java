package com.obbetia.trpc.setting;

import com.selsarix.os.softsettings.sdk.SoftSettingsCacheReset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemProperties;
import android.view.View;
import android.widget.TextView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The second screen's (aide's) settings page: it reads the brightness from the aide's setting
 * service (its address is the setting aide.ip; the service's port is the code's 3000) and shows the
 * brightness, app update and system update rows with the value.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyAtMainActivityTest {

    private final MockWebServer aide = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // the user has agreed to the compliance terms (VoiceService.consentAgreementProcess)
        ChangeUrlIntercept.isSet = true;
        // The port is fixed at 3000 because the pages call that port; the test cannot start if
        // another process holds it.
        aide.start(InetAddress.getByName("127.0.0.1"), 3000);
        SystemProperties.set("aide.ip", "127.0.0.1");
    }

    @After
    public void tearDown() throws Exception {
        aide.shutdown();
        SoftSettingsCacheReset.forget();
    }

    @Test
    public void brightnessReadFromTheAideIsShown() throws Exception {
        // The 42 in this body is the value expected in the row's tv_value below.
        aide.enqueue(new MockResponse().setBody("{\"value\":42}"));

        SkyAtMainActivity activity = Robolectric.buildActivity(SkyAtMainActivity.class).setup().get();

        // takeRequest returns null if no request arrives within 5 s, which the next assert
        // catches.
        RecordedRequest request = aide.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("GET", request.getMethod());
        assertEquals("/settings/brightness", request.getPath());
        View bright = activity.findViewById(R.id.bright);
        // Up to 50 passes, each moving the looper 100 ms and sleeping 50 ms, give the answer time
        // to arrive from its network thread and be applied on the main thread.
        for (int i = 0; i < 50 && bright.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, bright.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.system_update).getVisibility());
        assertEquals("42", ((TextView) bright.findViewById(R.id.tv_value)).getText().toString());
        assertEquals("屏幕亮度", ((TextView) bright.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void failedAppUpdateCheckOffersARetry() throws Exception {
        // Two failures are queued because the page sends two requests, both taken below, before it
        // gives up.
        aide.enqueue(new MockResponse().setResponseCode(500));
        aide.enqueue(new MockResponse().setResponseCode(500));

        SkyAtAppUpdateActivity activity = Robolectric.buildActivity(SkyAtAppUpdateActivity.class).setup().get();

        assertNotNull(aide.takeRequest(5, TimeUnit.SECONDS));
        assertNotNull(aide.takeRequest(5, TimeUnit.SECONDS));
        TextView button = activity.findViewById(R.id.tv_check_update);
        // Steps the looper while activity.state is still 0; the button text is read once the state
        // has changed or the 50 passes run out.
        for (int i = 0; i < 50 && activity.state == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("重试", button.getText().toString());
    }
}
