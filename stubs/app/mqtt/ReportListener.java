package app.mqtt;

/**
 * Stand-in for the IoT MQTT SDK's loader listener: told the session once the device is connected.
 */
public interface ReportListener {

    default void onConnected(MqttSession session) {
    }
}
