/*
 * Sits between GptVoiceParser and the registered routers and adds a message cache and timeouts.
 * GPT text goes into ChatGptMessageCache, which is given this object as its MessageCallBack. The
 * cache's onMessageReceive and onMessageReadFinish calls are what reach listeners as onGptMessage
 * and onGptDone. Each non-empty message restarts GlobalGptMessageTimer, whose expiry comes back as
 * onGptError 1101 or 1102 and is passed to listeners like any other GPT error. ASR, bind and
 * voice-error events go straight to the listener list.
 */
package com.obbetia.angel.voice.gpt.router.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptMessage;
import com.obbetia.angel.voice.gpt.ChatGptConfig;
import com.obbetia.angel.voice.gpt.ChatGptMessageCache;

import java.util.List;

public class GlobalGptMessageRouter implements ChatGptMessageCache.MessageCallBack, GlobalGptMessageTimer.MessageTimerCallback{

    private final GlobalGptMessageTimer globalGptMessageTimer;
    private final ChatGptMessageCache chatGptMessageQueue;
    private final GptMessageCallBack callBacks  = new GptMessageCallBack();

    public GlobalGptMessageRouter(@Nullable ChatGptConfig config) {
        this.chatGptMessageQueue = new ChatGptMessageCache(config, this);
        this.globalGptMessageTimer = new GlobalGptMessageTimer(this);
    }



    /**
     * gpt 生命周期 开始
     */
    public void onGptStart(){
        chatGptMessageQueue.startReadMessage();
        callBacks.onGptStart();
    }

    /**
     * gpt 生命周期 消息回复
     * @param chatgptMessage chatgptMessage
     */
    public void onGptMessage(@NonNull ChatgptMessage chatgptMessage) {
        List<String> dataList = chatgptMessage.getDataList();
        // Null or empty data is dropped without restarting the timers.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        chatGptMessageQueue.onChaGptMessageAppend(dataList);
        globalGptMessageTimer.restartTimer();
    }

    @Override
    public void onMessageReceive(@NonNull String message) {
        callBacks.onGptMessage(message);
    }
    @Override
    public  void onMessageReadFinish(){
        callBacks.onGptDone();
    }




    /**
     * gpt 生命周期 回复完成
     */
    public void onGptDone() {
        // Listeners get onGptDone later, from onMessageReadFinish. Only the 15-second timer is
        // cancelled here; the token timer keeps running.
        chatGptMessageQueue.readMessageDone();
        globalGptMessageTimer.removeGptMessageTimeoutTimer();
    }


    public void release() {
        chatGptMessageQueue.release();
        callBacks.release();
        globalGptMessageTimer.release();
    }

    public @NonNull GptMessageCallBack callBack() {
        return callBacks;
    }

    public void onFinishGpt() {
        callBacks.onFinishGpt();
        // Cancels both timers, unlike onGptDone and the error paths, which cancel only the message
        // timeout.
        globalGptMessageTimer.release();
    }

    public void onBind() {
        callBacks.onBind();
    }

    public void onAsrStart() {
        callBacks.onAsrStart();
        // New speech cancels the pending message timeout so it cannot fire during the next turn.
        globalGptMessageTimer.removeGptMessageTimeoutTimer();
    }

    public void onAsrPart(@NonNull String partial_asr) {
        callBacks.onAsrPart(partial_asr);
    }

    public void onAsrResult(@NonNull String final_asr) {
        callBacks.onAsrResult(final_asr);
    }

    public void onVoiceError(int errorCode) {
        callBacks.onVoiceError(errorCode);
        globalGptMessageTimer.removeGptMessageTimeoutTimer();
    }

    @Override
    public void onGptError(int errorCode) {
        callBacks.onGptError(errorCode);
        globalGptMessageTimer.removeGptMessageTimeoutTimer();
    }

}
