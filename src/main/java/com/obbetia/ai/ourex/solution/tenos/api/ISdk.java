package com.obbetia.ai.ourex.solution.tenos.api;

/**
 * 语音持久连接层SDK接口
 *
 */
public interface ISdk {

    /**
     * 返回当前对话状态
     *
     * @return 当前对话状态
     */
    IDialogStateListener.DialogState getDialogState();

    /**
     * 更新当前对话状态
     *
     * @param state 需要更新的对话状态
     */
    void setDialogState(IDialogStateListener.DialogState state);

    /**
     * 添加对话状态监听器
     *
     * @param listener {@link IDialogStateListener} 对话状态监听器
     */
    void addDialogStateListener(IDialogStateListener listener);

    /**
     * 移除对话状态监听器
     *
     * @param listener {@link IDialogStateListener} 需要移除的对话状态监听器
     */
    void removeDialogStateListener(IDialogStateListener listener);

    /**
     * 播报 TTS
     */
    void speakTts(String textToSpeak, String filename, String key, boolean isHandled);

    /**
     * 播报本地 TTS
     */
    void speakLocTts(String textToSpeak, String filename, boolean isHandled);


    /**
     * Region for the SDK as a whole; IVoiceRequest has its own setRegionId.
     */
    void setRegionId(String regionId);

    /**
     * 获取 {@link IVoiceRequest} 实例
     *
     * @return Sdk提供的 {@link IVoiceRequest} 实例
     */
    IVoiceRequest getVoiceRequest();

    /**
     * 获取 {@link IBaseVoiceManager} 用于语音管理
     *
     * @return {@link IBaseVoiceManager}
     */
    IBaseVoiceManager getVoiceManager();

    /**
     * 释放 SDK 资源
     */
    void release();

    /**
     * 更新用户ID
     */
    void updateUserId(String dbid);
}
