package tinysdk.common.util.config;

/**
 * Stand-in for the Tiny SDK's app configuration holder: keeps the configuration text it is given.
 */
public class AppConfig {

    private static volatile String config;

    public static void setConfig(String value) {
        config = value;
    }

    public static String getConfig() {
        return config;
    }
}
