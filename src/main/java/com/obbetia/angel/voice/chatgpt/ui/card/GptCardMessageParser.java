/*
 * Bridges GptCenter data callbacks to the card. Incoming chunk lists go into a
 * ChatGptMessageCache, whose callbacks are reposted to the main thread as ParserCallback events. A
 * GptMessageTimer is restarted on each start and chunk, so a stall is reported as an error.
 * onAttach registers with GptCenter and initialises the cache, and startChatGptMessage begins one
 * reply. Done, error, interrupt and timeout all remove the timer. onDetach unregisters, releases
 * the timer and cache, and drops queued main-thread posts.
 */
package com.obbetia.angel.voice.chatgpt.ui.card;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptError;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptMessage;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptMessageDone;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.chatgpt.core.ChatGptError;
import com.obbetia.angel.voice.chatgpt.core.ChatGptMessageCache;
import com.obbetia.angel.voice.chatgpt.core.GptMessageTimer;
import com.obbetia.angel.voice.chatgpt.protocol.GptCenter;

import java.util.List;

/**
 * GPT数据解析
 * <br>
 * - 接受原始数据,解析&缓存,并传至UI层
 * </br>
 *
 */
class GptCardMessageParser implements ChatGptMessageCache.MessageCallBack,
        GptMessageTimer.MessageTimerCallback, GptCenter.DataCallback {
    private static final String TAG = "GptCardMessageParser";
    @NonNull
    private final GptMessageTimer gptMessageTimer;
    @NonNull
    private final ChatGptMessageCache chatGptMessageCache;
    private final ParserCallback parserCallback;
    private final Handler mainHandler;
    /**
     * Starts true, so interruptChatGpt does nothing before the first startChatGptMessage. It is
     * set false there, and true again on read finish or on an interrupting finish.
     */
    private boolean isChatGptProcessFinish = true;

    GptCardMessageParser(@NonNull ParserCallback callback) {
        this.parserCallback = callback;
        chatGptMessageCache = new ChatGptMessageCache(this);
        gptMessageTimer = new GptMessageTimer(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 卡片展示时调用,添加GPT回调&缓存初始化
     */
    public void onAttach() {
        GptCenter.getInstance().registerDataCallBack(this);
        chatGptMessageCache.initialize();
    }

    /**
     * GPT推送开始
     */
    public void startChatGptMessage() {
        Log.d(TAG, "startChatGptMessage: ");
        chatGptMessageCache.startReadMessage();
        gptMessageTimer.restartTimer();
        isChatGptProcessFinish = false;
    }

    @Override
    public void onChatGptMessage(@NonNull ChatgptMessage data) {
        List<String> eventList = data.getDataList();
        // A null or empty list neither touches the cache nor restarts the timer, so it does not
        // count as activity for the timeout.
        if (eventList == null || eventList.isEmpty()) {
            return;
        }
        // 保存数据
        chatGptMessageCache.onChaGptMessageAppend(eventList);
        gptMessageTimer.restartTimer();
    }

    @Override
    public void onChatGptMessageDone(@NonNull ChatgptMessageDone data) {
        Log.d(TAG, "onChatGptMessageDone: ");
        // A normal done does not set the finish flag. The flag stays false until the cache reports
        // onMessageReadFinish, so an interrupt in between still stops reading.
        onChatGptProcessFinish(false);
    }

    @Override
    public void onChatGptError(@NonNull ChatgptError chatgptError) {
        Log.d(TAG, "onChatGptError: " + chatgptError);
        onChatGptProcessFinish(true);
        // The finish step runs on the caller's thread, while the card is told on the main thread.
        mainHandler.post(() -> parserCallback.onChatGptError(chatgptError));
    }

    @Override
    public void interruptChatGpt() {
        if (!isChatGptProcessFinish) {
            Log.d(TAG, "interruptChatGpt: ");
            // 终止GPT数据处理,配置结束标记
            onChatGptProcessFinish(true);
        }
    }

    /**
     * Both paths remove the timeout. Only the interrupt path marks the reply finished at once and
     * stops the cache; the normal path lets the cache finish reading and report back.
     */
    private void onChatGptProcessFinish(boolean isInterrupt) {
        gptMessageTimer.removeGptMessageTimeoutTimer();
        if (isInterrupt) {
            // 异常或打断导致的终止
            isChatGptProcessFinish = true;
            chatGptMessageCache.stopReadMessage();
        } else {
            // 正常流程自然结束
            chatGptMessageCache.readMessageDone();
        }
    }

    @Override
    public void onMessageReceiveStart() {
        mainHandler.post(parserCallback::onChatGptStart);
    }

    @Override
    public void onMessageReceive(@NonNull String message) {
        mainHandler.post(() -> parserCallback.onChatGptMessage(message));
    }

    @Override
    public void onMessageReadFinish() {
        isChatGptProcessFinish = true;
        mainHandler.post(parserCallback::onChatGptDone);
    }

    /**
     * 卡片隐藏时,释放资源
     */
    public void onDetach() {
        GptCenter.getInstance().unRegister();
        gptMessageTimer.release();
        chatGptMessageCache.release();
        // Removing every pending post keeps queued start, message, done or error events from
        // reaching a card that has been detached.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onGptMessageTimeout() {
        Log.d(TAG, "onGptMessageTimeout: ");
        // A timeout becomes a ChatgptError sent through onChatGptError, so it stops reading and
        // shows the localized text like any other error.
        onChatGptError(ChatGptError.generateChatGptError(
                1202,
                VoiceApplication.getAppContext().getString(R.string.chat_gpt_card_data_exception)));
    }

    @Override
    public void onGptTokenTimeout() {

    }

    interface ParserCallback {

        /**
         * GPT响应开始
         */
        @UiThread
        void onChatGptStart();

        /**
         * GPT响应中
         *
         * @param data 输出数据
         */
        @UiThread
        void onChatGptMessage(@NonNull String data);

        /**
         * GPT响应结束
         */
        @UiThread
        void onChatGptDone();

        /**
         * GPT响应异常
         *
         * @param chatgptError 错误信息
         */
        @UiThread
        void onChatGptError(@NonNull ChatgptError chatgptError);

    }
}
