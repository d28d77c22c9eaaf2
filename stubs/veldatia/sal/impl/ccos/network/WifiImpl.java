package veldatia.sal.impl.ccos.network;

/**
 * Stand-in for the SAL library's TV-OS network module; only its Wi-Fi scan callback is used
 * (ApiCompat hands the system service's scan reply to it).
 */
public class WifiImpl {

    public interface WifiScanCallbackWrapper {
        void onScanResult(String scanResultJson);
    }
}
