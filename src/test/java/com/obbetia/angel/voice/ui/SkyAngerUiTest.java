/*
 * Tests the voice overlay that VoiceUiService holds in its private mSkyAngerUi field. The tests
 * send the service the Messenger messages the voice service would send: a wake-word trigger,
 * recognition results and the new-user guide. Login and logout go through the account content
 * provider followed by the account-changed broadcast. Each test starts and ends with
 * forgetAccount, because the account presenter and the SDK cache are static and would otherwise
 * carry one test's application into the next. Resources load in the background, so settle pumps
 * the main looper until a condition holds.
 */
package com.obbetia.angel.voice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elraro.user.api.cache.CacheImpl;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;
import com.elraro.user.standin.AccountServiceProvider;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.view.SkyAcvtivePushView;
import com.obbetia.angel.voice.view.SkyLoginSuccessRemindView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The voice overlay: the voice ball and the recognized text of a wake-up; its reminders: the login state the user changed, the new-user (activation) guide. */
@RunWith(RobolectricTestRunner.class)
public class SkyAngerUiTest {
    /**
     * The Robolectric application shared by the service, the account provider and the broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private VoiceUiService service;
    private SkyAngerUi ui;

    @Before
    public void setUp() {
        // Cleared before the provider and the service are created, so both start against this
        // test's application.
        forgetAccount();
        // Registers the account provider under its authority so the insert and call in the login
        // test reach it.
        Robolectric.setupContentProvider(AccountServiceProvider.class, AccountServiceProvider.AUTHORITY);
        new FakeVoiceService().install(app);
        service = Robolectric.buildService(VoiceUiService.class).create().get();
        // The overlay is private to the service, so the tests read it and its views by reflection;
        // renaming these fields breaks the tests.
        ui = ReflectionHelpers.getField(service, "mSkyAngerUi");
    }

    @Test
    public void aWakeUpShowsTheVoiceBallAndTheRecognizedText() throws Exception {
        // VoiceService's messages for the engine's trigger and its recognition results
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        wakeUp(messenger);
        // Messenger delivery is posted to the main looper, so nothing changes until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = ReflectionHelpers.getField(ui, "mInputView");
        assertTrue(ui.isShowing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Before any speech the bar shows the greeting string.
        assertEquals(app.getString(R.string.input_voice_view_hi), text(bar));
        // the little ball plays the listening animation (an asset, loaded in the background)
        LottieAnimationView ball = bar.findViewById(R.id.little_lottie);
        // The composition loads off the main thread, so settle waits up to 1500 × 20 ms, about 30
        // s.
        settle(() -> ball.getComposition() != null);
        assertNotNull(ball.getComposition());

        // Messages 4 and 6 each carry a map whose results_recognition is a one-element list, and
        // the bar shows the text of each in turn.
        messenger.send(Message.obtain(null, 4, Collections.singletonMap("results_recognition", Collections.singletonList("明天"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("明天", text(bar));
        messenger.send(Message.obtain(null, 6, Collections.singletonMap("results_recognition", Collections.singletonList("明天下雨吗"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("明天下雨吗", text(bar));
    }

    @Test
    public void aTapOnTheBackgroundClosesTheOverlay() throws Exception {
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        wakeUp(messenger);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ui.isShowing());

        // whole_layout fills the dialog, and a single touch-down at (10, 10) on it is enough to
        // start closing the overlay.
        android.app.Dialog dialog = ReflectionHelpers.getField(ui, "mDialog");
        View background = dialog.findViewById(R.id.whole_layout);
        background.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Closing does not finish within one idle, so settle polls until the overlay reports
        // itself hidden.
        settle(() -> !ui.isShowing());
        assertFalse(ui.isShowing());
    }

    /** Sends VoiceService's message for a wake word heard by the engine. */
    private static void wakeUp(Messenger messenger) throws Exception {
        // Message 1 with a SOUND_TRIGGER source and a START event is the wake-up. getData creates
        // the bundle that receives the two serializable extras.
        Message trigger = Message.obtain(null, 1);
        TriggerInfo source = new TriggerInfo("SOUND_TRIGGER", "HuwenSoundTrigger", "wake word");
        trigger.getData().putSerializable("source", source);
        trigger.getData().putSerializable("event", new TriggerEvent(source, 1L, TriggerEvent.Type.START));
        messenger.send(trigger);
    }

    private static String text(View bar) {
        // tv_tts is the text view in the input bar that shows the greeting and then the recognized
        // speech.
        return ((TextView) bar.findViewById(R.id.tv_tts)).getText().toString();
    }

    @Test
    public void theUsersLoginAndLogoutShowTheirReminders() throws Exception {
        // as VoiceService starts it
        SkyAccountPresenter.get(app).registerAccountReceiver();
        // The provider's account path. Inserting _type login with _info true is how this test logs
        // the user in.
        Uri account = Uri.parse("content://" + AccountServiceProvider.AUTHORITY + "/account");
        ContentValues login = new ContentValues();
        login.put("_type", "login");
        login.put("_info", "true");
        app.getContentResolver().insert(account, login);
        // byUser true marks the change as the user's own, the case these reminders answer.
        app.sendBroadcast(new Intent(Constant.ACTION_ACCOUNT_CHANGED).putExtra("byUser", true));

        // The success reminder's field stays null until the reminder is built, so the wait is for
        // it to become non-null.
        settle(() -> ReflectionHelpers.getField(ui, "mSkyLoginSuccessRemindView") != null);
        SkyLoginSuccessRemindView success = ReflectionHelpers.getField(ui, "mSkyLoginSuccessRemindView");
        assertTrue(success.isShowing());
        assertTrue(((TextView) success.findViewById(R.id.tv_tip_content)).getText().toString().contains("今天的天气怎么样"));

        // The provider's logout call undoes the login. The same broadcast then brings up the
        // not-logged-in reminder inside the overlay, which is why the overlay itself reports
        // showing here.
        app.getContentResolver().call(account, "logout", null, null);
        app.sendBroadcast(new Intent(Constant.ACTION_ACCOUNT_CHANGED).putExtra("byUser", true));
        settle(() -> ReflectionHelpers.getField(ui, "mSkyNotLoginRemindView") != null);
        View notLogin = ReflectionHelpers.getField(ui, "mSkyNotLoginRemindView");
        assertTrue(ui.isShowing());
        assertEquals(View.VISIBLE, notLogin.getVisibility());
        assertNotNull(notLogin.findViewById(R.id.not_login_text));
    }

    @Test
    public void theNewUserGuideShowsTheActivationPush() throws Exception {
        // VoiceService.showNewUserGuide (UserGuideCenter's call) sends this to the overlay service
        new Messenger(service.onBind(new Intent())).send(Message.obtain(null, 33));
        shadowOf(Looper.getMainLooper()).idle();

        // Message 33 shows the activation push as its own view and leaves the voice overlay
        // hidden.
        SkyAcvtivePushView push = ReflectionHelpers.getField(ui, "mSkyAcvtivePushView");
        assertNotNull(push);
        assertTrue(push.isShowing());
        assertFalse(ui.isShowing());
    }

    @After
    public void tearDown() {
        // Runs after every test, so a later test class starts without this one's singletons.
        forgetAccount();
    }

    /** The account presenter and the account SDK's cache are singletons: the next one starts with its test's application. */
    static void forgetAccount() {
        // With the static instance set to null, the next presenter is created for the application
        // of the test that asks for it.
        ReflectionHelpers.setStaticField(SkyAccountPresenter.class, "sSkyAccountPresenter", null);
        ReflectionHelpers.setStaticField(CacheImpl.class, "curCacheLevel", -1);
    }

    /**
     * Runs up to 1500 rounds of idling the main looper and sleeping 20 ms, about 30 s. On timeout
     * it just returns, and the assert that follows reports the failure.
     */
    private static void settle(BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 1500 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
