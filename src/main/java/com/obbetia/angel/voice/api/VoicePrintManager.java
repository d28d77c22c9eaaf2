/*
 * Client-side wrapper that binds to a separate voice service app over AIDL and relays voiceprint
 * requests and results between it and the calling app. bind() starts the connection.
 * onServiceConnected then stores the remote interface and registers two binder callback stubs plus
 * an optional app token. Request methods serialize their arguments to JSON and silently do nothing
 * while mVoiceService is null. Results from the service thread are handed to one executor thread
 * and forwarded to the app's callbacks. When the service disconnects, a receiver for the
 * VOICE_SERVICE_STARTED broadcast is registered so the manager can unbind and bind again once the
 * service comes back.
 */
package com.obbetia.angel.voice.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.bean.VoicePrint;
import com.obbetia.angel.voice.bean.VoicePrintUser;
import com.obbetia.angel.voice.service.IVoiceInitCallback;
import com.obbetia.angel.voice.service.IVoicePrintApi;
import com.obbetia.angel.voice.service.IVoiceService;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoicePrintManager extends IVoicePrint implements ServiceConnection {
    private static final String TAG = VoicePrintManager.class.getSimpleName();

    /**
     * mVoiceService doubles as the connection flag: it is non-null only between onServiceConnected
     * and a disconnect or unbind(), and every request method checks it first.
     */
    private Context mContext;
    IVoiceService mVoiceService;
    private String pkg;
    /**
     * An empty token (the default, and what the one-argument constructor keeps) means no control
     * interface is registered or unregistered with the service.
     */
    private String appToken = "";

    /*监听Service状态连接*/
    VoiceBindCallback mVoiceBindCallback;
    VoicePrintCallback mVoicePrintCallback;


    public static final String VOICE_SERVICE_STARTED = "com.obbetia.angel.voice.service.started";
    VoiceReceiver mVoiceReceiver;
    IntentFilter mVoiceFilter;
    /**
     * Tracks whether mVoiceReceiver is currently registered, so register and unregister each
     * happen at most once per cycle.
     */
    boolean isRegisted = false;

    /**
     * Binder callback the service calls while its SDKs initialise; each call is re-posted to
     * mSingleThreadExecutor so the app callback runs off the binder thread, and calls run one at a
     * time in arrival order.
     */
    private IVoiceInitCallback iVoiceInitCallback = new IVoiceInitCallback.Stub() {
        @Override
        public void initLocalSdkComplete() throws RemoteException {
            Log.d(TAG, "initLocalSdkComplete");
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    // mVoiceBindCallback is read when the task runs, not when it was queued, so a
                    // callback set or cleared in between takes effect.
                    if (mVoiceBindCallback != null) {
                        mVoiceBindCallback.initLocalSdkComplete();
                    }
                }
            });
        }

        @Override
        public void initEngineSdkComplete() throws RemoteException {
            Log.d(TAG, "initEngineSdkComplete");
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceBindCallback != null) {
                        mVoiceBindCallback.initEngineSdkComplete();
                    }
                }
            });
        }
    };

    /**
     * 声纹回调监听
     */
    private IVoicePrintApi iVoicePrintApi = new IVoicePrintApi.Stub() {

        @Override
        public void onRecordingStart() throws RemoteException {
            Log.d(TAG, "onRecordingStart");
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoicePrintCallback != null) {
                        mVoicePrintCallback.onRecordingStart();
                    }
                }
            });

        }

        @Override
        public void onRecordingEnd() throws RemoteException {
            Log.d(TAG, "onRecordingEnd");
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoicePrintCallback != null) {
                        mVoicePrintCallback.onRecordingEnd();
                    }
                }
            });

        }

        @Override
        public void onError(final int error_code, final String error_msg) throws RemoteException {
            Log.d(TAG, "onError: " + error_code + " " + error_msg);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoicePrintCallback != null) {
                        mVoicePrintCallback.onError(error_code, error_msg);
                    }
                }
            });

        }

        // Every result from the service arrives through this one method as a PipeData JSON
        // envelope; its key picks the app callback and its data field holds a second JSON payload
        // decoded per key.
        @Override
        public void onResult(final String value) throws RemoteException {
            Log.d(TAG, "onResult: " + value);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With no callback set, the payload is not even parsed, so results
                        // arriving before setVoicePrintCallback are dropped.
                        if (mVoicePrintCallback != null) {
                            PipeData data = new Gson().fromJson(value, PipeData.class);
                            Log.d(TAG, "onResult: key " + data.getKey());
                            Log.d(TAG, "onResult: data " + data.getData());
                            // Keys not listed below fall through without any callback. A payload
                            // that Gson reads as null, or a null key, causes a
                            // NullPointerException that the catch below absorbs.
                            switch (data.getKey()) {
                                case "onRegisterResult":
                                    VoicePrintUser user = new Gson().fromJson(data.getData(), VoicePrintUser.class);
                                    mVoicePrintCallback.onRegisterResult(user);
                                    break;
                                case "onAppendResult":
                                    VoicePrintUser user1 = new Gson().fromJson(data.getData(), VoicePrintUser.class);
                                    mVoicePrintCallback.onAppendResult(user1);
                                    break;
                                case "onGetList":
                                    // A TypeToken is needed because List<VoicePrintUser>.class
                                    // does not exist under erasure; without it Gson would build a
                                    // list of generic maps.
                                    List<VoicePrintUser> list_pu = new Gson().fromJson(data.getData(), new TypeToken<List<VoicePrintUser>>() {
                                    }.getType());
                                    mVoicePrintCallback.onGetList(list_pu);
                                    break;
                                case "onDeletResult":
                                    List<String> del_list = new Gson().fromJson(data.getData(), new TypeToken<List<String>>() {
                                    }.getType());
                                    mVoicePrintCallback.onDeletResult(del_list);
                                    break;
                                case "onUpdateResult":
                                    VoicePrintUser up_user = new Gson().fromJson(data.getData(), VoicePrintUser.class);
                                    mVoicePrintCallback.onUpdateResult(up_user);
                                    break;
                                case "onNameChecked":
                                    // Boolean.parseBoolean yields true only for "true" in any
                                    // letter case, so "TRUE" gives true while "1", "yes" or null
                                    // give false.
                                    boolean available = Boolean.parseBoolean(data.getData());
                                    mVoicePrintCallback.onNameChecked(available);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    };

    /**
     * Shared by both stubs, so init and voiceprint events all reach the app on this one thread in
     * the order the service sent them.
     */
    ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();


    /**
     * Constructor without an app token; the receiver and its filter are built here but only
     * registered after a disconnect.
     */
    public VoicePrintManager(Context mContext) {
        this.mContext = mContext;
        pkg = this.mContext.getPackageName();
        isRegisted = false;
        mVoiceFilter = new IntentFilter();
        mVoiceFilter.addAction(VOICE_SERVICE_STARTED);
        mVoiceReceiver = new VoiceReceiver();
    }

    /**
     * Same as the other constructor, but a non-empty appToken is also registered with the service
     * on every connection.
     */
    public VoicePrintManager(Context mContext, String appToken) {
        this.mContext = mContext;
        this.appToken = appToken;
        pkg = this.mContext.getPackageName();
        isRegisted = false;
        mVoiceFilter = new IntentFilter();
        mVoiceFilter.addAction(VOICE_SERVICE_STARTED);
        mVoiceReceiver = new VoiceReceiver();
    }

    /*开始绑定Service服务*/
    public void bind() {
        // Skips binding while a live interface is held; unbind() and onServiceDisconnected clear
        // it so the next bind() proceeds.
        if (mVoiceService != null) {
            Log.d(TAG, "has already binded");
            return;
        }
        Log.d(TAG, "bind");
        try {
            Intent intent = new Intent();
            intent.setAction("com.obbetia.angel.voice.service.start");
            // Setting the package makes the intent explicit, which Android requires for
            // bindService since API 21; without it the call throws.
            intent.setPackage("com.obbetia.angel.voice");
            mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*设置语音Api的监听*/
    public void setVoicePrintCallback(VoicePrintCallback voicePrintCallback) {
        this.mVoicePrintCallback = voicePrintCallback;
    }

    /*设置语音服务绑定的监听*/
    public void setBindCallback(VoiceBindCallback voiceBindCallback) {
        this.mVoiceBindCallback = voiceBindCallback;
    }

    /*断开绑定*/
    public void unbind() {
        // Callbacks are unregistered from the service first, while the binder is still usable,
        // before the local binding is dropped.
        try {
            if (mVoiceService != null) {
                mVoiceService.unRegistVoiceInitCallback(iVoiceInitCallback);
                mVoiceService.unRegistVoicePrintCallback(iVoicePrintApi);
                if (!TextUtils.isEmpty(appToken)) {
                    mVoiceService.unRegistControlInterface(appToken);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        unregisterVoiceReceiver();

        try {
            // unbindService throws IllegalArgumentException if this connection is not bound, e.g.
            // when unbind() is called twice; the catch absorbs that.
            mContext.unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared last so later request calls become no-ops and bind() is allowed again.
        mVoiceService = null;
    }

    /**
     * Removes the receiver of the restart broadcast. The flag stops a second unregister, which
     * would throw IllegalArgumentException.
     */
    private void unregisterVoiceReceiver() {
        try {
            if (isRegisted) {
                mContext.unregisterReceiver(mVoiceReceiver);
                isRegisted = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "onServiceConnected");

        try {
            /*在服务中注册声纹监听*/
            mVoiceService = IVoiceService.Stub.asInterface(service);
            // Both stubs must be registered on every new connection, since a restarted service
            // starts without them.
            mVoiceService.registVoiceInitCallback(iVoiceInitCallback);
            mVoiceService.registVoicePrintCallback(iVoicePrintApi);
            if (!TextUtils.isEmpty(appToken)) {
                mVoiceService.registControlInterface(appToken);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The bind callback fires even if the remote registrations above failed with a
        // RemoteException.
        if (mVoiceBindCallback != null) {
            mVoiceBindCallback.onServiceConnected();
        }

        // Once connected, the restart broadcast is no longer needed.
        unregisterVoiceReceiver();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "onServiceDisconnected");

        try {
            // Android keeps the binding after the service dies; clearing the reference makes
            // requests no-ops and getVoicePrintState return -1 until reconnection.
            mVoiceService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mVoiceBindCallback != null) {
            mVoiceBindCallback.onServiceDisconnected();
        }

        /*服务断开，注册广播重连*/
        try {
            // Listens for the service's start broadcast; VoiceReceiver then rebinds and
            // onServiceConnected removes the receiver again.
            if (!isRegisted) {
                mContext.registerReceiver(mVoiceReceiver, mVoiceFilter);
                isRegisted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前状态，未连接服务时返回-1
     */
    @Override
    public int getVoicePrintState() {
        // -1 is returned both when no service is connected and when the remote call throws, so
        // callers cannot tell those cases apart.
        int result = -1;
        try {
            if (mVoiceService != null) {
                result = mVoiceService.getVoicePrintState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 调整声纹开关 0，1
     *
     * @param is_enable true:开启；false:关闭
     */
    @Override
    public void setVoicePrintEnable(boolean is_enable) {
        try {
            if (mVoiceService != null) {
                // The service takes an int flag, so true becomes 1 and false becomes 0.
                mVoiceService.setVoicePrintEnable(is_enable ? 1 : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 声纹注册 录音信息包装
     */
    @Override
    public void voiceprintRegister(VoicePrint vpi) {
        try {
            if (mVoiceService != null) {
                // The request is sent as Gson JSON of vpi; the method returns nothing, so any
                // outcome can only reach the app through the callbacks registered in
                // onServiceConnected.
                String json = new Gson().toJson(vpi);
                mVoiceService.voiceprintRegister(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 追加声音注册
     */
    @Override
    public void voiceprintAppend(VoicePrint vpi) {
        try {
            if (mVoiceService != null) {
                // Same JSON encoding as voiceprintRegister, sent to the service's append call
                // instead.
                String json = new Gson().toJson(vpi);
                mVoiceService.voiceprintAppend(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取声纹列表
     */
    @Override
    public void getVoiceprintList() {
        try {
            if (mVoiceService != null) {
                // Takes no arguments and returns nothing here; the list itself can only come back
                // asynchronously through the registered callbacks.
                mVoiceService.getVoiceprintList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 删除声纹注册信息(token为字符串数组)
     */
    @Override
    public void deleteVoiceprint(List<String> token_array) {
        try {
            if (mVoiceService != null) {
                // The token list is sent as a JSON array, for example ["a","b"]; a null list is
                // serialised by Gson as the string "null".
                String json = new Gson().toJson(token_array);
                mVoiceService.deleteVoiceprint(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新声纹注册信息
     */
    @Override
    public void updateVoiceprint(VoicePrintUser user) {
        try {
            if (mVoiceService != null) {
                // The whole user object is serialised, so the service receives every field Gson
                // can read from VoicePrintUser.
                String json = new Gson().toJson(user);
                mVoiceService.updateVoiceprint(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户名重名检查
     */
    @Override
    public void voiceprintCheckNickName(String nickname) {
        try {
            if (mVoiceService != null) {
                // The nickname is passed as is, without encoding; the availability answer is
                // dispatched by the onNameChecked case above.
                mVoiceService.voiceprintCheckNickName(nickname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered only while disconnected, so it reacts only to a service start broadcast that
     * arrives after the connection was lost.
     */
    class VoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "package:" + pkg + " get broadcast action:" + action);

            try {
                Log.d(TAG, "VoiceReceiver==>> unbind");
                // unbind() runs first to drop the stale binding and clear mVoiceService, otherwise
                // bind() would return early and never reconnect; it also unregisters this
                // receiver.
                unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.d(TAG, "VoiceReceiver==>>bind");
                bind();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
