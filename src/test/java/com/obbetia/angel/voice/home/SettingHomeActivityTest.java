/*
 * Runs the settings home under Robolectric against a fake voice service whose answers for the mic
 * and language are set before the activity is built. The check reads the language row's hint, then
 * clicks three rows and compares the class each one starts. It ends by clicking the mic row, which
 * must flip the stored switch and send the matching setMic call. The SkySpUtils preferences and
 * the fake service's recorded pipe calls carry state between these steps, so their values are
 * fixed first.
 */
package com.obbetia.angel.voice.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.ai.ourex.solution.tenos.TenUtils;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.setting.HomeSettingItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings home: the rows show the engine's settings, a row opens its sub-setting, the mic row switches the far-field mic. */
@RunWith(RobolectricTestRunner.class)
public class SettingHomeActivityTest {

    @Test
    public void rowsOpenTheirSubSettingsAndTheMicRowSwitchesTheMic() {
        Application app = RuntimeEnvironment.getApplication();
        // Fresco is set up once per process, so the check skips it when an earlier test already
        // did it.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        SkySpUtils.init();
        FakeVoiceService voice = new FakeVoiceService().install(app);
        voice.answers.put("getMic", "0");
        voice.answers.put("getLanguageId", TenUtils.DEFAULT_REGION_ID); // the engine's language, as a new program has it
        SkySpUtils.setMicSwitch(false); // kept as the service reports it (an earlier test may have left it on)

        SettingHomeActivity home = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        FakeVoiceService.idle();
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the screen opened by itself
        assertEquals("普通话", ((HomeSettingItemLayout) home.findViewById(R.id.language_select)).getHintText());

        ((HomeSettingItemLayout) home.findViewById(R.id.voice_laboratory)).parentLayout.performClick();
        assertEquals(LaboratoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ((HomeSettingItemLayout) home.findViewById(R.id.custom_wakeup)).parentLayout.performClick();
        assertEquals(CustomWakeupSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((HomeSettingItemLayout) home.findViewById(R.id.tips)).parentLayout.performClick();
        assertEquals(UserListAgreementActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The switch is read before the click so the checks hold whichever way it started. For
        // example, if micBefore is false, the switch must read true afterwards and the service
        // must have received "setMic:1".
        boolean micBefore = SkySpUtils.getMicSwitch();
        ((HomeSettingItemLayout) home.findViewById(R.id.voice_switch)).parentLayout.performClick();
        assertEquals(!micBefore, SkySpUtils.getMicSwitch());
        assertTrue(voice.pipeCalls.contains("setMic:" + (micBefore ? "0" : "1")));
    }
}
