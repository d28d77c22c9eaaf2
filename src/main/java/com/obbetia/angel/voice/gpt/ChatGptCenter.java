package com.obbetia.angel.voice.gpt;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.gpt.router.IGptRouter;

/**
 * GPT接入代理类，SDK入口
 */
public class ChatGptCenter extends GptVoiceParser {

    /**
     *
     * @param context  引用--当前activity
     */
    public ChatGptCenter(@NonNull Context context) {
        // Delegates with a null config.
        this( context,null);
    }

    /**
     *
     * @param context   context  引用--当前activity
     * @param config    GPT 文字朗诵等配置
     */
    public ChatGptCenter(@NonNull Context context, @Nullable ChatGptConfig config) {
        super(context,config);
    }

    /**
     * 绑定GPT回调
     * @param router {@link IGptRouter} 自己的GPT实现，实现其抽象方法
     */
    public void bindGpt(@Nullable IGptRouter router){
        // The router is added before bind(), so it is already registered when bind() runs. The
        // parameter is @Nullable and is passed on as is.
        gptRouter.callBack().addGptRouterCallback(router);
        bind();
    }

    /**
     * 释放GPT回调
     */
    public void unbindGpt(){
        // Only calls unbind(). The router added in bindGpt is not removed here.
        unbind();
    }

    /**
     * 开始从此GPT文本获取声音
     * @param text  GPT文本
     * @param sign  GPT标志
     */
    public void startGptTts(String text, String sign) {
        startTts(text,sign);
    }

    /**
     * 获取当前的语音模式
     * @param context
     * @return
     */
    public static String getVoiceMode(Context context){
        // Static, so it can be used without a ChatGptCenter instance.
        return SysUtils.getVoiceMode(context);
    }
}
