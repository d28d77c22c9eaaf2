package com.obbetia.angel.voice.oneid;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.obbetia.voice.tts.utils.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TV's own voice id, kept in Settings, a system property and the app's settings provider. */
@RunWith(RobolectricTestRunner.class)
public class VoiceIdGetTest {

    @Test
    public void anIdLeftOnlyInTheSettingsProviderIsReadBackAndCopiedForward() {
        Application app = RuntimeEnvironment.getApplication();
        VoiceIdGet.reset(app);
        String id = Settings.System.getString(app.getContentResolver(), VoiceIdGet.CACHE_ID);
        assertEquals(32, id.length());
        // Settings and the property lost (as after a system update): the provider still has it
        Settings.System.putString(app.getContentResolver(), VoiceIdGet.CACHE_ID, "");
        SystemProperties.set(VoiceIdGet.PROP_KEY, "");

        assertEquals(id, VoiceIdGet.getXiaoWeiId(app));
        assertEquals(id, Settings.System.getString(app.getContentResolver(), VoiceIdGet.CACHE_ID));
    }
}
