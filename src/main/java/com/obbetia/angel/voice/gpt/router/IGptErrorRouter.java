package com.obbetia.angel.voice.gpt.router;

/**
 * 1101 and 1102 are raised by GlobalGptMessageTimer. 1103 is raised when the pipe reports
 * onGptGenerating.
 */
public interface IGptErrorRouter extends BaseGptRouter {

    // gpt 生成中不能打断
    int GPT_ERROR_NOT_INTERRUPT = 1103;

    // 超时未返回消息
    int GPT_ERROR_OUT_TIME_NOT_RETURN = 1101;

    // 当前用户的token错误
    int GPT_ERROR_OUT_TIME_TOKEN_INVALID = 1102;

    // 接口不存在
    int GPT_ERROR_NOT_SUPPORT = 11001;

    // 接口异常
    int GPT_ERROR_INTERFACE_EXCEPTION = 11002;


    // 剩余次数不够
    int GPT_ERROR_OUT_TIMES = 11003;


    /**
     * 语音错误api错误
     * @param errorCode 错误码
     */
    void onVoiceError(int errorCode);

    /**
     * gpt 业务自身出错
     * @param errorCode 错误码
     */
    void onGptError(int errorCode);
}
