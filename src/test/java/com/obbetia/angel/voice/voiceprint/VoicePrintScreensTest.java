/*
 * Drives the voice print screens against a fake IVoiceService made with a dynamic Proxy. The fake
 * is registered with the shadow application for the VoiceService component, so the screens'
 * bindService receives it. It keeps the registered callbacks, records each voice print call in
 * calls and holds enrolled users in stored. answer() replies by sending PipeData JSON to every
 * registered IVoicePrintApi. Tests start screens with Robolectric, take the next started intent
 * with next() and feed results back with receiveResult. until() runs the main looper while it
 * waits for callbacks.
 */
package com.obbetia.angel.voice.voiceprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.bean.VoicePrint;
import com.obbetia.angel.voice.bean.VoicePrintUser;
import com.obbetia.angel.voice.service.IVoiceCallback;
import com.obbetia.angel.voice.service.IVoicePrintApi;
import com.obbetia.angel.voice.service.IVoiceService;
import com.obbetia.angel.voice.voiceprint.view.VoiceprintDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Voice print enrolment (name check, three recordings, success) and management (list, edit, append,
 * delete), through the service's voice print calls as VoicePrintManager binds them.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePrintScreensTest {
    private Application app;
    /** Every call the screens made, as "method:argument". */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists let answer() and the TTS loop iterate while screens register or
     * unregister, including from the managers' threads.
     */
    private final List<IVoicePrintApi> printCallbacks = new CopyOnWriteArrayList<>();
    private final List<IVoiceCallback> voiceCallbacks = new CopyOnWriteArrayList<>();
    /**
     * The fake service's store of enrolled users. getVoiceprintList, the name check, updates and
     * deletes all read or change it, but registration does not add to it.
     */
    private final List<VoicePrintUser> stored = new ArrayList<>();
    private final Gson gson = new Gson();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The guard keeps Fresco from being initialized a second time when setUp runs again for a
        // later test.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        installService();
    }

    /**
     * The voice service as the screens bind it: speech ends at once, the voice print calls answer as
     * the engine does (through onResult with the PipeData keys), and a name already stored is taken.
     */
    private void installService() {
        // Each interface method is matched by name. Calls that are not listed fall through to the
        // default branch.
        IVoiceService service = (IVoiceService) Proxy.newProxyInstance(IVoiceService.class.getClassLoader(),
                new Class<?>[]{IVoiceService.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    switch (name) {
                        case "registVoiceCallback":
                            // The registered callbacks are the only way the fake can reach the
                            // screens, so they are stored here and removed again on
                            // unregistration.
                            voiceCallbacks.add((IVoiceCallback) args[0]);
                            return null;
                        case "unRegistVoiceCallback":
                            voiceCallbacks.remove(args[0]);
                            return null;
                        case "registVoicePrintCallback":
                            printCallbacks.add((IVoicePrintApi) args[0]);
                            return null;
                        case "unRegistVoicePrintCallback":
                            printCallbacks.remove(args[0]);
                            return null;
                        case "startTtsWithParams":
                            // Each spoken prompt is reported done at once to every voice callback,
                            // passing args[2] as the id, so the screens never wait on speech.
                            for (IVoiceCallback callback : voiceCallbacks) {
                                callback.onTtsDone((String) args[2]);
                            }
                            return null;
                        case "voiceprintCheckNickName":
                            calls.add(name + ":" + args[0]);
                            // free is true when no stored user has the nickname. For example, with
                            // "爸爸" stored, checking "爸爸" answers "false" and checking "小明" answers
                            // "true".
                            boolean free = stored.stream().noneMatch(u -> u.getNickName().equals(args[0]));
                            answer("onNameChecked", String.valueOf(free));
                            return null;
                        case "voiceprintRegister": {
                            calls.add(name + ":" + args[0]);
                            // The request's user is given the id vp-new and sent back in
                            // onRegisterResult. The later appends are expected to carry that id.
                            VoicePrintUser user = gson.fromJson((String) args[0], VoicePrint.class).getmUser();
                            user.setVoiceprintId("vp-new");
                            answer("onRegisterResult", gson.toJson(user));
                            return null;
                        }
                        case "voiceprintAppend":
                            calls.add(name + ":" + args[0]);
                            // An append simply echoes the request's user back in onAppendResult.
                            answer("onAppendResult", gson.toJson(gson.fromJson((String) args[0], VoicePrint.class).getmUser()));
                            return null;
                        case "getVoiceprintList":
                            answer("onGetList", gson.toJson(stored));
                            return null;
                        case "updateVoiceprint": {
                            calls.add(name + ":" + args[0]);
                            VoicePrintUser user = gson.fromJson((String) args[0], VoicePrintUser.class);
                            // The stored user with the same voiceprintId is swapped for the
                            // updated one, so a later list call shows the new details.
                            stored.replaceAll(u -> u.getVoiceprintId().equals(user.getVoiceprintId()) ? user : u);
                            answer("onUpdateResult", (String) args[0]);
                            return null;
                        }
                        case "deleteVoiceprint":
                            calls.add(name + ":" + args[0]);
                            // args[0] is a JSON array of ids, such as ["vp-2"]. A user is removed
                            // when its id, in quotes, occurs in that string, so "vp-2" matches
                            // ["vp-2"] but not ["vp-20"].
                            stored.removeIf(u -> ((String) args[0]).contains("\"" + u.getVoiceprintId() + "\""));
                            answer("onDeletResult", (String) args[0]);
                            return null;
                        default:
                            // A Proxy handler that returns null for a primitive return type makes
                            // the call throw a NullPointerException. Methods returning boolean or
                            // int therefore get false or 0 instead.
                            Class<?> r = method.getReturnType();
                            return r == boolean.class ? false : r == int.class ? 0 : null;
                    }
                });
        // queryLocalInterface returns the proxy for any descriptor. A stub's asInterface therefore
        // hands the screens the proxy itself rather than a remote wrapper.
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return service;
            }
        };
        // bindService calls for this package and the class name "VoiceService" get this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), "VoiceService"), binder);
    }

    /**
     * The key names the result, and data carries it as a string. Both are wrapped in one PipeData,
     * serialized, and sent to every registered print callback.
     */
    private void answer(String key, String data) throws Exception {
        for (IVoicePrintApi callback : printCallbacks) {
            callback.onResult(gson.toJson(new PipeData(key, data)));
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; callbacks come from the managers' threads. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 3000 rounds. Each round advances the main looper clock 200 ms and
        // sleeps 10 ms of real time, so other threads can deliver. If the condition still fails
        // after that, assertTrue fails.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Intent next(Activity activity, Class<?> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        // peekNextStartedActivity leaves the intent queued while the loop waits.
        // getNextStartedActivity then takes it, so the next call to next() sees the following
        // intent.
        until(() -> (started[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static VoicePrintUser user(String id, String name, int age, String gender) {
        VoicePrintUser user = new VoicePrintUser();
        user.setVoiceprintId(id);
        user.setNickName(name);
        user.setAge(age);
        user.setGender(gender);
        return user;
    }

    @Test
    public void enrolmentChecksTheNameRecordsThreeTimesAndEndsOnTheList() throws Exception {
        // The stored user makes the name check refuse "爸爸".
        stored.add(user("vp-1", "爸爸", 49, "man"));
        ActivityController<VoiceprintDetailAddActivity> addController = Robolectric.buildActivity(VoiceprintDetailAddActivity.class).setup();
        VoiceprintDetailAddActivity add = addController.get();
        EditText name = add.findViewById(R.id.et_name);
        // The screen must register its print callback before the first click; otherwise answer()
        // would have no one to send the name check to.
        until(() -> !printCallbacks.isEmpty());

        // a name already enrolled is refused and cleared
        name.setText("爸爸");
        add.findViewById(R.id.btn_next).performClick();
        until(() -> name.getText().length() == 0);
        // A refused name starts no screen.
        assertEquals(null, shadowOf(add).peekNextStartedActivity());

        name.setText("小明");
        add.findViewById(R.id.tv_age).performClick();
        // The picks btn_age3 and btn_sex1 are read back below as age 28 and gender "man".
        add.findViewById(R.id.btn_age3).performClick();
        add.findViewById(R.id.tv_sex).performClick();
        add.findViewById(R.id.btn_sex1).performClick();
        add.findViewById(R.id.btn_next).performClick();
        Intent toRecord = next(add, VoiceprintRecordActivity.class);
        VoicePrintUser chosen = toRecord.getParcelableExtra("voiceprintbean");
        assertEquals("小明", chosen.getNickName());
        assertEquals(28, chosen.getAge());
        assertEquals("man", chosen.getGender());
        // The add screen is paused and stopped, as when the recording screen covers it, but is
        // kept for the result later.
        addController.pause().stop();

        // each step's prompt ends, then the recording: a registration, then two appends to it
        VoiceprintRecordActivity record = Robolectric.buildActivity(VoiceprintRecordActivity.class, toRecord).setup().get();
        // Because the prompts end at once, the recording screen runs all its steps until it starts
        // the success screen.
        Intent toSuccess = next(record, VoiceprintSuccessActivity.class);
        List<String> recorded = new ArrayList<>();
        for (String call : calls) {
            if (call.startsWith("voiceprintRegister") || call.startsWith("voiceprintAppend")) recorded.add(call);
        }
        // Three recordings are expected: one registration, then two appends that carry the vp-new
        // id from the registration's answer.
        assertEquals(3, recorded.size());
        assertTrue(recorded.get(0), recorded.get(0).startsWith("voiceprintRegister:") && recorded.get(0).contains("\"nickName\":\"小明\""));
        assertTrue(recorded.get(1), recorded.get(1).startsWith("voiceprintAppend:") && recorded.get(1).contains("\"voiceprintId\":\"vp-new\""));
        assertTrue(recorded.get(2), recorded.get(2).startsWith("voiceprintAppend:"));
        assertEquals("vp-new", ((VoicePrintUser) toSuccess.getParcelableExtra("voiceprint_caller")).getVoiceprintId());

        // success -> back through the recording screen -> the add screen opens the list
        VoiceprintSuccessActivity success = Robolectric.buildActivity(VoiceprintSuccessActivity.class, toSuccess).setup().get();
        success.findViewById(R.id.btn_go_to_list).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        // The success screen's OK result goes to the recording screen, which finishes with OK as
        // well. That result goes on to the add screen, which opens the list and finishes.
        shadowOf(record).receiveResult(toSuccess, Activity.RESULT_OK, null);
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        shadowOf(add).receiveResult(toRecord, Activity.RESULT_OK, null);
        next(add, VoicePrintListActivity.class);
        assertTrue(add.isFinishing());
    }

    @Test
    public void theListEditsAppendsAndDeletesThroughTheService() throws Exception {
        stored.addAll(Arrays.asList(user("vp-1", "爸爸", 49, "man"), user("vp-2", "妈妈", 28, "woman")));
        ActivityController<VoicePrintListActivity> listController = Robolectric.buildActivity(VoicePrintListActivity.class).setup();
        VoicePrintListActivity list = listController.get();
        RecyclerView rows = list.findViewById(R.id.rv_voiceprint);
        // The wait covers both the adapter count and the laid-out rows, since the rows are read by
        // child index right after.
        until(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        assertEquals("爸爸", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // edit: rename, age, sex -> name check -> update; the list shows the new name
        rows.getChildAt(0).performClick();
        Intent toEdit = next(list, VoiceprintDetailEditActivity.class);
        // The list is paused while the edit screen is on top, and is resumed only after the edit
        // result has been handed back.
        listController.pause();
        ActivityController<VoiceprintDetailEditActivity> editController = Robolectric.buildActivity(VoiceprintDetailEditActivity.class, toEdit).setup();
        VoiceprintDetailEditActivity edit = editController.get();
        // The wait holds until exactly one print callback is registered, before the name is typed.
        until(() -> printCallbacks.size() == 1);
        ((EditText) edit.findViewById(R.id.et_name)).setText("老爸");
        edit.findViewById(R.id.tv_age).performClick();
        // btn_age5 and btn_sex2 are read back from the update as age 60 and gender "woman".
        edit.findViewById(R.id.btn_age5).performClick();
        edit.findViewById(R.id.tv_sex).performClick();
        edit.findViewById(R.id.btn_sex2).performClick();
        edit.findViewById(R.id.btn_submit).performClick();
        until(edit::isFinishing);
        // The last recorded call is the update. Stripping its prefix leaves the user JSON that was
        // sent.
        VoicePrintUser updated = gson.fromJson(calls.get(calls.size() - 1).substring("updateVoiceprint:".length()), VoicePrintUser.class);
        assertEquals(Arrays.asList("vp-1", "老爸", 60, "woman"),
                Arrays.asList(updated.getVoiceprintId(), updated.getNickName(), updated.getAge(), updated.getGender()));
        editController.pause().stop().destroy();
        // The edit screen's result intent goes back to the list. After resuming, the list asks for
        // the users again and shows "老爸" in row 0.
        shadowOf(list).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        listController.resume();
        until(() -> "老爸".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));

        // append: one more recording for the same voice print, then the success screen
        rows.getChildAt(1).performClick();
        // Row 1 is "妈妈", whose id is vp-2.
        Intent toEdit2 = next(list, VoiceprintDetailEditActivity.class);
        listController.pause();
        editController = Robolectric.buildActivity(VoiceprintDetailEditActivity.class, toEdit2).setup();
        edit = editController.get();
        edit.findViewById(R.id.btn_append).performClick();
        Intent toAppend = next(edit, VoiceprintAppendActivity.class);
        editController.pause();
        ActivityController<VoiceprintAppendActivity> appendController = Robolectric.buildActivity(VoiceprintAppendActivity.class, toAppend).setup();
        // The append screen goes straight on to success, and the last call must be an append for
        // vp-2.
        next(appendController.get(), VoiceprintSuccessActivity.class);
        String appended = calls.get(calls.size() - 1);
        assertTrue(appended, appended.startsWith("voiceprintAppend:") && appended.contains("\"voiceprintId\":\"vp-2\""));
        appendController.pause().stop().destroy();

        // delete: confirmed in the dialog -> the service deletes it -> the row leaves the list
        editController.resume();
        // After being resumed, the edit screen must have its print callback registered again
        // before the delete is sent.
        until(() -> printCallbacks.size() == 1);
        edit.findViewById(R.id.btn_delete).performClick();
        // The delete asks for confirmation in a VoiceprintDialog, and its btn_retry button
        // confirms.
        VoiceprintDialog dialog = (VoiceprintDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_retry).performClick();
        // edit is reassigned above, so it is not effectively final and cannot go into the lambda.
        // This local copy can.
        VoiceprintDetailEditActivity deleting = edit;
        until(deleting::isFinishing);
        // The delete call carries a JSON array holding only vp-2.
        assertEquals("deleteVoiceprint:[\"vp-2\"]", calls.get(calls.size() - 1));
        editController.pause().stop().destroy();
        shadowOf(list).receiveResult(toEdit2, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        listController.resume();
        // After the delete, only the renamed vp-1 is left in stored, so the list shows one row.
        until(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void leavingTheRecordingAtOnceLeavesTheWakeWordOn() {
        // The user has no voiceprintId, as before registration.
        Intent toRecord = new Intent(app, VoiceprintRecordActivity.class)
                .putExtra("voiceprintbean", user(null, "小明", 28, "man"));
        // the user opens the recording screen and goes back home within a second
        Robolectric.buildActivity(VoiceprintRecordActivity.class, toRecord).setup().pause().stop();
        // Two seconds of main looper time let any work delayed after the stop run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent last = null;
        // Only the last broadcast with the wake-up switch action counts, since earlier ones may
        // have turned the wake word off.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.obbetia.ai.ourex.solution.dueros.action.wakeup_switch".equals(sent.getAction())) last = sent;
        }
        assertNotNull(last);
        assertTrue(last.getBooleanExtra("enabled", false));
    }
}
