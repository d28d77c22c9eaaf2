/*
 * Operations a common handler offers: setup setters, TTS playback with start and stop and
 * listeners, sending text queries and events, and release.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.common.IVoiceOutputListener;
import com.obbetia.ai.ourex.nlu.message.request.Event;

/**
 * CommonHandler implements this by passing calls to SdkImpl; its setters, speakOnlineTts and
 * release are empty.
 */
public interface ICommonHandler {


    //设置pid
    void setPid(int pId);

    //设置appkey
    void setAppKey(String appKey);

    //设置识别id
    void setVoiceRecognitionId(int mPid, int asrId);

    //在线TTS播放
    void speakOnlineTts(String tts);

    //添加tts播放监听器，外部可以监听播放事件
    boolean addVoiceOutputListener(IVoiceOutputListener listener);

    //删除tts播放监听器
    void removeVoiceOutputListener(IVoiceOutputListener listener);

    //停止tts播放
    void stopTts();

    //tts播放
    void speakTts(String text, String type, String info,
            boolean isSpeatNLP);

    //本地tts播放
    void speakLocalTts(String text, boolean isSpeatNLP);

    //发送text
    void sendQuery(String text);

    //发送text
    void sendQuery(String text, String origin, String originRaw);

    //发送Event
    void sendEvent(Event event, ISendEventListener listener);

    //销毁
    void release();


}
