/*
 * Wraps an MQTT action listener and passes each success or failure callback, with its token and
 * throwable, straight through to it unchanged.
 */
package com.baidu.iothub;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/*
 * Forwards action callbacks to the wrapped listener.
 */
final class ActionListenerDelegate implements IMqttActionListener {
    /**
     * Set once in the constructor and never checked for null, so a null listener makes either
     * callback throw NullPointerException.
     */
    final IMqttActionListener listener;

    ActionListenerDelegate(IMqttActionListener listener_) {
        this.listener = listener_;
    }

    @Override
    public void onFailure(IMqttToken token, Throwable throwable) {
        listener.onFailure(token, throwable);
    }

    @Override
    public void onSuccess(IMqttToken token) {
        listener.onSuccess(token);
    }
}
