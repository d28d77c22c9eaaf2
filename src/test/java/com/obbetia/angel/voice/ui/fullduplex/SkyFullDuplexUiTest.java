package com.obbetia.angel.voice.ui.fullduplex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.TextView;

import com.obbetia.ai.ourex.trigger.FollowupTriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.ui.SkyAngerUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * The engine's follow-up listening (full duplex), as VoiceService hands it to the overlay service:
 * the full-duplex overlay shows with its tip, the recognized speech as subtitles, and goes at the
 * follow-up's end; the voice overlay stays away.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyFullDuplexUiTest {

    @Test
    public void theFollowupShowsTheSubtitlesUntilItEnds() throws Exception {
        new FakeVoiceService().install(RuntimeEnvironment.getApplication());
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();
        Messenger ui = new Messenger(service.onBind(new Intent()));

        ui.send(trigger(TriggerEvent.Type.START));
        shadowOf(Looper.getMainLooper()).idle();
        SkyFullDuplexUi overlay = ReflectionHelpers.getField(SkyFullDuplexUiRouter.get(service), "fullDuplexUi");
        assertTrue(overlay.isShowing());
        SkyAngerUi angerUi = ReflectionHelpers.getField(service, "mSkyAngerUi");
        assertFalse(angerUi.isShowing());
        assertEquals("我在听，请说", text(overlay, R.id.full_duplex_tts_result));
        assertEquals("试试说：打开电视剧、今天天气怎么样、退出", text(overlay, R.id.full_duplex_tip));

        ui.send(Message.obtain(null, 4, Collections.singletonMap("results_recognition", Collections.singletonList("明天 "))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("明天", text(overlay, R.id.full_duplex_tts_result));
        ui.send(Message.obtain(null, 6, Collections.singletonMap("results_recognition", Collections.singletonList("明天下雨吗"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("明天下雨吗", text(overlay, R.id.full_duplex_tts_result));
        assertFalse(angerUi.isShowing());

        ui.send(trigger(TriggerEvent.Type.END));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isShowing());
    }

    /** VoiceService's message for the engine's FollowupTrigger (type FOLLOWUP_TRIGGER). */
    private static Message trigger(TriggerEvent.Type type) {
        Message msg = Message.obtain(null, 1);
        Bundle bundle = new Bundle();
        TriggerInfo source = new TriggerInfo("FOLLOWUP_TRIGGER", "FollowupTrigger", "a duer OS followup trigger");
        bundle.putSerializable("source", source);
        bundle.putSerializable("event", new FollowupTriggerEvent(source, System.currentTimeMillis(), type));
        msg.setData(bundle);
        return msg;
    }

    private static String text(SkyFullDuplexUi overlay, int id) {
        Object viewManager = ReflectionHelpers.getField(overlay, "viewManager");
        return ((TextView) ((FullDuplexViewManager) viewManager).getRootView().findViewById(id)).getText().toString();
    }
}
