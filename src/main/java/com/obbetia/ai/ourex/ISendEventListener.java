/*
 * Result callback for sending an event: success carries the response, failure an error plus a code
 * and message defined here.
 */
package com.obbetia.ai.ourex;

public interface ISendEventListener {
    String MSG_NOT_INITIALED = "sdk is not initialed";
    String MSG_NETWORK_TIME_OUT = "network time out";
    int CODE_NOT_INITIALED = 1;
    int CODE_NETWORK_TIME_OUT = 2;

    void onSucceed(String response);

    void onFailed(String error, int code, String msg);
}
