package app.mqtt;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the IoT MQTT SDK's connection, over paho mqttv3: connects on creation; publish
 * sends the device id on a channel (QoS 1).
 */
public class MqttConnection implements MqttSession {

    public final MqttClient client;

    public MqttConnection(String brokerUri, String clientId, String userName, String password) throws MqttException {
        client = new MqttClient(brokerUri, clientId, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        if (userName != null) {
            options.setUserName(userName);
        }
        if (password != null) {
            options.setPassword(password.toCharArray());
        }
        client.connect(options);
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    public void publish(String channel, String deviceId) throws MqttException {
        client.publish(channel, deviceId.getBytes(StandardCharsets.UTF_8), 1, false);
    }
}
