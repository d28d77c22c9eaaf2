package com.obbetia.angel.voice.gpt.router;

import androidx.annotation.NonNull;

/**
 * Messages arrive as chunks from the message cache. onFinishGpt is triggered by a SystemControl
 * Exit directive.
 */
public interface IGptMessageRouter extends BaseGptRouter {


    /**
     * gpt 生命周期 开始
     */
    void onGptStart();

    /**
     * gpt 生命周期 消息回复
     * @param message gpt消息内容
     */
    void onGptMessage(@NonNull String message);

    /**
     * gpt 生命周期 回复完成
     */
    void onGptDone();


    /**
     * gpt 生命周期 完全结束
     */
    void onFinishGpt();
}
