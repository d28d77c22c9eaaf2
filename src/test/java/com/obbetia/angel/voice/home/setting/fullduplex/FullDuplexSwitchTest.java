/*
 * Exercises the full-duplex switch against a fake voice service that VoiceServiceManager binds to.
 * Each test sets the fake's answers for the full-duplex state and the far-field mic, then creates
 * a FullDuplexSwitch. It asserts three things: the reply the switch speaks, the pipe calls the
 * fake records, and the switch value stored in SkyLafiteCacheUtils. Setup runs in a fixed order:
 * reset the stored value, install the fake, bind the manager, then call FakeVoiceService.idle().
 */
package com.obbetia.angel.voice.home.setting.fullduplex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.FakeVoiceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The laboratory's continuous-dialogue switch: what it tells the voice service and stores. */
@RunWith(RobolectricTestRunner.class)
public class FullDuplexSwitchTest {
    private Application app;
    private FakeVoiceService voice;
    private VoiceServiceManager manager;

    @Before
    public void bindVoiceService() {
        app = RuntimeEnvironment.getApplication();
        SkySpUtils.init();
        SkyLafiteCacheUtils.setFullDuplexSwitch(app, 0); // off, as in a new program (an earlier test may have left it on)
        // The fake is installed before bind is called, so it is already in place when the manager
        // binds.
        voice = new FakeVoiceService().install(app);
        manager = new VoiceServiceManager(app);
        manager.bind();
        FakeVoiceService.idle();
    }

    @Test
    public void opensAndClosesOnlyWithTheFarFieldMicOn() {
        voice.answers.put("getFullDuplexState", "0");
        voice.answers.put("getMic", "0");
        // The answers are set before the switch is created. Later changes to them still change
        // what the switch sees, and the mic-on and already-open steps below depend on that.
        FullDuplexSwitch fullDuplex = FullDuplexSwitch.create(app, manager);

        // mic off: refused, nothing told or stored
        FullDuplexSwitch.Result refused = fullDuplex.startFullDuplex();
        assertFalse(refused.isOpenFarFieldVoice());
        assertEquals(app.getString(R.string.full_duplex_support_far_field_voice_tts), refused.getSpeakTts());
        assertFalse(voice.pipeCalls.toString().contains("setFullDuplexEnable"));
        assertEquals(0, SkyLafiteCacheUtils.getFullDuplexSwitch(app));

        // mic on: the service is told and the switch stored
        voice.answers.put("getMic", "1");
        assertTrue(fullDuplex.startFullDuplex().isOpenFarFieldVoice());
        assertTrue(voice.pipeCalls.contains("setFullDuplexEnable:1"));
        assertEquals(1, SkyLafiteCacheUtils.getFullDuplexSwitch(app));

        // Once the state reads as open, start only answers already_open_state. The pipe then holds
        // just one enable call from the previous step.
        voice.answers.put("getFullDuplexState", "1");
        assertEquals(app.getString(R.string.already_open_state), fullDuplex.startFullDuplex().getSpeakTts());
        fullDuplex.closeFullDuplex();
        assertTrue(voice.pipeCalls.contains("setFullDuplexEnable:0"));
        assertEquals(0, SkyLafiteCacheUtils.getFullDuplexSwitch(app));
    }

    @Test
    public void aServiceWithoutFullDuplexOnlyAnswers() {
        // With the state answered as -2, this test expects full duplex to be unsupported. Start is
        // refused even with the mic on, and close only returns the not-supported reply, with no
        // pipe call.
        voice.answers.put("getFullDuplexState", "-2");
        voice.answers.put("getMic", "1");
        FullDuplexSwitch fullDuplex = FullDuplexSwitch.create(app, manager);

        assertFalse(fullDuplex.startFullDuplex().isOpenFarFieldVoice());
        assertEquals(app.getString(R.string.smart_response_not_support_open_or_close), fullDuplex.closeFullDuplex());
        assertFalse(voice.pipeCalls.toString().contains("setFullDuplexEnable"));
    }
}
