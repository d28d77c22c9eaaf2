/*
 * Initialises SkySpUtils and registers a content observer on the URI that ConstantUtil builds for
 * the integer key voice_scene_switch. Setting the switch through SkyLafiteCacheUtils must read
 * back and notify that URI. A string value stored through SkySpUtils must read back without
 * producing any further notification.
 */
package com.obbetia.angel.voice.database.sphelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The app's settings store as VoiceApplication starts it and the laboratory screen watches it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void aSavedSwitchReadsBackAndReachesTheScreensObserver() {
        Context context = RuntimeEnvironment.getApplication();
        SkySpUtils.init();
        final List<Uri> changed = new ArrayList<>();
        // notifyForDescendants is true, so changes on URIs below this one are recorded as well.
        // The final size check of 1 therefore covers those URIs too.
        context.getContentResolver().registerContentObserver(
                Uri.parse(ConstantUtil.getIntTypeUriString("voice_scene_switch")), true,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        changed.add(uri);
                    }
                });

        assertEquals(0, SkyLafiteCacheUtils.getVoiceSceneSwitch(context));
        SkyLafiteCacheUtils.setVoiceSceneSwitch(context, 1);
        // The observer's handler runs on the main looper, so the change is recorded only after the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, SkyLafiteCacheUtils.getVoiceSceneSwitch(context));
        assertTrue(changed.contains(Uri.parse(ConstantUtil.getIntTypeUriString("voice_scene_switch"))));
        // A key of another type is not confused with it.
        SkySpUtils.setPushSource("phone");
        assertEquals("phone", SkySpUtils.getPushSource());
        assertEquals(1, changed.size());
    }
}
