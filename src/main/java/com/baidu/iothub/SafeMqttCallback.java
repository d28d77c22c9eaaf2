/*
 * Wraps an MQTT client callback so that an exception thrown by any of its three handlers is caught
 * and logged under the "IoTSecurity" tag instead of reaching the MQTT client. Each method forwards
 * its arguments unchanged and only adds the try/catch.
 */
package com.baidu.iothub;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import iotsecurity.common.util.log.Logger2;

final class SafeMqttCallback implements MqttCallback {

    final MqttCallback callback;

    SafeMqttCallback(MqttCallback cb) {
        callback = cb;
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
        // messageArrived still declares throws Exception, but any Exception from the wrapped
        // handler is swallowed here, so only Errors reach the MQTT client.
        try {
            callback.messageArrived(topic, mqttMessage);
        } catch (Exception e) {
            Logger2.error("IoTSecurity", e.toString());
        }
    }
}
