/*
 * Sends commands to the user service by building a command URI from the command name and passing
 * it, with a payload, through the SkyApplication IPC calls. sendCmd discards any result, while
 * execCmd returns the reply bytes wrapped in a QueryResult. Both log and swallow exceptions.
 */
package com.elraro.user.api.utils;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.elraro.user.api.user.QueryResult;
import com.elraro.user.data.ULog;

import java.net.URISyntaxException;

/**
 * describe : 与用户中心【UserService】进程交互操作辅助类
 */
public class UserIpcUtils {
    public static final String TAG = "UserIpcUtils";

    /**
     * May be null; getListener then falls back to the application's listener at each call.
     */
    private SkyApplication.SkyCmdConnectorListener listener;

    public UserIpcUtils(SkyApplication.SkyCmdConnectorListener listener) {
        this.listener = listener;
    }

    public void sendCmd(String cmd, byte[] data) {
        try {
            SkyApplication.sendCommand(
                    getListener(),
                    getUserUri(cmd),
                    data);
        } catch (Exception e) {
            ULog.e(TAG, "sendCmd(), exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    public QueryResult execCmd(String cmd, byte[] data) {
        try {
            byte[] retBytes = SkyApplication.execCommand(
                    getListener(),
                    getUserUri(cmd),
                    data);
            // False with the reply marks success; the catch below returns true with null bytes.
            return new QueryResult(false, retBytes);
        } catch (Exception e) {
            ULog.e(TAG, "execCmd(), exception = " + e.getMessage());
            e.printStackTrace();
            return new QueryResult(true, null);
        }
    }

    private SkyCmdURI getUserUri(String cmd) {
        SkyCmdURI uri = null;
        try {
            // cmd is appended without encoding; if parsing fails, the error is logged and null is
            // returned to the caller.
            uri = new SkyCmdURI(
                    "elraro://com.elraro.user/com.elraro.user.UserService?cmd=" + cmd);
        } catch (URISyntaxException e) {
            ULog.e(TAG, "URISyntaxException = " + e.getMessage());
        } catch (SkyCmdURI.SkyCmdPathErrorException e) {
            ULog.e(TAG, "SkyCmdPathErrorException = " + e.getMessage());
        }
        return uri;
    }

    private SkyApplication.SkyCmdConnectorListener getListener() {
        return listener != null ? listener : SkyApplication.getListener();
    }
}
