package app.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Stand-in for the IoT MQTT SDK's loader: connects the device (client id = device id, user =
 * product id/device id, password = product secret) to the IoT core broker and hands the session
 * to the listener. The broker's address is a setting, the system property "app.mqtt.broker"
 * (default tcp://127.0.0.1:1883, this machine).
 */
public class IotCoreLoader {

    public static final String BROKER_PROPERTY = "app.mqtt.broker";

    public static void start(String productId, String productSecret, String deviceId, String appVersion,
                             ReportListener listener) {
        String broker = System.getProperty(BROKER_PROPERTY, "tcp://127.0.0.1:1883");
        try {
            MqttConnection connection = new MqttConnection(broker, deviceId, productId + "/" + deviceId, productSecret);
            if (listener != null) {
                listener.onConnected(connection);
            }
        } catch (MqttException | IllegalArgumentException e) {
            Log.w("IotCoreLoader", "connect " + broker + " failed: " + e);
        }
    }
}
