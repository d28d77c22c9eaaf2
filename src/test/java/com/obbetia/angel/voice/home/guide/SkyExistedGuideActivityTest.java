/*
 * Builds the existing-user guide and reads the app's last broadcast to check the prompt request:
 * action, "cmd" 2 and the wav name. It then clicks "more" to check that the voice home starts.
 * Finally it pauses and stops the activity to check that leaving it finishes the guide.
 */
package com.obbetia.angel.voice.home.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.home.main.VoiceMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The guide for a user who already knows the voice: it asks for its prompt, "more" opens the voice home, leaving closes it. */
@RunWith(RobolectricTestRunner.class)
public class SkyExistedGuideActivityTest {

    @Test
    public void playsItsPromptOpensTheVoiceHomeAndClosesWhenLeft() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SkyExistedGuideActivity> controller = Robolectric.buildActivity(SkyExistedGuideActivity.class).setup();
        SkyExistedGuideActivity guide = controller.get();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the latest broadcast is checked, so the prompt request must be the last one the
        // setup sent.
        Intent prompt = sent.get(sent.size() - 1);
        assertEquals(Constant.ANGEL_CALLBACK_ACTION, prompt.getAction());
        // A default of 0 makes a missing "cmd" extra fail.
        assertEquals(2, prompt.getIntExtra("cmd", 0));
        assertEquals("exist_guide.wav", prompt.getStringExtra("content"));

        guide.findViewById(R.id.more).performClick();
        assertEquals(VoiceMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Pause and stop run in lifecycle order, and the finish is checked only after stop.
        controller.pause().stop();
        assertTrue(guide.isFinishing());
    }
}
