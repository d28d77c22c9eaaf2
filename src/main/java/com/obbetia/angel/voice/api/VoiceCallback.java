/*
 * Receives recognition progress and results, errors, input level, directives, speech start and
 * end, and wake-up triggers. VoiceClient and VoiceEventGet implement it and register through
 * VoiceServiceManager.setVoiceCallback.
 */
package com.obbetia.angel.voice.api;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;

public interface VoiceCallback {
    void onResult(String result);
    void onPartialResults(String result);
    void onFinalReconnition(String result);
    void onVoiceCanceled(String result);
    void onBeginningOfSpeech();
    void onEndOfSpeech();
    void onError(int error);
    void onRmsChanged(float rmsdB);
    /**
     * 将disPatchDirective直接在代理类中实现
     * @param data data
     */
    @Deprecated
    void onHandleDirective(String data);
    /**
     * 改变disPathDirective的抛出类型为Directive
     */
    void onDirective(Directive data);
    void onTtsStart(String data);
    void onTtsDone(String data);
    /**
     * 唤醒响应接口
     * @param wakeupPhrase 在唤醒词库中是第几个唤醒词
     * @param preContent 唤醒词前的内容
     */
    void onTrigger(String wakeupPhrase, String preContent);
}
