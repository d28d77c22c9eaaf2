/*
 * Public SDK surface: speak a text, read or set the dialog state and watch it through listeners,
 * change the user id, and release resources.
 */
package com.obbetia.voice.tts.interfaces;

public interface ISdk {
    /**
     * @param ttsText 语音合成的文本
     */
    void speakTts(String ttsText);

    /**
     * @param listener 监听器
     */
    void addDialogStateListener(IDialogStateListener listener);

    void removeDialogStateListener(IDialogStateListener listener);

    /**
     * 释放SDK中的资源
     */
    void release();

    /**
     * @see com.obbetia.voice.tts.interfaces.IDialogStateListener.DialogState
     */
    void setDialogState(IDialogStateListener.DialogState state);

    IDialogStateListener.DialogState getDialogState();

    void updateUserId(String userId);
}
