/*
 * Callbacks that mark the start of a GPT reply, each pushed message, and the end of the reply.
 */
package com.obbetia.angel.voice.chatgpt.core;

import androidx.annotation.NonNull;

public interface ChatGptMessageHandler {
    /**
     * chatgpt 开始回复
     */
    void onGptStart();

    /**
     * chatgpt消息推送
     */
    void onGptMessage(@NonNull String message);

    /**
     * chatgpt 回复完成
     */
    void onGptDone();
}
