/*
 * Gets modules by key through SAL.getModule on a Robolectric device. It checks that audio settings
 * land in AudioManager, that switching to HDMI1 changes what AospTv reports, and that a method no
 * platform implements throws SalNotImplementException.
 */
package veldatia.sal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import veldatia.sal.audio.IAudio;
import veldatia.sal.exception.SalNotImplementException;
import veldatia.sal.platform.AospTv;
import veldatia.sal.system.ISystem;
import veldatia.sal.tv.CCSourceInfo;
import veldatia.sal.tv.ITv;

/** The SAL modules as the tree's SalModuleLoader and SalModuleProxy hand them out on a plain Android TV. */
@RunWith(RobolectricTestRunner.class)
public class SalModuleLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void volumeAndMuteSetThroughTheAudioModuleReachTheTv() {
        IAudio audio = SAL.getModule(context, SAL.AUDIO);
        audio.setVolume(7);
        audio.mute(context);

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // setVolume is expected to act on the music stream. A second module fetched afresh must
        // read the same 7 back.
        assertEquals(7, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(7, SAL.getModule(context, SAL.AUDIO).getVolume());
        assertTrue(audio.isMute(context));
    }

    @Test
    public void switchingTheSourceToHdmi1LeavesTheTvOnHdmi1() {
        ITv tv = SAL.getModule(context, SAL.TV);
        CCSourceInfo hdmi1 = null;
        // The loop does not break, so if several sources share the name, the last one is used.
        for (CCSourceInfo s : tv.getSourceList()) {
            if ("HDMI1".equals(s.displayName)) {
                hdmi1 = s;
            }
        }
        assertNotNull(hdmi1);
        assertTrue(tv.switchSource(hdmi1));
        assertEquals("HDMI1", AospTv.get().getCurrentSource().displayName);
    }

    @Test
    public void aMethodNoPlatformImplementsReachesTheCallerAsNotImplemented() {
        ISystem system = SAL.getModule(context, SAL.SYSTEM);
        try {
            system.getDeviceName();
            // Reaching fail means getDeviceName returned normally instead of throwing.
            fail();
        } catch (SalNotImplementException expected) {
            // BaseSystem's answer, passed on by the proxy after the last platform
        }
    }
}
