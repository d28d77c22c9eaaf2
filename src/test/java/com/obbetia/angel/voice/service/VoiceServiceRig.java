package com.obbetia.angel.voice.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.angel.voice.ui.SkyAngerUi;
import com.obbetia.angel.voice.view.SkyBaseCard;
import com.selsarix.os.idmanager.client.utils.ProviderUtil;
import com.selsarix.os.idmanager.common.IdCheckManager;
import com.selsarix.os.idmanager.common.IdManager;
import com.selsarix.os.idmanager.service.db.DeviceIdManager;
import com.selsarix.server.v2.HostAddrLoaderManager;
import com.selsarix.os.softsettings.sdk.SoftSettingsCacheReset;
import com.selsarix.server.v2.api.ServerApiV2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * VoiceService started as the program starts it, with its bind of VoiceUiService answered by a
 * VoiceUiService created here (Robolectric creates no service for a bind), and the bind of
 * VoiceServiceManager (action com.obbetia.angel.voice.service.start) answered by VoiceService.
 */
public class VoiceServiceRig {
    public final Application app = RuntimeEnvironment.getApplication();
    final VoiceUiService ui;
    final VoiceService voice;

    public VoiceServiceRig() {
        ServiceController<VoiceService> controller = Robolectric.buildService(VoiceService.class);
        voice = controller.get();
        Intent start = new Intent("com.obbetia.angel.voice.service.start").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start,
                new ComponentName(app, VoiceService.class), voice.onBind(start));
        ui = Robolectric.buildService(VoiceUiService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VoiceUiService.class),
                new ComponentName(app, VoiceUiService.class), ui.onBind(null));
        controller.create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Drops the singletons VoiceService's start fills with this test's application (the server
     * config api and its host loader, the ID manager's clients, the soft settings cache), so later tests start them afresh.
     */
    public static void forgetSingletons() throws Exception {
        ReflectionHelpers.setStaticField(ServerApiV2.class, "api", null);
        for (String field : new String[]{"sp", "client", "refreshThread"}) {
            ReflectionHelpers.setField(HostAddrLoaderManager.loader, field, null);
        }
        ReflectionHelpers.setField(HostAddrLoaderManager.loader, "headers", new java.util.HashMap<String, String>());
        ReflectionHelpers.setStaticField(ProviderUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(IdManager.class, "manager", null);
        ReflectionHelpers.setStaticField(IdCheckManager.class, "manager", null);
        ReflectionHelpers.setStaticField(DeviceIdManager.class, "sDeviceIdManager", null);
        SoftSettingsCacheReset.forget();
    }

    /** A directive as the cloud sends it, handed to VoiceService as the engine hands it. */
    public void directive(String namespace, String name, String payload) throws Exception {
        Directive directive = BaseDirectiveParser.parseDirective(app, "{\"header\":{\"namespace\":\"" + namespace
                + "\",\"name\":\"" + name + "\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},\"payload\":" + payload + "}");
        voice.onHandleDirective(directive);
        ShadowLooper.idleMainLooper();
    }

    /** The voice cloud's /v1/nlp: the text of each event it receives (speech to synthesize ...) goes to texts; all paths are answered "{}". */
    public static Dispatcher cloud(List<String> texts) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("/v1/nlp".equals(request.getPath())) {
                    try {
                        texts.add(new JSONObject(request.getBody().readUtf8()).getJSONObject("event").getJSONObject("payload").optString("text"));
                    } catch (JSONException e) {
                        // not a voice event
                    }
                }
                return new MockResponse().setBody("{}");
            }
        };
    }

    /** The next request the server received on this path (others, such as the data report, are passed over), or null. */
    static RecordedRequest request(MockWebServer server, String path) throws InterruptedException {
        for (RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS); r != null; r = server.takeRequest(10, TimeUnit.SECONDS)) {
            if (path.equals(r.getPath())) {
                return r;
            }
        }
        return null;
    }

    /** Answers each path with its body, every other with "{}". */
    static Dispatcher answers(Map<String, String> bodies) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = bodies.get(request.getPath());
                return new MockResponse().setBody(body == null ? "{}" : body);
            }
        };
    }

    SkyAngerUi angerUi() {
        return ReflectionHelpers.getField(ui, "mSkyAngerUi");
    }

    /** The card SkyAngerUi shows now, or null. */
    public SkyBaseCard shownCard() {
        for (SkyBaseCard card : angerUi().set) {
            if (card.getVisibility() == android.view.View.VISIBLE) {
                return card;
            }
        }
        return null;
    }
}
