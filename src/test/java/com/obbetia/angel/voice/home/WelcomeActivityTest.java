package com.obbetia.angel.voice.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.selsarix.os.softsettings.sdk.SettingsApi;
import com.selsarix.os.softsettings.sdk.SoftSettingsCacheReset;
import com.selsarix.os.standin.SoftSettingsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher: the settings home when voice is on, the disable dialog when it is off. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // the voice switch lives in the system's soft settings (stand-in); other tests may have cached another resolver
        SoftSettingsCacheReset.forget();
        Robolectric.buildContentProvider(SoftSettingsProvider.class).create(SoftSettingsProvider.AUTHORITY);
    }

    @After
    public void voiceOn() throws Exception {
        // Writing voice back to true leaves later tests in the process with the on state that most
        // screens expect.
        SoftSettingsCacheReset.forget();
        SettingsApi.putBoolean(RuntimeEnvironment.getApplication().getContentResolver(), "voice_service", true);
    }

    @Test
    public void opensTheSettingsHomeAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsApi.putBoolean(app.getContentResolver(), "voice_service", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SettingHomeActivity.class.getName(), next.getComponent().getClassName());
        // The main looper's clock is advanced 60 ms before the check, so a finish posted with a
        // delay of up to 60 ms has already run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void showsTheDisableDialogWhenVoiceIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsApi.putBoolean(app.getContentResolver(), "voice_service", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With voice off, nothing is started, yet the launcher still finishes while its dialog
        // stays on screen.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
