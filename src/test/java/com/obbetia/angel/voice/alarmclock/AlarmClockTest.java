/*
 * Exercises the alarm feature under Robolectric. Some tests send cloud directives through
 * VoiceServiceRig, whose host map and NLP URL point at a local MockWebServer that records each
 * text it is asked to speak. Others call AlarmHelpPresenter, AlarmDbUtils or AlarmRemindPresenter
 * directly, replacing the bound voice service or the remind view with a dynamic proxy that records
 * calls. Results are read from the alarm content provider, ShadowAlarmManager's scheduled alarms,
 * the latest dialog and the spoken or recorded texts. Process-wide state is reset around each
 * test: setUp drops the single-thread pool and the presenter singleton, and tearDown restores the
 * redirections and the singletons the overlay fills.
 */
package com.obbetia.angel.voice.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.app.Dialog;
import android.content.ComponentName;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.obbetia.ai.ourex.nlu.message.responese.alerts.SetAlert;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;
import com.obbetia.angel.voice.alarmclock.contract.IAlarmHelp;
import com.obbetia.angel.voice.alarmclock.contract.IAlarmRemindContract;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.view.AlarmClockRemindView;
import com.obbetia.angel.voice.alarmclock.database.AlarmContentProvider;
import com.obbetia.angel.voice.alarmclock.database.AlarmContract;
import com.obbetia.angel.voice.alarmclock.database.AlarmDbUtils;
import com.obbetia.angel.voice.alarmclock.presenter.AlarmHelpPresenter;
import com.obbetia.angel.voice.alarmclock.presenter.AlarmRemindPresenter;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.alarmclock.view.AlarmClockListView;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.service.IVoiceService;
import com.obbetia.angel.voice.service.VoiceServiceRig;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.utils.DateUtil;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.hotcmds.WakeUpConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.junit.After;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** The alarm jobs: the cloud's SetAlert, RenderAlerts and DeleteAlert through the program (VoiceService, VoiceUiService), the reminder at the time (through VoiceUiService), and re-arming. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest {
    /** Dates around the real clock, which the code reads (System.currentTimeMillis). */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Computed once, when the class loads, from the real clock as yyyy-MM-dd strings.
     */
    private static final String TODAY = day(0);
    private static final String TOMORROW = day(1);
    private Application app;
    private ShadowAlarmManager alarms;
    /**
     * Kept so tearDown can restore the static HttpConfig.NLP_URL, which start overwrites.
     */
    private final String nlpUrl = HttpConfig.NLP_URL;
    /**
     * Set only by start; tearDown uses a non-null value as the sign that the host map, NLP URL and
     * rig singletons need undoing.
     */
    private MockWebServer cloud;
    /** What the voice cloud was asked to speak. */
    private final List<String> spoken = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // a fresh program's single-thread pool: an earlier test's VoiceService start leaves its licence lookup waiting
        // there for a server config that never loads
        ReflectionHelpers.setStaticField(com.obbetia.angel.voice.alarmclock.ThreadManager.class, "sSinglePool", null);
        app = RuntimeEnvironment.getApplication();
        // The shadow exposes every alarm the code under test arms, so tests can read trigger times
        // and pending intents.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // the presenter is a singleton holding the application of the test that made it
        Field instance = AlarmHelpPresenter.class.getDeclaredField("sAlarmHelpPresenter");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        if (cloud != null) {
            SkySpUtils.setHostsMap("");
            HttpConfig.NLP_URL = nlpUrl;
            cloud.shutdown();
            VoiceServiceRig.forgetSingletons();
        }
        // the overlay (SkyAngerUi) fills process-wide singletons with this test's service: the account presenter, the hot commands
        ReflectionHelpers.setStaticField(SkyAccountPresenter.class, "sSkyAccountPresenter", null);
        // Returns the WakeUpConstant singleton's hot-command state to empty and hidden, so nothing
        // the overlay set carries into the next test.
        WakeUpConstant.getWakeUpConstant().removeNewmds();
        WakeUpConstant.getWakeUpConstant().newShow(false);
    }

    private static String day(int offset) {
        // The int offset is widened to long by multiplying with DAY, so large offsets cannot
        // overflow; for example, -1 formats yesterday's date and 1 formats tomorrow's.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis() + offset * DAY);
    }

    /**
     * Builds an ALARM-type SetAlert for direct presenter or database calls; dateDesc is derived
     * from the time alone, whatever the date.
     */
    private static SetAlert alert(String token, String date, String time, String repeat, String msg) {
        SetAlert alert = new SetAlert();
        alert.setToken(token);
        alert.setType(SetAlert.AlertType.ALARM);
        alert.setScheduledDate(date);
        alert.setScheduledTime(time);
        alert.setRepeat(repeat);
        alert.setScheduledMsg(msg);
        alert.setDateDesc("今天 " + time);
        return alert;
    }

    /** Inserts through the presenter as the service does and returns the callback's answer. */
    private String insert(SetAlert alert) throws InterruptedException {
        // The callback may arrive on another thread, so a latch plus a one-slot array carry the
        // answer back: "ok" on success, otherwise the failure reason.
        CountDownLatch done = new CountDownLatch(1);
        String[] result = new String[1];
        AlarmHelpPresenter.getInstance(app).insertAlarm(alert, new IAlarmHelp.ICallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
                done.countDown();
            }

            @Override
            public void onFail(String reason) {
                result[0] = reason;
                done.countDown();
            }
        });
        // Fails the test if neither callback arrives within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result[0];
    }

    /** A SetAlert payload as the cloud sends it. */
    private static String setAlert(String token, String date, String time, String msg) {
        // Values are spliced into the JSON unescaped, so they must not contain quotes or
        // backslashes; repeat is always SINGLE and dateDesc fixed.
        return "{\"token\":\"" + token + "\",\"type\":\"ALARM\",\"scheduledDate\":\"" + date + "\",\"scheduledTime\":\""
                + time + "\",\"repeat\":\"SINGLE\",\"scheduledMsg\":\"" + msg + "\",\"dateDesc\":\"明天\"}";
    }

    /**
     * The program started (VoiceService and its overlay VoiceUiService), its voice cloud a local server that
     * records the texts it is asked to speak in spoken.
     */
    private VoiceServiceRig start() throws Exception {
        ChangeUrlIntercept.isSet = true; // as VoiceService.consentAgreementProcess leaves it
        cloud = new MockWebServer();
        // The rig's dispatcher answers the cloud requests and adds each text to be spoken into
        // spoken.
        cloud.setDispatcher(VoiceServiceRig.cloud(spoken));
        cloud.start();
        // VoiceService's NLP domain, and the engine's own URL, go to the local cloud
        SkySpUtils.setHostsMap("{\"main-api.example\":[\"" + cloud.url("/") + "\"],\"member.selsarix.com\":[\""
                + cloud.url("/") + "\"]}");
        // The engine's NLP requests go to the /v1/nlp path of the local server.
        HttpConfig.NLP_URL = cloud.url("/v1/nlp").toString();
        // the TV grants the app's (normal) network permissions at install; the engine checks them before a request
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // The rig is created last, once every redirection is in place.
        return new VoiceServiceRig();
    }

    private List<String> storedTokens() {
        List<String> tokens = new ArrayList<>();
        // Rows come back ordered by time of day ascending, not by insertion order.
        try (Cursor c = app.getContentResolver().query(AlarmContentProvider.ALARM_CONTENT_URI, null, null, null,
                AlarmContract.ALARM_TIME_OF_DAY + " asc")) {
            while (c.moveToNext()) {
                tokens.add(c.getString(c.getColumnIndex(AlarmContract.ALARM_TOKEN)));
            }
        }
        return tokens;
    }

    /**
     * Polls for up to 100 rounds of 50 ms, about five seconds, idling the main looper each round
     * so posted work runs. Unlike the other helpers it asserts at the end, so a timeout fails the
     * test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void setAlertStoresTheAlarmAndArmsIt() throws Exception {
        VoiceServiceRig rig = start();
        rig.directive("Alerts", "SetAlert", setAlert("tok-eight", TOMORROW, "08:00:00", "起床"));

        // Waits until the row is stored and an alarm is armed.
        waitFor(() -> storedTokens().equals(List.of("tok-eight")) && alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm armed = alarms.peekNextScheduledAlarm();
        // The trigger is the scheduled date and time converted to epoch milliseconds; for this
        // alert, that is tomorrow at 08:00:00.
        assertEquals(DateUtil.date2TimeStampLong(TOMORROW + " 08:00:00"), armed.getTriggerAtMs());
        // The armed pending intent carries the receiver's action and the alarm's message as the
        // "msg" extra.
        assertEquals(Constant.ALARM_RECEIVE_ACTION, shadowOf(armed.operation).getSavedIntent().getAction());
        assertEquals("起床", shadowOf(armed.operation).getSavedIntent().getStringExtra("msg"));

        // the same alarm again, and a single alarm in the past, are refused with the reason spoken
        rig.directive("Alerts", "SetAlert", setAlert("tok-again", TOMORROW, "08:00:00", "起床"));
        waitFor(() -> spoken.contains("设置失败，已存在这条闹钟"));
        // A SINGLE alarm dated yesterday.
        rig.directive("Alerts", "SetAlert", setAlert("tok-past", day(-1), "09:00:00", "早会"));
        waitFor(() -> spoken.contains("设置失败"));
        // After both refusals, only the first alarm is stored.
        assertEquals(List.of("tok-eight"), storedTokens());
    }

    @Test
    public void renderAlertsListsTheStoredAlarmsInTimeOrder() throws Exception {
        VoiceServiceRig rig = start();
        // Inserted out of time order, 18:30 before 08:00, so the check below shows that the
        // listing sorts by time.
        rig.directive("Alerts", "SetAlert", setAlert("tok-cook", TOMORROW, "18:30:00", "做饭"));
        rig.directive("Alerts", "SetAlert", setAlert("tok-eight", TOMORROW, "08:00:00", "起床"));
        waitFor(() -> storedTokens().size() == 2);

        rig.directive("ScreenExtendedCard", "RenderAlerts", "{}");

        // Waits for the spoken listing whose opening states a count of two.
        waitFor(() -> spoken.stream().anyMatch(t -> t.startsWith("一共查到2个闹钟提醒，第1个")));
        String list = spoken.stream().filter(t -> t.startsWith("一共查到")).findFirst().get();
        // The 08:00 entry must appear after the start of the text and before the 18:30 entry.
        assertTrue(list, list.indexOf("08:00起床") > 0 && list.indexOf("08:00起床") < list.indexOf("18:30做饭"));
        assertTrue(rig.shownCard() instanceof AlarmClockListView);
    }

    @Test
    public void renderAlertsOfASundayListsTheWeeklyAlarmOfSundays() throws Exception {
        VoiceServiceRig rig = start();
        // Finds the next day whose ISO day-of-week ("u") is 7, Sunday. The search starts at 1, so
        // the date is always one to seven days ahead; if today is Sunday, toSunday ends at 7.
        int toSunday = 1;
        while (!new SimpleDateFormat("u", Locale.CHINA).format(System.currentTimeMillis() + toSunday * DAY).equals("7")) {
            toSunday++;
        }
        String sunday = day(toSunday);
        rig.directive("Alerts", "SetAlert", "{\"token\":\"tok-run\",\"type\":\"ALARM\",\"scheduledDate\":\"" + sunday
                + "\",\"scheduledTime\":\"07:00:00\",\"repeat\":\"WEEK\",\"scheduledMsg\":\"晨跑\",\"dateDesc\":\"每周日\"}");
        waitFor(() -> storedTokens().equals(List.of("tok-run")));

        // The query names that Sunday's date, and the expected answer lists the weekly alarm.
        rig.directive("ScreenExtendedCard", "RenderAlerts", "{\"scheduledDate\":\"" + sunday + "\"}");

        waitFor(() -> spoken.stream().anyMatch(t -> t.startsWith("一共查到1个闹钟提醒，第1个每周日07:00晨跑")));
    }

    @Test
    public void deleteAlertRemovesTheAlarmAndItsWakeUp() throws Exception {
        VoiceServiceRig rig = start();
        rig.directive("Alerts", "SetAlert", setAlert("tok-eight", TOMORROW, "08:00:00", "起床"));
        rig.directive("Alerts", "SetAlert", setAlert("tok-cook", TOMORROW, "18:30:00", "做饭"));
        waitFor(() -> storedTokens().size() == 2);

        // Deletion names the alarm by token, date and time.
        rig.directive("Alerts", "DeleteAlert", "{\"token\":\"tok-cook\",\"scheduledDate\":\"" + TOMORROW
                + "\",\"scheduledTime\":\"18:30:00\"}");

        waitFor(() -> storedTokens().equals(List.of("tok-eight")));
        // Only the 08:00 alarm stays armed, so the deleted alarm's wake-up was cancelled.
        waitFor(() -> alarms.getScheduledAlarms().size() == 1);
        assertEquals(DateUtil.date2TimeStampLong(TOMORROW + " 08:00:00"), alarms.peekNextScheduledAlarm().getTriggerAtMs());
        waitFor(() -> spoken.contains("删除成功"));

        // an alarm the store does not have: the answer says so and the rows stay
        rig.directive("Alerts", "DeleteAlert", "{\"token\":\"tok-none\",\"scheduledDate\":\"" + TOMORROW
                + "\",\"scheduledTime\":\"21:00:00\"}");
        // A token absent from the store gets its own spoken answer and leaves the rows as they
        // were.
        waitFor(() -> spoken.contains("没有这条闹钟哦"));
        assertEquals(List.of("tok-eight"), storedTokens());
    }

    @Test
    public void atTheTimeTheReceiverShowsAndSpeaksTheReminder() throws Exception {
        // the voice service as VoiceUiService binds it: speech and sent events are recorded
        List<String> calls = new CopyOnWriteArrayList<>();
        // Records startTtsWithParams as "speak <third argument> <first argument>" and sendData as
        // "send <first argument>"; every other method is a no-op.
        IVoiceService voice = (IVoiceService) Proxy.newProxyInstance(IVoiceService.class.getClassLoader(),
                new Class<?>[]{IVoiceService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startTtsWithParams")) {
                        calls.add("speak " + args[2] + " " + args[0]);
                    } else if (method.getName().equals("sendData")) {
                        calls.add("send " + args[0]);
                    }
                    Class<?> r = method.getReturnType();
                    // Primitive boolean and int results need non-null defaults, since returning
                    // null for them from a proxy handler throws on unboxing.
                    return r == boolean.class ? false : r == int.class ? 0 : null;
                });
        // Binding to the component "VoiceService" in this package yields this binder. Its
        // queryLocalInterface returns the proxy, so an AIDL-style asInterface lookup hands back
        // the proxy directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), "VoiceService"),
                new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return voice;
                    }
                });
        // Creating VoiceUiService makes it bind to the voice service; idling delivers the bind
        // callback before the alarm fires.
        Robolectric.buildService(VoiceUiService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        // Two seconds ahead, so the SINGLE alarm is in the future and insertAlarm accepts it.
        long due = System.currentTimeMillis() + 2000;
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(due);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(due);
        assertEquals("ok", insert(alert("soon", date, time, "SINGLE", "吃药")));

        // Fires the armed pending intent at once instead of waiting for the trigger time.
        alarms.peekNextScheduledAlarm().operation.send();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlarmClockRemindView && ShadowDialog.getLatestDialog().isShowing());
        Dialog remind = ShadowDialog.getLatestDialog();
        // The hour and minute fields are cut from the HH:mm:ss text; for example, "14:05:30" gives
        // "14" and "05".
        assertEquals(time.substring(0, 2), ((TextView) remind.findViewById(R.id.tv_hour)).getText().toString());
        assertEquals(time.substring(3, 5), ((TextView) remind.findViewById(R.id.tv_min)).getText().toString());
        assertEquals("吃药", ((TextView) remind.findViewById(R.id.tv_content)).getText().toString());
        // The reminder is spoken with showAlarmRemindTts as the third argument and the message as
        // the first.
        assertTrue(calls.toString(), calls.contains("speak showAlarmRemindTts 吃药"));
        // the single alarm is gone from the store, and its deletion is reported
        assertTrue(storedTokens().isEmpty());
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("send ") && c.contains("DeleteAlertSucceeded") && c.contains("soon")));
    }

    @Test
    public void todaysRepeatingAlarmsAreArmedAgain() throws Exception {
        // stored without being armed, as after a reboot: daily at 23:59:59, and a past single alarm
        AlarmDbUtils.insertAlarm(app, alert("daily", day(-30), "23:59:59", "DAY", "散步"));
        AlarmDbUtils.insertAlarm(app, alert("old", day(-1), "08:00:00", "SINGLE", "过期"));
        assertNull(alarms.peekNextScheduledAlarm());
        CountDownLatch done = new CountDownLatch(1);

        // setDbAlarm re-arms from the stored rows; onFail is empty, so a failure shows up as the
        // latch timing out.
        AlarmHelpPresenter.getInstance(app).setDbAlarm(new IAlarmHelp.ICallback() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onFail(String reason) {
            }
        });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The presenter records that today's alarms have been set.
        assertTrue(AlarmHelpPresenter.getInstance(app).isTodaySet);
        // The past single alarm has been removed from the store during re-arming.
        assertEquals(List.of("daily"), storedTokens());
        ShadowAlarmManager.ScheduledAlarm armed = alarms.peekNextScheduledAlarm();
        assertNotNull(armed);
        // The daily alarm is armed for today at its time of day, not at its original start date.
        assertEquals(DateUtil.date2TimeStampLong(TODAY + " 23:59:59"), armed.getTriggerAtMs());
        // Exactly one alarm is armed, because the past single alarm gets none.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void anAlarmBroadcastOfAnotherAppNeitherRemindsNorDeletes() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        // The view proxy records the name of every method called on it, so any reminder shown or
        // alarm deletion reported on the view would appear in calls.
        IAlarmRemindContract.IAlarmRemindView view = (IAlarmRemindContract.IAlarmRemindView) Proxy.newProxyInstance(
                IAlarmRemindContract.IAlarmRemindView.class.getClassLoader(), new Class<?>[]{IAlarmRemindContract.IAlarmRemindView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        new AlarmRemindPresenter(view).registerReceiver(app); // as VoiceUiService registers it
        // The current time, so a matching reminder would be due at once.
        String time = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis());
        AlarmDbUtils.insertAlarm(app, alert("soon", TODAY, time, "SINGLE", "吃药"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // Installing the package lets createPackageContext return a context that belongs to
        // another app.
        shadowOf(app.getPackageManager()).installPackage(other);

        // The broadcast carries the right action and the extras of the stored alarm, but it is
        // sent from the other package.
        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(Constant.ALARM_RECEIVE_ACTION)
                .putExtra("msg", "吃药").putExtra("time", time).putExtra("token", "soon").putExtra("repeat", "SINGLE"));
        // A fixed second of idling instead of waitFor, since the expected outcome is that nothing
        // happens.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The alarm row is still stored.
        assertEquals(List.of("soon"), storedTokens());
        // The view was never called.
        assertTrue(calls.toString(), calls.isEmpty());
    }
}
