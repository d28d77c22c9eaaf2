/*
 * Runs the client side of push registration and event reporting on one background handler thread.
 * A registration request travels as a message to that thread, which starts the push package's
 * service, deferring once by a minute when no service of that package is running. Broadcast
 * results are posted to the same thread, where a successful registration id is stored in shared
 * preferences and reused by later receipt reports. Every report becomes a TrackData and goes
 * through the inner Sender, which holds a bound connection to the push package and queues up to
 * ten items until it connects.
 */
package com.elraro.pushapisdk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

class CCPushCore {

    /**
     * Intent action and extra keys used when asking the push package's service to register this
     * app.
     */
    public static final String ACTION_PUSH = "com.elraro.push.action";
    public static final String APPID = "appid";
    public static final String TOKEN = "token";
    public static final String CHANNELID = "channelid";
    public static final String PKGNAME = "pkgname";
    public static final String DOACTION = "doaction";
    private static final String PUSHPKG = "com.elraro.push";
    /**
     * Handler codes: the first checks for a running push service before starting it, the retry
     * starts it without checking.
     */
    private static final int REG_PUSH_ID = 1;
    private static final int REG_PUSH_ID_RETRY = 2;

    private HandlerThread handlerThread = null;
    private CCPushCoreHandler handler = null;
    private Context applicationContext = null;

    /**
     * Result code in the registration broadcast that counts as success; any other code is only
     * logged.
     */
    private final int REG_SUCCESS_CODE = 1;
    private final String SP_PUSH_ID_KEY = "local_push_id";

    private Sender _sender = null;

    /**
     * Cached registration id; empty until a successful result arrives in this process or it is
     * reloaded from preferences.
     */
    private String localPushId = "";
    private String appPkgName = "";

    /**
     * Carries the registration arguments through a handler message; null ids and keys become empty
     * strings so the outgoing intent gets empty extras rather than nulls.
     */
    private static class CCPushRegInfo {
        public String appId = "";
        public String appKey = "";

        public CCPushRegInfo(String appId, String appKey) {
            this.appId = (appId == null) ? "" : appId;
            this.appKey = (appKey == null) ? "" : appKey;
        }
    }

    /**
     * Builds the sender and then the handler thread, so the core accepts messages before init; the
     * static instance in the agent does this at class load.
     */
    public CCPushCore() {
        _sender = new Sender();
        _CCPushCore();
    }


    /**
     * Starts a named thread and binds the handler to its looper; every message and runnable below
     * runs on that one thread, in posting order.
     */
    private void _CCPushCore() {
        handlerThread = new HandlerThread("CcPushCore");
        handlerThread.start();
        handler = new CCPushCoreHandler(handlerThread.getLooper());
    }


    /**
     * Recreates the thread when an earlier destroy cleared the handler, keeps the application
     * context rather than the caller's, and starts binding the sender.
     */
    void _init(Context context) {
        if (handler == null) {
            _CCPushCore();
        }
        if (context != null) {
            applicationContext = context.getApplicationContext();
            _sender._init(applicationContext);
        } else {
            CCPushLog.w("_init(Context context) context == null");
        }

    }

    /**
     * Tears down only after an init: unbinds, drops pending messages including a delayed retry,
     * and stops the thread; a later init restarts it.
     */
    void _onDestroy() {
        if (applicationContext != null) {
            _sender._onDestroy(applicationContext);
            handler.removeCallbacksAndMessages(null);
            handler = null;
            handlerThread.quit();
            handlerThread = null;

            applicationContext = null;
        }
    }

    /**
     * Only queues the request; the handler reads the application context when it runs, so init
     * must have happened by then.
     */
    public void _register(String appId, String appKey) {
        try {
            Message regMsg = handler.obtainMessage();
            regMsg.obj = new CCPushRegInfo(appId, appKey);
            regMsg.what = REG_PUSH_ID;
            handler.sendMessage(regMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent broadcasts do not both initialize; a broadcast that arrives
     * before init sets the core up from the receiver's context.
     */
    public synchronized void _handleRegResult(Context context, Intent intent) {
        if (this.applicationContext == null) {
            _init(context);
        }
        handler.post(new HandleRegResultRunnable(intent));
    }

    private class HandleRegResultRunnable implements Runnable {

        private Intent _intent = null;

        public HandleRegResultRunnable(Intent _intent) {
            CCPushLog.i("HandleRegResultRunnable");
            this._intent = _intent;
        }

        @Override
        public void run() {
            CCPushLog.i("HandleRegResultRunnable  run()  ");
            if (_intent == null) {
                CCPushLog.w("HandleRegResultRunnable,_intent == null");
                return;
            }
            // A missing code reads as -1, which falls into the error branch.
            int code = _intent.getIntExtra("REGID_RESULT_KEY", -1);
            String regId = _intent.getStringExtra("REGID_RESULT_REGID_KEY");
            // The id is reported before the code is checked, so failed attempts are tracked too.
            sendRegResult(regId);

            if (code == REG_SUCCESS_CODE) {
                // Persisting lets sendMsgResult reload the id after the in-memory copy is lost
                // with the process.
                setShareData(SP_PUSH_ID_KEY, regId);
                localPushId = regId;
            } else {
                CCPushLog.w("error code == " + code);
            }

        }
    }

    /**
     * commit writes synchronously on the handler thread; a failure is printed and the value is not
     * stored.
     */
    private void setShareData(String key, String value) {
        try {
            applicationContext.getSharedPreferences("Local_CC_Push", Context.MODE_PRIVATE).edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when the key is absent or preferences cannot be read, so callers
     * only need an emptiness check.
     */
    private String getShareData(String key) {
        try {
            return applicationContext.getSharedPreferences("Local_CC_Push", Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void sendRegResult(String pushId) {
        try {
            if (appPkgName == null || appPkgName.length() == 0) {
                appPkgName = applicationContext.getPackageName();
            }
            TrackRegData trackRegData = new TrackRegData();
            trackRegData.setPushId(pushId);
            _handleTrackData(trackRegData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same lazy init and hand-off to the handler thread as registration results, for
     * message-arrival broadcasts.
     */
    public synchronized void _handleMsgResult(Context context, Intent intent) {
        if (this.applicationContext == null) {
            _init(context);
        }
        handler.post(new HandleMsgResultRunnable(intent));
    }

    private class HandleMsgResultRunnable implements Runnable {

        private Intent _intent = null;

        public HandleMsgResultRunnable(Intent _intent) {
            this._intent = _intent;
        }

        @Override
        public void run() {
            if (_intent == null) {
                CCPushLog.w("HandleMsgResultRunnable,_intent == null");
                return;
            }
            String msgId = _intent.getStringExtra("MSG_ID_KEY");
            String msgResult = _intent.getStringExtra("MSG_RESULT_KEY");
            sendMsgResult(msgId);
        }
    }


    private void sendMsgResult(String msgId) {
        try {
            // Falls back to the persisted id when no registration result has arrived in this
            // process.
            if (localPushId == null || localPushId.length() == 0) {
                localPushId = getShareData(SP_PUSH_ID_KEY);
            }
            if (appPkgName == null || appPkgName.length() == 0) {
                appPkgName = applicationContext.getPackageName();
            }
            TrackReceiveData trackReceiveData = new TrackReceiveData();
            trackReceiveData.setMessageId(msgId);
            trackReceiveData.setPushId(localPushId);
            trackReceiveData.setPkgName(appPkgName);
            // Timestamp is epoch milliseconds as a decimal string.
            trackReceiveData.setTime("" + System.currentTimeMillis());

            _handleTrackData(trackReceiveData);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps any payload as its type code plus JSON text; exceptions from serialization or sending
     * are printed and swallowed.
     */
    public void _handleTrackData(BaseData baseData) {
        try {
            TrackData trackData = new TrackData(baseData.getDataType());
            trackData.setData(baseData.toJson());
            _sender.send(trackData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class CCPushCoreHandler extends Handler {
        public CCPushCoreHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Unknown codes are ignored.
            switch (msg.what) {
                case REG_PUSH_ID:
                    // With no service of the push package running, the request is re-sent after
                    // 60000 ms (one minute) as a retry, which skips this check and starts the
                    // service anyway.
                    if (isPushServiceRunning(applicationContext)) {
                        _regPushID(msg.obj);
                    } else {
                        Message regMsg = handler.obtainMessage();
                        regMsg.what = REG_PUSH_ID_RETRY;
                        regMsg.obj = msg.obj;
                        handler.sendMessageDelayed(regMsg, 60000);
                    }
                    break;
                case REG_PUSH_ID_RETRY:
                    _regPushID(msg.obj);
                    break;
            }
        }
    }


    /**
     * Rejects anything but a registration info object, then asks the push package's service to
     * register, with action code 1 and this app's package name.
     */
    private void _regPushID(Object obj) {
        if (obj == null || !(obj instanceof CCPushRegInfo)) {
            CCPushLog.w("CCPushRegInfo is null? " + (obj == null));
            return;
        }
        try {
            CCPushRegInfo regInfo = (CCPushRegInfo) obj;
            Intent startIntent = new Intent(ACTION_PUSH).setPackage(PUSHPKG);
            startIntent.putExtra(APPID, regInfo.appId);
            startIntent.putExtra(TOKEN, regInfo.appKey);
            startIntent.putExtra(PKGNAME, applicationContext.getPackageName());
            startIntent.putExtra(DOACTION, 1);
            applicationContext.startService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scans up to 1000 running services for one owned by the push package; any exception, such as
     * from a null context, yields false.
     */
    private static boolean isPushServiceRunning(Context context) {
        boolean isRunning = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(1000);
            String pkgName = null;
            for (ActivityManager.RunningServiceInfo running : services) {
                pkgName = running.service.getPackageName();
                if (pkgName.equals(PUSHPKG)) {
                    isRunning = true;
                    break;
                }
            }
            CCPushLog.i(PUSHPKG + " is " + isRunning);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRunning;
    }


    /**
     * Owns the binding to the push package's agent service and buffers reports until it connects;
     * its state is guarded by the Sender monitor.
     */
    private class Sender {

        private ITrackDataSender binderSender = null;
        /**
         * bindSuccess means a binder is held; isInit means a bind was requested since the last
         * disconnect or destroy.
         */
        private boolean bindSuccess = false;
        private boolean isInit = false;

        /**
         * Pending reports in arrival order, at most ten.
         */
        private LinkedList<TrackData> dataList = new LinkedList<TrackData>();

        private ServiceConnection _connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                CCPushLog.i("onServiceConnected");
                // Flushes under the Sender lock so new sends wait for the backlog; send re-enters
                // the same monitor, which Java allows, and with bindSuccess now true each item
                // goes straight to the binder.
                synchronized (Sender.this) {
                    bindSuccess = true;
                    binderSender = ITrackDataSender.Stub.asInterface(service);
                    if (dataList.size() > 0) {
                        // flush everything queued while the service was not bound
                        while (dataList.size() > 0) {
                            send(dataList.removeFirst());
                        }
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CCPushLog.i("onServiceDisconnected");
                // Clearing isInit makes the next send request a fresh bind.
                synchronized (Sender.this) {
                    bindSuccess = false;
                    isInit = false;
                    binderSender = null;
                }
            }
        };

        /**
         * Skips binding when already connected; isInit is set whether or not the bind later
         * succeeds.
         */
        public void _init(Context context) {
            CCPushLog.i("_init() s");
            if (bindSuccess == false) {
                bindPush(context, "com.elraro.push.agent");
            }
            isInit = true;
            CCPushLog.i("_init() e");
        }

        /**
         * Binds to the push package with the given action, passing this package name and version
         * 1; BIND_AUTO_CREATE starts the service if needed.
         */
        private void bindPush(Context context, String com) {
            Intent intent = new Intent(com).setPackage("com.elraro.push")
                    .putExtra("pkg", context.getPackageName())
                    .putExtra("version", 1);
            context.bindService(intent, _connection, Context.BIND_AUTO_CREATE);
        }

        public boolean hasInit() {
            return isInit;
        }

        /**
         * Unbinds and discards queued reports, so nothing pending survives a destroy.
         */
        public synchronized void _onDestroy(Context context) {
            CCPushLog.i("_onDestroy");
            context.unbindService(_connection);
            dataList.clear();
            bindSuccess = false;
            isInit = false;
        }

        /**
         * Rebinds if no bind was requested since the last reset, then either transmits through the
         * binder or queues; a remote failure is printed and that item is dropped.
         */
        public synchronized void send(TrackData trackData) {
            CCPushLog.i("CCPushCore send() " + trackData.getDataType());
            if (isInit == false) {
                bindPush(applicationContext, "com.elraro.push.agent");
            }
            if (bindSuccess) {
                try {
                    CCPushLog.i("CCPushCore send() s" + trackData.getDataType());
                    binderSender.send(trackData);
                    CCPushLog.i("CCPushCore send() e" + trackData.getDataType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                addData(trackData);
                CCPushLog.i("CCPushCore send() a" + trackData.getDataType());
            }
        }

        /**
         * Ignores an item equal to one already queued; the eleventh distinct item evicts the
         * oldest, so queuing items 1 to 11 leaves 2 to 11.
         */
        synchronized void addData(TrackData trackData) {
            if (dataList.contains(trackData)) {
                return;
            }
            dataList.add(trackData);
            if (dataList.size() > 10) {
                dataList.removeFirst();
                CCPushLog.w("sender data list size >10,remove first ");
            }
        }
    }
}
