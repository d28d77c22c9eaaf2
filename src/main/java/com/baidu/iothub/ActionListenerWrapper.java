/*
 * Adapter that passes each MQTT action result, success or failure, unchanged to the wrapped
 * listener. IoTSecurity.connect hands one to the client.
 */
package com.baidu.iothub;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

final class ActionListenerWrapper implements IMqttActionListener {

    /**
     * Must be non-null, since each callback calls through it.
     */
    final IMqttActionListener listener;

    ActionListenerWrapper(IMqttActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        listener.onFailure(token, exception);
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        listener.onSuccess(asyncActionToken);
    }

}
