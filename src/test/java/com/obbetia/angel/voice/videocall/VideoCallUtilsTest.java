/*
 * Sends InitiateCall directives to VoiceUiService through its Messenger and checks the outcome
 * against contacts inserted into the calling app's content provider. setUp installs a package
 * entry for the calling app, registers the provider, fills it with three contacts, two of them
 * sharing one remark, installs FakeVoiceService, and creates and binds the UI service, keeping its
 * overlay from the mSkyAngerUi field. A single match is dialled by a broadcast aimed at the
 * calling app's receiver; a repeated name shows a ContactSameView card on the overlay. tearDown
 * clears the process-wide state the overlay fills, so later tests start without it.
 */
package com.obbetia.angel.voice.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.ui.SkyAngerUi;
import com.obbetia.angel.voice.videocall.view.ContactSameView;
import com.obbetia.angel.voice.view.SkyBaseCard;
import com.selsarix.os.standin.TvpiContentProvider;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.hotcmds.WakeUpConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.junit.After;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Video call: the InitiateCall directive, as VoiceService hands it to VoiceUiService, looks the name up
 * in the calling app's contacts (its provider, a stand-in): one match is called through the call
 * broadcast, several are shown on the contact card to choose from.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallUtilsTest {
    private Application app;
    private Messenger ui;
    private SkyAngerUi overlay;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo callingApp = new PackageInfo();
        // Installed in the shadow package manager so code that looks for the calling app finds it.
        callingApp.packageName = "com.selsarix.tvpitv";
        shadowOf(app.getPackageManager()).installPackage(callingApp);
        Robolectric.setupContentProvider(TvpiContentProvider.class, TvpiContentProvider.AUTHORITY);
        ContentValues contacts = new ContentValues();
        // One remark is unique and one is shared by two contacts, giving the direct-call path and
        // the choose-on-card path.
        contacts.put("value", "{\"code\":\"0\",\"data\":[{\"friendRemark\":\"妈妈\",\"friendYxAccountId\":\"yx-1\"},"
                + "{\"friendRemark\":\"小王\",\"friendYxAccountId\":\"yx-2\"},{\"friendRemark\":\"小王\",\"friendYxAccountId\":\"yx-3\"}]}");
        app.getContentResolver().insert(VideoCallUtils.uri_list, contacts);
        new FakeVoiceService().install(app);
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();
        // Wrapping the binder in a Messenger queues every send on the main looper, so nothing runs
        // until that looper is idled.
        ui = new Messenger(service.onBind(null));
        overlay = ReflectionHelpers.getField(service, "mSkyAngerUi");
        // Lets the service finish any work it posted while being created.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // the overlay (SkyAngerUi) fills process-wide singletons with this test's service: the account presenter, the hot commands
        ReflectionHelpers.setStaticField(SkyAccountPresenter.class, "sSkyAccountPresenter", null);
        // Undoes what the overlay left on the shared WakeUpConstant instance.
        WakeUpConstant.getWakeUpConstant().removeNewmds();
        WakeUpConstant.getWakeUpConstant().newShow(false);
    }

    private void call(String name) throws Exception {
        // Code 7 with a parsed directive as obj is how these tests hand a directive to the
        // service.
        Message msg = Message.obtain(null, 7);
        msg.obj = BaseDirectiveParser.parseDirective(app, "{\"header\":{\"namespace\":\"VideoCall\",\"name\":\"InitiateCall\","
                + "\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},\"payload\":{\"contactName\":\"" + name + "\"}}");
        ui.send(msg);
        // Runs the lookup, and whatever it shows or broadcasts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneContactIsCalledAndSeveralAreOfferedOnTheCard() throws Exception {
        call("妈妈");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The dial broadcast is taken as the last one sent, because other broadcasts may come
        // before it.
        Intent dial = sent.get(sent.size() - 1);
        assertEquals("com.selsarix.tvpitv.CALL_ACTION", dial.getAction());
        assertEquals("com.selsarix.tvpitv.broadcast.TvpiBroadcastReceiver", dial.getComponent().getClassName());
        assertEquals(VideoCallUtils.TYPE_CALL, dial.getIntExtra("CALL_ACTION_TYPE", 0));
        // The matched contact travels as JSON in KEY_CONTACT_INFO and is identified by its account
        // id yx-1.
        assertTrue(dial.getStringExtra("KEY_CONTACT_INFO"), dial.getStringExtra("KEY_CONTACT_INFO").contains("\"friendYxAccountId\":\"yx-1\""));

        call("小王");
        SkyBaseCard shown = null;
        // Keeps the last visible card in the iteration order of the overlay's set.
        for (SkyBaseCard card : overlay.set) {
            if (card.getVisibility() == View.VISIBLE) {
                shown = card;
            }
        }
        assertTrue(String.valueOf(shown), shown instanceof ContactSameView);
        // A name with several matches must not add a broadcast.
        assertEquals(sent.size(), shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void aNewChoiceReplacesTheCardsPages() throws Exception {
        // The two contacts sharing a remark, plus seven that share a new remark, with distinct
        // account ids yx-l0 to yx-l6.
        StringBuilder list = new StringBuilder("{\"code\":\"0\",\"data\":[{\"friendRemark\":\"小王\",\"friendYxAccountId\":\"yx-2\"},"
                + "{\"friendRemark\":\"小王\",\"friendYxAccountId\":\"yx-3\"}");
        for (int i = 0; i < 7; i++) {
            list.append(",{\"friendRemark\":\"小李\",\"friendYxAccountId\":\"yx-l").append(i).append("\"}");
        }
        ContentValues contacts = new ContentValues();
        contacts.put("value", list.append("]}").toString());
        // Inserted before the call, so the lookup reads this longer list.
        app.getContentResolver().insert(VideoCallUtils.uri_list, contacts);
        // Code 1 is sent without a directive; it only puts the overlay on screen.
        ui.send(Message.obtain(null, 1)); // the wake-up puts the overlay on screen

        call("小李"); // seven of them: two pages of six and one
        ContactSameView card = null;
        for (SkyBaseCard shown : overlay.set) {
            // Keeps the last ContactSameView in the overlay's set, whether visible or not.
            card = shown instanceof ContactSameView ? (ContactSameView) shown : card;
        }
        assertTrue(String.valueOf(card), card != null);
        ViewPager pages = ReflectionHelpers.getField(card, "mViewPager");
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame: the card lays its pages out
        // Seven contacts at six per page give ceil(7 / 6) = 2 pages laid out as children.
        assertEquals(2, pages.getChildCount());

        call("小王"); // two of them: one page
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // The second choice, two contacts, must reset the adapter to one page and drop the old
        // second page's child view.
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(1, pages.getChildCount());
    }
}
