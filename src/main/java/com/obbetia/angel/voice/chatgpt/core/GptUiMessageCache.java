/*
 * Collects streamed GPT text so the UI can show the whole reply so far; appending "Hel" and then
 * "lo" returns "Hel" and then "Hello".
 */
package com.obbetia.angel.voice.chatgpt.core;

import androidx.annotation.NonNull;

/**
 * 自定义GPT消息缓存类，收到消息后先拼接与缓存，UI显示直接取此缓存
 */
public class GptUiMessageCache {
    private final StringBuilder uiMessageCache = new StringBuilder();

    /**
     * 追加消息
     *
     * @return 追加后的消息
     */
    @NonNull
    public String appendMessage(@NonNull String message) {
        // Each call copies the whole buffer into a new String, so the cost grows with the length
        // of the reply.
        return uiMessageCache.append(message).toString();
    }

    /**
     * 清理消息
     */
    public void clearMessage() {
        if (!isMessageEmpty()) {
            uiMessageCache.setLength(0);
        }
    }

    /**
     * 消息是否为空
     */
    public boolean isMessageEmpty() {
        return uiMessageCache.length() == 0;
    }
}
