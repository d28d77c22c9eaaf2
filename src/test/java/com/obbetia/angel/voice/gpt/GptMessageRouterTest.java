/*
 * Checks GlobalGptMessageRouter in two ways. First, the text it streams out renders as markdown
 * through ChatGptTextParser. Second, a stalled answer ends in two error timeouts one after the
 * other. Recorder turns every router and error callback into a string in the shared events list.
 * pass() advances the main looper in 50 ms steps with short real sleeps, so the router's own
 * thread can read out characters between steps.
 */
package com.obbetia.angel.voice.gpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptMessage;
import com.obbetia.angel.voice.chatgpt.core.ChatGptTextParser;
import com.obbetia.angel.voice.gpt.router.IGptErrorRouter;
import com.obbetia.angel.voice.gpt.router.IGptMessageRouter;
import com.obbetia.angel.voice.gpt.router.impl.GlobalGptMessageRouter;

import io.noties.markwon.core.spans.StrongEmphasisSpan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chat answer rendered as markdown, and the timeouts of GlobalGptMessageRouter that end a stalled answer. */
@RunWith(RobolectricTestRunner.class)
public class GptMessageRouterTest {
    /**
     * Copy-on-write, because callbacks arrive from the router's read-out thread while the test
     * thread reads the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final GlobalGptMessageRouter router = new GlobalGptMessageRouter(null);

    private class Recorder implements IGptMessageRouter, IGptErrorRouter {
        @Override
        public void onGptStart() {
            events.add("start");
        }

        @Override
        public void onGptMessage(String message) {
            events.add(message);
        }

        @Override
        public void onGptDone() {
            events.add("done");
        }

        @Override
        public void onFinishGpt() {
            events.add("finish");
        }

        @Override
        public void onVoiceError(int errorCode) {
            events.add("voice error " + errorCode);
        }

        @Override
        public void onGptError(int errorCode) {
            events.add("error " + errorCode);
        }
    }

    /**
     * Wraps the parts as the dataList of a ChatgptMessage, the shape a ChatgptMessage directive
     * delivers.
     */
    private static ChatgptMessage chunk(String... parts) {
        ChatgptMessage message = new ChatgptMessage();
        message.setDataList(Arrays.asList(parts));
        return message;
    }

    private void pass(Duration time) throws InterruptedException {
        // the answer is read out one character a tick on the cache's own thread
        for (long ms = 0; ms < time.toMillis(); ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
    }

    @After
    public void tearDown() {
        router.release();
    }

    @Test
    public void theAnswerIsShownWithItsMarkdownRendered() throws Exception {
        TextView answer = new TextView(RuntimeEnvironment.getApplication());
        StringBuilder text = new StringBuilder();
        // Appends each character to text instead of recording it, so the whole answer can be
        // rendered afterwards.
        router.callBack().addGptRouterCallback(new Recorder() {
            @Override
            public void onGptMessage(String message) {
                text.append(message);
            }
        });

        router.onGptStart();
        router.onGptMessage(chunk("这是**重点**"));
        router.onGptDone();
        // Two seconds of ticks are enough to read out all eight characters of the chunk.
        pass(Duration.ofSeconds(2));
        // the answer row renders the whole answer so far on the main thread
        ChatGptTextParser.getInstance(answer.getContext()).parseGptMessage(answer, text.toString());

        // The ** markers are dropped, leaving 这(0) 是(1) 重(2) 点(3).
        assertEquals("这是重点", answer.getText().toString());
        StrongEmphasisSpan[] spans = ((Spanned) answer.getText()).getSpans(0, answer.length(), StrongEmphasisSpan.class);
        assertEquals(1, spans.length);
        // The strong span covers just the text between the markers, 重 and 点, which is offsets 2 to
        // 4.
        assertEquals(2, ((Spanned) answer.getText()).getSpanStart(spans[0]));
        assertEquals(4, ((Spanned) answer.getText()).getSpanEnd(spans[0]));
    }

    @Test
    public void aStalledAnswerEndsWithTheMessageTimeoutThenTheTokenTimeout() throws Exception {
        router.callBack().addGptRouterCallback(new Recorder());

        router.onGptStart();
        router.onGptMessage(chunk("半"));
        // After 14 s with no further chunk, only the start and the one character have been
        // delivered.
        pass(Duration.ofSeconds(14));
        assertEquals(List.of("start", "半"), events);

        // Two more seconds bring the message timeout, so it falls between 14 s and 16 s after the
        // last chunk.
        pass(Duration.ofSeconds(2));
        assertEquals(List.of("start", "半", "error " + IGptErrorRouter.GPT_ERROR_OUT_TIME_NOT_RETURN), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // contains rather than equals, because other events may follow; the message prints the
        // list if the assertion fails.
        assertTrue(events.toString(), events.contains("error " + IGptErrorRouter.GPT_ERROR_OUT_TIME_TOKEN_INVALID));
    }
}
