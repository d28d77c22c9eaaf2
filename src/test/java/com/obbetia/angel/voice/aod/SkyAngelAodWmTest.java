/*
 * Drives VoiceUiService as a client would, through the Messenger built on its onBind binder, with
 * the AOD wakelock property set to 1. It checks what appears in the AodDialog window. One case
 * sends a wake-up, the recognised words and a RenderStock directive, and watches the input view
 * give way to the stock card. The other stores a weekly alarm before the service starts and checks
 * that a RenderAlerts query for that Sunday's date lists it. Each case idles the main looper so
 * queued messages run, and tearDown resets the property and the process-wide singletons the
 * overlay fills.
 */
package com.obbetia.angel.voice.aod;

import static com.obbetia.angel.voice.view.OverlayViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemProperties;
import android.view.View;
import android.widget.TextView;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.R;
import com.obbetia.ai.ourex.nlu.message.responese.alerts.SetAlert;
import com.obbetia.angel.voice.alarmclock.database.AlarmDbUtils;
import com.obbetia.angel.voice.aod.view.AODAlertView;
import com.obbetia.angel.voice.aod.view.AODStockView;
import com.obbetia.angel.voice.aod.view.AodInputView;

import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.ui.SkyAngerUi;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.hotcmds.WakeUpConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * Screen off (AOD): VoiceUiService, as VoiceService's messages reach it, shows the input and then
 * the answer's card in the AOD window instead of the voice overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyAngelAodWmTest {

    @After
    public void tearDown() {
        // Sets the property back to 0 so later tests in the same process start without it.
        SystemProperties.set("third.get.aod_wakelock", "0");
        // the overlay (SkyAngerUi) fills process-wide singletons with this test's service: the account presenter, the hot commands
        ReflectionHelpers.setStaticField(SkyAccountPresenter.class, "sSkyAccountPresenter", null);
        WakeUpConstant.getWakeUpConstant().removeNewmds();
        WakeUpConstant.getWakeUpConstant().newShow(false);
    }

    @Test
    public void theInputThenTheStockCardAreShown() throws Exception {
        // Both AOD cases set this property to 1 before the service is built, and tearDown undoes
        // it.
        SystemProperties.set("third.get.aod_wakelock", "1");
        new FakeVoiceService().install(RuntimeEnvironment.getApplication());
        VoiceUiService ui = Robolectric.buildService(VoiceUiService.class).create().get();
        // onBind(null) returns the service's binder. Wrapping it in a Messenger lets the test send
        // the same Message objects a bound client would.
        Messenger messenger = new Messenger(ui.onBind(null));

        // the wake-up, then the recognised words, as VoiceService.onTrigger and onResults send them
        messenger.send(Message.obtain(null, 1));
        // The words go in as a map keyed by results_recognition that holds a one-element list.
        // That single entry is the text the input view's tv_tts must show.
        Message words = Message.obtain(null, 6);
        words.obj = Collections.singletonMap("results_recognition", Collections.singletonList("上证指数"));
        messenger.send(words);
        // Messenger delivery is queued on the main looper, so nothing reaches the service until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The most recent dialog must be the AodDialog. The overlay's own dialog is checked
        // separately at the end and must stay hidden.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AodDialog);
        assertTrue(dialog.isShowing());
        AodInputView input = find(dialog.getWindow().getDecorView(), AodInputView.class);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("上证指数", ((TextView) input.findViewById(R.id.tv_tts)).getText().toString());

        // the answer, as VoiceService hands a directive on
        Message answer = Message.obtain(null, 7);
        // The header's namespace and name select RenderStock. The payload carries the same fields
        // the stock card test sets by hand, and the price 3050.12 must reach aod_tx_now.
        answer.obj = BaseDirectiveParser.parseDirective(RuntimeEnvironment.getApplication(),
                "{\"header\":{\"namespace\":\"ScreenExtendedCard\",\"name\":\"RenderStock\",\"messageId\":\"m-1\","
                        + "\"dialogRequestId\":\"d-1\"},\"payload\":{\"marketStatus\":\"交易中\",\"marketName\":\"上证\","
                        + "\"marketPrice\":\"3050.12\",\"changeInPrice\":\"12.30\",\"changeInPercentage\":\"0.40%\"}}");
        messenger.send(answer);
        shadowOf(Looper.getMainLooper()).idle();

        AODStockView card = find(dialog.getWindow().getDecorView(), AODStockView.class);
        assertNotNull(card);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The card replaces the input in the same window, so once the answer arrives the input is
        // gone.
        assertEquals(View.GONE, input.getVisibility());
        assertEquals("3050.12", ((TextView) card.findViewById(R.id.aod_tx_now)).getText().toString());
        // the voice overlay stayed closed
        SkyAngerUi overlay = ReflectionHelpers.getField(ui, "mSkyAngerUi");
        assertFalse(ReflectionHelpers.<Dialog>getField(overlay, "mDialog").isShowing());
    }

    @Test
    public void aWeeklySundayAlarmIsFoundForASunday() throws Exception {
        SystemProperties.set("third.get.aod_wakelock", "1");
        Calendar sunday = Calendar.getInstance();
        // Moves to the Sunday of the following days by adding SUNDAY (1) minus today's day of week
        // plus 7. On a Wednesday (4) that adds 1 - 4 + 7 = 4 days, on a Saturday (7) it adds 1,
        // and on a Sunday it adds 7, so the result lies one to seven days ahead.
        sunday.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK) + 7);
        // The same yyyy-MM-dd text goes into the stored alarm and into the RenderAlerts payload,
        // so the two dates match exactly.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(sunday.getTime());
        SetAlert alert = new SetAlert();
        alert.setToken("sunday");
        alert.setType(SetAlert.AlertType.ALARM);
        alert.setScheduledDate(date);
        alert.setScheduledTime("09:30:00");
        alert.setRepeat("WEEK");
        alert.setScheduledMsg("晨跑");
        // The alarm is stored before the service is built, so it is already in the database when
        // the query arrives.
        AlarmDbUtils.insertAlarm(RuntimeEnvironment.getApplication(), alert);
        new FakeVoiceService().install(RuntimeEnvironment.getApplication());
        VoiceUiService ui = Robolectric.buildService(VoiceUiService.class).create().get();
        Messenger messenger = new Messenger(ui.onBind(null));
        // Only the wake-up is sent here. The dialog it opens is the window the alert card later
        // appears in.
        messenger.send(Message.obtain(null, 1));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // "which alarms on Sunday", as VoiceService hands the answer on
        Message answer = Message.obtain(null, 7);
        answer.obj = BaseDirectiveParser.parseDirective(RuntimeEnvironment.getApplication(),
                "{\"header\":{\"namespace\":\"ScreenExtendedCard\",\"name\":\"RenderAlerts\",\"messageId\":\"m-1\","
                        + "\"dialogRequestId\":\"d-1\"},\"payload\":{\"scheduledDate\":\"" + date + "\"}}");
        messenger.send(answer);
        AODAlertView card = null;
        // The alert card does not appear within one idle. The loop polls up to 100 times, 20 ms
        // apart (about two seconds), idling the looper each round, until the card exists and its
        // aod_alert_view is visible. The assertions below turn a timeout into a failure.
        for (int i = 0; i < 100 && (card == null || card.findViewById(R.id.aod_alert_view).getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            card = find(dialog.getWindow().getDecorView(), AODAlertView.class);
        }

        assertNotNull(card);
        assertEquals(View.VISIBLE, card.findViewById(R.id.aod_alert_view).getVisibility());
        // The stored time 09:30:00 is shown without its seconds.
        assertEquals("09:30", ((TextView) card.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("晨跑", ((TextView) card.findViewById(R.id.tip)).getText().toString());
    }
}
