/*
 * Opens the chat card in VoiceUiService's overlay by sending a DefaultChatgpt directive through
 * the service's Messenger. It then pushes parsed CustomBotControl payloads through the GptCenter
 * singleton and polls the main looper until the card reacts. One case streams two answer parts and
 * a done message and waits for the joined text in gpt_text. The other sends only a done message
 * and waits for the thinking view to hide. tearDown unregisters GptCenter and clears the
 * singletons the overlay fills, because each case builds a fresh service in the same process.
 */
package com.obbetia.angel.voice.chatgpt.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.chatgpt.protocol.GptCenter;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.ui.SkyAngerUi;
import com.obbetia.angel.voice.view.SkyBaseCard;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.hotcmds.WakeUpConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Chat in the overlay: the DefaultChatgpt directive, as VoiceService hands it to VoiceUiService,
 * opens the chat card, and the streamed ChatgptMessage directives (through GptCenter, as VoiceService
 * passes them on) show as its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGptCardViewTest {

    /**
     * Fixed header ids with the payload spliced in unescaped, so callers pass valid JSON.
     */
    private static String directive(String name, String payload) {
        return "{\"header\":{\"namespace\":\"CustomBotControl\",\"name\":\"" + name
                + "\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},\"payload\":" + payload + "}";
    }

    @After
    public void tearDown() {
        // GptCenter is a singleton shared across cases, so its registration is cleared after each
        // one.
        GptCenter.getInstance().unRegister();
        // the overlay (SkyAngerUi) fills process-wide singletons with this test's service: the account presenter, the hot commands
        ReflectionHelpers.setStaticField(SkyAccountPresenter.class, "sSkyAccountPresenter", null);
        WakeUpConstant.getWakeUpConstant().removeNewmds();
        WakeUpConstant.getWakeUpConstant().newShow(false);
    }

    /** The chat card, opened by the DefaultChatgpt directive as VoiceService hands it on. */
    private static SkyBaseCard openCard(Application app) throws Exception {
        new FakeVoiceService().install(app);
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();
        // Idling before the directive is sent lets the freshly created service finish its queued
        // start-up work.
        shadowOf(Looper.getMainLooper()).idle();
        Message open = Message.obtain(null, 7);
        open.obj = BaseDirectiveParser.parseDirective(app, directive("DefaultChatgpt", "{}"));
        new Messenger(service.onBind(null)).send(open);
        shadowOf(Looper.getMainLooper()).idle();

        // Keeps the last visible card in the overlay's set. If it is not a ChatGptCardView, the
        // assertion message prints it, or null when no card is visible.
        SkyAngerUi overlay = ReflectionHelpers.getField(service, "mSkyAngerUi");
        SkyBaseCard shown = null;
        for (SkyBaseCard card : overlay.set) {
            if (card.getVisibility() == View.VISIBLE) {
                shown = card;
            }
        }
        assertTrue(String.valueOf(shown), shown instanceof ChatGptCardView);
        return shown;
    }

    @Test
    public void theCardOpensAndShowsTheStreamedAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkyBaseCard shown = openCard(app);

        // Payloads go straight to GptCenter rather than through the service, and their callback is
        // ignored here.
        for (String part : new String[]{"[\"熊猫主要\"]", "[\"吃竹子。\"]"}) {
            GptCenter.getInstance().sendData(BaseDirectiveParser.parseDirective(app,
                    directive("ChatgptMessage", "{\"dataList\":" + part + "}")).getPayload(), (s, m) -> { });
        }
        GptCenter.getInstance().sendData(BaseDirectiveParser.parseDirective(app,
                directive("ChatgptMessageDone", "{}")).getPayload(), (s, m) -> { });
        TextView answer = shown.findViewById(R.id.gpt_text);
        // Polls up to 300 rounds of 100 ms simulated time (30 s) until the trimmed text equals the
        // two parts joined. The assertion after the loop reports the shown text on a timeout.
        for (int i = 0; i < 300 && !answer.getText().toString().trim().equals("熊猫主要吃竹子。"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertEquals("熊猫主要吃竹子。", answer.getText().toString().trim());
    }

    @Test
    public void anAnswerWithoutTextEndsTheThinking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The thinking view is visible as soon as the card opens, before any answer has arrived.
        View thinking = openCard(app).findViewById(R.id.chat_gpt_card_think_view);
        assertEquals(View.VISIBLE, thinking.getVisibility());

        GptCenter.getInstance().sendData(BaseDirectiveParser.parseDirective(app,
                directive("ChatgptMessageDone", "{}")).getPayload(), (s, m) -> { });
        // A done message with no text before it must still hide the thinking view. The loop stops
        // as soon as the view is no longer visible, after at most 100 rounds.
        for (int i = 0; i < 100 && thinking.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertEquals(View.GONE, thinking.getVisibility());
    }
}
