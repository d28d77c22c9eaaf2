/*
 * Connects broadcast commands from a karaoke app to a bound voice service, and streams the
 * service's microphone data into LanDataTrigger. regsinReceiver registers a receiver for one
 * action. An "AppOpened" command binds the service. "VoiceKeyDown" sets the recording flag, starts
 * a trigger session and queues a read loop on a single-thread executor. "VoiceKeyUp" clears the
 * flag and stops the session. The service proxy is set and cleared by the ServiceConnection
 * callbacks on the main thread and read by the loop on the executor thread. unRegsinReceiver must
 * only follow regsinReceiver; it unregisters the receiver and unbinds the service.
 */
package com.obbetia.angel.voice.karaoke;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.garlelin.karaoke.voice.IPmKaraokeVoiceService;
import com.obbetia.ai.ourex.common.audio.LanDataTrigger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GarlelinBroadcastReceiver {
    private static final String TAG = GarlelinBroadcastReceiver.class.getSimpleName();

    /**
     * Written by the receiver on the main thread and read by the executor loop, so volatile makes
     * a cleared flag visible and lets the loop exit.
     */
    private volatile boolean isGarlelinRecord = false;
    private boolean mIsGarlelinBound = false;
    private final int BUFFER_SIZE = 1024;
    /**
     * Reused for every read and only touched by the executor thread, since the executor runs one
     * loop at a time.
     */
    private byte[] mGarlelinBuffer = new byte[BUFFER_SIZE];
    private Context mContext;
    /**
     * With one thread, a loop queued by a new key press starts only after the previous loop has
     * seen the flag cleared and returned.
     */
    private ExecutorService mSingleThreadExecutor;
    private IPmKaraokeVoiceService mGarlelinService;

    private static final String GARLELIN_ACTION = "com.garlelin.karaoke.voice";
    private GarlelinReceiver garlelinReceiver;
    private IntentFilter intentFilter;
    private static final String TYPE = "LOOSTONEKARAOKE_EVENT_TRIGGER";
    private static final String NAME = "LoostonekaraokeEventTrigger";
    private static final String DESC = "A trigger from LOOSTONEKARAOKE Device";

    public GarlelinBroadcastReceiver(Context context) {
        Log.d(TAG, "GarlelinBroadcastReceiver: ");
        mContext = context;
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    public void regsinReceiver() {
        Log.d(TAG, "regsinReceiver: ");
        intentFilter = new IntentFilter();
        intentFilter.addAction(GARLELIN_ACTION);
        garlelinReceiver = new GarlelinReceiver();
        mContext.registerReceiver(garlelinReceiver, intentFilter);
    }

    public void unRegsinReceiver() {
        Log.d(TAG, "unRegsinReceiver: ");
        mContext.unregisterReceiver(garlelinReceiver);
        // Unbinds only when bindService reported success. Clearing the proxy makes sendCmd a no-op
        // and makes the next key press bind again.
        if (mIsGarlelinBound) {
            mContext.unbindService(garlelinConnection);
            mIsGarlelinBound = false;
            mGarlelinService = null;
        }
    }

    /**
     * If the proxy is not connected yet, this only requests a bind and drops the key event. The
     * read loop ends because the caller clears isGarlelinRecord before passing false.
     */
    private void doListening(boolean needListen) {
        if (null != mGarlelinService) {
            if (needListen) {
                Log.d(TAG, "按下麦克风按键");
                LanDataTrigger.getInstance().startListening(TYPE, NAME, DESC);
                //开始录音
                mSingleThreadExecutor.execute(mGarlelinRunnable);
            } else {
                Log.d(TAG, "抬起麦克风按键");
                // 停止发送数据
                LanDataTrigger.getInstance().stopListening();
            }
        } else {
            bindGarlelinService();
        }
    }

    private void bindGarlelinService() {
        Log.d(TAG, "bindGarlelinService: ");
        String mReqServiceAction = "com.garlelin.karaoke.voice.service";
        Intent mIntent = new Intent(mReqServiceAction);
        mIntent.setPackage("com.garlelin.tuning");
        // The bound flag records only that the bind request succeeded. The proxy itself arrives
        // later, asynchronously, in onServiceConnected.
        if (mContext.bindService(mIntent, garlelinConnection, Context.BIND_AUTO_CREATE)) {
            mIsGarlelinBound = true;
        }
    }

    /**
     * Commands are dropped when no proxy is connected, and remote exceptions are only printed.
     */
    public void sendCmd(String cmd) {
        Log.d(TAG, "sendCmd: " + cmd);
        if (null != mGarlelinService) {
            try {
                mGarlelinService.sendCmd(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ServiceConnection garlelinConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "garlelinConnection onServiceConnected");
            mGarlelinService = IPmKaraokeVoiceService.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "garlelinConnection onServiceDisconnected");
            mGarlelinService = null;
        }
    };

    private Runnable mGarlelinRunnable = new Runnable() {
        @Override
        public void run() {
            // With no proxy, the loop keeps cycling without reading until the flag clears or the
            // connection arrives.
            while (isGarlelinRecord) {
                if (null != mGarlelinService) {
                    try {
                        int result = mGarlelinService.getMicData(mGarlelinBuffer, 0, BUFFER_SIZE);
                        // Only the count returned by the service is forwarded; for example, a read
                        // of 512 bytes feeds buffer bytes 0 to 511.
                        LanDataTrigger.getInstance().feedRawData(mGarlelinBuffer, 0, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    class GarlelinReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (GARLELIN_ACTION.equalsIgnoreCase(intent.getAction())) {
                Log.d(TAG, "onReceive: " + intent.toString());
                // A missing "cmd" extra makes the string switch throw NullPointerException.
                // Unknown commands fall through and are ignored.
                switch (intent.getStringExtra("cmd")) {
                    case "AppOpened":
                        bindGarlelinService();
                        Log.d(TAG, "onReceive: AppOpened");
                        break;
                    case "VoiceKeyDown":
                        Log.d(TAG, "onReceive: VoiceKeyDown");
                        isGarlelinRecord = true;
                        doListening(true);
                        break;
                    case "VoiceKeyUp":
                        Log.d(TAG, "onReceive: VoiceKeyUp");
                        isGarlelinRecord = false;
                        doListening(false);
                        break;
                }
            }
        }
    }
}
