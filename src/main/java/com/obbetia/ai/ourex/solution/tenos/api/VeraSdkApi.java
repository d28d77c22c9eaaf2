/*
 * Process-wide facade that forwards speech recognition, TTS, query, event and context calls to an
 * SdkImpl supplied later through setVeraSdk. Until that call, each forwarding method sees the
 * missing SDK and returns without effect, null or false; most also skip when the SDK's common or
 * event handler is null. The single instance is created lazily with double-checked locking and can
 * be dropped with release.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import android.speech.RecognitionListener;
import android.speech.RecognitionService;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.IDirectivesInterceptor;
import com.obbetia.ai.ourex.IParametersRequest;
import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.common.IVoiceOutputListener;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.solution.tenos.bean.NLPResponseBody;

import java.util.ArrayList;

public class VeraSdkApi implements IVeraSDKApi {
    private final static String TAG = "VeraSdkApi";
    private SdkImpl mVeraSDK;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile VeraSdkApi sVeraSdkApi;
    private boolean isInitialed;

    private VeraSdkApi() {
    }

    /**
     * The outer null check avoids taking the lock once the instance exists; the inner one, inside
     * the lock, keeps two racing threads from each creating an instance.
     */
    public static VeraSdkApi getInstance() {
        if (sVeraSdkApi == null) {
            synchronized (VeraSdkApi.class) {
                if (sVeraSdkApi == null) {
                    sVeraSdkApi = new VeraSdkApi();
                }
            }
        }
        return sVeraSdkApi;
    }

    @Override
    public boolean isSdkInitialed() {
        return isInitialed;
    }

    @Override
    public IBaseVoiceManager getVoiceManager() {
        // Returns null before setVeraSdk has been called.
        return mVeraSDK != null ? mVeraSDK.getVoiceManager() : null;
    }

    @Override
    public void setServiceRecognitionCallback(RecognitionService.Callback callback) {
        if (mVeraSDK != null) {
            mVeraSDK.setServiceRecognitionCallback(callback);
        }
    }

    @Override
    public void setRecognitionListener(RecognitionListener listener) {
        if(mVeraSDK != null){
            mVeraSDK.setRecognitionListener(listener);
        }
    }

    public void uploadEvent(@NonNull String nameSpace, @NonNull String name, @NonNull String playloadVersion) {
    }

    /**
     * The only place that marks the facade initialized; calling it again replaces the SDK, and
     * nothing here sets the flag back to false.
     */
    public void setVeraSdk(@NonNull SdkImpl veraSdk) {
        mVeraSDK = veraSdk;
        isInitialed = true;
    }

    /**
     * False when the SDK or its common handler is absent, so an inactive id and an uninitialized
     * SDK give the same answer.
     */
    public boolean isActiveDialogRequestId(String dialogRequestId) {
        return mVeraSDK != null && mVeraSDK.getCommonHandler() != null &&
                mVeraSDK.getCommonHandler().isActiveDialogRequestId(dialogRequestId);
    }

    public void sendQuery(String text) {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            mVeraSDK.getCommonHandler().sendQuery(text);
        }
    }

    public void sendQuery(String text, String type, String replaceDialogRequestId) {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            mVeraSDK.getCommonHandler().sendQuery(text, type, replaceDialogRequestId);
        }
    }

    /**
     * Passes the text, dialog request id, style and singleton flag through unchanged; with no SDK
     * or handler the speech is silently dropped.
     */
    public void speakTts(String tts, String dialogReQuestId, String style, boolean singleton) {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            mVeraSDK.getCommonHandler().speakTts(tts, dialogReQuestId, style, singleton);
        }
    }

    @Override
    public void speakLocalTts(String style, boolean singleton) {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            mVeraSDK.getCommonHandler().speakLocalTts(style, singleton);
        }
    }

    /**
     * 设置音色
     */
    @Override
    public void setTtsSpeaker(String speaker) {
        if (mVeraSDK != null) {
            mVeraSDK.setTtsSpeaker(speaker);
        }
    }

    public void uploadEvent(Event event) {
        uploadEvent(event, null);
    }

    /**
     * The listener is only handed to the handler, so with no SDK or handler the event is dropped
     * and the listener is never called.
     */
    public void uploadEvent(Event event, ISendEventListener executeCallback) {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            mVeraSDK.getCommonHandler().sendEvent(event, executeCallback);
        }
    }

    public void stopTts() {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            mVeraSDK.getCommonHandler().stopTts();
        }
    }


    public void addDialogStateListener(IDialogStateListener l) {
        if (mVeraSDK != null) {
            mVeraSDK.addDialogStateListener(l);
        }
    }

    public void removeDialogStateListener(IDialogStateListener l) {
        if (mVeraSDK != null) {
            mVeraSDK.removeDialogStateListener(l);
        }
    }


    /**
     * Returns the handler's own result, or false when there is nothing to register with.
     */
    public boolean addVoiceOutputListener(IVoiceOutputListener l) {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            return mVeraSDK.getCommonHandler().addVoiceOutputListener(l);
        }
        return false;
    }

    public void removeVoiceOutputListener(IVoiceOutputListener l) {
        if (mVeraSDK != null && mVeraSDK.getCommonHandler() != null) {
            mVeraSDK.getCommonHandler().removeVoiceOutputListener(l);
        }
    }

    /**
     * Clears only the static reference: this object keeps its SDK, and the next getInstance builds
     * a new, uninitialized instance that needs setVeraSdk again.
     */
    @Override
    public void release() {
        sVeraSdkApi = null;
    }

    @Override
    public void registerClientContexts(ArrayList<String> contexts) {
        // Context registration goes to the event handler, while query, TTS and listener calls go
        // to the common handler.
        if (mVeraSDK != null && mVeraSDK.getEventHandler() != null) {
            mVeraSDK.getEventHandler().registerClientContexts(contexts);
        }
    }

    @Override
    public void registerClientContext(String namespace, String contextId, String state) {
        if (mVeraSDK != null && mVeraSDK.getEventHandler() != null) {
            mVeraSDK.getEventHandler().registerClientContext(namespace, contextId, state);
        }
    }

    /**
     * 更新登录id
     */
    @Override
    public void updateLoginId(String id) {
        if (mVeraSDK != null) {
            mVeraSDK.updateUserId(id);
        }
    }

    /**
     * This and the next three methods forward to the SDK's response dispatcher and are skipped
     * before setVeraSdk.
     */
    public void blockWithDialogIdThread() {
        if (mVeraSDK != null) {
            mVeraSDK.getResponseDispatcher().blockWithDialogIdThread();
        }
    }

    public void unBlockWithDialogIdThread() {
        if (mVeraSDK != null) {
            mVeraSDK.getResponseDispatcher().unBlockWithDialogIdThread();
        }
    }

    /**
     * Hands a parsed NLP response body to the dispatcher for processing.
     */
    public void dispatcherResponseBody(NLPResponseBody responseBody) {
        if (mVeraSDK != null) {
            mVeraSDK.getResponseDispatcher().onResponseBody(responseBody);
        }
    }

    public void interruptDispatch(){
        if (mVeraSDK != null) {
            mVeraSDK.getResponseDispatcher().interruptDispatch();
        }
    }

    public void setDirectivesInterceptor(IDirectivesInterceptor l) {
        if (mVeraSDK != null) {
            mVeraSDK.setDirectivesInterceptor(l);
        }
    }

    /**
     * Stored on the SDK's NLP implementation rather than on the SDK object itself.
     */
    public void setParametersRequest(IParametersRequest l) {
        if (mVeraSDK != null) {
            mVeraSDK.getNLPImpl().setParametersRequest(l);
        }
    }

    /**
     * 设置用户所在地区
     */
    public void setRegionId(String regionId) {
        if (mVeraSDK != null) {
            mVeraSDK.setRegionId(regionId);
        }
    }

}
