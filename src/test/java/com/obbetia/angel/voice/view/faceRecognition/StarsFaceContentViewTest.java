package com.obbetia.angel.voice.view.faceRecognition;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.view.faceRecognition.util.ScreenShotBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Star face recognition: the screenshot the service was given goes, by the way the server names, to the
 * recognition service, and the face view shows the stars found.
 */
@RunWith(RobolectricTestRunner.class)
public class StarsFaceContentViewTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("/xiaowei/device/getObjectDetectionStrategy".equals(request.getPath())) {
                    return new MockResponse().setBody("{\"source\":\"huawei\"}");
                } else if ("/v1.0/image/celebrity-recognition".equals(request.getPath())) {
                    return new MockResponse().setBody("{\"result\":[{\"label\":\"Star A\",\"confidence\":0.97,"
                            + "\"face_detail\":{\"x\":120,\"y\":40,\"w\":60,\"h\":80}}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // the app's own host mapping sends the cloud's requests to the local server
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + server.url("/") + "\"]}");
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
        String url = server.url("/").toString();
        SystemProperties.set("persist.voice.face.endpoint", url.substring(0, url.length() - 1));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theScreenshotsStarsAreShown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File shot = File.createTempFile("screenshot", ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new FakeVoiceService().install(RuntimeEnvironment.getApplication());
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();
        Message screenShot = Message.obtain(null, 18);
        Bundle data = new Bundle();
        data.putString("path", shot.getPath());
        data.putInt("width", 320);
        data.putInt("height", 180);
        screenShot.setData(data);
        new Messenger(service.onBind(new Intent())).send(screenShot);
        shadowOf(Looper.getMainLooper()).idle();
        Payload detection = BaseDirectiveParser.parseDirective(app, "{\"header\":{\"namespace\":\"Imagerecognition\","
                + "\"name\":\"ObjectDetection\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},"
                + "\"payload\":{\"imagePosition\":\"1\"}}").getPayload();

        Object ui = field(service, "mSkyAngerUi");
        ui.getClass().getMethod("showStarFaceCardV2", Payload.class, ScreenShotBean.class)
                .invoke(ui, detection, field(service, "mScreenShot"));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !shown.contains("Star A"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Dialog face = (Dialog) field(ui, "mStarsFaceView");
            shown.clear();
            if (face != null) {
                texts(face.getWindow().getDecorView(), shown);
            }
        }

        assertNotNull(field(ui, "mStarsFaceView"));
        assertTrue(((Dialog) field(ui, "mStarsFaceView")).isShowing());
        assertTrue(shown.toString(), shown.contains("Star A"));
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
