/*
 * Drives one ChatGPT voice session by turning speech events, server messages and internal
 * callbacks into ChatGptUiMessageHandler codes. A round runs in this order: speech start clears
 * the error flag, partial ASR updates the question, and final ASR goes through GptAsrProcess to
 * handleFinalAsr. handleFinalAsr marks the next message as first. The first non-empty
 * ChatgptMessage starts cache reading, and every message is appended and restarts the timer. Done,
 * error or a timeout ends the reading. isGenerating mirrors the last value sent as "isGuideVoice".
 * chatGptActivity and manager are set only by setVoiceServiceManager, which the dialog and
 * pipeline paths rely on.
 */
package com.obbetia.angel.voice.chatgpt.ui.activity;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptError;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptMessage;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptMessageDone;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.chatgpt.core.ChatGptError;
import com.obbetia.angel.voice.chatgpt.core.ChatGptMessageCache;
import com.obbetia.angel.voice.chatgpt.core.GptMessageTimer;
import com.obbetia.angel.voice.chatgpt.protocol.GptCenter;
import com.obbetia.angel.voice.utils.GsonUtil;

class ChatGptMessageParser implements GptCenter.DataCallback, ChatGptMessageCache.MessageCallBack,
        GptMessageTimer.MessageTimerCallback, GptAsrProcess.AsrProcessCallback {

    private static final String TAG = "ChatGptMessageParser";
    @NonNull
    private final ChatGptUiMessageHandler messageHandler;
    @NonNull
    private final ChatGptMessageCache chatGptMessageCache;
    @NonNull
    private final GptMessageTimer gptMessageTimer;
    @NonNull
    private final GptAsrProcess gptAsrProcess;
    ChatGptActivity chatGptActivity;
    /**
     * Holds "0" from final ASR until an answer ends, and "-1" otherwise. Short-press handling
     * reads it.
     */
    String isGenerating = "-1";
    /**
     * Set by an error and cleared at speech start or on any message. While it is set, the return
     * to the default view is suppressed, so the error stays on screen.
     */
    boolean isError;
    boolean isFirstMessgae;
    VoiceServiceManager manager;

    ChatGptMessageParser(@NonNull ChatGptUiMessageHandler uiMessageHandler) {
        messageHandler = uiMessageHandler;
        chatGptMessageCache = new ChatGptMessageCache(this);
        // The cache is initialized before anything can append to it. The UI then starts in its
        // default state.
        chatGptMessageCache.initialize();
        gptMessageTimer = new GptMessageTimer(this);
        gptAsrProcess = new GptAsrProcess(this);
        messageHandler.sendUiMessage(ChatGptUiMessageHandler.ASK_DEFAULT);
    }

    public void onBeginningOfSpeech() {
        Log.d(TAG, "onBeginningOfSpeech: ");
        // A new utterance resets ASR tracking and cancels any pending answer timeout from the
        // previous round.
        gptAsrProcess.resetAsrFlag();
        gptMessageTimer.removeGptMessageTimeoutTimer();
        isError = false;
        messageHandler.sendUiMessage(ChatGptUiMessageHandler.START_ASK_QUESTION);
    }

    public void onPartialResults(@NonNull String asrResult) {
        Log.d(TAG, "onPartialResults: " + asrResult);
        messageHandler.sendUiMessage(ChatGptUiMessageHandler.ASK_QUESTIONING, asrResult);
        gptAsrProcess.onPartialResults(asrResult);
    }

    public void onAsrResultEnd(String asrResult) {
        Log.d(TAG, "onAsrResultEnd: " + asrResult);
        gptAsrProcess.onFinalAsr(asrResult);
        // The "0" is sent right after final ASR, marking an answer as in progress until an end
        // path sends "-1".
        funisGenerating("0");
    }

    @Override
    public void handleFinalAsr(@NonNull String finalAsrText) {
        Log.d(TAG, "handleFinalAsr: finalAsr = " + finalAsrText);
        messageHandler.sendUiMessage(ChatGptUiMessageHandler.ASK_QUESTION_END, finalAsrText);
        messageHandler.sendUiMessage(ChatGptUiMessageHandler.START_ANSWER_PRODUCE);
        // The flag makes the next non-empty message start cache reading.
        isFirstMessgae = true;
    }

    @Override
    public void onChatGptMessage(@NonNull ChatgptMessage chatgptMessage) {
        // isError is cleared even for a message with no data, before the emptiness check returns.
        isError = false;
        Log.d(TAG, "onChatgptMessage: " + chatgptMessage);
        if (chatgptMessage == null || chatgptMessage.getDataList() == null || chatgptMessage.getDataList().isEmpty())
            return;
        // 首条消息到达时开始读取缓存
        if (isFirstMessgae) {
            isFirstMessgae = false;
            chatGptMessageCache.startReadMessage();
        }
        chatGptMessageCache.onChaGptMessageAppend(chatgptMessage.getDataList());
        // Restarting the timer on every message keeps the timeout measured from the latest
        // message.
        gptMessageTimer.restartTimer();
    }


    @Override
    public void onChatGptMessageDone(@NonNull ChatgptMessageDone chatgptMessageDone) {
        gptMessageTimer.removeGptMessageTimeoutTimer();
        // Ends cache reading for both a server done and GptCenter.onGptDone.
        chatGptMessageCache.readMessageDone();
    }

    @Override
    public void onChatGptError(@NonNull ChatgptError chatgptError) {
        Log.d(TAG, "onChatgptError: " + chatgptError);
        // The error state is set before reading is ended. If the cache then reports read finish,
        // ASK_DEFAULT is not posted over the error.
        isError = true;
        funisGenerating("-1");
        gptMessageTimer.removeGptMessageTimeoutTimer();
        chatGptMessageCache.readMessageDone();
        int code = chatgptError.getCode();
        // Three codes get their own handling: two show a closing error dialog with a fixed
        // message, and DATA_EXCEPTION quietly returns to default. Any other code shows its
        // description in the answer area.
        if (code == ChatGptError.NUMBER_OF_TIMES_EXCEEDED) {
            // 超出问答次数
            chatGptActivity.showGptErrorDialog("今日问答次数已用完");
        } else if (code == ChatGptError.DATA_EXCEPTION) {
            // 不出现弹窗
            messageHandler.sendUiMessage(ChatGptUiMessageHandler.ASK_DEFAULT);
        } else if (code == ChatGptError.NOT_REPORTED) {
            // 暂时不支持chatgpt
            chatGptActivity.showGptErrorDialog("您的电视暂不支持");
        } else {
            messageHandler.sendUiMessage(ChatGptUiMessageHandler.ANSWER_PRODUCE_ERROR, chatgptError.getDescription());
        }

    }

    public void onGptGenerating() {
        Log.d(TAG, "onGptGenerating: ");
        messageHandler.sendUiMessage(ChatGptUiMessageHandler.ANSWER_PRODUCE_WARNING);
    }

    @Override
    public void onMessageReceive(@NonNull String message) {
        // Each piece the cache hands back is shown as the answer so far.
        messageHandler.sendUiMessage(ChatGptUiMessageHandler.ANSWER_PRODUCING, message);
    }

    @Override
    public void onMessageReadFinish() {
        funisGenerating("-1");
        if (!isError)
            messageHandler.sendUiMessage(ChatGptUiMessageHandler.ASK_DEFAULT);
    }

    public void release() {
        funisGenerating("-1");
        gptMessageTimer.release();
        chatGptMessageCache.release();
    }

    public void setVoiceServiceManager(ChatGptActivity chatGptActivity, VoiceServiceManager manager) {
        this.chatGptActivity = chatGptActivity;
        if (manager != null) {
            this.manager = manager;
            // 启动时，保证关闭语音指导
            funisGenerating("-1");
        }
    }

    public void onTrigger() {
        Log.d(TAG, "onTrigger: ");
    }

    public void clearContentData() {
        messageHandler.sendUiMessage(ChatGptUiMessageHandler.TIMEOUT_CLEAR);
    }

    public void onHandleDirective(String directiveJson) {
        try {
            Directive directive = GsonUtil.getGson().fromJson(directiveJson, Directive.class);
            String name = directive.getName();
            String namespace = directive.getNamespace();
            Log.d(TAG, "onHandleDirective: namespace " + namespace + "  name  " + name);
            if ("Ourex".equals(namespace) && "ShortPressVoiceKey".equals(name)) {
                // 未在生成回答时，恢复默认状态
                if ("-1".equals(isGenerating)) {
                    funisGenerating("-1");
                    gptMessageTimer.removeGptMessageTimeoutTimer();
                    if (!isError) {
                        messageHandler.sendUiMessage(ChatGptUiMessageHandler.ASK_DEFAULT);
                    }
                }
            } else if ("SystemControl".equalsIgnoreCase(namespace)
                    && "Exit".equalsIgnoreCase(name)) {
                if (chatGptActivity != null) {
                    chatGptActivity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses manager from setVoiceServiceManager. The pipeline call is skipped while it is null.
     */
    public void funisGenerating(String isAnswer) {
        Log.d(TAG, "funisGenerating: " + isAnswer);
        // The value is stored even without a manager, so isGenerating stays accurate before the
        // service connects.
        this.isGenerating = isAnswer;
        if (manager != null) {
            manager.pipeLine("isGuideVoice", isAnswer);
        }
    }

    @Override
    public void onGptMessageTimeout() {
        // On a gap between messages, reading ends with what has arrived so far.
        chatGptMessageCache.readMessageDone();
    }

    @Override
    public void onGptTokenTimeout() {
        chatGptMessageCache.readMessageDone();
        // A token timeout also shows the out-of-times popup.
        chatGptActivity.showOutofTimesDialog();
    }
}
