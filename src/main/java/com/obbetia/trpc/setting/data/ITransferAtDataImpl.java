/*
 * Implements the settings contract by building a URL from a device host plus a fixed path, then
 * handing it to the shared HTTP helper as a GET, or as a POST carrying a small JSON body. One
 * process-wide instance holds both the host, resolved once when it is built, and the helper.
 * Results reach callers only through the callback, which the helper delivers on the main thread.
 */
package com.obbetia.trpc.setting.data;

import android.content.Context;
import android.util.Log;

import com.obbetia.angel.voice.utils.SystemPropertiesProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ITransferAtDataImpl implements ITransferAtData {

    private static final String TAG = ITransferAtDataImpl.class.getSimpleName();

    /**
     * Lazily created singleton; volatile lets the double-checked lock in get publish a fully built
     * instance to other threads.
     */
    private volatile static ITransferAtDataImpl sITransferAtDataImpl;
    /**
     * The two module names are the only values checkUpgrade reacts to, and they pick between the
     * two version-check paths.
     */
    public static final String MODULE_SYSTEM = "system";
    public static final String MODULE_APP = "setaria";
    private OkHttp3Utils mOkHttp3Utils;
    private String mHost;

    private static final String PORT = ":3000";
    /**
     * 获取屏幕亮度
     */
    private static final String URL_BRIGHTNESS = PORT + "/settings/brightness";
    /**
     * 获取应用信息
     */
    private static final String URL_GET_APP_INFO = PORT + "/settings/app/setaria/info";
    /**
     * 获取系统信息
     */
    private static final String URL_GET_SYSTEM_INFO = PORT + "/settings/system/info";
    /**
     * 检查应用版本信息
     */
    private static final String URL_CHECK_APP_UPGRADE = PORT + "/settings/upgrades/setaria/versions";
    /**
     * 检查系统版本信息
     */
    private static final String URL_CHECK_SYSTEM_UPGRADE = PORT + "/settings/upgrades/system/versions";
    /**
     * 进行系统升级
     */
    private static final String URL_DO_UPGRADE = PORT + "/settings/upgrades";
    /**
     * 查询系统升级进度
     */
    private static final String URL_QUERY_UPGRADE_PROGRESS = PORT + "/settings/upgrades/";
    /**
     * 发送系统网络状态
     */
    private static final String URL_SEND_NETWORKSTATUS = PORT + "/status/net";

    private ITransferAtDataImpl(Context context) {
        mOkHttp3Utils = OkHttp3Utils.get(context);
        // The host comes from the "aide.ip" system property, falling back to the default in the
        // code when the property is unset. It is read only once, so later changes to the property
        // are not seen by this instance.
        mHost = "http://" + SystemPropertiesProxy.get(context, "aide.ip", "192.168.30.2");
    }

    /**
     * Only the context from the first call is used; contexts passed to later calls are ignored.
     */
    public static ITransferAtDataImpl get(Context context) {
        if (sITransferAtDataImpl == null) {
            synchronized (ITransferAtDataImpl.class) {
                if (sITransferAtDataImpl == null) {
                    sITransferAtDataImpl = new ITransferAtDataImpl(context);
                }
            }
        }
        return sITransferAtDataImpl;
    }

    @Override
    public void getBrightness(OkHttp3Utils.INetCallback iNetCallback) {
        // Shares its path with setBrightness; only the HTTP method differs, GET here and POST
        // there. The empty param leaves the URL unchanged.
        mOkHttp3Utils.doGet(mHost+URL_BRIGHTNESS, null, "", iNetCallback);
    }

    @Override
    public void setBrightness(int value, OkHttp3Utils.INetCallback iNetCallback) {
        String jsonParam = "";
        JSONObject obj = new JSONObject();
        try {
            // The body becomes {"value":N}. If put throws, the empty object is still sent.
            obj.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonParam = obj.toString();
        Log.d(TAG, "setBrightness: jsonParam : " + jsonParam);
        mOkHttp3Utils.doPost(mHost+URL_BRIGHTNESS, null, jsonParam, iNetCallback);
    }

    @Override
    public void getAppInfo(OkHttp3Utils.INetCallback iNetCallback) {
        mOkHttp3Utils.doGet(mHost+URL_GET_APP_INFO, null, "", iNetCallback);
    }

    @Override
    public void getSystemInfo(OkHttp3Utils.INetCallback iNetCallback) {
        mOkHttp3Utils.doGet(mHost+URL_GET_SYSTEM_INFO, null, "", iNetCallback);
    }

    @Override
    public void checkUpgrade(String module, OkHttp3Utils.INetCallback iNetCallback) {
        // Any other module value, including null, sends no request, so the callback is never
        // invoked.
        if (MODULE_SYSTEM.equals(module)) {
            mOkHttp3Utils.doGet(mHost+URL_CHECK_SYSTEM_UPGRADE, null, "", iNetCallback);
        } else if (MODULE_APP.equals(module)) {
            mOkHttp3Utils.doGet(mHost+URL_CHECK_APP_UPGRADE, null, "", iNetCallback);
        }
    }

    @Override
    public void doUpgrade(String module, String id, OkHttp3Utils.INetCallback iNetCallback) {
        String jsonParam = "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("module", module);
            obj.put("id", id);
            // Fixed "now", so the upgrade is always requested immediately, alongside the module
            // and id.
            obj.put("schedule", "now");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonParam = obj.toString();
        // The log tag text reads setBrightness even though this builds the upgrade body.
        Log.d(TAG, "setBrightness: jsonParam : " + jsonParam);
        mOkHttp3Utils.doPost(mHost+URL_DO_UPGRADE, null, jsonParam, iNetCallback);
    }

    @Override
    public void queryUpgradeProgress(String id, OkHttp3Utils.INetCallback iNetCallback) {
        // The path ends with a slash, so an id of "abc" gives ".../settings/upgrades/abc"; a null
        // id is appended as "null".
        mOkHttp3Utils.doGet(mHost+URL_QUERY_UPGRADE_PROGRESS + id, null, "", iNetCallback);
    }

    @Override
    public void sendNetworkStatus(String status, OkHttp3Utils.INetCallback iNetCallback) {
        String jsonParam = "";
        JSONObject obj = new JSONObject();
        try {
            // The status string is sent as is under "net_status"; null makes put drop the key,
            // giving "{}".
            obj.put("net_status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonParam = obj.toString();
        Log.d(TAG, "sendNetworkStatus: jsonParam : " + jsonParam);
        mOkHttp3Utils.doPost(mHost+URL_SEND_NETWORKSTATUS, null, jsonParam, iNetCallback);
    }
}
