package com.obbetia.angel.voice.gpt;

/**
 * GPT相关配置
 *
 */

public class ChatGptConfig {

    //流式文字显示的速度，单位：毫秒
    private long gptTextUpScreenSpeed = 50;

    //DEBUG模式
    public static boolean DEBUG = false;

    /**
     * 是否是DEBUG模式
     * @param bool true or false
     */
    public void setDebugMode(boolean bool){
        // DEBUG is static, so setting it on any instance changes it for all of them, including
        // ChatGptMessageCache logging.
        DEBUG = bool;
    }

    /**
     * 获取流式文字显示的速度
     * @return 流式文字显示的速度
     */
    public long getGptTextUpScreenSpeed() {
        return gptTextUpScreenSpeed;
    }

    /**
     * 流式文字显示的速度
     * @param gptTextUpScreenSpeed 流式文字显示的速度
     */
    public void setGptTextUpScreenSpeed(long gptTextUpScreenSpeed) {
        // Only positive intervals are accepted. The default of 50 ms equals
        // ChatGptMessageCache.DEFAULT_PERIOD_TIMER.
        if(gptTextUpScreenSpeed <= 0){
            throw new IllegalArgumentException("gptTextUpScreenSpeed not be <= 0L");
        }
        this.gptTextUpScreenSpeed = gptTextUpScreenSpeed;
    }

}
