/*
 * Connects to the voice service and turns its speech, directive and pipe events into calls on one
 * GlobalGptMessageRouter. bind() creates the VoiceServiceManager and registers this object as its
 * pipe, voice and bind callback. It then adds the default message and error routers. unbind()
 * detaches the callbacks and releases the router. Speech events drive the ASR stage: gptAsrProcess
 * decides when a result is final, and that starts the GPT stage, after which directives deliver
 * GPT messages, completion, errors and exit. Exceptions in bind, unbind, directive and pipe
 * handling are caught and printed, not thrown.
 */
package com.obbetia.angel.voice.gpt;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptError;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptMessage;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptMessageDone;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.Exit;
import com.obbetia.angel.voice.api.Log;
import com.obbetia.angel.voice.api.VoiceBindCallback;
import com.obbetia.angel.voice.api.VoiceCallback;
import com.obbetia.angel.voice.api.VoicePipeCallback;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.gpt.router.IGptErrorRouter;
import com.obbetia.angel.voice.gpt.router.impl.DefaultGptErrorRouter;
import com.obbetia.angel.voice.gpt.router.impl.DefaultGptMessageRouter;
import com.obbetia.angel.voice.gpt.router.impl.GlobalGptMessageRouter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

class GptVoiceParser implements VoiceCallback, VoicePipeCallback, VoiceBindCallback {

    private final static String TAG = "GptVoiceParser";
    @NonNull
    protected final Context context;
    @Nullable
    private VoiceServiceManager mVoiceServiceManager;
    /**
     * Holds ASR state for one utterance: it is reset when speech begins and fed by both partial
     * and final results.
     */
    @NonNull
    private final GptAsrProcess gptAsrProcess = new GptAsrProcess();
    /**
     * Created once in the constructor and kept across bind/unbind cycles. unbind() empties its
     * listener list through release(), and the next bind() adds fresh default routers.
     */
    @NonNull
    protected final GlobalGptMessageRouter gptRouter;

    GptVoiceParser(@NonNull Context context, @Nullable ChatGptConfig config) {
        this.context = context;
        gptRouter = new GlobalGptMessageRouter(config);
    }

    /**
     * 开始绑定语音服务
     */
    protected void bind() {
        try {
            Log.d(TAG, "bind");
            // The same token is later used to unregister, so both registration calls must keep
            // going through getAppToken().
            mVoiceServiceManager = new VoiceServiceManager(context, getAppToken());
            mVoiceServiceManager.registControlInterface(getAppToken());
            mVoiceServiceManager.setVoicePipeCallback(this);
            mVoiceServiceManager.setVoiceCallback(this);
            mVoiceServiceManager.setBindCallback(this);
            mVoiceServiceManager.bind();
            // Routers are added only after the manager exists, because DefaultGptMessageRouter
            // needs it. If any earlier step throws, no routers are added.
            registerDefaultRouter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerDefaultRouter() {
        // Called only from bind(), right after the manager is assigned, so requireNonNull passes
        // there.
        gptRouter.callBack()
                .addGptRouterCallback(new DefaultGptMessageRouter(Objects.requireNonNull(mVoiceServiceManager)));
        gptRouter.callBack().addGptRouterCallback(new DefaultGptErrorRouter());
    }
    

    /**
     * 停止绑定语音服务
     */
    protected void unbind() {
        try {
            Log.d(TAG, "unbind");
            // The guard lets unbind() run without a successful bind(); the router is released
            // either way.
            if (mVoiceServiceManager != null) {
                mVoiceServiceManager.unRegistControlInterface(getAppToken());
                mVoiceServiceManager.setVoicePipeCallback(null);
                mVoiceServiceManager.setVoiceCallback(null);
                mVoiceServiceManager.setBindCallback(null);
                mVoiceServiceManager.unbind();
            }
            gptRouter.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param text 需要播报的内容
     */
    protected void startTts(String text, String id) {
        if (mVoiceServiceManager != null) {
            Map<String, Object> map = new HashMap<>();
            // The options passed with this playback hold is_cancel_recognizer=false; the caller's
            // id goes to the manager alongside the text.
            map.put("is_cancel_recognizer", false);
            mVoiceServiceManager.startTts(text, map, id);
        } else {
            Log.e(TAG, "mVoiceServiceManager is null");
        }
    }

    /**
     * @return 获取语音系统token
     */
    private String getAppToken() {
        // Uses the runtime class, so a subclass gets its own token; for package P this class gives
        // "P/com.obbetia.angel.voice.gpt.GptVoiceParser".
        return context.getPackageName() + "/" + getClass().getName();
    }


    @Override
    public void onServiceConnected() {
        Log.d(TAG, "onServiceConnected");
        // Reaches IGptConnectRouter.onBindSuccess, where DefaultGptMessageRouter pushes
        // isGuideVoice -1.
        gptRouter.onBind();
    }

    @Override
    public void onServiceDisconnected() {
        Log.d(TAG, "onServiceDisconnected");
    }

    @Override
    public void initLocalSdkComplete() {
        Log.d(TAG, "initLocalSdkComplete");
    }

    @Override
    public void initEngineSdkComplete() {
        Log.d(TAG, "initEngineSdkComplete");
    }

    @Override
    public void onTrigger(String triggerInfo, String triggerEvent) {
        Log.d(TAG, "onTrigger triggerInfo: " + triggerInfo + " triggerEvent: " + triggerEvent);
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d(TAG, "onBeginningOfSpeech");
        // Cleared before the new utterance so a flag left by the previous one cannot complete this
        // one.
        gptAsrProcess.resetAsrFlag();
        gptRouter.onAsrStart();
    }

    @Override
    public void onPartialResults(String partial_results) {
        Log.d(TAG, "onPartialResults: " + partial_results);
        gptRouter.onAsrPart(partial_results);
        gptAsrProcess.onPartialResults(partial_results);
        // Partial results can also complete the ASR stage, depending on what gptAsrProcess
        // reports.
        handleFinalAsr();
    }

    @Override
    public void onEndOfSpeech() {
        Log.d(TAG, "onEndOfSpeech");
    }

    //asr 是否有结果
    @Override
    public void onFinalReconnition(String final_reconnition) {
        Log.d(TAG, "onFinalReconnition: " + final_reconnition);
        gptAsrProcess.onFinalAsr(final_reconnition);
        handleFinalAsr();
    }

    /**
     * Shared by the partial and final paths. When gptAsrProcess reports a final result, listeners
     * get the ASR text first and only then the GPT start, which starts cache reading and sets
     * DefaultGptMessageRouter to 0.
     */
    private void handleFinalAsr() {
        if (gptAsrProcess.isFinalAsr()) {
            gptRouter.onAsrResult(gptAsrProcess.getFinalAsr());
            gptRouter.onGptStart();
        }
    }


    @Override
    public void onResult(String text) {
        Log.d(TAG, "onResult: " + text);
    }

    @Override
    public void onError(int aError) {
        Log.d(TAG, "onError: " + aError);
        // Besides notifying listeners, the router cancels the pending 15-second message timeout.
        gptRouter.onVoiceError(aError);
    }

    @Override
    public void onRmsChanged(float db) {
        Log.d(TAG, "onRmsChanged: " + db);
    }

    @Override
    public void onTtsStart(String text) {
        Log.d(TAG, "onTtsStart: " + text);
    }

    @Override
    public void onTtsDone(String text) {
        Log.d(TAG, "onTtsDone: " + text);
    }

    @Override
    public void onVoiceCanceled(String result) {
        Log.d(TAG, "onVoiceCanceled: " + result);
    }

    @Override
    public void onDirective(Directive directive) {
        Log.d(TAG, "onDirective: " + directive);
        try {
            // Namespaces are compared ignoring case; unmatched namespaces or payload types are
            // ignored.
            if ("CustomBotControl".equalsIgnoreCase(directive.getNamespace())) {
                if (directive.getPayload() instanceof ChatgptMessage) {
                    ChatgptMessage chatgptMessage = (ChatgptMessage) directive.getPayload();
                    Log.d(TAG, "chatgptMessage: " + chatgptMessage);
                    // The router drops messages whose data list is null or empty.
                    gptRouter.onGptMessage(chatgptMessage);
                } else if (directive.getPayload() instanceof ChatgptMessageDone) {
                    ChatgptMessageDone chatgptMessageDone = (ChatgptMessageDone) directive.getPayload();
                    if (ChatGptConfig.DEBUG) {
                        Log.d(TAG, "chatgptMessageDone: " + chatgptMessageDone);
                    }
                    // The router marks cache reading done and cancels the message timeout;
                    // listeners' onGptDone arrives later through the cache's read-finish callback.
                    gptRouter.onGptDone();
                } else if (directive.getPayload() instanceof ChatgptError) {
                    ChatgptError chatgptError = (ChatgptError) directive.getPayload();
                    Log.d(TAG, "chatgptError: " + chatgptError);
                    gptRouter.onGptError(chatgptError.getCode());
                }
            } else if ("SystemControl".equalsIgnoreCase(directive.getNamespace())) {
                if (directive.getPayload() instanceof Exit) {
                    // Exit resets the generating state to -1 and cancels both timers.
                    gptRouter.onFinishGpt();
                }
            } else if ("Ourex".equalsIgnoreCase(directive.getNamespace())){
                if ("ShortPressVoiceKey".equalsIgnoreCase(directive.getName())) {
                    // DefaultGptMessageRouter treats code 1500000 specially: it resets its state
                    // for this code only when it is not already -1.
                    gptRouter.onVoiceError(1500000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPipeCallback(String result) {
        try {
            Log.d(TAG, "onPipeCallback: " + result);
            // Malformed JSON throws inside Gson and is caught below; the null check covers input
            // that Gson maps to null.
            PipeData pipeData = new Gson().fromJson(result, PipeData.class);
            if (pipeData!=null && "onGptGenerating".equals(pipeData.getKey())){
                // DefaultGptMessageRouter leaves its state unchanged for this code, but the router
                // still cancels the message timeout.
                gptRouter.onGptError(IGptErrorRouter.GPT_ERROR_NOT_INTERRUPT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVoiceEvent(int type, String extras) {
        Log.d(TAG, "onVoiceEvent code: " + type + " value: " + extras);
    }

    /**
     * Does nothing; onDirective is the only directive handling in this class.
     */
    @Override
    public void onHandleDirective(String message) {

    }
}
