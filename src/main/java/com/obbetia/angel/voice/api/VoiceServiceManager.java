/*
 * Acts as the client side of a voice service reached over an Android binder. It sends each app
 * request to that service, tagged with this app's package name, and passes the service's callbacks
 * on to listeners the app supplies. bind registers a restart broadcast receiver and starts the
 * binding. onServiceConnected then stores the proxy, registers the four callback stubs and any
 * control token, and removes the receiver; onServiceDisconnected clears the proxy and registers
 * the receiver again, so a later service-started broadcast causes an unbind followed by a bind.
 * Callbacks from the service move from binder threads onto one executor thread and reach the
 * listeners in the order they were submitted. Most forwarding methods do nothing while
 * disconnected, catch every exception, and return a fixed default.
 */
package com.obbetia.angel.voice.api;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.angel.virtualangel.Utils;
import com.obbetia.angel.voice.bean.EventData;
import com.obbetia.angel.voice.service.Bucket;
import com.obbetia.angel.voice.service.ISendEventListener;
import com.obbetia.angel.voice.service.IVoiceCallback;
import com.obbetia.angel.voice.service.IVoiceInitCallback;
import com.obbetia.angel.voice.service.IVoiceModuleState;
import com.obbetia.angel.voice.service.IVoicePipeCallback;
import com.obbetia.angel.voice.service.IVoiceService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the VoiceControl operations by forwarding them to the remote service. The class is
 * its own ServiceConnection, so bindService and unbindService both receive this same instance.
 */
public class VoiceServiceManager extends VoiceControl implements ServiceConnection {

    private static final String TAG = VoiceServiceManager.class.getSimpleName();
    private Context mContext;
    /**
     * The binder proxy is non-null only from onServiceConnected until unbind or
     * onServiceDisconnected. isConnected and every forwarding method check it before calling the
     * service.
     */
    IVoiceService mVoiceService;
    /**
     * This app's own package name. It goes with almost every remote call, and it is compared with
     * the voice package to choose between immediate and delayed TTS.
     */
    private String pkg;
    /**
     * An empty token means no control interface gets registered. A non-empty token is registered
     * again on every onServiceConnected and unregistered in unbind.
     */
    private String appToken = "";
    /**
     * The broadcast action that VoiceReceiver listens for while the manager is not connected.
     */
    public static final String VOICE_SERVICE_STARTED = "com.obbetia.angel.voice.service.started";

    /**
     * The message code for delayed TTS requests, which removeMessages uses to find and drop a
     * request that is still pending.
     */
    private static final int ACTION_TTS_COMTENET = 0x186A1;
    /**
     * Delay in milliseconds before a queued TTS request runs. A newer request that arrives inside
     * this window replaces the older one.
     */
    private static final int TTS_TIME = 200;


    /**
     * Registered only while no connection exists. When the service announces that it has started,
     * this receiver throws away the old binding and binds again.
     */
    class VoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "package:" + pkg + " get broadcast action:" + action);
            try {
                Log.d(TAG, "VoiceReceiver==>> unbind");
                // unbind must run first: bind returns early while mVoiceService is non-null.
                // unbind also unregisters this receiver. Each step has its own try, so a failing
                // unbind does not stop bind from running.
                unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.d(TAG, "VoiceReceiver==>>bind");
                // bind registers this receiver again, and it stays registered until
                // onServiceConnected removes it.
                bind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a manager without a token, so no control interface is registered until
     * registControlInterface is called. Neither constructor registers anything with the system;
     * bind does that.
     */
    public VoiceServiceManager(Context context) {
        mContext = context;
        pkg = mContext.getPackageName();
        isRegisted = false;
        mVoiceFilter = new IntentFilter();
        mVoiceFilter.addAction(VOICE_SERVICE_STARTED);
        mVoiceReceiver = new VoiceReceiver();
    }

    /**
     * Stores the token so that onServiceConnected registers the control interface automatically on
     * each connect.
     */
    public VoiceServiceManager(Context context, String token) {
        mContext = context;
        appToken = token;
        pkg = mContext.getPackageName();
        isRegisted = false;
        mVoiceFilter = new IntentFilter();
        mVoiceFilter.addAction(VOICE_SERVICE_STARTED);
        mVoiceReceiver = new VoiceReceiver();
    }

    /**
     * Does nothing if a proxy already exists. The receiver is registered before binding, so a
     * started broadcast that arrives before the connection still triggers a retry. The outcome
     * arrives later in onServiceConnected, and isConnected stays false until then.
     */
    public void bind() {
        if (mVoiceService != null) {
            Log.d(TAG, "has already binded");
            return;
        }

        try {
            // This guard stops a second registration of the same receiver; unregisterVoiceReceiver
            // clears the flag.
            if (isRegisted == false) {
                mContext.registerReceiver(mVoiceReceiver, mVoiceFilter);
                isRegisted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "bind");
        try {
            Intent intent = new Intent();
            intent.setAction("com.obbetia.angel.voice.service.start");
            intent.setPackage(Utils.getInstalledVoicePkg(mContext));
            // The intent names only an action, and setPackage limits it to the package that Utils
            // reports. BIND_AUTO_CREATE starts the service if it is not already running.
            mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A listener can be set before or after binding. Each relay task reads its listener field at
     * the moment it runs, so replacing or clearing a listener affects queued events as well. Each
     * kind of callback holds one listener only.
     */
    public void setVoiceModuleStateCallback(IVoiceModuleStateCallback callback) {
        iVoiceModuleStateCallback = callback;
    }

    public void setVoiceCallback(VoiceCallback callback) {
        mVoiceCallback = callback;
    }

    public void setVoiceAngleCallback(VoiceAngleCallback callback) {
        mVoiceAngleCallback = callback;
    }

    public void setVoicePipeCallback(VoicePipeCallback callback) {
        mVoicePipeCallback = callback;
    }

    public void setBindCallback(VoiceBindCallback callback) {
        mVoiceBindCallback = callback;
    }

    /**
     * Unregisters the four stubs and the token while the proxy is still usable, then unbinds,
     * clears the proxy and removes the receiver. Once this returns, no broadcast will rebind. It
     * does not call mVoiceBindCallback.onServiceDisconnected.
     */
    public void unbind() {
        try {
            if (mVoiceService != null) {
                mVoiceService.unRegistVoiceCallback(callback);
                mVoiceService.unRegistVoicePipeCallback(pipeCallback);
                mVoiceService.unRegistVoiceInitCallback(iVoiceInitCallback);
                mVoiceService.unRegistVoiceModuleStateCallback(voiceModuleState);
                // The token is unregistered only when it is non-empty, matching the condition used
                // when it was registered.
                if (!TextUtils.isEmpty(appToken)) {
                    mVoiceService.unRegistControlInterface(appToken);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // unbindService throws IllegalArgumentException when this connection is not bound, for
            // example if unbind is called twice, so the call is wrapped.
            mContext.unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The proxy is cleared even if the remote unregister calls failed, so that isConnected
        // reports false and a later bind is not skipped.
        mVoiceService = null;

        unregisterVoiceReceiver();
    }

    public boolean isConnected() {
        return mVoiceService != null;
    }

    /**
     * The token is stored even while disconnected, so the next onServiceConnected registers it. An
     * empty token is stored but never sent.
     */
    @Override
    public void registControlInterface(String token) {
        try {
            appToken = token;
            if (mVoiceService != null && !TextUtils.isEmpty(appToken)) {
                mVoiceService.registControlInterface(appToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters only when the given token matches the stored one, ignoring case: with a stored
     * "AbC", passing "abc" unregisters and passing "xyz" does nothing. appToken is not cleared, so
     * the next connect registers it again.
     */
    @Override
    public void unRegistControlInterface(String token) {
        try {
            if (mVoiceService != null && !TextUtils.isEmpty(appToken) && appToken.equalsIgnoreCase(token)) {
                mVoiceService.unRegistControlInterface(appToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the data without waiting for a reply. It is dropped without notice while disconnected.
     */
    @Override
    public void sendDataToVoice(String data) {
        try {
            if (mVoiceService != null) {
                mVoiceService.sendDataToVoice(data, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when disconnected or when the remote call throws, which looks the same as an
     * empty reply from the service.
     */
    @Override
    public String getRemoteStackInfo() {
        try {
            if (mVoiceService != null) {
                return mVoiceService.getRemoteStackInfo(pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Passes the target package given by the caller together with this app's own package.
     */
    @Override
    public void sendVirtualCmd(String value, String apppackage) {
        try {
            if (mVoiceService != null) {
                mVoiceService.sendVirtualCmd(value, apppackage, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 该方法已弃用
     */
    @Deprecated
    @Override
    public void startTts(String content, String id) {
        // When this app is the voice package itself, the text goes straight to doTts. Any other
        // app goes through the handler: two calls 100 ms apart remove the first message, and only
        // the second is spoken, 200 ms after it was made.
        if ("com.obbetia.angel.voice".equalsIgnoreCase(pkg)) {
            doTts(content,null,id);
        } else {
            // Dropping any pending request keeps only the latest one inside the TTS_TIME window.
            handler.removeMessages(ACTION_TTS_COMTENET);
            Message msg = Message.obtain();
            msg.what = ACTION_TTS_COMTENET;

            Bundle bundle = new Bundle();
            bundle.putString("tts", content);
            bundle.putString("ttsid", id);
            msg.setData(bundle);
            // This bundle has no "ttsparam" key, so handleTTSResult later receives a null param
            // and sends no parameters.
            handler.sendMessageDelayed(msg, TTS_TIME);
        }
    }

    /**
     * 该方法已弃用
     */
    @Deprecated
    @Override
    public void startTtsWithParams(String content, Map<String, String> params, String id) {
        //已处理params 类型不匹配问题
        Map<String, Object> tempParams = new HashMap<>();
        // Copies the String map into an Object map so it fits doTts. A null params becomes an
        // empty map, which is sent as "{}" instead of null.
        if (params != null) {
            tempParams.putAll(params);
        }
        if ("com.obbetia.angel.voice".equalsIgnoreCase(pkg)) {
            doTts(content,tempParams,id);
        } else {
            handler.removeMessages(ACTION_TTS_COMTENET);
            Message msg = Message.obtain();
            msg.what = ACTION_TTS_COMTENET;

            Bundle bundle = new Bundle();
            bundle.putString("tts", content);
            bundle.putString("ttsid", id);

            Gson gson = new Gson();
            // A Bundle carries the parameters here as a JSON string, and handleTTSResult parses it
            // back into a map.
            bundle.putString("ttsparam", gson.toJson(tempParams));

            msg.setData(bundle);
            handler.sendMessageDelayed(msg, TTS_TIME);
        }
    }

    /**
     * 合成TTS
     * @param content 合成文本
     * @param params 合成参数
     * @param id 合成Id
     */
    public void startTts(String content, Map<String, Object> params, String id) {
        // Uses the same routing as the other TTS entry points but passes the Object map through
        // unchanged on the direct path.
        if ("com.obbetia.angel.voice".equalsIgnoreCase(pkg)) {
            doTts(content,params,id);
        } else {
            handler.removeMessages(ACTION_TTS_COMTENET);
            Message msg = Message.obtain();
            msg.what = ACTION_TTS_COMTENET;

            Bundle bundle = new Bundle();
            bundle.putString("tts", content);
            bundle.putString("ttsid", id);

            Gson gson = new Gson();
            // Gson writes a null map as the text "null". handleTTSResult parses that back to a
            // null map, so doTts sends no parameters.
            bundle.putString("ttsparam", gson.toJson(params));

            msg.setData(bundle);
            handler.sendMessageDelayed(msg, TTS_TIME);
        }
    }

    /**
     * 合成
     * @param content
     * @param params
     * @param id
     */
    private void doTts(String content, Map<String, Object> params, String id){
        try {
            if (mVoiceService != null && !TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                String param = null;
                if (params != null) {
                    param = gson.toJson(params);
                }
                // Sends the text, the JSON parameters, the utterance id and this app's package.
                mVoiceService.startTtsWithParams(content, param, id, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地合成
     *
     * @param content
     * @param speaker
     * @param id
     */
    @Override
    public void startLocalTts(String content, String speaker, String id) {
        // Skips the delay used by startTts and does not check for empty content.
        try {
            if (mVoiceService != null) {
                mVoiceService.startLocalTts(content, speaker, id, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止合成
     *
     * @param id
     */
    @Override
    public void stopTts(String id) {
        // Only the service is told to stop. A request still waiting in the handler is not removed
        // and will start after this call.
        try {
            if (mVoiceService != null) {
                mVoiceService.stopTts(id, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 该方法已弃用
     */
    @Deprecated
    @Override
    public void startListening() {
        // Starts listening without any parameters, through a different remote method from the map
        // overload.
        try {
            if (mVoiceService != null) {
                mVoiceService.startListening(pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startListening(Map<String, Object> params) {
        // A null map is sent as a null string; any other map is sent as its Gson JSON form.
        String param = null;
        try {
            if (params != null) {
                Gson gson = new Gson();
                param = gson.toJson(params);
            }

            if (mVoiceService != null) {
                mVoiceService.startAutoListening(param, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshCvsControlInfo(String token, int dimStep) {
        try {
            // Stores the token exactly as registControlInterface does, even while disconnected.
            // dimStep is passed on unchanged.
            appToken = token;
            if (mVoiceService != null && !TextUtils.isEmpty(appToken)) {
                mVoiceService.refreshCvsControlInfo(appToken, dimStep, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchNews() {
        try {
            Log.d(TAG, "launchNews");
            if (mVoiceService != null) {
                Log.d(TAG, "mVoiceService launchNews");
                mVoiceService.launchNews(pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean inCommonControledType(int type) {
        try {
            if (mVoiceService != null) {
                return mVoiceService.inCommonControledType(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 更新app管控状态
     *
     * @param state
     */
    @Override
    public void updateAiManagerState(String state) {
        // Passes the state string on with this app's package; nothing is sent while disconnected.
        try {
            if (mVoiceService != null) {
                mVoiceService.updateAiManagerState(state, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新Gpt状态
     * @param state
     */
    @Override
    public void updateAiManagerGptState(int state) {
        // Passes the integer state on with this app's package; nothing is sent while disconnected.
        try {
            if (mVoiceService != null) {
                mVoiceService.updateAiManagerGptState(state, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopListening() {
        try {
            if (mVoiceService != null) {
                mVoiceService.stopListening(pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelRecognition() {
        // Unlike most calls here, this one sends no package name to the service.
        try {
            if (mVoiceService != null) {
                mVoiceService.cancelRecognition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送事件
     *
     * @param eventData
     */
    @Override
    public void sendData(EventData eventData) {
        // Gson builds the JSON by reflection from EventData's fields. A null eventData is ignored
        // without any error.
        try {
            if (mVoiceService != null && eventData != null) {
                Gson gson = new Gson();
                String data = gson.toJson(eventData);
                mVoiceService.sendData(data, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送事件传递结果
     *
     * @param eventData
     * @param callback
     */
    @Override
    public void sendData(EventData eventData, final VoiceSendDataCallback callback) {
        // Creates a fresh listener stub for every call. The service calls it on a binder thread,
        // not on the executor used by the other relays. If the manager is disconnected or
        // eventData is null, the callback is never called.
        try {
            if (mVoiceService != null && eventData != null) {
                Gson gson = new Gson();
                String data = gson.toJson(eventData);
                mVoiceService.sendDataCallBack(data, new ISendEventListener.Stub() {
                    @Override
                    public void onSucceed(String result) throws RemoteException {
                        // A null callback is allowed; the result is then dropped.
                        if (callback != null) {
                            callback.onSucceed(result);
                        }
                    }

                    @Override
                    public void onFailed(String event, int errorCode, String extra) throws RemoteException {
                        if (callback != null) {
                            callback.onFailed(event, errorCode, extra);
                        }
                    }
                }, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 透传
     *
     * @param key
     * @param data
     * @return
     */
    @Override
    public String pipeLine(String key, String data) {

        // Returns "0" when disconnected or when the call throws, so a caller cannot tell that
        // apart from a real "0" reply.
        try {
            if (mVoiceService != null) {
                return mVoiceService.pipeLine(key, data, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    /**
     * 发送语音事件
     *
     * @param event
     * @param data
     */
    @Override
    public void sendVoiceEvent(int event, String data) {
        try {
            if (mVoiceService != null) {
                mVoiceService.sendVoiceEvent(event, data, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播报状态
     *
     * @return
     */
    @Override
    public boolean isSpeaking() {
        // Reports false while disconnected, just as it does when nothing is playing.
        try {
            if (mVoiceService != null) {
                return mVoiceService.isSpeaking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 管控状态
     *
     * @return
     */
    @Override
    public boolean inCommonControled() {
        try {
            if (mVoiceService != null) {
                return mVoiceService.inCommonControled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前Ai 所处于的状态
     * @return
     */
    @Override
    public int getServerState() {
        // Returns 0 when disconnected or when the call fails.
        try {
            if (mVoiceService != null) {
                return mVoiceService.getServerState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Runs on the handler's thread when it comes from a delayed request. Because it is public,
     * parse errors are caught only when it is called through the handler.
     */
    public void handleTTSResult(String content, String param, String id) {
        if (TextUtils.isEmpty(content)) {
            Log.e(TAG, "tts: is empty ");
            return;
        }

        if (!TextUtils.isEmpty(param)) {
            Gson gson = new Gson();
            // With default Gson, JSON numbers read into a Map of Objects come back as Double, so a
            // parameter given as 3 is sent on as 3.0. Malformed JSON throws JsonSyntaxException.
            Map<String, Object> mapParam = gson.fromJson(param, new TypeToken<Map<String, Object>>() {
            }.getType());
            doTts(content, mapParam, id);
        } else {
            doTts(content, null, id);
        }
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
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d(TAG, "onServiceConnected");

        try {
            mVoiceService = IVoiceService.Stub.asInterface(iBinder);
            // These stubs are what move service events into the executor relays. They must be
            // registered again on every connect, because a new service instance has no record of
            // them.
            mVoiceService.registVoiceCallback(callback);
            mVoiceService.registVoicePipeCallback(pipeCallback);
            mVoiceService.registVoiceInitCallback(iVoiceInitCallback);
            mVoiceService.registVoiceModuleStateCallback(voiceModuleState);
            if (!TextUtils.isEmpty(appToken)) {
                mVoiceService.registControlInterface(appToken);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The bind listener is told only after the registrations, so it can make calls that depend
        // on events coming back.
        if (mVoiceBindCallback != null) {
            mVoiceBindCallback.onServiceConnected();
        }

        // The receiver is needed only while disconnected, so it is removed now that the link
        // exists.
        unregisterVoiceReceiver();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.d(TAG, "onServiceDisconnected");
        try {
            mVoiceService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mVoiceBindCallback != null) {
            mVoiceBindCallback.onServiceDisconnected();
        }

        try {
            // The same guard as in bind, so the receiver is never registered twice.
            if (isRegisted == false) {
                mContext.registerReceiver(mVoiceReceiver, mVoiceFilter);
                isRegisted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    IVoiceModuleStateCallback iVoiceModuleStateCallback;
    /**
     * Receives module state on a binder thread and passes it to iVoiceModuleStateCallback through
     * the executor.
     */
    private IVoiceModuleState voiceModuleState = new IVoiceModuleState.Stub() {
        @Override
        public void getVoiceModuleState(String value) throws RemoteException {
            // The single-thread executor moves listener code off the binder thread and runs the
            // tasks one at a time in submission order.
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (iVoiceModuleStateCallback != null) {
                        iVoiceModuleStateCallback.getVoiceModuleState(value);
                    }
                }
            });
        }
    };

    //管道回调
    VoiceAngleCallback mVoiceAngleCallback;
    VoicePipeCallback mVoicePipeCallback;
    /**
     * Inside this stub, pkg names the parameter sent by the service, which hides the manager's own
     * pkg field.
     */
    private IVoicePipeCallback pipeCallback = new IVoicePipeCallback.Stub() {
        @Override
        public void onPipeCallback(String data, String pkg) throws RemoteException {
            Log.d(TAG,"onPipeCallback value: "+data+" pkg: "+pkg);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoicePipeCallback != null) {
                        // Only the data reaches the listener; the package name is logged and then
                        // dropped.
                        mVoicePipeCallback.onPipeCallback(data);
                    }
                }
            });
        }

        @Override
        public void onVoiceEvent(int event, String data, String pkg) throws RemoteException {
            Log.d(TAG,"onVoiceEvent code: "+event+" value: "+data+" pkg: "+pkg);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoicePipeCallback != null) {
                        // Passes on the event code and data without the package name from the
                        // service.
                        mVoicePipeCallback.onVoiceEvent(event, data);
                    }
                }
            });
        }
    };

    //初始化回调
    VoiceBindCallback mVoiceBindCallback;
    /**
     * Passes the two init-complete signals on through the executor to the same VoiceBindCallback
     * that onServiceConnected notifies directly on the main thread.
     */
    private IVoiceInitCallback iVoiceInitCallback = new IVoiceInitCallback.Stub() {
        @Override
        public void initLocalSdkComplete() throws RemoteException {
            Log.d(TAG, "initLocalSdkComplete");
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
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

    //核心回调
    VoiceCallback mVoiceCallback;
    /**
     * The main callback stub. Each method logs the event and queues one task that calls the
     * matching VoiceCallback method if a listener is set.
     */
    private IVoiceCallback callback = new IVoiceCallback.Stub() {
        @Override
        public void onTrigger(String info, String param) {
            Log.d(TAG, "triggerInfo: " + info + " triggerEvent: " + param);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onTrigger(info, param);
                    }

                    // param must be a JSON object with an integer "angle": {"angle":90} gives 90.
                    // Any parse failure or missing key is caught, so the angle listener is skipped
                    // while the main callback has already run.
                    if (mVoiceAngleCallback != null) {
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonObject jsonObj = jsonParser.parse(param).getAsJsonObject();
                            int angle = jsonObj.get("angle").getAsInt();
                            mVoiceAngleCallback.onAngleCallback(angle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void onBeginningOfSpeech() throws RemoteException {
            Log.d(TAG, "onBeginningOfSpeech");
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onBeginningOfSpeech();
                    }
                }
            });
        }

        @Override
        public void onPartialResults(String rst) throws RemoteException {
            Log.d(TAG, "onPartialResults: " + rst);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onPartialResults(rst);
                    }
                }
            });
        }

        @Override
        public void onEndOfSpeech() throws RemoteException {
            Log.d(TAG, "onEndOfSpeech");
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onEndOfSpeech();
                    }
                }
            });
        }

        @Override
        public void onFinalReconnition(String rst) throws RemoteException {
            Log.d(TAG, "onFinalReconnition " + rst);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onFinalReconnition(rst);
                    }
                }
            });
        }

        @Override
        public void onResult(String result) throws RemoteException {
            Log.d(TAG, "onResult " + result);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onResult(result);
                    }
                }
            });
        }

        @Override
        public void onHandleDirective(String rst) throws RemoteException {
            Log.d(TAG, "onHandleDirective " + rst);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onHandleDirective(rst);
                    }
                }
            });
        }

        @Override
        public void onError(int errorCode) throws RemoteException {
            Log.d(TAG, "onError " + errorCode);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onError(errorCode);
                    }
                }
            });
        }

        @Override
        public void onRmsChanged(float rmsdB) throws RemoteException {
            Log.d(TAG, "onRmsChanged: " + rmsdB);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onRmsChanged(rmsdB);
                    }
                }
            });
        }

        @Override
        public void onTtsStart(String utteranceId) throws RemoteException {
            Log.d(TAG, "onTtsStart " + utteranceId);
            mSingleThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onTtsStart(utteranceId);
                    }
                }
            });

        }

        @Override
        public void onTtsDone(String utteranceId) throws RemoteException {
            Log.d(TAG, "onTtsDone " + utteranceId);
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onTtsDone(utteranceId);
                    }
                }
            });
        }

        @Override
        public void onVoiceCanceled(String rst) throws RemoteException {
            Log.d(TAG, "onVoiceCanceled: " + rst);

            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null) {
                        mVoiceCallback.onVoiceCanceled(rst);
                    }
                }
            });
        }

        @Override
        public void onDirective(Bucket bucket) throws RemoteException {
            Log.d(TAG, "onDirective");
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceCallback != null && bucket != null) {
                        // A null bucket is skipped. The object from getGoods is cast to Directive
                        // before it reaches the listener.
                        mVoiceCallback.onDirective((Directive) bucket.getGoods());
                    }
                }
            });

        }

    };

    VoiceReceiver mVoiceReceiver;
    IntentFilter mVoiceFilter;
    /**
     * Set true only after registerReceiver succeeds, and used to guard both registering and
     * unregistering the receiver.
     */
    boolean isRegisted = false;

    /**
     * Every relayed listener call runs on this one worker thread, so a slow listener holds up all
     * events queued after it.
     */
    ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager. That
     * thread must have a Looper, and delayed TTS runs on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only TTS messages are handled; any other message code is ignored.
            if (msg.what == ACTION_TTS_COMTENET) {
                Bundle bundle;
                try {
                    bundle = msg.getData();
                    String tts = bundle.getString("tts");
                    String ttsId = bundle.getString("ttsid");
                    String param = bundle.getString("ttsparam");
                    // param is null for requests queued by the deprecated startTts, which does not
                    // store it.
                    handleTTSResult(tts,param,ttsId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
