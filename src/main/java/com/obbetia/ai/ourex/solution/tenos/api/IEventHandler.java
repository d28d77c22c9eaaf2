package com.obbetia.ai.ourex.solution.tenos.api;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.ISendEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能相关接口封装
 */
public interface IEventHandler {

    /**
     * 上传 Event
     *
     * @param nameSpace Event 的命名空间
     * @param name      Event名字
     * @param payload   Event payload
     */
    void uploadEvent(@NonNull String nameSpace, @NonNull String name,
                     String messageId,
                     @NonNull String payload);


    /**
     * 上传 Event
     *
     * @param nameSpace Event 的命名空间
     * @param name      Event名字
     * @param payload   Event payload
     */
    void uploadEvent(@NonNull String nameSpace, @NonNull String name,
                     String messageId,
                     @NonNull String payload,
                     String dialogRequestId);


    /**
     * Same as the four-argument form, but without a caller-supplied message id.
     */
    void uploadEvent(@NonNull String nameSpace, @NonNull String name,
                     @NonNull String payload);

    /**
     * 上传 Event
     *
     * @param wakewordPayload Event payload
     */
    void uploadEvent(String wakewordPayload);
    /**
     * Same as uploadEvent(String), but the send result is reported to the given listener.
     */
    void uploadEvent(String wakewordPayload,ISendEventListener listener);

    /**
     * 上传带 Context 的 Event
     */
    void uploadEventWithClientContext(String context, String nameSpace, String name, String payload);


    /**
     * 设置（上传）Alert 事件
     *
     * @param alertToken 需要设置的 alert token 值
     * @param bSuccess   设置是否成功，true 表示成功，false 表示失败
     */
    void uploadSetAlertEvent(String alertToken, boolean bSuccess);

    /**
     * 删除（上传）Alert 事件
     *
     * @param alertToken 需要删除的 alert token 值
     * @param bSuccess   删除是否成功，true 表示成功，false 表示失败
     */
    void uploadDeleteAlertEvent(String alertToken, boolean bSuccess);

    /**
     * 更新当前播报闹钟列表的状态
     *
     * @param type    alert type
     * @param payload payload 值
     */
    void uploadAlertsState(@NonNull String type, @NonNull String payload);

    /**
     * 上传闹钟触发事件
     *
     * @param token 闹钟的 token
     */
    void uploadAlertStartedEvent(@NonNull String token);

    /**
     * 上传闹钟停止触发事件
     *
     * @param type alert type
     */
    void uploadAlertStoppedEvent(@NonNull String type);

    /**
     * 上传闹钟待播报列表中所有闹钟进入后台事件
     */
    void uploadAlertEnteredBackgroundEvent(@NonNull List<String> list);

    /**
     * 上传闹钟待播报列表中所有闹钟进入前台事件
     */
    void uploadAlertEnteredForegroundEvent(@NonNull List<String> list);

    /**
     * 用户点击了有效链接，上传到云端
     *
     * @param token token
     */
    void uploadLinkClickedEvent(@NonNull String token);

    /**
     * 开启特别用户交互功能
     *
     * @param token 技能开发者注册的包名/类名
     */
    void enableCustomUserInteractions(@NonNull String token);

    /**
     * 关闭特别用户交互功能
     */
    void disableCustomUserInteractions();

    /**
     * 添加当前本地音频播放状态到Context
     * @param token handler token
     */
    void addLocalAudioStatus(@NonNull String token);

    /**
     * 发送播放状态
     */
    void sendPlayStatus(String status);

    /**
     * 释放 EventHandler
     */
    void release();

    /**
     * Context 上传
     */
    void registerClientContext(
            @NonNull String namespace,
            @NonNull String name,
            @NonNull String contextPayload);

    /**
     * Context 批量上传
     */
    void registerClientContexts(@NonNull ArrayList<String> contextInfo);
}
