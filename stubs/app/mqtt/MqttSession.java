package app.mqtt;

/**
 * Stand-in for the IoT MQTT SDK's session type: a connection to the IoT core broker.
 */
public interface MqttSession {

    boolean isConnected();
}
