/*
 * ApiCompat is a process-wide singleton that sends commands to two remote services and receives
 * command callbacks through one listener, which its constructor registers. Outgoing calls build a
 * URI by appending a command name to one of two prefixes and pass it to execCommand together with
 * that listener. Incoming screenshot and Wi-Fi scan results are routed to callbacks set
 * beforehand. Each callback is taken and cleared on its first delivery, so callers must set it
 * again before each request whose result they want.
 */
package veldatia.sal.impl.ccos.utils;

import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.elraro.system.command.TCSystemCmd;
import com.elraro.system.data.TCRetData;
import com.elraro.system.data.TCSetData;
import com.elraro.system.data.TCSetDataFactory;

import java.net.URISyntaxException;

import veldatia.sal.impl.ccos.CCOS;
import veldatia.sal.impl.ccos.network.WifiCompat4;
import veldatia.sal.impl.ccos.network.WifiImpl;
import veldatia.sal.impl.ccos.system.SysCompat;
import veldatia.sal.system.IScreenshotListener;
import veldatia.utils.SalUtils;

public class ApiCompat {

    private static final String TAG = "SAL-Ccos-ApiCompat";

    /**
     * Pending receiver for the next screenshot result. handleScreenShot reads and clears it under
     * this object's lock, so each registration is delivered at most once.
     */
    private IScreenshotListener screenshotListener;
    /**
     * Pending receiver for the next Wi-Fi scan result, with the same one-shot take-and-clear rule
     * as screenshotListener.
     */
    private WifiImpl.WifiScanCallbackWrapper wifiScanCallback;

    public synchronized void setScreenshotListener(IScreenshotListener screenshotListener) {
        this.screenshotListener = screenshotListener;
    }

    public synchronized void setWifiScanCallback(WifiImpl.WifiScanCallbackWrapper cb) {
        this.wifiScanCallback = cb;
    }

    /**
     * The command name is appended without encoding, so for a command X the URI ends in "cmd=X". A
     * name containing characters a URI cannot hold makes the SkyCmdURI constructor throw, and the
     * caller then returns null.
     */
    final String ssHeader = "elraro://com.elraro.system/com.elraro.system.SystemService?cmd=";
    final String clHeader = "elraro://com.obbetia.colorful.uilogic/com.obbetia.colorful.uilogic.UILogicService?cmd=";

    private final SkyApplication.SkyCmdConnectorListener listener = new SkyApplication.SkyCmdConnectorListener() {
        @Override
        public void onCmdConnectorInit() {
            if (SalUtils.isDebug()) {
                Log.d(TAG, "onCmdConnectorInit");
            }
        }

        @Override
        public byte[] onHandler(String source, String cmd, byte[] data) {
            if (SalUtils.isDebug()) {
                Log.d(TAG, "onHandler from=" + source + ",cmd=" + cmd);
            }
            if ("TC_SYSTEM_CMD_GET_SCREENSHOT_CUSTOM_SIZE".equals(cmd)) {
                handleScreenShot(data);
            } else if ("TC_NETWORK_CMD_WIFI_START_SCAN_WIFI_INFO_LIST".equals(cmd)) {
                handleWifiList(data);
            }
            return new byte[0];
        }

        @Override
        public void onResult(String source, String cmd, byte[] data) {
            if (SalUtils.isDebug()) {
                Log.d(TAG, "onResult from=" + source + ",cmd=" + cmd);
            }
        }

        @Override
        public String getCmdClassName() {
            return ApiCompat.class.getName();
        }
    };

    public SkyApplication.SkyCmdConnectorListener getListener() {
        return listener;
    }

    /**
     * Sends the serialized TCSetData under the set-config command. Returns null when the reply is
     * null or when the URI cannot be built.
     */
    public TCRetData setData(TCSetData set) {
        try {
            String uri = ssHeader + TCSystemCmd.TC_SYSTEM_CMD_SET_CONFIG.toString();
            byte[] ret = SkyApplication.execCommand(listener, new SkyCmdURI(uri), set.toBytes());
            if (ret != null) {
                return new TCRetData(ret);
            }
        } catch (URISyntaxException e) {
            Log.e(TAG, "setData URISyntaxException e=" + e.getMessage());
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            Log.e(TAG, "setData SkyCmdPathErrorException e=" + e.getMessage());
        }
        return null;
    }

    /**
     * Sends the key's bytes in the platform default charset and turns the reply into a TCSetData
     * through the factory. On a null reply or a URI error it returns null.
     */
    public TCSetData getData(String systemKey) {
        try {
            String uri = ssHeader + TCSystemCmd.TC_SYSTEM_CMD_GET_CONFIG.toString();
            byte[] ret = SkyApplication.execCommand(listener, new SkyCmdURI(uri), systemKey.getBytes());
            if (ret != null) {
                TCSetData setData = TCSetDataFactory.createSetData(ret);
                return setData;
            }
        } catch (URISyntaxException e) {
            Log.e(TAG, "getData URISyntaxException e=" + e.getMessage());
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            Log.e(TAG, "getData URISyntaxException e=" + e.getMessage());
        }
        return null;
    }

    public byte[] execCmdSS(String cmd) {
        return execCmdSS(cmd, null);
    }

    /**
     * Returns the raw reply, which may be null. The payload may also be null, and the one-argument
     * overload always passes null.
     */
    public byte[] execCmdSS(String cmd, byte[] data) {
        try {
            String uri = ssHeader + cmd;
            byte[] ret = SkyApplication.execCommand(listener, new SkyCmdURI(uri), data);
            return ret;
        } catch (URISyntaxException e) {
            Log.e(TAG, "execCmdSS URISyntaxException e=" + e.getMessage());
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            Log.e(TAG, "execCmdSS URISyntaxException e=" + e.getMessage());
        }
        return null;
    }

    /**
     * Same as execCmdSS but targets the second service prefix and always sends no payload.
     */
    public byte[] execCmdCL(String cmd) {
        try {
            String uri = clHeader + cmd;
            byte[] ret = SkyApplication.execCommand(listener, new SkyCmdURI(uri), null);
            return ret;
        } catch (URISyntaxException e) {
            Log.e(TAG, "execCmdCL URISyntaxException e=" + e.getMessage());
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            Log.e(TAG, "execCmdCL URISyntaxException e=" + e.getMessage());
        }
        return null;
    }

    private void handleScreenShot(byte[] data) {
        IScreenshotListener l;
        // Reading and clearing the field in one locked step keeps a listener set concurrently from
        // being lost, and stops two results from both reaching the same listener.
        synchronized (this) {
            l = screenshotListener;
            screenshotListener = null;
        }
        if (l == null) {
            Log.d(TAG, "handleScreenShot listener is null");
            return;
        }
        // Only major versions up to 4 have a handler. For a later version the listener has already
        // been cleared at this point and is not called.
        if (CCOS.getVersion().getMajor() <= 4) {
            SysCompat.handleScreenShot4(l, data);
        }
    }

    private void handleWifiList(byte[] data) {
        WifiImpl.WifiScanCallbackWrapper cb;
        synchronized (this) {
            cb = wifiScanCallback;
            wifiScanCallback = null;
        }
        if (cb == null) {
            Log.d(TAG, "handleWifiList callback is null");
            return;
        }
        // Same version gate as the screenshot path: for a major version above 4 the cleared
        // callback is not called.
        if (CCOS.getVersion().getMajor() <= 4) {
            WifiCompat4.handleWifiList(cb, data);
        }
    }

    private static ApiCompat instance;

    /**
     * The first call builds the instance, and building it is what registers the listener. Incoming
     * commands reach this class only after some code has called getInstance.
     */
    public static ApiCompat getInstance() {
        if (instance == null) {
            synchronized (ApiCompat.class) {
                if (instance == null) {
                    instance = new ApiCompat();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the listener once per instance. The singleton guard above keeps it to a single
     * registration.
     */
    private ApiCompat() {
        SkyApplication.addCmdListener(listener);
    }

}
