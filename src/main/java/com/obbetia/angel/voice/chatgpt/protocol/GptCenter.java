/*
 * Routes ChatGPT payloads from OurEx to a single registered DataCallback and reports a numeric
 * state for each one through a GptCenterCallBack passed with that call. sendData picks a branch by
 * the payload's runtime type. onError, onGptDone and interruptChatGpt push a built error, an empty
 * done signal or an interrupt to the same listener. Because the instance is process-wide,
 * registering a listener replaces any earlier one, and unRegister clears it for every caller.
 */
package com.obbetia.angel.voice.chatgpt.protocol;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptError;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptMessage;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptMessageDone;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.OpenChatgpt;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.chatgpt.core.ChatGptError;
import com.obbetia.angel.voice.utils.SysUtils;

public class GptCenter {
    private static final String TAG = GptCenter.class.getSimpleName();
    private DataCallback dataCallback;
    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile GptCenter INSTANCE;
    private final Context mContext;

    private GptCenter() {
        mContext = VoiceApplication.getAppContext();
    }

    public static GptCenter getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (GptCenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GptCenter();
                }
            }
        }
        return INSTANCE;
    }

    public void registerDataCallBack(DataCallback dataCallback) {
        // Only one listener is kept, so a second registration replaces the first.
        this.dataCallback = dataCallback;
    }

    public void unRegister() {
        this.dataCallback = null;
    }

    /**
     * 处理OurEx发送的数据
     */
    public void sendData(Payload payload, GptCenterCallBack callback) {
        // Any exception, including one thrown inside the listener, is printed and swallowed, so
        // the caller never sees it.
        try {
            // A payload of any other type matches no branch, so neither the listener nor the
            // callback is called.
            if (payload instanceof OpenChatgpt) {
                // OpenChatgpt only reports state 2 and is logged. It never reaches the listener.
                callback.state(2, "openChatgpt");
                OpenChatgpt openChatgpt = (OpenChatgpt) payload;
                Log.d(TAG, "openChatgpt: " + openChatgpt);
            } else if (payload instanceof ChatgptMessage) {
                ChatgptMessage chatgptMessage = (ChatgptMessage) payload;
                if (dataCallback != null) dataCallback.onChatGptMessage(chatgptMessage);
                callback.state(1, "chatgptMessage");

            } else if (payload instanceof ChatgptMessageDone) {
                ChatgptMessageDone chatgptMessageDone = (ChatgptMessageDone) payload;
                Log.d(TAG, "chatgptMessageDone: " + chatgptMessageDone);
                if (dataCallback != null)
                    dataCallback.onChatGptMessageDone(chatgptMessageDone);
                callback.state(1, "chatgptMessageDone");
            } else if (payload instanceof ChatgptError) {
                ChatgptError chatgptError = (ChatgptError) payload;
                Log.d(TAG, "chatgptError: " + chatgptError);
                if (dataCallback != null) dataCallback.onChatGptError(chatgptError);
                // State 0 is reported only when no listener is registered and the ChatGPT page is
                // not showing. Example: with a null listener off that page, the result is state(0,
                // description). With a listener, or while on the page, the result is state 1.
                if (!SysUtils.isChatGptPage(mContext) && dataCallback == null)
                    callback.state(0, chatgptError.getDescription());
                else
                    callback.state(1, chatgptError.getDescription());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成网络错误的ChatGptError数据
     */
    public void onError(int errorCode) {
        // Without a listener the error is dropped. The text is always the network-error string,
        // whatever the code.
        if (dataCallback != null)
            dataCallback.onChatGptError(
                    ChatGptError.generateChatGptError(errorCode, mContext.getString(R.string.chat_gpt_card_net_error))
            );
    }

    /**
     * 回调ChatGpt已结束
     */
    public void onGptDone() {
        if (dataCallback != null) {
            ChatgptMessageDone chatgptMessageDone = new ChatgptMessageDone();
            dataCallback.onChatGptMessageDone(chatgptMessageDone);
        }
    }

    public void interruptChatGpt() {
        if (dataCallback != null) {
            dataCallback.interruptChatGpt();
        }
    }

    /**
     * interruptChatGpt has an empty default, so a listener that ignores interrupts needs no body
     * for it.
     */
    public interface DataCallback {

        void onChatGptMessage(@NonNull ChatgptMessage chatgptMessage);

        void onChatGptMessageDone(@NonNull ChatgptMessageDone chatgptMessageDone);

        void onChatGptError(@NonNull ChatgptError chatgptError);

        default void interruptChatGpt() {

        }
    }
}
