/*
 * Mirrors the GPT generating state to the voice service. Each change of isGenerating is pushed
 * through pipeLine as the isGuideVoice value: 0 when a reply starts, and -1 on bind, done, finish,
 * release and errors, with the exceptions noted in the two error methods. On an invalid-token
 * error it also asks the service to reset the GPT session.
 */
package com.obbetia.angel.voice.gpt.router.impl;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.gpt.router.IGptConnectRouter;
import com.obbetia.angel.voice.gpt.router.IGptErrorRouter;
import com.obbetia.angel.voice.gpt.router.IGptMessageRouter;

/**
 * GPT 默认处理
 *  1: 通知语音服务 isGuideVoice= -1/0
 *  2: token 失效时重置会话 resetGptSessionId
 */
public class DefaultGptMessageRouter implements IGptMessageRouter, IGptErrorRouter, IGptConnectRouter {

    /**
     * 当前是否正在通信
     */
    private int isGenerating = -1;

    @NonNull
    private final VoiceServiceManager voiceServiceManager;

    public DefaultGptMessageRouter(@NonNull VoiceServiceManager voiceServiceManager) {
        this.voiceServiceManager = voiceServiceManager;
    }



    @Override
    public void onBindSuccess() {
        funisGenerating(-1);
    }

    @Override
    public void onGptStart() {
        funisGenerating(0);
    }

    @Override
    public void onGptMessage(@NonNull String chatgptMessage) {
    }

    @Override
    public void onGptDone() {
        funisGenerating(-1);
    }

    @Override
    public void onFinishGpt() {
        funisGenerating(-1);
    }

    public void funisGenerating(int isGenerating) {
        this.isGenerating = isGenerating;
        voiceServiceManager.pipeLine("isGuideVoice", String.valueOf(isGenerating));
    }


    @Override
    public void onVoiceError(int errorCode) {
        // Every code except 1500000 resets the state. Code 1500000 resets only while a reply is
        // generating (0), so a short press while idle sends nothing.
        if (errorCode != 1500000 || isGenerating != -1) {
            funisGenerating(-1);
        }
    }

    @Override
    public void onGptError(int errorCode) {
        // GPT_ERROR_NOT_INTERRUPT leaves the state untouched, because it reports a reply that is
        // still generating.
        if (errorCode != IGptErrorRouter.GPT_ERROR_NOT_INTERRUPT) {
            funisGenerating(-1);
            if (errorCode == IGptErrorRouter.GPT_ERROR_OUT_TIME_TOKEN_INVALID){
                voiceServiceManager.pipeLine("resetGptSessionId","");  //重置会话ID
            }
        }
    }

    @Override
    public void release() {
        funisGenerating(-1);
    }
}
