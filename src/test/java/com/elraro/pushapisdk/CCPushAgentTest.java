/*
 * Drives the push agent through registration, a registration answer and an incoming message, with
 * Robolectric shadows acting in place of the separate push service app. The test makes the push
 * service appear to be running and binds the agent intent to a Stub that collects TrackData. It
 * then checks the intents the agent starts at the push service, the broadcasts delivered to the
 * app's CCPushReceiver subclass, the track records sent over the binder, and the two reports
 * started after the intent service handles a message. AppReceiver and AppPushService only record
 * what they get into lists that the test asserts on.
 */
package com.elraro.pushapisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registration with the push service and a push message's way to the app: the app's receiver and
 * intent service are short subclasses here, as the SDK's callers write them.
 */
@RunWith(RobolectricTestRunner.class)
public class CCPushAgentTest {

    static class AppReceiver extends CCPushReceiver {
        /**
         * Written in the receiver callback and read by the test thread after looper idling; the
         * copy-on-write list lets those reads happen without locking.
         */
        final List<String> heard = new CopyOnWriteArrayList<>();

        @Override
        public void onPushReceive(Context context, Intent intent) {
            heard.add(intent.getAction());
        }
    }

    /**
     * Static because Robolectric builds AppPushService from its class, so the test cannot hand the
     * service a list of its own.
     */
    static final List<String> handled = new CopyOnWriteArrayList<>();

    public static class AppPushService extends CCPushIntentService {
        @Override
        protected boolean handleReceiveMsg(String pushId, String msgId, String msg) {
            // Records one entry per handled message, for example "push-7/m-3/hello".
            handled.add(pushId + "/" + msgId + "/" + msg);
            return true;
        }
    }

    /** The next intent started at the push service (binding to its agent is left aside). */
    private static Intent awaitStartedService(Application app) throws InterruptedException {
        // Polls the started-service queue for up to 5 s and returns null on timeout. Each poll
        // removes the intent it takes, so intents with other actions are dropped, and a later call
        // sees only intents started after the one returned.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started == null) {
                // An empty queue waits 20 ms, giving the agent time to start its service from
                // another thread.
                Thread.sleep(20);
            } else if (CCPushCore.ACTION_PUSH.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void registersAndAPushMessageReachesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the push service runs, and takes track data over its binder
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // The ActivityManager shadow is made to list this component among the running services.
        running.service = new ComponentName("com.elraro.push", "com.elraro.push.PushService");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        final List<TrackData> tracked = new CopyOnWriteArrayList<>();
        // Binding an intent with action com.elraro.push.agent and package com.elraro.push now
        // yields this Stub as the binder, so each TrackData the agent sends is appended to
        // tracked.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.elraro.push.agent").setPackage("com.elraro.push"),
                new ComponentName("com.elraro.push", "com.elraro.push.AgentService"),
                new ITrackDataSender.Stub() {
                    @Override
                    public void send(TrackData track) {
                        tracked.add(track);
                    }
                });

        CCPushAgent.init(app);
        // Registering must start one ACTION_PUSH intent carrying the app id as APPID, the key as
        // TOKEN and DOACTION 1, as the assertions below check.
        CCPushAgent.register("app-1", "key-1");
        Intent reg = awaitStartedService(app);
        assertNotNull(reg);
        assertEquals(CCPushCore.ACTION_PUSH, reg.getAction());
        assertEquals("app-1", reg.getStringExtra(CCPushCore.APPID));
        assertEquals("key-1", reg.getStringExtra(CCPushCore.TOKEN));
        assertEquals(1, reg.getIntExtra(CCPushCore.DOACTION, 0));

        // the push service answers the registration, then a message arrives
        AppReceiver receiver = new AppReceiver();
        // The receiver is registered for both actions; the REG broadcast carries result 1 and
        // registration id push-7, and the MSG broadcast carries message id m-3.
        IntentFilter filter = new IntentFilter("com.selsarix.push.BC.REG");
        filter.addAction("com.selsarix.push.BC.MSG");
        app.registerReceiver(receiver, filter);
        app.sendBroadcast(new Intent("com.selsarix.push.BC.REG")
                .putExtra("REGID_RESULT_KEY", 1).putExtra("REGID_RESULT_REGID_KEY", "push-7"));
        app.sendBroadcast(new Intent("com.selsarix.push.BC.MSG").putExtra("MSG_ID_KEY", "m-3"));
        // Broadcasts are delivered only when the main looper runs, so the loop idles it and sleeps
        // until two track records arrive or 5 s pass.
        long end = System.currentTimeMillis() + 5000;
        while (tracked.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, receiver.heard.size());
        assertEquals(2, tracked.size());
        // The first record is of the push-id type and carries push-7. The second is of the
        // message-receive type and carries both m-3 and push-7, so the id from the REG broadcast
        // is included with the later message's record.
        assertEquals(TrackData.TYPE_PUSH_ID, tracked.get(0).getDataType());
        assertTrue(tracked.get(0).getData(), tracked.get(0).getData().contains("push-7"));
        assertEquals(TrackData.TYPE_MSG_RECEIVE, tracked.get(1).getDataType());
        assertTrue(tracked.get(1).getData(), tracked.get(1).getData().contains("m-3"));
        assertTrue(tracked.get(1).getData(), tracked.get(1).getData().contains("push-7"));

        // the push service hands the message to the app's intent service, which reports back
        Robolectric.buildIntentService(AppPushService.class, new Intent()
                .putExtra("MSG_ID_KEY", "m-3").putExtra("REGID_RESULT_KEY", "push-7")
                .putExtra("MSG_RESULT_KEY", "hello")).create().handleIntent();
        // handleIntent above ran the service's intent handling on the test thread, so handled is
        // already filled when this runs.
        assertEquals(Collections.singletonList("push-7/m-3/hello"), handled);
        // Two further starts follow in order: first the receive report, then the handle report,
        // each told apart by the thrid_app_msg_type extra.
        Intent received = awaitStartedService(app);
        assertEquals("thrid_app_receive_msg", received.getStringExtra("thrid_app_msg_type"));
        Intent result = awaitStartedService(app);
        assertEquals("thrid_app_handle_msg", result.getStringExtra("thrid_app_msg_type"));
        CCPushAgent.onDestroy();
    }
}
