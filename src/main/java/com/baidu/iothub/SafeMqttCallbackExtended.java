/*
 * Wraps an MQTT callback behind the extended callback interface, catching any exception thrown by
 * the wrapped handlers and logging it under the "IoTSecurity" tag instead of letting it reach the
 * MQTT client. connectComplete is forwarded by casting the stored callback, and the other three
 * handlers forward their arguments unchanged.
 */
package com.baidu.iothub;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import iotsecurity.common.util.log.Logger2;

final class SafeMqttCallbackExtended implements MqttCallbackExtended {

    /**
     * Typed as the plain MqttCallback, so only connectComplete needs the extended interface.
     */
    final MqttCallback callback;

    SafeMqttCallbackExtended(MqttCallback cb) {
        callback = cb;
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        // The cast is needed because of the field's type; if the wrapped callback does not
        // implement MqttCallbackExtended, the ClassCastException is caught below and only logged.
        try {
            ((MqttCallbackExtended)callback).connectComplete(reconnect, serverURI);
        } catch (Exception e) {
            Logger2.error("IoTSecurity",e.toString());
        }
    }

    @Override
    public void connectionLost(Throwable throwable) {
        try {
            callback.connectionLost(throwable);
        } catch (Exception e) {
            Logger2.error("IoTSecurity", e.toString());
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        try {
            callback.deliveryComplete(iMqttDeliveryToken);
        } catch (Exception e) {
            Logger2.error("IoTSecurity", e.toString());
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        try {
            // Any Exception from the wrapped handler is logged and dropped, so the declared throws
            // clause never passes one on.
            callback.messageArrived(topic, mqttMessage);
        } catch (Exception e) {
            Logger2.error("IoTSecurity", e.toString());
        }
    }
}
