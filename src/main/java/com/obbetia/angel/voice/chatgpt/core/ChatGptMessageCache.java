/*
 * Replays streamed GPT text one character every 50 ms on its own HandlerThread, so the answer
 * appears to be typed out. Appended fragments collect in a shared buffer. The first append after
 * startReadMessage fires onMessageReceiveStart and schedules a tick, and each tick passes the next
 * character to onMessageReceive and schedules the next one. Once readMessageDone has been called
 * and the buffer is empty, a tick clears the state, calls onMessageReadFinish and stops.
 * initialize must run first, because the handler it creates is used by start, stop, release and
 * every tick.
 */
package com.obbetia.angel.voice.chatgpt.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

public class ChatGptMessageCache {
    private static final String TAG = "ChatGptMessageCache";
    private static final int READ_MESSAGE_ACTION = 1;

    /**
     * 逐字阅读的间隔，单位：毫秒
     */
    private static final long PERIOD_TIMER = 50L;
    private final StringBuilder messageReadCache = new StringBuilder();

    /**
     * Set once a read loop has started, so later appends do not fire onMessageReceiveStart again;
     * only startReadMessage clears it.
     */
    private boolean hasReadMessageActionStart = false;
    /**
     * 是否已完成所有消息的接收
     */
    private boolean hasReadMessageDone = true;

    private Handler readMessageHandler;
    private HandlerThread messageHandlerThread;
    @NonNull
    private final MessageCallBack callBack;

    public ChatGptMessageCache(@NonNull MessageCallBack messageCallBack) {
        callBack = messageCallBack;
    }

    public void initialize() {
        messageHandlerThread = new HandlerThread(TAG);
        messageHandlerThread.start();
        readMessageHandler = new Handler(messageHandlerThread.getLooper(), messageHandlerCallback);
    }

    /**
     * 开始消息阅读
     */
    public synchronized void startReadMessage() {
        Log.d(TAG, "startReadMessage: ");
        hasReadMessageDone = false;
        hasReadMessageActionStart = false;
        releaseMessageAndCache();
    }

    /**
     * 消息阅读完成
     */
    public synchronized void readMessageDone() {
        Log.d(TAG, "readMessageDone: ");
        // tryStartReadMessage runs while the done flag is still false, so even a reply with no
        // appended text starts the loop, which then finds done set and an empty buffer and still
        // delivers onMessageReadFinish.
        tryStartReadMessage();
        hasReadMessageDone = true;
    }

    /**
     * 停止消息阅读
     */
    public synchronized void stopReadMessage() {
        Log.d(TAG, "stopReadMessage: ");
        // Drops the queued tick and the buffered text, so no further characters are delivered.
        hasReadMessageDone = true;
        releaseMessageAndCache();
    }

    /**
     * 消息追加
     */
    public synchronized void onChaGptMessageAppend(@NonNull List<String> messages) {
        for (String msg : messages) {
            if (msg != null) {
                messageReadCache.append(msg);
            }
        }
        tryStartReadMessage();
    }

    private void tryStartReadMessage() {
        if (!hasReadMessageDone
                && !hasReadMessageActionStart) {
            hasReadMessageActionStart = true;
            callBack.onMessageReceiveStart();
            sendReadMessageAction();
        }
    }

    /**
     * Runs on the handler thread under the same lock as the public methods, so the callbacks run
     * while that lock is held; returning true asks for another tick. One UTF-16 unit goes out per
     * tick, so a backlog of 100 characters takes about five seconds to drain.
     */
    private synchronized boolean onChaGptMessageRead() {
        boolean hasCache = !isCacheMessageEmpty();

        if (hasReadMessageDone && !hasCache) {
            Log.d(TAG, "onChaGptMessageRead: onMessageReadFinish");
            releaseMessageAndCache();
            callBack.onMessageReadFinish();
            return false;
        } else if (!hasCache) {
            return true;
        }

        String message = messageReadCache.substring(0, 1);
        messageReadCache.deleteCharAt(0);
        callBack.onMessageReceive(message);
        return true;
    }

    private final Handler.Callback messageHandlerCallback = msg -> {
        if (msg.what == READ_MESSAGE_ACTION) {
            if (onChaGptMessageRead()) {
                sendReadMessageAction();
            }
            return true;
        }
        return false;
    };

    private boolean isCacheMessageEmpty() {
        return messageReadCache.length() == 0;
    }

    private void sendReadMessageAction() {
        // At most one tick is queued at a time, so several appends between ticks do not speed up
        // the 50 ms pace.
        if (!hasReadMessageActionInQueue()) {
            readMessageHandler.sendEmptyMessageDelayed(READ_MESSAGE_ACTION, PERIOD_TIMER);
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

    public void release() {
        releaseMessageAndCache();
        messageHandlerThread.quitSafely();
    }

    private void releaseMessageAndCache() {
        removeReadMessageAction();
        messageReadCache.setLength(0);
    }

    /**
     * 字符阅读回调
     *
     * @apiNote 注意方法的调用线程，会有两个，处理阅读的线程与主线程
     */
    public interface MessageCallBack {
        @WorkerThread
        void onMessageReceive(@NonNull String message);

        @AnyThread
        default void onMessageReceiveStart() {
        }

        /**
         * 当前接收的消息阅读完成
         */
        @AnyThread
        void onMessageReadFinish();
    }
}
