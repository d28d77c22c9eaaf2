package com.obbetia.ai.ourex.solution.tenos.api;

import com.obbetia.ai.ourex.solution.tenos.api.recorder.PcmAudioRecorderImpl;
import com.obbetia.ai.ourex.solution.tenos.asr.NLPImpl;

import java.util.HashMap;

/**
 * VoiceRequest 相关接口， 用于开始， 结束， 取消语音请求
 *
 */
public interface IVoiceRequest {

    /**
     * 开始语音前端交互流程
     *
     * @param bForce    是否强制开启请求
     * @param initiator 收音原因
     */
    void beginVoiceRequest(boolean bForce, String initiator);

    /**
     * Same as the two-argument form, plus the wake word.
     */
    void beginVoiceRequest(boolean bForce, String initiator, String wakeWord);

    /**
     * PufferVoiceManager passes its isEndOfVad as bForce and forwards the map unchanged.
     */
    void beginVoiceRequest(boolean bForce, String initiator, HashMap<String, Object> fullDuplexInfo, String wakeWord);

    /**
     * 提前终止语音前端交互流程
     *
     * @param listener
     * @param curSid session id
     */
    void endVoiceRequest(IVoiceRequestListener listener, String curSid);

    /**
     * 直接取消语音前端交互流程
     *
     * @param mode 播放Cancel音时"模式"，0:不播放音, 2:近场模式, 3:远场模式
     */
    void cancelVoiceRequest(int mode, IVoiceRequestListener listener);

    /**
     * 拾音对接NLP引擎
     *
     * @param nlpImpl
     */
    void setNLPImpl(NLPImpl nlpImpl);

    /**
     * 拾音对接ASR引擎
     *
     * @param asrRecorder
     */
    void setAsrRecorder(PcmAudioRecorderImpl asrRecorder);

    /**
     * Separate from ISdk.setRegionId.
     */
    void setRegionId(String region);
}
