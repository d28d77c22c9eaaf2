/*
 * Feeds speech recognition calls and cloud directive JSON into GptVoiceParser and checks what
 * reaches its router's callbacks, in order. directive() wraps a namespace, a name and a payload
 * into a directive, which BaseDirectiveParser parses before onDirective is called. Recorder logs
 * recognition, answer and error callbacks as strings. The first test follows a question, a
 * streamed answer and Exit; the second checks that three kinds of error reach the error callbacks.
 */
package com.obbetia.angel.voice.gpt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.gpt.router.IGptAsrRouter;
import com.obbetia.angel.voice.gpt.router.IGptErrorRouter;
import com.obbetia.angel.voice.gpt.router.IGptMessageRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat directives as the cloud sends them (CustomBotControl ChatgptMessage, ChatgptMessageDone,
 * ChatgptError; SystemControl Exit) and the recognised question, through GptVoiceParser to the routers.
 */
@RunWith(RobolectricTestRunner.class)
public class GptVoiceParserTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final GptVoiceParser parser = new GptVoiceParser(RuntimeEnvironment.getApplication(), null);

    private class Recorder implements IGptAsrRouter, IGptMessageRouter, IGptErrorRouter {
        @Override
        public void onAsrStart() {
            events.add("asr start");
        }

        /**
         * Partial results are ignored, so only the start and the final question are recorded.
         */
        @Override
        public void onAsrPart(String partial) {
        }

        @Override
        public void onAsrResult(String asr) {
            events.add("asked " + asr);
        }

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
     * The header's messageId and dialogRequestId are fixed, since only the namespace, name and
     * payload vary between calls.
     */
    private void directive(String namespace, String name, String payload) {
        String json = "{\"header\":{\"namespace\":\"" + namespace + "\",\"name\":\"" + name
                + "\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},\"payload\":" + payload + "}";
        parser.onDirective(BaseDirectiveParser.parseDirective(RuntimeEnvironment.getApplication(), json));
    }

    /**
     * Steps the main looper 50 ms at a time with a short real sleep, giving the parser's read-out
     * thread time between steps.
     */
    private static void pass(Duration time) throws InterruptedException {
        for (long ms = 0; ms < time.toMillis(); ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
    }

    @After
    public void tearDown() {
        parser.unbind();
    }

    @Test
    public void theQuestionThenTheStreamedAnswerThenExit() throws Exception {
        // The recorder goes on the router held by the parser, which is the one its directives
        // feed.
        parser.gptRouter.callBack().addGptRouterCallback(new Recorder());

        parser.onBeginningOfSpeech();
        parser.onPartialResults("讲个笑话");
        parser.onFinalReconnition("讲个笑话");
        // The answer arrives in chunks "从前", "有" and "座山", yet it comes out as one character per
        // message: 从, 前, 有, 座, 山.
        directive("CustomBotControl", "ChatgptMessage", "{\"dataList\":[\"从前\",\"有\"]}");
        directive("CustomBotControl", "ChatgptMessage", "{\"dataList\":[\"座山\"]}");
        directive("CustomBotControl", "ChatgptMessageDone", "{}");
        // Two seconds let all five characters and "done" come through before Exit, which yields
        // "finish".
        pass(Duration.ofSeconds(2));
        directive("SystemControl", "Exit", "{}");

        assertEquals(List.of("asr start", "asked 讲个笑话", "start", "从", "前", "有", "座", "山", "done", "finish"),
                events);
    }

    @Test
    public void errorsReachTheRouters() throws Exception {
        parser.gptRouter.callBack().addGptRouterCallback(new Recorder());

        // The cloud's error code is passed through as it stands, as "error 11003".
        directive("CustomBotControl", "ChatgptError", "{\"code\":11003,\"description\":\"out of times\"}");
        // A pipe message with key onGptGenerating and empty data comes out as
        // GPT_ERROR_NOT_INTERRUPT.
        parser.onPipeCallback("{\"key\":\"onGptGenerating\",\"data\":\"\"}");
        directive("Ourex", "ShortPressVoiceKey", "{}");

        // The expected list is checked straight after the three calls, with no looper time passed.
        assertEquals(List.of("error 11003", "error " + IGptErrorRouter.GPT_ERROR_NOT_INTERRUPT, "voice error 1500000"),
                events);
    }
}
