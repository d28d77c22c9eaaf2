/*
 * Buffers streamed answer text and replays it one character at a time on its own HandlerThread.
 * Appended chunks go into a StringBuilder. A self-rescheduling READ_MESSAGE_ACTION tick removes
 * one character per period and passes it to onMessageReceive. Once the answer is marked done and
 * the buffer is empty, the tick stops and onMessageReadFinish fires. Callers begin with
 * startReadMessage, feed text with onChaGptMessageAppend, end with readMessageDone, and finally
 * call release. Both callbacks run on the worker thread while this object's lock is held.
 */
package com.obbetia.angel.voice.gpt;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.api.Log;

import java.util.List;

/**
 * 流式文字缓存和分发
 *
 */

public class ChatGptMessageCache {

    private static final String TAG = "ChatGptMessageCache";

    //每隔 DEFAULT_PERIOD_TIMER 毫秒后发送
    public static final long DEFAULT_PERIOD_TIMER = 50;
    private static final int READ_MESSAGE_ACTION = 1;

    @NonNull
    private final MessageCallBack callBack;
    // 流式文字存储
    private final StringBuilder messageReadCache = new StringBuilder();

    //工作线程
    private final HandlerThread messageHandlerThread;
    //读取流式文字工作handler
    private final Handler readMessageHandler;
    //定时器读取的时间
    private final long gptTextUpScreenSpeed;

    /**
     * Set when the first append after startReadMessage schedules a tick, and cleared only by
     * startReadMessage. After onMessageReadFinish, later appends do not restart the loop until
     * startReadMessage is called again.
     */
    private boolean hasReadMessageActionStart = false;
    /**
     * Starts true, so text appended before any startReadMessage is drained and then finished at
     * once.
     */
    private boolean answerQuestionDone = true;

    public ChatGptMessageCache(@Nullable ChatGptConfig config, @NonNull MessageCallBack callBack) {
        this.callBack = callBack;

        if(config == null){
            this.gptTextUpScreenSpeed = DEFAULT_PERIOD_TIMER;
        }else{
            this.gptTextUpScreenSpeed = config.getGptTextUpScreenSpeed();
        }
        messageHandlerThread = new HandlerThread(TAG);
        messageHandlerThread.start();
        // getLooper returns null if the thread is not alive; in that case the handler falls back
        // to the main looper.
        Looper looper = messageHandlerThread.getLooper() != null ?
                messageHandlerThread.getLooper() : Looper.getMainLooper();

        readMessageHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == READ_MESSAGE_ACTION) {
                    // Reschedules only while the read returns true, one tick every
                    // gptTextUpScreenSpeed ms. With 50 ms, "hello" is delivered at about 50, 100,
                    // 150, 200 and 250 ms.
                    if (onChaGptMessageRead()) {
                        sendReadMessageAction();
                    }
                }
            }
        };
    }

    /**
     * 开始读取chat gpt 返回的数据
     */
    public synchronized void startReadMessage(){
        Log.d(TAG, "startReadMessage: ");
        answerQuestionDone = false;
        hasReadMessageActionStart = false;
        // Drops text and any pending tick left from a previous answer; the loop stays idle until
        // the next append.
        releaseMessageAndCache();
    }

    /**
     * chat gpt返回数据读取完成
     */
    public synchronized void readMessageDone(){
        readMessageDone(false);
    }

    /**
     * chat gpt返回数据读取完成
     * @param needStopNow 是否立即停止，而不用读完缓存
     */
    public synchronized void readMessageDone(boolean needStopNow){
        Log.d(TAG, "readMessageDone: stopImmediately = "+ needStopNow);
        answerQuestionDone = true;
        if(needStopNow){
            // Without needStopNow, the loop keeps draining the cache and finishes when it is
            // empty. With it, leftover text and the queued tick are discarded here.
            releaseMessageAndCache();
        }
    }

    /**
     * 把chatgpt 返回的消息存储到缓存中
     * @param content chatgpt 返回的消息
     */
    public synchronized void onChaGptMessageAppend(@NonNull List<String> content) {
        // Null chunks are skipped; an empty list still reaches tryStartReadMessage.
        for (String str : content) {
            if (str != null) {
                messageReadCache.append(str);
            }
        }
        tryStartReadMessage();
    }

    private void tryStartReadMessage() {
        if (!hasReadMessageActionStart) {
            hasReadMessageActionStart = true;
            sendReadMessageAction();
        }
    }

    /**
     * 消息读取，每次从缓存中取出一个字
     * @return  false 缓存中的消息已全部读取完成
     *          true  有可能还在等待chatgpt返回消息
     */
    public synchronized boolean onChaGptMessageRead() {
        boolean isCacheEmpty = isCacheMessageEmpty();
        if(answerQuestionDone && isCacheEmpty){
            Log.d(TAG, "onChaGptMessageRead: onMessageReadFinish");
            releaseMessageAndCache();
            callBack.onMessageReadFinish();
            return false;
        }else if(isCacheEmpty){
            if(ChatGptConfig.DEBUG){
                Log.d(TAG, "onChaGptMessageRead: cacheMessageEmpty");
            }
            return true;
        }
        // Takes one UTF-16 char, so a character outside the Basic Multilingual Plane reaches the
        // callback as two separate halves.
        String sendCharMessage = messageReadCache.substring(0, 1);
        messageReadCache.deleteCharAt(0);
        if(ChatGptConfig.DEBUG){
            Log.d(TAG, "onChaGptMessageRead: sendCharMessage = "+ sendCharMessage);
        }
        callBack.onMessageReceive(sendCharMessage);
        return true;
    }

    private boolean isCacheMessageEmpty() {
        return messageReadCache.length() == 0;
    }

    private void sendReadMessageAction() {
        // The guard keeps at most one queued tick, so repeated appends cannot speed up the output
        // rate.
        if (!hasReadMessageActionInQueue()) {
            readMessageHandler.sendEmptyMessageDelayed(READ_MESSAGE_ACTION,
                    gptTextUpScreenSpeed);
        }
    }

    private void removeReadMessageAction() {
        if (hasReadMessageActionInQueue()) {
            readMessageHandler.removeMessages(READ_MESSAGE_ACTION);
        }
    }

    private boolean hasReadMessageActionInQueue() {
        return readMessageHandler.hasMessages(READ_MESSAGE_ACTION);
    }

    /**
     * 流式文字返回监听
     */
    public interface MessageCallBack {
        /**
         * 读取完一个文字回调
         * @param messageString 读取完一个文字
         */
        void onMessageReceive(@NonNull String messageString);

        /**
         * 读取完所有文字的回调
         */
        void onMessageReadFinish();
    }

    /**
     * Queued ticks are removed first under the lock, so quitSafely has nothing left to deliver.
     * Once the looper stops, later sends are not delivered.
     */
    public void release() {
        synchronized (this) {
            releaseMessageAndCache();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            messageHandlerThread.quitSafely();
        } else {
            messageHandlerThread.quit();
        }
    }
    private void releaseMessageAndCache() {
        removeReadMessageAction();
        messageReadCache.setLength(0);
    }
}
