package veldatia.sal.impl.ccos.network;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the SAL library's Wi-Fi scan reply reader for TV-OS 4 and older: the reply's bytes
 * are the scan list's text, handed to the callback.
 */
public class WifiCompat4 {

    public static void handleWifiList(WifiImpl.WifiScanCallbackWrapper callback, byte[] data) {
        if (callback != null) {
            callback.onScanResult(data == null ? "" : new String(data, StandardCharsets.UTF_8));
        }
    }
}
