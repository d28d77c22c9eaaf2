/*
 * Tracks two inactivity deadlines for a GPT reply on the main looper: a 15-second message timeout
 * and a 5-minute token timeout. restartTimer pushes both deadlines out again,
 * removeGptMessageTimeoutTimer cancels only the short one, and release cancels both. When a
 * deadline passes, the matching callback runs on the main thread.
 */
package com.obbetia.angel.voice.chatgpt.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Chatgpt消息超时管理类
 */
public class GptMessageTimer {
    private static final String TAG = "GptMessageTimer";
    /**
     * chat gpt 超时时间间隔, 单位：毫秒
     **/
    private static final long GPT_MESSAGE_TIMEOUT_TIME_INTERVAL = 15_000L;
    /**
     * chat gpt token 超时时间间隔, 单位：毫秒
     **/
    private static final long GPT_TOKEN_TIMEOUT_TIME_INTERVAL = 300_000L;
    /**
     * Distinct what codes that let the handler tell the two timeouts apart.
     */
    private static final int GPT_MESSAGE_TIMEOUT = 111_111;
    private static final int GPT_TOKEN_TIMEOUT = 222_222;

    private final Handler gptHandler;

    public GptMessageTimer(@NonNull MessageTimerCallback callback) {
        gptHandler = new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what) {
                case GPT_MESSAGE_TIMEOUT:
                    Log.d(TAG, "onChatgptMessage: timeout ");
                    callback.onGptMessageTimeout();
                    break;
                case GPT_TOKEN_TIMEOUT:
                    Log.d(TAG, "onLastChatGpt: timeout ");
                    callback.onGptTokenTimeout();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        });
    }

    /**
     * 重启定时器
     */
    public void restartTimer() {
        // 消息超时重置，时间需要短
        gptHandler.removeMessages(GPT_MESSAGE_TIMEOUT);
        // Removing before posting again keeps one pending message of each kind; calls at 0 s and
        // at 10 s move the message timeout to 25 s and the token timeout to 310 s.
        gptHandler.sendEmptyMessageDelayed(GPT_MESSAGE_TIMEOUT, GPT_MESSAGE_TIMEOUT_TIME_INTERVAL);
        // token 超时重置，时间需要长
        gptHandler.removeMessages(GPT_TOKEN_TIMEOUT);
        gptHandler.sendEmptyMessageDelayed(GPT_TOKEN_TIMEOUT, GPT_TOKEN_TIMEOUT_TIME_INTERVAL);
    }

    /***
     * 移除消息超时定时器
     */
    public void removeGptMessageTimeoutTimer() {
        gptHandler.removeMessages(GPT_MESSAGE_TIMEOUT);
    }

    /**
     * 移除所有的定时器
     */
    public void release() {
        // A null token removes every pending message on this handler, which cancels both timeouts.
        gptHandler.removeCallbacksAndMessages(null);
    }

    public interface MessageTimerCallback {
        /**
         * 消息超时
         */
        void onGptMessageTimeout();

        /**
         * token 超时
         */
        void onGptTokenTimeout();
    }
}
