/*
 * Holds one chat entry, either a question or an answer. Answer text lives in a lazily created
 * StringBuilder, so streamed fragments can be appended or replaced while getMessage returns the
 * current full text.
 */
package com.obbetia.angel.voice.chatgpt.bean;

import androidx.annotation.NonNull;

public class ChatGptMessage {
    public static ChatGptMessage createAskMessage(@NonNull String question) {
        return new ChatGptMessage(question, MESSAGE_TYPE_ASK);
    }

    public static ChatGptMessage createAnswerMessage(@NonNull String answer) {
        return new ChatGptMessage(answer, MESSAGE_TYPE_ANSWER);
    }

    public static final int MESSAGE_TYPE_INVALID = -1;
    public static final int MESSAGE_TYPE_ASK = 1;
    public static final int MESSAGE_TYPE_ANSWER = 2;
    private String message;
    private StringBuilder messageCache;
    private final int messageType;

    public ChatGptMessage(String message, int messageType) {
        this.message = message;
        this.messageType = messageType;
        // Seeds the buffer with the first text, so createAnswerMessage("Hel") followed by
        // appendMessage("lo") reads back "Hello".
        if (isAnswerMessage()) {
            getMessageCache().append(message);
        }
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessage() {
        // For ask messages this returns the text fixed at construction, and the buffer is never
        // read.
        return isAnswerMessage() ? getMessageCache().toString() : message;
    }

    public boolean isAnswerMessage() {
        return MESSAGE_TYPE_ANSWER == messageType;
    }

    public void appendMessage(@NonNull String message) {
        appendMessage(true, message);
    }

    /**
     * With append false the buffer is emptied first, so appendMessage(false, "Hi") turns "Hello"
     * into "Hi".
     */
    public void appendMessage(boolean append, @NonNull String message) {
        if (!append) {
            getMessageCache().setLength(0);
        }
        getMessageCache().append(message);
    }

    @NonNull
    private StringBuilder getMessageCache() {
        if (null == messageCache) {
            messageCache = new StringBuilder();
        }
        return messageCache;
    }
}
