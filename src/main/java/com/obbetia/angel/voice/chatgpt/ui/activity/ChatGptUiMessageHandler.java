/*
 * Turns integer message types into updates of the ASR strip and the chat content list, running
 * every update on the main thread. Callers use sendUiMessage from any thread. When Threads reports
 * a background thread, the work is posted to a main-looper Handler; otherwise it runs at once.
 * receiveMessageInternal routes each type to one private step. The steps touch only the two
 * layouts passed in: the ASR layout's text, voice ball and background, and the content layout's
 * empty view, question, answer and data. Unknown types are logged and ignored.
 */
package com.obbetia.angel.voice.chatgpt.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.chatgpt.ui.view.asr.ChatGptAsrLayout;
import com.obbetia.angel.voice.chatgpt.ui.view.chat.ChatGptContentLayout;
import com.obbetia.angel.voice.utils.Threads;

/**
 * GPT UI消息处理
 *
 */
class ChatGptUiMessageHandler {
    private static final String TAG = "ChatGptUiMessageHandler";
    public static final int ASK_DEFAULT = 0;
    public static final int START_ASK_QUESTION = 1;
    public static final int ASK_QUESTIONING = 2;
    public static final int ASK_QUESTION_END = 3;
    public static final int START_ANSWER_PRODUCE = 4;
    public static final int ANSWER_PRODUCING = 5;
    public static final int ANSWER_PRODUCE_WARNING = 6;
    public static final int ANSWER_PRODUCE_ERROR = 7;
    public static final int TIMEOUT_CLEAR = 8;
    private final Handler uiHandler;
    private final ChatGptContentLayout chatGptContent;
    private final ChatGptAsrLayout chatGptAsrLayout;
    private final Context context;

    /**
     * The context for string lookups comes from the content layout. The Handler is bound to the
     * main looper, so posted work runs on the main thread whichever thread builds this object.
     */
    ChatGptUiMessageHandler(ChatGptContentLayout chatGptContent, ChatGptAsrLayout chatGptAsrLayout) {
        this.chatGptContent = chatGptContent;
        this.chatGptAsrLayout = chatGptAsrLayout;
        this.context = chatGptContent.getContext();
        uiHandler = new Handler(Looper.getMainLooper());
    }

    void sendUiMessage(int messageType) {
        // Shorthand for types that carry no text; a text-carrying type sent this way hands null to
        // its step.
        sendUiMessage(messageType, null);
    }

    /**
     * 发送一条UI消息
     *
     * @param messageType 类型
     * @param message     数据
     */
    void sendUiMessage(int messageType, @Nullable String message) {
        // A posted message runs after any already queued on the main looper, while a main-thread
        // call runs inline. Messages sent from both kinds of thread can therefore reach the
        // layouts in a different order than they were sent.
        if (Threads.isBackgroundThread()) {
            uiHandler.post(() -> receiveMessageInternal(messageType, message));
        } else {
            receiveMessageInternal(messageType, message);
        }
    }

    private void receiveMessageInternal(int messageType, @Nullable String message) {
        Log.d(TAG, "receiveMessageInternal: messageType = " + messageType
                + " ,message = " + message);
        switch (messageType) {
            case ASK_DEFAULT:
                askDefault();
                break;
            case START_ASK_QUESTION:
                startAskQuestion();
                break;
            case ASK_QUESTIONING:
                askQuestioning(message);
                break;
            case ASK_QUESTION_END:
                askQuestionEnd(message);
                break;
            case START_ANSWER_PRODUCE:
                startAnswerProduce();
                break;
            case ANSWER_PRODUCING:
                answerProducing(message);
                break;
            case ANSWER_PRODUCE_WARNING:
                answerProduceWarning();
                break;
            case ANSWER_PRODUCE_ERROR:
                answerProduceError(message);
                break;
            case TIMEOUT_CLEAR:
                clearData();
                break;
            default:
                Log.e(TAG, "receiveMessageInternal: invalid type = " + messageType);
                break;
        }
    }

    private void askDefault() {
        chatGptAsrLayout.setAsrText(context.getString(R.string.chat_gpt_asr_listening));
        chatGptAsrLayout.voiceBall().transferToNormal();
    }

    /**
     * 开始提问,表示在说话
     */
    private void startAskQuestion() {
        // 移除空白替代View
        chatGptContent.removeEmptyView();
        chatGptAsrLayout.setAsrText(context.getString(R.string.chat_gpt_asr_listening));
        chatGptAsrLayout.voiceBall().transferToListening();
    }

    /**
     * 问题提问中,表示识别到语音
     *
     * @param question 语音数据
     */
    private void askQuestioning(String question) {
        chatGptAsrLayout.setAsrText(question);
    }

    /**
     * 提问结束,停止说话
     *
     * @param question 语音数据
     */
    private void askQuestionEnd(String question) {
        // The finished question becomes a chat entry, while the ASR text keeps its last recognised
        // value; the ball switches to the speaking state.
        chatGptContent.addQuestionMessage(question);
        chatGptAsrLayout.voiceBall().transferToSpeaking();
    }

    /**
     * 回答生成中,准备回答
     */
    private void startAnswerProduce() {
        chatGptAsrLayout.setAsrText(context.getString(R.string.chat_gpt_asr_produce));
        // Adds a one-space answer entry, not an empty string, ahead of the ANSWER_PRODUCING chunks
        // that appendAnswerMessage receives.
        chatGptContent.addAnswerMessage(" ");
    }

    /**
     * 回答生成中,生成中
     *
     * @param answer 回答
     */
    private void answerProducing(String answer) {
        chatGptContent.appendAnswerMessage(answer);
    }

    /**
     * 回答生成警告,切换警告背景
     */
    private void answerProduceWarning() {
        chatGptAsrLayout.transferToWarningBg();
    }

    /**
     * 终止生成(出错),如果有错误信息就展示错误信息
     *
     * @param errorText 错误信息
     */
    private void answerProduceError(String errorText) {
        // With a null or empty error text nothing changes: the ball keeps its state and the ASR
        // text stays as it was.
        if (!TextUtils.isEmpty(errorText)) {
            chatGptAsrLayout.voiceBall().transferToNormal();
            chatGptAsrLayout.setAsrText(errorText);
        }
    }

    private void clearData() {
        // TIMEOUT_CLEAR touches only the content layout; the ASR text and voice ball keep their
        // current state.
        chatGptContent.clearData();
    }
}
