/*
 * Listener with two callbacks that network watchers use to report a connection or its loss.
 */
package com.obbetia.angel.voice.utils.network;

/**
 * 网络状态变化回调
 */
public interface INetCallback {

    void onConnect();

    void onLost();
}
