/*
 * Receives the state code and message GptCenter reports for each handled payload.
 */
package com.obbetia.angel.voice.chatgpt.protocol;

public interface GptCenterCallBack {
    void state(int state, String msg);
}
