/*
 * Drives a voice request by pairing a PCM recorder with one of two ASR engines, chosen by whether
 * the region string contains "Hans-CN". Audio chunks flow from the recorder listener into the
 * engine's fill. Begin, end and cancel each start or stop both the recorder and the engine under
 * the instance lock, using ids from DialogRequestIdAuthority, and the engine's VAD callback calls
 * back into endVoiceRequest when speech ends. Dialog state from onDialogStateChanged decides
 * whether an engine swap after a region change happens at once or waits for IDLE. setAsrRecorder
 * must run before any request method, and setNLPImpl before a cancel with an active id.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.util.Log;

import com.obbetia.ai.ourex.DialogRequestIdAuthority;
import com.obbetia.ai.ourex.sogou.SogouAsrEngine;
import com.obbetia.ai.ourex.solution.tenos.api.recorder.BaseAudioRecorder;
import com.obbetia.ai.ourex.solution.tenos.api.recorder.PcmAudioRecorderImpl;
import com.obbetia.ai.ourex.solution.tenos.asr.AsrWebSocketEngine;
import com.obbetia.ai.ourex.solution.tenos.asr.IAsrEngine;
import com.obbetia.ai.ourex.solution.tenos.asr.NLPImpl;

import java.util.HashMap;

public class VoiceRequest implements IVoiceRequest,IDialogStateListener {
    public static final String TAG=VoiceRequest.class.getSimpleName();
    private DialogState dialogState=DialogState.IDLE;
    private IAsrEngine asrEngine;
    private PcmAudioRecorderImpl recordImpl;
    private NLPImpl nlp;
    private RecognitionListener recognitionListener;
    private SDKBuilder sdkBuilder;
    /**
     * Set when a region change needs the other engine type while the dialog is not IDLE;
     * onDialogStateChanged clears it once it builds the new engine.
     */
    private boolean updateAsrEngine=false;
    private String regionId;

    public VoiceRequest(SDKBuilder sdkBuilder, RecognitionListener recognitionListener){
        this.sdkBuilder=sdkBuilder;
        this.recognitionListener=recognitionListener;
        regionId=sdkBuilder.getRegionId();
        asrEngine=getAsrEngine(regionId);
    }

    @Override
    public  void beginVoiceRequest(boolean noBlockRequestId,String sldgMediumList) {
        beginVoiceRequest(noBlockRequestId,null ,sldgMediumList);
    }

    @Override
    public  void beginVoiceRequest(boolean noBlockRequestId,String eventParams,String sldgMediumList) {
        // The second argument is forwarded in the domainType slot, with a null context.
        beginVoiceRequest(noBlockRequestId,eventParams,null,sldgMediumList);
    }

    @Override
    public synchronized void beginVoiceRequest(boolean noBlockRequestId,String domainType,HashMap<String, Object> context, String sldgMediumList) {
        Log.d(TAG, "beginVoiceRequest: ");
        // Each call creates a fresh dialog request id, and the engine is started with it before
        // recording begins, so chunks pushed through onData arrive after startAsr.
        asrEngine.startAsr(noBlockRequestId,DialogRequestIdAuthority.getInstance().createNewDialogRequestId(),domainType,sldgMediumList);
        recordImpl.startRecord();
    }

    @Override
    public synchronized void endVoiceRequest(IVoiceRequestListener listener,String dialogRequestId) {
        Log.d(TAG, "endVoiceRequest: ");
        if (dialogRequestId == null) {
            dialogRequestId = DialogRequestIdAuthority.getInstance().getCurrentDialogRequestId();
        }
        if(dialogRequestId==null){
            Log.w(TAG, "endVoiceRequest: dialogRequestId is null");
        }else {
            // 当前session处于对话中，结束录音
            if (DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(dialogRequestId)) {
                recordImpl.stopRecord();
            }
            // stopAsr runs even for a non-current id, so a late end for an older request closes
            // that engine session without stopping a newer recording.
            asrEngine.stopAsr(dialogRequestId);
        }
        // The listener hears success only when the dialog is not LISTENING; the VAD callbacks pass
        // null and so are never notified.
        if (listener!=null&&dialogState != DialogState.LISTENING) {
            listener.onSucceed();
        }
    }

    @Override
    public synchronized void cancelVoiceRequest(int type,IVoiceRequestListener listener) {
        // Returns the active id, or null when there is none, in which case the recorder, engine
        // and NLP are left untouched.
        String dialogRequestId = DialogRequestIdAuthority.getInstance().interruptActiveDialogRequestId();
        if(dialogRequestId==null) {
            Log.w(TAG, "cancelVoiceRequest: dialogRequestId is null");
        }else {
            recordImpl.stopRecord();
            Log.d(TAG, "cancelVoiceRequest: ");
            asrEngine.cancelAsr(type,dialogRequestId);
            nlp.cancel();
        }
        // The listener and event 4, carrying the cancel type, fire whether or not a request was
        // active.
        if (listener!=null) {
            listener.onSucceed();
        }
        Bundle bundle=new Bundle();
        bundle.putInt("cancelType",type);
        recognitionListener.onEvent(4,bundle);
    }


    @Override
    public void setAsrRecorder(PcmAudioRecorderImpl recordImpl){
        this.recordImpl=recordImpl;
        recordImpl.addRecorderListener(new BaseAudioRecorder.IRecorderListener() {
            @Override
            public void onData(byte[] data) {
                // Reads the asrEngine field for each chunk, so audio follows an engine swapped in
                // later by setRegionId or onDialogStateChanged.
                asrEngine.fill(data);
            }

            @Override
            public void onError(String errorCode) {

            }
        });
    }

    @Override
    public void setNLPImpl(NLPImpl nlp){
        this.nlp=nlp;
    }

    @Override
    public void setRegionId(String regionId) {
        // The engine is replaced only when the region crosses the Hans-CN boundary, and only once the
        // dialog is IDLE. Otherwise the current one just gets the new region.
        if(needUpDateAsrEngine(regionId)){
            if(dialogState==DialogState.IDLE){
                asrEngine=getAsrEngine(regionId);
            }else{
                updateAsrEngine=true;
            }
        }
        // In the deferred case the region lands on the outgoing engine, and the replacement is
        // built later from the stored regionId.
        asrEngine.setRegionId(regionId);
        this.regionId=regionId;
    }

    /**
     * True when no engine exists yet or the engine type disagrees with the region, for example an
     * AsrWebSocketEngine with region "zh-Hans-CN" gives true, while the same engine with a null
     * region gives false.
     */
    private boolean needUpDateAsrEngine(String regionId){
        if(asrEngine==null){
            return true;
        }
        if(asrEngine instanceof SogouAsrEngine){
            if(!isSogouAsr(regionId)){
                return true;
            }
        }
        if(asrEngine instanceof AsrWebSocketEngine){
            if(isSogouAsr(regionId)){
                return true;
            }
        }
        return false;
    }

    private boolean isSogouAsr(String regionId){
        // A null region never matches, so it selects AsrWebSocketEngine.
        return regionId!=null&&regionId.contains("Hans-CN");
    }

    private synchronized IAsrEngine getAsrEngine(String regionId){
        if(isSogouAsr(regionId)) {
            Log.d(TAG, "webSocketEnable = false, Engine = SogouAsrEngine, regionId = "+regionId);
            return new SogouAsrEngine(sdkBuilder, recognitionListener,new IVadListener() {
                @Override
                public void onEnd(boolean isVoiceRequestHeader, String requestId) {
                    endVoiceRequest(null, requestId);
                }
            });
        }
        Log.d(TAG, "webSocketEnable = true, Engine = AsrWebSocketEngine, regionId = "+regionId);
        return new AsrWebSocketEngine(sdkBuilder, recognitionListener,new IVadListener() {
            @Override
            public void onEnd(boolean isVoiceRequestHeader, String requestId) {
                // Unlike the Sogou callback, this one ignores VAD ends for ids that are no longer
                // current.
                if(!DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(requestId)) return;
                endVoiceRequest(null,requestId);
            }
        });
    }

    @Override
    public void onDialogStateChanged(DialogState state) {
        // A null state counts as IDLE, which also lets a pending engine swap go through.
        this.dialogState=state==null?DialogState.IDLE:state;
        if(updateAsrEngine&&dialogState==DialogState.IDLE){
            asrEngine=getAsrEngine(regionId);
            updateAsrEngine=false;
        }

    }
}
