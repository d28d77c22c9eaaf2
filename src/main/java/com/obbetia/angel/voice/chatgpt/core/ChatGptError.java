/*
 * Defines error codes for the GPT flow, a rule for which codes end a session at once, and a helper
 * that wraps a code and description in the library's ChatgptError.
 */
package com.obbetia.angel.voice.chatgpt.core;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptError;

public class ChatGptError {
    public static final int NOT_REPORTED = 11001;//	数据未回传
    public static final int DATA_EXCEPTION = 11002;//		数据异常
    public static final int NUMBER_OF_TIMES_EXCEEDED = 11003;
    public static final int CONCURRENCY_LIMIT = 11004;//限流错误

    public static final int NETWORK_LOST = 1201;
    public static final int LOCAL_GPT_TOKEN_TIMEOUT = 1202;

    /**
     * 是否应该立刻停止GPT的错误码
     */
    public static boolean isStopImmediatelyError(int errorCode) {
        // Only a lost network (1201) and a data exception (11002) qualify; every other code,
        // including the concurrency limit, returns false.
        return NETWORK_LOST == errorCode
                || DATA_EXCEPTION == errorCode;
    }

    @NonNull
    public static ChatgptError generateChatGptError(int code, String description) {
        ChatgptError error = new ChatgptError();
        error.setCode(code);
        error.setDescription(description);
        return error;
    }
}
