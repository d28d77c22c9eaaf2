/*
 * Tests CenterApiManager, CCNotification and SettingsApi against content providers and a
 * ControlCenterService that setUp registers before each test. Voice commands reach the center as
 * started-service intents: the test pops each intent itself, runs it through a newly built
 * service, and then reads ControlCenter's static panel, message and popup fields. Notification
 * posts, the build version and the popup switch give their results without any delivery step. The
 * soft-settings tests write, read and observe one key through the provider. They also unregister
 * the provider for a moment to show that a read made while it is gone returns the caller's default
 * and is not kept.
 */
package com.selsarix.os.api;

import com.selsarix.os.softsettings.sdk.SoftSettingsCacheReset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.selsarix.os.notification.CCNotification;
import com.selsarix.os.notification.PostStatus;
import com.selsarix.os.softsettings.sdk.SettingsApi;
import com.selsarix.os.standin.ControlCenter;
import com.selsarix.os.standin.ControlCenterService;
import com.selsarix.os.standin.NotificationCenterProvider;
import com.selsarix.os.standin.SoftSettingsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** CenterApiManager, CCNotification and SettingsApi against the system's control center and soft settings (stand-ins). */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {
    /**
     * Reassigned in setUp before every test, which the helper and the tests all read.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // other tests may have primed the process-wide soft settings cache with their resolver
        SoftSettingsCacheReset.forget();
        app = RuntimeEnvironment.getApplication();
        // ControlCenter keeps its panel, messages and popup flag in static fields; resetting them
        // here keeps one test's panel or messages out of the next.
        ControlCenter.reset();
        // Creating each provider on its authority registers it with the resolver, so the apis'
        // queries and calls reach it.
        Robolectric.buildContentProvider(NotificationCenterProvider.class).create(NotificationCenterProvider.AUTHORITY);
        Robolectric.buildContentProvider(SoftSettingsProvider.class).create(SoftSettingsProvider.AUTHORITY);
        ComponentName cn = new ComponentName("com.selsarix.os.ccosservice", ControlCenterService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
        // With the service and its intent filter registered, the api's intent carrying
        // ControlCenterService.ACTION resolves to this component.
        shadowOf(app.getPackageManager()).addIntentFilterForService(cn, new IntentFilter(ControlCenterService.ACTION));
    }

    /** Android delivers the command the api started to the control center. */
    private void deliverStartedCommand() {
        // This pops the oldest started intent, so each voice call needs exactly one delivery; a
        // skipped one would make the next delivery run the older command.
        Intent started = shadowOf(app).getNextStartedService();
        // In startCommand(flags, startId) the flags are 0 and the start id is 1.
        Robolectric.buildService(ControlCenterService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void opensClosesCentersAndClearsPostedMessages() {
        CenterApiManager api = CenterApiManager.getInstance(app);
        assertEquals(NotificationCenterProvider.BUILD_VERSION, api.ccosBuildVersion());

        // post returns a PostStatus code; with both title and text set it is SUCCESS, and the
        // center records the message as "title: text".
        int posted = new CCNotification.Builder(app).setContentTitle("Voice").setContentText("Alarm at 7:00")
                .buildActivity().post(app);
        assertEquals(PostStatus.SUCCESS, posted);
        assertEquals("[Voice: Alarm at 7:00]", ControlCenter.messages.toString());
        // A builder with no title and no text is refused with FAIL_PARAM_LACK.
        assertEquals(PostStatus.FAIL_PARAM_LACK, new CCNotification.Builder(app).buildActivity().post(app));

        api.voiceOpenMessageCenter();
        deliverStartedCommand();
        assertEquals("message", ControlCenter.panel);
        api.voiceOpenControlCenter();
        deliverStartedCommand();
        assertEquals("control", ControlCenter.panel);
        api.voiceClearMessages();
        deliverStartedCommand();
        assertTrue(ControlCenter.messages.isEmpty());
        api.voiceCloseCenter();
        deliverStartedCommand();
        assertEquals(ControlCenter.CLOSED, ControlCenter.panel);

        // Unlike the voice calls, the popup switch takes effect without any delivered command.
        assertTrue(api.enablePopupNotification(false));
        assertFalse(ControlCenter.popupEnabled);
    }

    @Test
    public void softSettingsAreWrittenReadAndObserved() {
        ContentResolver cr = app.getContentResolver();
        final List<String> changed = new ArrayList<>();
        SettingsApi.registerObserver(cr, new SettingsApi.SettingsObserver() {
            @Override
            public void onChanged(boolean selfChange, Uri uri, String key) {
                changed.add(key);
            }
        });

        // The key has not been written yet, so the caller's default of 3 comes back.
        assertEquals(3, SettingsApi.getInt(cr, SettingsApi.SYSTEM_FLUENCY, 3));
        assertTrue(SettingsApi.putInt(cr, SettingsApi.SYSTEM_FLUENCY, 1));
        // Idling lets the change notification reach the observer before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, SettingsApi.getInt(cr, SettingsApi.SYSTEM_FLUENCY, 3));
        assertTrue(SettingsApi.getIsSet(cr, SettingsApi.SYSTEM_FLUENCY));
        // Exactly one notification arrives, carrying the key that was written.
        assertEquals("[" + SettingsApi.SYSTEM_FLUENCY + "]", changed.toString());
    }

    /** A read while the soft settings service is away gives the default; once it is back, the stored value. */
    @Test
    public void aReadWhileTheServiceIsAwayIsNotKeptAsTheSetting() {
        ContentResolver cr = app.getContentResolver();
        assertTrue(SettingsApi.putBoolean(cr, SettingsApi.VOICE_SERVICE, false));
        shadowOf(Looper.getMainLooper()).idle();
        // The live provider is kept so it can be registered again after the outage.
        ContentProvider settings = ShadowContentResolver.getProvider(SettingsApi.getUri());

        // Registering null for the authority leaves no provider, so the read below returns the
        // default true instead of the stored false.
        ShadowContentResolver.registerProviderInternal(SoftSettingsProvider.AUTHORITY, null);
        assertTrue(SettingsApi.getBoolean(cr, SettingsApi.VOICE_SERVICE, true));
        ShadowContentResolver.registerProviderInternal(SoftSettingsProvider.AUTHORITY, settings);
        // The stored false comes back, so the default returned during the outage was not cached as
        // the setting.
        assertFalse(SettingsApi.getBoolean(cr, SettingsApi.VOICE_SERVICE, true));
    }
}
