/*
 * Runs two timeouts on a main-thread Handler, and each GPT message restarts both: a 15-second
 * message timeout reported as error 1101 and a 5-minute token timeout reported as 1102.
 * restartTimer removes before posting, so at most one of each is pending. For example, messages at
 * 0 s and 10 s give a message timeout at 25 s and a token timeout at 310 s.
 */
package com.obbetia.angel.voice.gpt.router.impl;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.api.Log;

/**
 * 定时器
 * 15秒钟无消息超时  1101
 *  5分钟 token 超时  1102
 */
class GlobalGptMessageTimer {
    private static final String TAG = "GlobalGptMessageTimer";

    /**
     * 超时时间
     */
    private final static long GPT_MESSAGE_TIMEOUT_TIME_INTERVAL = 15 * 1000L;
    private static final int GPT_MESSAGE_TIMEOUT = 111111;

    /**
     * 最后一条消息 5m 后 token 超时
     */
    private final static long GPT_TOKEN_TIMEOUT_TIME_INTERVAL = 5 *60 * 1000L;
    private static final int GPT_TOKEN_TIMEOUT= 222222;

    private final Handler handler ;

    interface MessageTimerCallback {
        void onGptError(int errorCode);
    }
    GlobalGptMessageTimer(@NonNull MessageTimerCallback messageTimerCallback){
        // The main looper makes the callback run on the main thread whatever thread restarts the
        // timers. Returning false lets Handler.handleMessage run as well, and it does nothing
        // here.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what){
                case GPT_MESSAGE_TIMEOUT:
                    Log.d(TAG, "onChatgptMessage: timeout ");
                    messageTimerCallback.onGptError(1101);
                    break;
                case GPT_TOKEN_TIMEOUT:
                    Log.d(TAG, "onLastChatGpt: timeout ");
                    messageTimerCallback.onGptError(1102);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    public void restartTimer() {
        handler.removeMessages(GPT_MESSAGE_TIMEOUT);
        handler.sendEmptyMessageDelayed(GPT_MESSAGE_TIMEOUT,GPT_MESSAGE_TIMEOUT_TIME_INTERVAL);

        handler.removeMessages(GPT_TOKEN_TIMEOUT);
        handler.sendEmptyMessageDelayed(GPT_TOKEN_TIMEOUT,GPT_TOKEN_TIMEOUT_TIME_INTERVAL);
    }

    public void removeGptMessageTimeoutTimer() {
        handler.removeMessages(GPT_MESSAGE_TIMEOUT);
    }


    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
