/*
 * Contract for opening an arbitration request, streaming content to it, and closing it with or
 * without callbacks.
 */
package com.obbetia.ai.ourex.mir;

import com.obbetia.ai.ourex.util.PostContent;

public interface IMIRRequest {

    // 打开Postman
    void startRequest(String messageID);

    // 发送数据
    void postMessage(PostContent content);

    // 关闭Postman，不取消回调
    void stopRequest();

    // 关闭Postman，取消回调
    void cancelRequest();

}
