/*
 * Abstract voice-manager injection with hooks for commands, state and professional mode; getType
 * returns -1, unlike the other injection types shown.
 */
package com.obbetia.angel.voice.api;

/**
 * 语音的管理类
 */
public abstract class AiManagerInJection extends VoiceInJection {

    /**
     * 语音管理派发的命令
     */
    public abstract String onVoiceCmd(String action);

    /**
     * 模块状态查询
     */
    public abstract String getAiManagerState();


    public abstract String onProfessionalMode(String action);

    public abstract int getAiManagerGptState();

    @Override
    public int getType() {
        return -1;
    }
}
