/*
 * Wraps an MQTT action listener and relays every onSuccess and onFailure call to it with the same
 * token and throwable, adding no behaviour of its own.
 */
package com.baidu.iothub;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/*
 * Forwards action callbacks to the wrapped listener.
 */
final class ActionListenerForwarder implements IMqttActionListener {
    /**
     * Final and assigned only in the constructor, so one forwarder always targets the same
     * listener.
     */
    final IMqttActionListener listener;

    ActionListenerForwarder(IMqttActionListener listener_) {
        this.listener = listener_;
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        listener.onFailure(iMqttToken, throwable);
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        listener.onSuccess(iMqttToken);
    }
}
