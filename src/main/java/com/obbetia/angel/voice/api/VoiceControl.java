package com.obbetia.angel.voice.api;

import com.obbetia.angel.voice.bean.EventData;

import java.util.Map;

/**
 * Commands a voice service connection offers. VoiceClient compares getRemoteStackInfo with control
 * tokens before dispatching directives.
 */
public abstract class VoiceControl {
    public abstract void registControlInterface(String remoteStackInfo);

    public abstract void unRegistControlInterface(String remoteStackInfo);

    // the method to send directive to ap
    public abstract void sendData(EventData eventData);
    // the method to send directive to ap with callback
    public abstract void sendData(EventData eventData,VoiceSendDataCallback sendDataCallback);
    //提供给vc指令用于处理vc指令请求先检查是否是受控界面
    public abstract boolean inCommonControled();
    
    //用于确认收到vc 指令后是否是受控界面
    public abstract boolean inCommonControledType( int type);
    
    // the method to get the current remote info stack
    public abstract String getRemoteStackInfo();
    // refresh the cvs control info for current apk
    public abstract void refreshCvsControlInfo(String jsonData, int cvsControlCmdID);

    /**
     * ttsId is echoed in TTS progress callbacks to identify the utterance.
     */
    public abstract void startTts(String text, String ttsId);

    public abstract void startTtsWithParams(String text, Map<String, String> params,
                                     String ttsId);

    public abstract void startListening(Map<String, Object> map);

    public abstract void startListening();

    public abstract void stopListening();

    public abstract void cancelRecognition();

    /**
     * Generic key/data request returning the service's string reply. VoiceClient asks
     * "supportAiManager" with empty data.
     */
    public abstract String pipeLine(String key, String data);
    /**
     *
     * @return voice 服务的状态
     */
    public abstract int getServerState();

    /**
     * VoiceClient calls this with an empty string.
     */
    public abstract void stopTts(String text);

    public abstract boolean isSpeaking();

    //同步语音状态到udm中
    public abstract void updateAiManagerState(String state);
    //同步gpt服务到udm中
    public abstract void updateAiManagerGptState(int state);

    public abstract void sendVoiceEvent(int id ,String event);

    public abstract void sendDataToVoice(String event);

    // the method to launchNews apk
    public abstract void launchNews();

    public abstract void startLocalTts(String text, String ttsId,  String extra);
    
    /**
     * @param cmd  下发指令名称
     * @param data 拓展内容，可以为空
     */
    public abstract void sendVirtualCmd(String cmd,String data);
}
