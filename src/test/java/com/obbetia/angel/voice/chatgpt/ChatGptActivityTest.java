/*
 * Feeds ChatGptActivity the recognition callbacks directly, then pushes parsed CustomBotControl
 * payloads through the GptCenter singleton and records each state callback. After two
 * ChatgptMessage parts and a ChatgptMessageDone, it advances the main looper. It then checks the
 * recorded states, that the chat list holds two items, and that their non-blank texts are the
 * question and the joined answer.
 */
package com.obbetia.angel.voice.chatgpt;

import static com.obbetia.angel.voice.view.OverlayViews.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.chatgpt.protocol.GptCenter;
import com.obbetia.angel.voice.chatgpt.ui.activity.ChatGptActivity;
import com.obbetia.angel.voice.home.FakeVoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Chat: the question heard (its last partial result matching the final one), then the streamed ChatgptMessage directives, show as the answer on the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatGptActivityTest {

    /**
     * Builds a CustomBotControl directive with fixed ids. The payload is spliced in unescaped, so
     * callers must pass valid JSON.
     */
    private static String directive(String name, String payload) {
        return "{\"header\":{\"namespace\":\"CustomBotControl\",\"name\":\"" + name
                + "\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},\"payload\":" + payload + "}";
    }

    @Test
    public void theStreamedAnswerFollowsTheQuestion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new FakeVoiceService().install(app);
        ChatGptActivity activity = Robolectric.buildActivity(ChatGptActivity.class).setup().get();
        List<String> states = new ArrayList<>();

        // The question arrives in the order recognition reports it: begin, then a partial result,
        // then the final result with the same words.
        activity.onBeginningOfSpeech();
        activity.onPartialResults("熊猫吃什么");
        activity.onFinalReconnition("熊猫吃什么");
        for (String part : new String[]{"[\"熊猫主要\"]", "[\"吃竹子。\"]"}) {
            // Each part is parsed and only its payload is handed to GptCenter. The callback logs
            // state and message name so their order can be asserted.
            GptCenter.getInstance().sendData(BaseDirectiveParser.parseDirective(app,
                    directive("ChatgptMessage", "{\"dataList\":" + part + "}")).getPayload(), (s, m) -> states.add(s + " " + m));
        }
        GptCenter.getInstance().sendData(BaseDirectiveParser.parseDirective(app,
                directive("ChatgptMessageDone", "{}")).getPayload(), (s, m) -> states.add(s + " " + m));
        // Advances the looper 100 times by 100 ms each, ten seconds of simulated time, with a 5 ms
        // real sleep between rounds so streamed text has time to land.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }

        assertEquals(List.of("1 chatgptMessage", "1 chatgptMessage", "1 chatgptMessageDone"), states);
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Two items: the question, and a single answer that both parts were appended into.
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertEquals(List.of("熊猫吃什么", "熊猫主要吃竹子。"), shown);
    }

    /**
     * Collects the trimmed, non-blank texts of TextViews depth first in child order. Blank
     * TextViews are skipped, and only ViewGroups are descended into.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
