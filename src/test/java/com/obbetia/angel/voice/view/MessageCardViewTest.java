/*
 * Sends an app message through AIMsg.send with a VoiceAIMsgData, then checks that the
 * VoiceUiService overlay shows it on MessageCardView. It then clicks the card's action and checks
 * which activity starts. The service is created before the send so that it is ready to receive the
 * message, and its overlay and card are read from private fields.
 */
package com.obbetia.angel.voice.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.AIMsg;
import com.obbetia.angel.voice.bean.VoiceAIMsgData;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.ui.SkyAngerUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** An app's message (AIMsg.send, the message-center broadcast) shown on the overlay's message card, whose button opens what the message names. */
@RunWith(RobolectricTestRunner.class)
public class MessageCardViewTest {

    @Test
    public void anAppsMessageShowsOnTheCardAndItsButtonOpensTheMessagesScreen() {
        Application app = RuntimeEnvironment.getApplication();
        new FakeVoiceService().install(app);
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();

        VoiceAIMsgData data = new VoiceAIMsgData();
        data.setMsgSourceTitle("系统诊断");
        data.setMsgContent("网络已恢复");
        data.setMsgSourceIcon("");
        data.setMsgSubContent("按确认键查看");
        // The action names its target by class and package, so clicking must start exactly that
        // class.
        data.setDoAction("{\"bywhat\":\"class\",\"byvalue\":\"com.obbetia.ai.ourex.diagnose.index.view.DiagnoseActivity\","
                + "\"packagename\":\"com.obbetia.angel.voice\"}");
        AIMsg.send(app, data);
        // Delivers the message to the service and lets the overlay put the card on screen.
        shadowOf(Looper.getMainLooper()).idle();

        SkyAngerUi ui = ReflectionHelpers.getField(service, "mSkyAngerUi");
        MessageCardView card = ReflectionHelpers.getField(ui, "mMessageView");
        assertTrue(ui.isShowing());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("系统诊断", text(card, R.id.source_title));
        assertEquals("网络已恢复", text(card, R.id.message_content));
        assertEquals("按确认键查看", text(card, R.id.message_sub_content));
        // The data sets no label for the third action, so "查看" comes from the card itself.
        assertEquals("查看", text(card, R.id.message_action_3));

        card.findViewById(R.id.message_action).performClick();
        // getNextStartedActivity returns null if nothing started, which would fail on the next
        // line.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.obbetia.ai.ourex.diagnose.index.view.DiagnoseActivity", opened.getComponent().getClassName());
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
