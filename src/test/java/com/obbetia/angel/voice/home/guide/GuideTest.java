/*
 * Drives the guided voice practice against a dynamic-proxy IVoiceService bound in place of the
 * real service. The proxy records pipeLine calls and spoken prompts and keeps the two callbacks
 * the screens register. Each test steps the practice by calling those callbacks and polling until
 * the screen reacts. The first test runs from the tutorial center's far entry through the prompt
 * and the answer to the finish page. The second feeds errors and a failed answer until the
 * practice closes with no finish page.
 */
package com.obbetia.angel.voice.home.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.service.IVoiceCallback;
import com.obbetia.angel.voice.service.IVoicePipeCallback;
import com.obbetia.angel.voice.service.IVoiceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The tutorial center opens the guided practice; the practice steps on what the voice service
 * reports (prompt spoken, answer to the practice sentence, recognition errors) and ends on the
 * finish page or, after misses, without it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /** pipeLine calls ("method:argument") and spoken prompts ("id:text") as the service got them. */
    private final List<String> pipe = new ArrayList<>();
    /**
     * JUnit builds a new instance for each test, so both lists start empty and counts such as
     * spoken.size() == 1 count only this test's prompts.
     */
    private final List<String> spoken = new ArrayList<>();
    /**
     * These stay null until a screen registers with the service, so tests call them only after
     * building and idling the screen.
     */
    private IVoiceCallback voiceCallback;
    private IVoicePipeCallback pipeCallback;

    @Before
    public void fakeVoiceService() {
        Application app = RuntimeEnvironment.getApplication();
        IVoiceService service = (IVoiceService) Proxy.newProxyInstance(
                IVoiceService.class.getClassLoader(), new Class<?>[]{IVoiceService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "pipeLine":
                            pipe.add(args[0] + ":" + args[1]);
                            // Only "getMic" gets "1"; every other pipeLine call gets an empty
                            // string.
                            return "getMic".equals(args[0]) ? "1" : "";
                        case "startTtsWithParams":
                            // startTtsWithParams carries the text in argument 0 and the prompt id
                            // in argument 2, recorded as "id:text".
                            spoken.add(args[2] + ":" + args[0]);
                            return null;
                        case "startLocalTts":
                            // startLocalTts carries a file name in argument 1, so the network hint
                            // is recorded as "guide_error_network:error_network_guide.wav".
                            spoken.add(args[2] + ":" + args[1]);
                            return null;
                        case "registVoiceCallback":
                            voiceCallback = (IVoiceCallback) args[0];
                            return null;
                        case "registVoicePipeCallback":
                            pipeCallback = (IVoicePipeCallback) args[0];
                            return null;
                        default:
                            Class<?> r = method.getReturnType();
                            // Primitive returns get false or 0, because a proxy handler that
                            // returns null for a primitive return type throws a
                            // NullPointerException.
                            return r == boolean.class ? false : r == int.class ? 0 : null;
                    }
                });
        // A bind to "VoiceService" in the app's package gets this Binder. Since
        // queryLocalInterface returns the proxy, an AIDL asInterface call hands back the proxy
        // itself instead of a remote stub.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), "VoiceService"), new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return service;
                    }
                });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service's callbacks reach the screen through the manager's own thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop allows up to 3000 rounds of about 10 ms, roughly 30 seconds. It does not fail
        // on timeout, so the assertion that follows reports what went wrong.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever the final callback posted to the main thread.
        idle();
    }

    @Test
    public void farPracticeFromTheTutorialCenterToTheFinishPage() throws Exception {
        // The property is set before the center is built; with it, the far entry is shown and the
        // near one hidden, as asserted below.
        SystemProperties.set("persist.sys.builtin_mic", "1");
        TutorialCenterActivity center = Robolectric.buildActivity(TutorialCenterActivity.class).setup().get();
        idle();
        TutorCenterItemLayout far = center.findViewById(R.id.far);
        assertEquals(View.VISIBLE, far.getVisibility());
        // no remote on this TV: its entry is hidden
        assertEquals(View.GONE, center.findViewById(R.id.near).getVisibility());

        far.parentLayout.performClick();
        idle();
        Intent practice = shadowOf(center).getNextStartedActivity();
        assertEquals(HomeGuideActivity.class.getName(), practice.getComponent().getClassName());
        // A default of -1 makes a missing extra fail, distinct from both 1 and 0.
        assertEquals(1, practice.getIntExtra("isFar", -1));
        // The first prompt, id guide_f2, is already requested by the click on the far entry,
        // before the practice screen exists.
        assertTrue(spoken.contains("guide_f2:" + center.getString(R.string.f2t1)));

        ActivityController<HomeGuideActivity> controller = Robolectric.buildActivity(HomeGuideActivity.class, practice).setup();
        HomeGuideActivity guide = controller.get();
        idle();
        // the mic opens once the prompt has been spoken
        voiceCallback.onTtsDone("guide_f2");
        // After waiting, the call must also be the last one sent, so nothing follows the mic
        // opening before the answer arrives.
        waitFor(() -> pipe.contains("isGuideVoice:2"));
        assertEquals("isGuideVoice:2", pipe.get(pipe.size() - 1));

        // A result of "1" with content counts as an answer: the content is both shown and spoken
        // under the id guide_nlp.
        pipeCallback.onPipeCallback(new Gson().toJson(new PipeData("turnonGuide",
                "{\"result\":\"1\",\"content\":\"今天晴\"}")), "");
        waitFor(() -> spoken.contains("guide_nlp:今天晴"));
        TextView answer = guide.findViewById(R.id.nlp);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("今天晴", answer.getText().toString());
        assertTrue(spoken.contains("guide_nlp:今天晴"));

        // Once the answer prompt finishes, the practice finishes and starts the finish page with
        // "property" 1.
        voiceCallback.onTtsDone("guide_nlp");
        waitFor(guide::isFinishing);
        Intent finish = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeGuideFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(1, finish.getIntExtra("property", -1));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void twoMissesEndThePracticeWithoutTheFinishPage() throws Exception {
        // The near practice is built directly with "isFar" 0, skipping the tutorial center.
        Intent near = new Intent(RuntimeEnvironment.getApplication(), HomeGuideActivity.class).putExtra("isFar", 0);
        HomeGuideActivity guide = Robolectric.buildActivity(HomeGuideActivity.class, near).setup().get();
        idle();

        // Error code 3 counts as the first miss and plays the guide_error1 prompt.
        voiceCallback.onError(3);
        waitFor(() -> spoken.size() == 1);
        assertEquals("guide_error1:" + guide.getString(R.string.n2t2), spoken.get(spoken.size() - 1));
        // a network error is not a miss: the network hint plays
        voiceCallback.onError(100000);
        waitFor(() -> spoken.size() == 2);
        assertEquals("guide_error_network:error_network_guide.wav", spoken.get(1));
        pipeCallback.onPipeCallback(new Gson().toJson(new PipeData("turnonGuide",
                "{\"result\":\"0\",\"content\":\"\"}")), "");
        waitFor(() -> spoken.size() == 3);
        assertEquals("guide_error2:" + guide.getString(R.string.a2t1), spoken.get(spoken.size() - 1));

        // After the second miss prompt is done, the practice finishes and starts nothing.
        voiceCallback.onTtsDone("guide_error2");
        waitFor(guide::isFinishing);
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
