package com.baidu.iothub;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.tiny.Tiny;
import com.baidu.tiny.core.PluginInstaller;
import com.baidu.tiny.core.callback.ResultDispatcher;
import com.baidu.tiny.core.plugin.PluginInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import tinysdk.common.util.DeviceUtils;
import tinysdk.common.util.config.AppConfig;
import tinysdk.common.util.log.Logger2;
import tinysdk.common.util.reflect.ReflectUtils;

/**
 * IoT安全，注册设备功能。<br>
 * 在application的attachBaseContext()中调用attachBaseContext()进行必要的初始化，<br>
 * onApplicationCreate()触发初始化
 */
public final class IoTSecurity {

    /**
     * All client state is static, so there is one client per process. Every MQTT method below
     * dereferences mqttClient, so init must have run first. The only exception is
     * generateClientId.
     */
    private static final String TAG = "IoTSecurity";

    @SuppressLint("StaticFieldLeak")
    private static MqttAsyncClient mqttClient;
    private static String iotCoreId;
    private static String deviceKey;
    private static String encryptType;
    private static MqttClientPersistence dataStore;
    /**
     * Stays null until preInit finds the plugin helper. Without it connect sends an empty password.
     */
    private static Method generatePassword; // 产生MQTT连接密码


    private IoTSecurity() { }

    /**
     * 预先初始化。
     */
    public static void attachBaseContext(Application application) {
        // 给Tiny设置提供的productId和secretKey，根据实际情况设置
        Tiny.init(application, "YOUR_PRODUCT_ID", "YOUR_SECRET_KEY");
    }

    /**
     * @param application application context
     * @param config config
     */
    public static void attachBaseContext(Application application, String config) {
        // The config must be stored before Tiny.init runs inside the one-argument overload.
        AppConfig.setConfig(config);
        attachBaseContext(application);
    }

    /**
     * 初始化。
     * 设置"应用市场appId"和"应用市场appKey"。
     *
     * @param activity activity
     * @param appId   应用市场appId
     * @param appKey  应用市场appKey
     */
    public static void onApplicationCreate(
            Context activity, String appId, String appKey) {
        // 设置回调
        setCallback(activity, appId, appKey);
        // 初始化Tiny
        Tiny.init(activity, "YOUR_PRODUCT_ID", "YOUR_SECRET_KEY");
        // autoRegisterDevice reads the MAC address through DeviceUtils when no device name is
        // given, so this init must come before that call.
        DeviceUtils.init(activity);
    }

    /**
     * 初始化。
     * 设置"应用市场appId"和"应用市场appKey"。
     *
     * @param activity activity
     * @param appId   应用市场appId
     * @param appKey  应用市场appKey
     * @param secret  secret
     */
    public static void onApplicationCreate(
            Context activity, String appId, String appKey, String secret) {
        // The secret goes into AppConfig before the rest of initialisation runs.
        AppConfig.setConfig(secret);
        onApplicationCreate(activity, appId, appKey);
    }

    /**
     * 自动注册设备，设备名为空时使用去掉冒号的MAC地址。
     *
     * @param deviceName 设备名
     * @param taskId     taskId
     * @param secret     secret
     * @param iotCoreId  iotCoreId
     */
    public static void autoRegisterDevice(String deviceName, String taskId, String secret, String iotCoreId) {
        // An empty or null name falls back to the MAC address without colons, e.g.
        // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". taskId must contain "/". Registration is
        // asynchronous, and onRegisterResult runs on the executor thread.
        DeviceRegister.register(
                TextUtils.isEmpty(deviceName) ? DeviceUtils.getMacAddress().replace(":", "") : deviceName,
                taskId, secret, iotCoreId, IoTSecurity::onRegisterResult);
    }

    /**
     * 设备注册结果回调。注册成功时初始化MQTT客户端并设置IoT Core key，然后分发注册结果。
     */
    private static void onRegisterResult(InnerDeviceInfo info, int code, String msg) {
        // Called both for cache hits and for server replies. Code and msg are always in the
        // extras. Id and key are added only for code 200; when the device info is missing or the
        // client cannot be set up, code -1 and the error's text are reported instead.
        Logger2.info(TAG, "register callback");
        Map<String, String> extras = new HashMap<>();
        extras.put(DefaultIotCoreResultService.EXTRA_CODE, String.valueOf(code));
        extras.put(DefaultIotCoreResultService.EXTRA_ERR_MSG, msg);
        if (code == 200) {
            Logger2.info(TAG, "register callback 200");
            try {
                extras.put(DefaultIotCoreResultService.EXTRA_IOTCOREID, info.getIotCoreId());
                extras.put(DefaultIotCoreResultService.EXTRA_DEVICEKEY, info.getDeviceKey());
                Logger2.info(TAG, "register success , do init");
                // The ssl field from registration is used as the server URI. The device key serves
                // as both the MQTT client id and the device key. "MD5" is the auth type.
                init(info.getSsl(), info.getIotCoreId(), info.getDeviceKey(), info.getDeviceKey(),
                        info.getDeviceSecret(), "MD5");
                setIoTCoreKey(info.getDeviceKey(), info.getDeviceSecret());
            } catch (MqttException e) {
                e.printStackTrace();
                extras.put(DefaultIotCoreResultService.EXTRA_CODE, "-1");
                extras.put(DefaultIotCoreResultService.EXTRA_ERR_MSG, e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                extras.put(DefaultIotCoreResultService.EXTRA_CODE, "-1");
                extras.put(DefaultIotCoreResultService.EXTRA_ERR_MSG, e.toString());
            }
        }
        Logger2.info(TAG, "ready notify");
        // Runs for every outcome, so listeners always receive exactly one result per registration.
        ResultDispatcher.dispatch(DefaultIotCoreResultService.ACTION_REGISTER_DEVICE, extras);
    }

    private static void setCallback(
            Context activity, String appId, String appKey) {
        ResultDispatcher.setAppInfo(appId, appKey);
    }

    // 通过反射调用android.os.SystemProperties.set设置系统属性
    private static boolean setProperty(String key, String value) {
        boolean ret = true;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method set = c.getMethod("set", String.class, String.class);
            set.invoke(c, key, value);
        } catch (Exception e) {
            Logger2.error("IoTSecurity", e.toString());
            ret = false;
        }
        return ret;
    }

    /**
     * Returns false when the plugin is absent. Reflection exceptions propagate to the caller, and
     * unboxing a null result throws.
     */
    private static boolean setIoTCoreKey(Context context, String iotCoreKey, String  deviceSecret) throws Exception {
        // 通过插件中的IothubHelper设置IoT Core key
        Class<?> ownerClz;
        PluginInfo plugin = PluginInstaller.getPlugin("com.baidu.iothubplugin");
        if (plugin == null) {
            Log.e(TAG, "iothubplugin failed");
            return false;
        }
        ownerClz = ReflectUtils.loadClass(plugin.getClassLoader(), "com.baidu.iothub.IothubHelper");
        Method mhd = ReflectUtils.getMethod(ownerClz, "setIoTCoreKey",
                Context.class, String.class, String.class);
        // The target is static, so the receiver is null.
        return (Boolean)mhd.invoke(null, context, iotCoreKey, deviceSecret);
    }

    /**
     * 设置IoTCore的key和密钥
     *
     * @param iotCoreKey   IoTCore的key
     * @param deviceSecret IoTCore的key的secret
     * @return 返回是否设置成功
     * @throws Exception 反射异常
     */
    public static boolean setIoTCoreKey(String iotCoreKey, String deviceSecret) throws Exception {
        // Uses Tiny.context, so Tiny.init must already have run.
        return setIoTCoreKey(Tiny.context, iotCoreKey, deviceSecret);
    }

    /**
     * 初始化。
     * 完成IoT安全所有初始化操作。
     *
     * @param serverURI  MQTT服务器地址
     * @param iotCoreId  设备所属的iot Core Id
     * @param clientId   MQTT连接Id
     * @param deviceKey   设备的iot Core分配的Key
     * @param deviceSecret 设备的iot Core分配的Key的Secret
     * @param encryptType MQTT连接的鉴权方式，MD5
     * @throws MqttException MQTT异常
     */
    public static void init(String serverURI, String iotCoreId,
                     String clientId, String deviceKey,
                            String deviceSecret, String encryptType) throws MqttException {
        // A second call overwrites these fields and mqttClient. The previous client is closed
        // here first.
        IoTSecurity.iotCoreId = iotCoreId;
        IoTSecurity.deviceKey = deviceKey;
        IoTSecurity.encryptType = encryptType;
        // In-memory persistence means in-flight QoS 1/2 state does not survive a process restart.
        if (mqttClient != null) {
            try {
                if (mqttClient.isConnected())
                    mqttClient.disconnectForcibly();
                mqttClient.close();
            } catch (MqttException e) {
                Logger2.debug(TAG, e.toString());
            }
        }
        dataStore = new MemoryPersistence();
        mqttClient = new MqttAsyncClient(serverURI, clientId, dataStore);
        // Must run after the fields above are set. If the plugin is missing, generatePassword
        // stays unset and no error is raised.
        preInit();
    }

    /**
     * Returns silently when the plugin is not installed. Lookup failures are logged only at debug
     * level.
     */
    private static void preInit() {
        Class<?> ownerClz;
        try {
            PluginInfo plugin = PluginInstaller.getPlugin("com.baidu.iothubplugin");
            if (plugin == null)
                return;
            ownerClz = ReflectUtils.loadClass(plugin.getClassLoader(), "com.baidu.iothub.IothubHelper");
            generatePassword = ReflectUtils.getMethod(ownerClz, "generatePassword",
                    Context.class, String.class, String.class);
        } catch (ClassNotFoundException e) {
            Logger2.debug(TAG, e.toString());
        } catch (NullPointerException e) {
            Logger2.debug(TAG, e.toString());
        }
    }

    /**
     * With iotCoreId "c1", deviceKey "k1", timestamp 0 and "MD5", the result is
     * "thingidp@c1|k1|0|MD5". The timestamp must equal the one given to generatePassword.
     */
    private static String generateUserName(long timestamp, String encryptType) {
        StringBuilder userName = new StringBuilder();
        userName.append("thingidp@");
        userName.append(iotCoreId);
        userName.append("|");
        userName.append(deviceKey);
        userName.append("|");
        userName.append(timestamp);
        userName.append("|");
        userName.append(encryptType);
        return userName.toString();
    }

    /**
     * Returns "" when the reflective call fails, so connect then sends an empty password.
     */
    private static String generatePassword(long timestamp, String encryptType) {
        if (generatePassword == null)
            return "";
        try {
            return (String)generatePassword.invoke(null, Tiny.context, String.valueOf(timestamp), encryptType);
        } catch (IllegalAccessException e) {
            Logger2.debug(TAG, e.toString());
        } catch (InvocationTargetException e) {
            Logger2.debug(TAG, e.toString());
        }
        return "";
    }

    /**
     * 连接IoT Core。
     *
     * @param options options
     * @param userContext userContext
     * @param callback callback
     * @return token
     * @throws MqttException MQTT异常
     */
    public static IMqttToken connect(MqttConnectOptions options, Object userContext,
                                     IMqttActionListener callback) throws MqttException {
        // User name and password must use the same timestamp, here 0. The password is lowercased
        // before sending.
        options.setUserName(generateUserName(0, encryptType));
        options.setPassword(generatePassword(0, encryptType).toLowerCase().toCharArray());

        return mqttClient.connect(options, userContext, new ActionListenerWrapper(callback));
    }

    /**
     * 连接IoT Core。
     *
     * @param options   options
     * @param userContext userContext
     * @param callback  callback
     * @param timestamp 时间戳
     * @return token
     * @throws MqttException MQTT异常
     */
    public static IMqttToken connect(MqttConnectOptions options, Object userContext,
                                     IMqttActionListener callback, long timestamp) throws MqttException {
        // The caller's timestamp goes into both the user name and the password, so the two stay
        // consistent.
        options.setUserName(generateUserName(timestamp, encryptType));
        options.setPassword(generatePassword(timestamp, encryptType).toLowerCase().toCharArray());
        return mqttClient.connect(options, userContext, new ActionListenerForwarder(callback));
    }

    /**
     * 断开IoT Core。
     *
     * @return token
     * @throws MqttException MQTT异常
     */
    public static IMqttToken disconnect() throws MqttException {
        return mqttClient.disconnect();
    }

    /**
     * 是否连接到IoT Core。
     *
     * @return 是否连接到IoT Core
     */
    public static boolean isConnected() {
        return mqttClient.isConnected();
    }

    /**
     * 获取Client Id。
     *
     * @return Client Id
     */
    public static String getClientId() {
        return mqttClient.getClientId();
    }

    /**
     * 获取当前服务器URI。
     *
     * @return 当前服务器URI
     */
    public static String getCurrentServerURI() {
        return mqttClient.getCurrentServerURI();
    }

    /**
     * 获取挂起的消息数量。
     *
     * @return 挂起的消息数量
     */
    public static int getInFlightMessageCount() {
        return mqttClient.getInFlightMessageCount();
    }

    /**
     * 获取服务器URI。
     * 获取连接时使用的服务器URI。
     *
     * @return 服务器URI。
     */
    public static String getServerURI() {
        return mqttClient.getServerURI();
    }

    /**
     * 订阅。
     *
     * @param topicFilter     topicFilter
     * @param qos             qos
     * @param userContext     userContext
     * @param actionListener  actionListener
     * @return token
     * @throws MqttException MQTT异常
     */
    public static IMqttToken subscribe(String topicFilter, int qos,
                                       Object userContext, IMqttActionListener actionListener) throws MqttException {
        return mqttClient.subscribe(topicFilter, qos, userContext, new ActionListenerDelegate(actionListener));
    }

    /**
     * 发布。
     * 在IoT Core中发布消息。
     *
     * @param topic       topic
     * @param payload     payload
     * @param qos         qos
     * @param retained    retained
     * @param userContext userContext
     * @param callback    callback
     * @return token
     * @throws MqttException MQTT异常
     */
    public static IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean retained,
                                             Object userContext, IMqttActionListener callback) throws MqttException {
        return mqttClient.publish(topic, payload, qos, retained, userContext, callback);
    }

    /**
     * 取消订阅。
     * 在IoT Core中取消订阅。
     *
     * @param topicFilter   topicFilter
     * @param userContext   userContext
     * @param callback      callback
     * @return token
     * @throws MqttException MQTT异常
     */
    public static IMqttToken unsubscribe(String topicFilter, Object userContext, IMqttActionListener callback)
            throws MqttException {
        return mqttClient.unsubscribe(topicFilter, userContext, callback);
    }

    /**
     * 重新连接。
     *
     * @throws MqttException MQTT异常
     */
    public static void reconnect() throws MqttException {
        mqttClient.reconnect();
    }

    /**
     * 设置回调监听器。
     *
     * @param callback 回调监听器
     */
    public static void setCallback(MqttCallback callback) {
        // The wrapper is chosen by whether the callback implements MqttCallbackExtended.
        if (callback instanceof MqttCallbackExtended)
            mqttClient.setCallback(new SafeMqttCallbackExtended(callback));
        else
            mqttClient.setCallback(new SafeMqttCallback(callback));
    }

    /**
     * 关闭MQTTClient。
     *
     * @param mforce true强制关闭
     * @throws MqttException MQTT异常
     */
    public static void close(boolean mforce) throws MqttException {
        // A closed client cannot be reused. init must be called again to build a new one.
        mqttClient.close(mforce);
    }

    /**
     * 从内部缓存中获取某个消息。
     *
     * @param bufferIndex bufferIndex
     * @return 某个消息
     */
    public static MqttMessage getBufferedMessage(int bufferIndex) {
        return mqttClient.getBufferedMessage(bufferIndex);
    }

    /**
     * 获取内部缓存消息数量。
     *
     * @return 内部缓存消息数量。
     */
    public static int getBufferedMessageCount() {
        return mqttClient.getBufferedMessageCount();
    }

    /**
     * 删除内部缓存中的消息。
     *
     * @param bufferIndex bufferIndex
     */
    public static void deleteBufferedMessage(int bufferIndex) {
        mqttClient.deleteBufferedMessage(bufferIndex);
    }

    /**
     * 设置缓存选项。
     *
     * @param bufferOpts 缓存选项
     */
    public static void setBufferOpts(DisconnectedBufferOptions bufferOpts) {
        mqttClient.setBufferOpts(bufferOpts);
    }

    /**
     * 生成和IoT Core连接的ClientId。
     *
     * @return 生成的ClientId
     */
    public static String generateClientId() {
        // Static helper that does not touch mqttClient, so it works before init.
        return MqttClient.generateClientId();
    }
}
