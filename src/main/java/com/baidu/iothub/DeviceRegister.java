/*
 * Registers a device with the provisioning server in a background task, reusing a cached record
 * when one matches. register queues doRegisterDevice, which checks DeviceInfoCache first. On a
 * miss it posts a signed JSON body built by buildRegisterBody, caches a parsed 200 reply and
 * reports to the callback. The signature comes from the plugin's generateSignature, found by
 * reflection on first use and kept in a static field.
 */
package com.baidu.iothub;

import android.os.SystemProperties;
import android.util.Log;

import com.baidu.tiny.core.PluginInstaller;
import com.baidu.tiny.core.plugin.PluginInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONObject;

import tinysdk.common.util.http.HttpHelper;
import tinysdk.common.util.log.Logger2;
import tinysdk.common.util.reflect.ReflectUtils;
import tinysdk.common.util.thread.TaskExecutor;

/**
 * 设备注册的实现类
 */

class DeviceRegister {

    /**
     * Filled lazily by ensureSignatureMethod; it stays null while the plugin or its class can't be
     * found.
     */
    private static Method generateSignatureMethod;

    /**
     * 注册的回调接口
     */
    interface RegisterCallback {
        /**
         * 调用该接口后，都会有code和msg返回。<br>
         * 成功注册后，还会返回详细的信息
         *
         * @param informationDetail  注册返回的详细的信息
         * @param code 返回值
         * @param msg  错误信息
         */
        void onResult(InnerDeviceInfo informationDetail, int code, String msg);
    }

    /**
     * 注册设备，调用时先在本地缓存中查找，<br>
     * 如果不存在，再向服务端注册
     *
     * @param name        设备名
     * @param taskId      taskId
     * @param secret      secret
     * @param iotCoreId   iotCoreId
     * @param callback    回调
     */
    static void register(String name, String taskId, String secret, String iotCoreId, RegisterCallback callback) {
        Logger2.info("DeviceRegister", "do register device");
        // Returns at once; all cache, network and callback work happens inside the queued task.
        TaskExecutor.instance.execute(() -> doRegisterDevice(name, iotCoreId, callback, taskId, secret));
    }

    private static String buildRegisterBody(String name, String taskId, String secret) {
        String provisionId, enrollmentId;
        int splitIndex;
        // Splits at the first slash, so "p1/e1/x" gives provisionId "p1" and enrollmentId "e1/x".
        // A taskId with no slash throws inside the task, before any request is made.
        splitIndex = taskId.indexOf("/");
        if (-1 != splitIndex) {
            provisionId = taskId.substring(0, splitIndex);
            enrollmentId = taskId.substring(splitIndex + 1);
        } else {
            throw new IllegalArgumentException("taskId is : " + taskId + ",please check!");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Seconds since the epoch; the same value is signed as text and sent as a number.
            long timestamp = System.currentTimeMillis() / 1000;

            jsonObject.put("taskId", taskId);
            jsonObject.put("provisionId", provisionId);
            jsonObject.put("enrollmentId", enrollmentId);

            jsonObject.put("deviceName", name);
            String timestampStr = String.valueOf(timestamp);
            jsonObject.put("timestamp", timestamp);
            // This runs inside the try. If no signing method was found, sign throws
            // NullPointerException, and the body is sent without signature and algorithmType but
            // with the other fields.
            String signature = sign(name, secret, timestampStr);
            jsonObject.put("signature", signature.toLowerCase(Locale.ROOT));
            jsonObject.put("algorithmType", "MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops every backslash from the serialized text, so a slash written as \/ comes out
        // plain; other escapes in the values lose theirs too.
        return jsonObject.toString().replace("\\", "");
    }


    private static void doRegisterDevice(
            String name, String iotCoreId, RegisterCallback callback, String taskId, String secret) {
        Logger2.info("DeviceRegister", "registerDevice in thread");
        InnerDeviceInfo informationDetail
            = DeviceInfoCache.findDeviceInfo(name, iotCoreId, DeviceInfoCache.loadDeviceInfos());
        // 如果找到,直接回调
        if (null != informationDetail) {
            Logger2.debug("DeviceRegister", "innerdeviceinfo is not null");
            if (null != callback) {
                Logger2.debug("DeviceRegister", "ready call ondeviceregistered");
                callback.onResult(informationDetail, 200, "");
            } else {
                Logger2.debug("DeviceRegister", "warning, callback is null");
            }
            return;
        }
        // 发送网络请求,注册设备
        Logger2.info("DeviceRegister", "ready request");
        // The system property persist.iothub.register_url, when set, replaces the default
        // endpoint.
        HttpHelper.Response response = HttpHelper.post(SystemProperties.get("persist.iothub.register_url",
                        "https://iot.baidubce.com/v1/provision/group"),
                buildRegisterBody(name, taskId, secret));
        // 获取innerdeviceinfo
        if (response.code == 200) {
            Logger2.info("DeviceRegister", "request success");
            // Only a 200 reply is parsed and cached. If parsing fails, the callback still gets
            // code 200, with null info.
            informationDetail = InnerDeviceInfo.parse(response.body);
            if (null != informationDetail) {
                // 写入数据后进行缓存
                Logger2.info("DeviceRegister", "will save device info");
                DeviceInfoCache.saveDeviceInfo(informationDetail);
            } else {
                Logger2.error("DeviceRegister", "error in parse inner device info from network");
            }
        }
        // 回调
        if (null != callback) {
            // A non-200 reply reaches the callback with null info and the response body as the
            // message.
            callback.onResult(informationDetail, response.code, response.body);
        } else {
            Logger2.debug("DeviceRegister", "callback is null!!!");
        }
    }

    /**
     * 注册设备接口，签名方法
     *
     * @param strSrc     strSrc
     * @param strSalt    strSalt
     * @param timeStamp  timeStamp
     * @return 签名
     */
    private static String sign(String strSrc, String strSalt, String timeStamp) {
        // Reflective access or invocation failures yield an empty signature. A
        // NullPointerException from a method that was never found propagates to buildRegisterBody.
        try {
            ensureSignatureMethod();
            return (String)generateSignatureMethod.invoke(null, strSrc, strSalt, timeStamp);
        } catch (IllegalAccessException e) {
            Logger2.debug("DeviceRegister", e.toString());
        } catch (InvocationTargetException e) {
            Logger2.debug("DeviceRegister", e.toString());
        }
        return "";
    }

    private static void ensureSignatureMethod() {
        // Only a successful lookup is cached, so a missing plugin is retried on the next call.
        if (generateSignatureMethod != null)
            return;
        Class<?> ownerClz;
        PluginInfo plugin = PluginInstaller.getPlugin("com.baidu.iothubplugin");
        if (plugin == null) {
            Log.e("DeviceRegister", "get iothubplugin failed");
            return;
        }
        try {
            ownerClz = ReflectUtils.loadClass(plugin.getClassLoader(), "com.baidu.iothub.IothubHelper");
            generateSignatureMethod = ReflectUtils.getMethod(ownerClz, "generateSignature",
                    String.class, String.class, String.class);
        } catch (ClassNotFoundException e) {
            Logger2.debug("DeviceRegister", e.toString());
        } catch (NullPointerException e) {
            Logger2.debug("DeviceRegister", e.toString());
        }
    }
}
