/*
 * Sends CarHomeInterconnection directives through VoiceUiService's Messenger while a MockWebServer
 * answers each request path from the answers map and logs it. setUp sets the interception flag,
 * points the hosts map at the server and builds the service. carIntent wraps an intent name in a
 * directive, and until idles the main looper until a condition holds. The first case covers
 * binding (QR code dialog, then cancel) and then unbinding (bind info, confirm text, confirm
 * click, unbind request). The second shows the car card for a vehicle query and checks that an
 * unbound answer leads to a QR code request.
 */
package com.obbetia.angel.voice.car.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.car.home.ui.CarHomeCardView;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.ui.SkyAngerUi;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.view.SkyBaseCard;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.hotcmds.WakeUpConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The CarHomeInterconnection directive, as VoiceService hands it to VoiceUiService: binding (the QR
 * code dialog), unbinding (the bind info, the confirm dialog, the unbind request) and the car card,
 * against a local server on the xiaowei/car paths.
 */
@RunWith(RobolectricTestRunner.class)
public class CarHomeRouterTest {
    /**
     * Response bodies keyed by exact request path. The dispatcher runs on the server's own thread,
     * hence the concurrent map, and a path with no entry gets an empty JSON object.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Every requested path in arrival order, so a case can assert that a call was made. It is
     * copy-on-write because the server thread appends while the test thread reads.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    private Messenger ui;
    /**
     * The service's private overlay, read by reflection. card() scans its set for the visible
     * card.
     */
    private SkyAngerUi overlay;

    @Before
    public void setUp() throws Exception {
        ChangeUrlIntercept.isSet = true;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                String body = answers.get(request.getPath());
                return new MockResponse().setBody(body == null ? "{}" : body);
            }
        });
        server.start();
        // Maps the main-api.example host to the local server's base URL, so requests for that host
        // land on the dispatcher.
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        Application app = RuntimeEnvironment.getApplication();
        new FakeVoiceService().install(app);
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();
        ui = new Messenger(service.onBind(null));
        overlay = ReflectionHelpers.getField(service, "mSkyAngerUi");
        // Idles once so that anything the service queued while being created has run before a case
        // sends a directive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // An empty hosts map removes the redirection before the server is shut down.
        SkySpUtils.setHostsMap("");
        server.shutdown();
        // the overlay (SkyAngerUi) fills process-wide singletons with this test's service: the account presenter, the hot commands
        ReflectionHelpers.setStaticField(SkyAccountPresenter.class, "sSkyAccountPresenter", null);
        WakeUpConstant.getWakeUpConstant().removeNewmds();
        WakeUpConstant.getWakeUpConstant().newShow(false);
    }

    private void carIntent(String intent) throws Exception {
        // Each call builds a fresh directive with the same message and dialog request ids; only
        // the payload's intent changes.
        Message msg = Message.obtain(null, 7);
        msg.obj = BaseDirectiveParser.parseDirective(RuntimeEnvironment.getApplication(),
                "{\"header\":{\"namespace\":\"CarControl\",\"name\":\"CarHomeInterconnection\",\"messageId\":\"m-1\","
                        + "\"dialogRequestId\":\"d-1\"},\"payload\":{\"intent\":\"" + intent + "\"}}");
        ui.send(msg);
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 600 times, 50 ms apart (about 30 s), idling the main looper each round. The
        // final assertTrue evaluates the condition again, so a timeout fails the case.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Dialog shownDialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only when it is showing and contains the given view id, and
        // null otherwise, so until can wait for one particular dialog to appear.
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }

    @Test
    public void bindingShowsTheQrCodeAndUnbindingAsksThenUnbinds() throws Exception {
        // The answer is registered before the intent is sent, because the request can be served as
        // soon as the directive is handled.
        answers.put("/xiaowei/car/getQrUrl", "{\"url\":\"https://car.example/bind?device=1\"}");
        carIntent("CarBindRequest");
        until(() -> shownDialogWith(R.id.qr_code) != null);
        ImageView qr = shownDialogWith(R.id.qr_code).findViewById(R.id.qr_code);
        // A non-null drawable shows that the dialog filled the QR view after the server answered.
        assertNotNull(qr.getDrawable());
        shownDialogWith(R.id.qr_code).findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // This answer reports a bound car. The expected confirm text is car_binding_confirm_text
        // formatted with brand and model joined without a separator, so AB and C1 give ABC1.
        answers.put("/xiaowei/car/getBindInfo", "{\"bindStatus\":1,\"brand\":\"AB\",\"model\":\"C1\"}");
        answers.put("/xiaowei/car/unbindVehicle", "{\"unbindStatus\":true}");
        carIntent("CarUnBindRequest");
        until(() -> shownDialogWith(R.id.unbinding_text) != null);
        Dialog unbinding = shownDialogWith(R.id.unbinding_text);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.car_binding_confirm_text, "ABC1"),
                ((TextView) unbinding.findViewById(R.id.unbinding_text)).getText().toString());
        unbinding.findViewById(R.id.btn_confirm).performClick();
        // Waits for the confirm dialog to close before checking that the unbind path was
        // requested. The logged path list serves as the failure message.
        until(() -> !unbinding.isShowing());
        assertTrue(paths.toString(), paths.contains("/xiaowei/car/unbindVehicle"));
    }

    @Test
    public void aCarQueryShowsTheCarCardAndAnUnboundCarIsOfferedBinding() throws Exception {
        // A vehicle answer with code 0, whose title field is the text car_home_title must show.
        answers.put("/xiaowei/car/getVehicleInfo", "{\"code\":0,\"tts\":\"电量80%\",\"title\":\"我的车\",\"brand\":\"AB\","
                + "\"model\":\"C1\",\"address\":\"停车场\",\"carInfo\":[{\"text\":\"电量\",\"value\":\"80%\"}]}");
        carIntent("CarBatteryRequest");
        // card() is evaluated again each round, because the car card becomes visible only after
        // the server's answer has been handled.
        until(() -> card() instanceof CarHomeCardView);
        assertEquals("我的车", ((TextView) card().findViewById(R.id.car_home_title)).getText().toString());

        // not bound yet (4001): the binding flow asks for the QR code instead
        answers.put("/xiaowei/car/getVehicleInfo", "{\"code\":4001}");
        carIntent("CarStatusRequest");
        // This case ends once the QR path has been requested.
        until(() -> paths.contains("/xiaowei/car/getQrUrl"));
    }

    private SkyBaseCard card() {
        // Returns the first visible card in the overlay's set, or null while none is visible.
        for (SkyBaseCard card : overlay.set) {
            if (card.getVisibility() == View.VISIBLE) {
                return card;
            }
        }
        return null;
    }
}
