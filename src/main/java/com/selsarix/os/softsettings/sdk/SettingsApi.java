/*
 * Client-side access to a settings content provider. Typed put and get calls pack a key and a
 * value into a Bundle, using the field names from Key, and send it through
 * ContentProviderClient.call with a method string from Method. Reads look in the ValueCache
 * singleton first and call the provider only when no entry of the right type is there; a reply
 * from the provider is then written back to the cache. All provider traffic passes through the
 * private call helper, which returns null on any failure, so callers treat null as "no answer".
 * The class also routes observer registration to ValueCache, checks whether the device supports
 * system fluency, broadcasts changed setting items, and holds string constants for setting keys.
 */
package com.selsarix.os.softsettings.sdk;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

import utils.SdkUtils;

/**
 * SoftSettings配置读写接口
 */
public class SettingsApi {
    private static final String TAG = SettingsApi.class.getSimpleName();
    /**
     * This is a full content URI with a path, not a bare authority. getUri parses it again on
     * every call, and call() uses it to acquire the provider client.
     */
    public static final String AUTHORITY = "content://com.selsarix.os.softsettings.provider/data";

    public static Uri getUri() {
        return Uri.parse(AUTHORITY);
    }

    public static String getKey(Uri uri) {
        if (uri == null) return "";
        return uri.getLastPathSegment();
    }

    /**
     * Every call shares the same ValueCache singleton, so an observer registered here is held for
     * the whole process until it is unregistered.
     */
    public static void registerObserver(ContentResolver cr, SettingsObserver observer) {
        ValueCache.getInstance().registerObserver(cr, observer);
    }

    public static void unRegisterObserver(ContentResolver cr, SettingsObserver observer) {
        ValueCache.getInstance().unRegisterObserver(observer);
    }

    /**
     * 向SoftSettings中存储一个boolean值，适用于SoftSettings在内存中的配置 key-value
     */
    public static boolean putBoolean(ContentResolver cr, String key, boolean val) {
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putBoolean(Key.KEY_VALUE, val);
        // Success only means the provider sent back a non-null Bundle; what the reply contains is
        // not checked. ValueCache is not updated by any put method in this class.
        return call(cr, Method.PUT_BOOLEAN, bundle) != null;
    }

    public static Bundle putDefBoolean(ContentResolver cr, String key, boolean val) {
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putBoolean(Key.KEY_VALUE, val);
        // Unlike putBoolean, the raw reply Bundle is returned, or null on failure, and the caller
        // reads it.
        return call(cr, Method.PUT_DEF_BOOLEAN, bundle);
    }

    /**
     * 向SoftSettings中存储一个string值，适用于SoftSettings在内存中的配置 key-value
     */
    public static boolean putString(ContentResolver cr, String key, String val) {
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putString(Key.KEY_VALUE, val);
        return call(cr, Method.PUT_STRING, bundle) != null;
    }

    public static Bundle putDefString(ContentResolver cr, String key, String val) {
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putString(Key.KEY_VALUE, val);
        return call(cr, Method.PUT_DEF_STRING, bundle);
    }

    /**
     * 向SoftSettings中存储一个int值，适用于SoftSettings在内存中的配置 key-value
     */
    public static boolean putInt(ContentResolver cr, String key, int val) {
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putInt(Key.KEY_VALUE, val);
        // The same pattern applies to every typed put: the key goes under KEY_KEY, the typed value
        // under KEY_VALUE, and a non-null reply counts as success.
        return call(cr, Method.PUT_INT, bundle) != null;
    }

    public static boolean putLong(ContentResolver cr, String key, long val) {
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putLong(Key.KEY_VALUE, val);
        return call(cr, Method.PUT_LONG, bundle) != null;
    }

    /**
     * 向SoftSettings中存储一个float值，适用于SoftSettings在内存中的配置 key-value
     */
    public static boolean putFloat(ContentResolver cr, String key, float val) {
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putFloat(Key.KEY_VALUE, val);
        return call(cr, Method.PUT_FLOAT, bundle) != null;
    }

    public static boolean getBoolean(ContentResolver cr, String key) {
        // With no default given, a missing or unreachable setting reads as false.
        return getBoolean(cr, key, false);
    }

    /**
     * 从SoftSettings中取一个boolean值，适用于SoftSettings中在内存中的配置 key-value
     */
    public static boolean getBoolean(ContentResolver cr, String key, boolean defaultValue) {
        Object cache = ValueCache.getInstance().get(cr, key);
        // The cache entry is used only if its runtime type matches. For example, a String cached
        // under this key is ignored and the provider is asked instead.
        if (cache instanceof Boolean) {
            Log.d(TAG, "getBoolean from cache key=" + key);
            return (boolean) cache;
        }
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        // The default is sent in KEY_VALUE as well. If the call fails, the local defaultValue is
        // returned.
        bundle.putBoolean(Key.KEY_VALUE, defaultValue);
        Bundle result = call(cr, Method.GET_BOOLEAN, bundle);
        boolean v = defaultValue;
        if (result != null) {
            // Bundle.getBoolean gives false when KEY_RESULT is missing. So a reply without a
            // result yields false even when the default is true, and that false is then cached.
            v = result.getBoolean(Key.KEY_RESULT);
        }
        // Only a reply from the provider is cached; a failed call leaves the cache for this key
        // untouched.
        if (result != null) ValueCache.getInstance().put(key, v);
        return v;
    }

    public static String getString(ContentResolver cr, String key) {
        // Unlike the other typed getters, the String getter defaults to an empty string rather
        // than a -1 sentinel.
        return getString(cr, key, "");
    }

    /**
     * 从SoftSettings中取一个String值，适用于SoftSettings中在内存中的配置 key-value
     */
    public static String getString(ContentResolver cr, String key, String defaultValue) {
        Object cache = ValueCache.getInstance().get(cr, key);
        if (cache instanceof String) {
            Log.d(TAG, "getString from cache key=" + key);
            return (String) cache;
        }
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putString(Key.KEY_VALUE, defaultValue);
        Bundle result = call(cr, Method.GET_STRING, bundle);
        String v = defaultValue;
        if (result != null) {
            // Bundle.getString gives null when KEY_RESULT is absent. In that case v becomes null
            // despite the default, and null is what gets cached and returned.
            v = result.getString(Key.KEY_RESULT);
        }
        if (result != null) ValueCache.getInstance().put(key, v);
        return v;
    }

    public static int getInt(ContentResolver cr, String key) {
        // -1 is the default when the caller gives none. getLong and getFloat use -1 and -1.0f the
        // same way.
        return getInt(cr, key, -1);
    }

    /**
     * 从SoftSettings中取一个int值，适用于SoftSettings中在内存中的配置 key-value
     */
    public static int getInt(ContentResolver cr, String key, int defaultValue) {
        Object cache = ValueCache.getInstance().get(cr, key);
        if (cache instanceof Integer) {
            Log.d(TAG, "getInt from cache key=" + key);
            return ((Integer) cache).intValue();
        }
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putInt(Key.KEY_VALUE, defaultValue);
        Bundle result = call(cr, Method.GET_INT, bundle);
        int v = defaultValue;
        if (result != null) {
            // If the reply lacks KEY_RESULT, getInt gives 0, not defaultValue. For example, with
            // default 5 and an empty reply, 0 is returned and cached.
            v = result.getInt(Key.KEY_RESULT);
        }
        if (result != null) ValueCache.getInstance().put(key, v);
        return v;
    }

    public static long getLong(ContentResolver cr, String key) {
        return getLong(cr, key, -1);
    }

    /**
     * 从SoftSettings中取一个long值，适用于SoftSettings中在内存中的配置 key-value
     */
    public static long getLong(ContentResolver cr, String key, long defaultValue) {
        Object cache = ValueCache.getInstance().get(cr, key);
        if (cache instanceof Long) {
            Log.d(TAG, "getLong from cache key=" + key);
            return ((Long) cache).longValue();
        }
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putLong(Key.KEY_VALUE, defaultValue);
        Bundle result = call(cr, Method.GET_LONG, bundle);
        long v = defaultValue;
        if (result != null) {
            // getLong and getFloat behave the same way: a reply without a result reads as 0, and
            // that 0 is cached.
            v = result.getLong(Key.KEY_RESULT);
        }
        if (result != null) ValueCache.getInstance().put(key, v);
        return v;
    }

    public static float getFloat(ContentResolver cr, String key) {
        return getFloat(cr, key, -1.0f);
    }

    /**
     * 从SoftSettings中取一个float值，适用于SoftSettings中在内存中的配置 key-value
     */
    public static float getFloat(ContentResolver cr, String key, float defaultValue) {
        Object cache = ValueCache.getInstance().get(cr, key);
        if (cache instanceof Float) {
            Log.d(TAG, "getFloat from cache key=" + key);
            return ((Float) cache).floatValue();
        }
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putFloat(Key.KEY_VALUE, defaultValue);
        Bundle result = call(cr, Method.GET_FLOAT, bundle);
        float v = defaultValue;
        if (result != null) {
            v = result.getFloat(Key.KEY_RESULT);
        }
        if (result != null) ValueCache.getInstance().put(key, v);
        return v;
    }

    /**
     * The single gateway to the provider. It acquires a client for getUri(), invokes the method
     * with a null arg string, and always releases the client in finally. Exceptions from acquiring
     * or calling are logged and swallowed, so the caller just sees null.
     */
    private static Bundle call(ContentResolver cr, String method, Bundle extras) {
        Bundle result = null;
        ContentProviderClient client = null;
        try {
            client = getClient(cr, SettingsApi.getUri());
            if (client != null) {
                result = client.call(method, null, extras);
            } else {
                Log.e(TAG, "call client is null method=" + method);
            }
        } catch (Exception e) {
            Log.e(TAG, "call(),method=" + method + ", exception = " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                // Closing has its own try, so a failure while closing is logged without discarding
                // a result already received.
                if (client != null) closeClient(client);
            } catch (Exception e) {
                Log.e(TAG, "call method=" + method + ",e=" + e.getMessage());
            }
        }
        return result;
    }

    public static ContentProviderClient getClient(ContentResolver cr, Uri uri) {
        // An unstable client means the death of the provider process shows up as an exception
        // here, not as this process being killed. It returns null when no provider matches the
        // URI, and call() checks for that.
        ContentProviderClient st = cr.acquireUnstableContentProviderClient(uri);
        // The client passes through SdkUtils.changeClient before it is returned; a null client is
        // passed too.
        SdkUtils.changeClient(st);
        return st;
    }

    public static void closeClient(ContentProviderClient st) {
        // close() exists only from API 24 (N); older releases need release().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            st.close();
        } else {
            st.release();
        }
    }

    /**
     * 查看配置是否已经被初始化
     *
     * @return true/false 结果
     */
    public static boolean getIsSet(ContentResolver cr, String key) {
        // Only a positive cached mark returns early. A false answer is never cached, so keys that
        // are not set reach the provider on every call.
        boolean isSet = ValueCache.getInstance().getIsSet(cr, key);
        if (isSet) {
            Log.d(TAG, "getIsSet from cache key=" + key);
            return true;
        }
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        Bundle result = call(cr, Method.GET_IS_SET, bundle);
        boolean isSetResult = false;
        if (result != null) {
            isSetResult = result.getBoolean(Key.KEY_RESULT);
        }
        // The key is marked in the cache only when the provider answered true.
        if (isSetResult) ValueCache.getInstance().putIsSet(key);
        return isSetResult;
    }

    //系统流畅度
    public static ValueEnum.SystemFluency getSystemFluency(ContentResolver cr) {
        return SettingsApiImpl.getSystemFluency(cr);
    }

    //海报清晰度
    public static ValueEnum.PosterDefinition getPosterDefinition(ContentResolver cr) {
        return SettingsApiImpl.getPosterDefinition(cr);
    }

    public static boolean isSupportSystemFluency(Context ctx) {
        try {
            // getPackageInfo throws when the package is not installed; that is caught below and
            // yields false.
            PackageInfo info = ctx.getPackageManager().getPackageInfo("com.selsarix.os.softsettings", 0);
            if (info == null) {
                Log.d(TAG, "isSupportSystemFluency settings not exist is false");
                return false;
            } else if (info.versionCode < 20100004) {
                Log.d(TAG, "isSupportSystemFluency settings version less 2.1.4 is false");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "isSupportSystemFluency exception is false e=" + e.getMessage());
            return false;
        }
        // At or below API 26 (O) the vendor partition is checked, and above it the system
        // partition. For example, API 28 checks /system/ccos/etc/software_setting_config.xml, then
        // falls back to /system/etc/software_setting_config.xml.
        String version = Build.VERSION.SDK_INT <= Build.VERSION_CODES.O ? "/vendor/" : "/system/";
        File file = new File(version + "ccos/etc/software_setting_config.xml");
        if (file.exists()) {
            Log.d(TAG, "isSupportSystemFluency is true");
            return true;
        }
        File file2 = new File("/system/etc/software_setting_config.xml");
        if (file2.exists()) {
            Log.d(TAG, "isSupportSystemFluency2 is true");
            return true;
        }
        Log.d(TAG, "isSupportSystemFluency is false");
        return false;
    }

    public static String queryConfig(ContentResolver cr, String key, String defaultValue) {
        // External config entries use their own cache lookup; any non-null string counts as a hit.
        String cache = ValueCache.getInstance().getConfig(cr, key);
        if (cache != null) {
            Log.d(TAG, "queryConfig from cache key=" + key);
            return cache;
        }
        Bundle bundle = new Bundle();
        bundle.putString(Key.KEY_KEY, key);
        bundle.putString(Key.KEY_VALUE, defaultValue);
        Bundle result = call(cr, Method.GET_EXTERNAL_CONFIG, bundle);
        String value = defaultValue;
        if (result != null) {
            String tmp = result.getString(Key.KEY_RESULT);
            // A null result keeps the default, so the value cached after a reply is never null
            // unless defaultValue itself was null.
            if (tmp != null) value = tmp;
        }
        if (result != null) ValueCache.getInstance().putConfig(key, value);
        return value;
    }

    public static void notifySettingItemChanged(Context ctx, String itemId) {
        // When no destination is given, the broadcast goes to the settings package.
        notifySettingItemChanged(ctx, "com.selsarix.os.softsettings", itemId);
    }

    public static void notifySettingItemChanged(Context ctx, String destPkg, String itemId) {
        // Only itemId is set, so no valueKey or boolean value is attached.
        notifySettingItemChanged(ctx, destPkg, itemId, null, null, false);
    }

    /**
     * 广播配置项变化，itemId和valueKey都为空时不发送
     */
    public static void notifySettingItemChanged(Context ctx, String destPkg, String itemId, String extendParam,
                                                String valueKey, boolean val) {
        L.d(TAG, "notifySettingItemChanged itemId=" + itemId + ",destPkg=" + destPkg + ",extendParam=" + extendParam
                + ",valueKey=" + valueKey + ",val=" + val);
        Intent intent = new Intent("selsarix.intent.action.SETTING_ITEM_CHANGED");
        // Delivery is limited to destPkg; a null destPkg lifts that limit.
        intent.setPackage(destPkg);
        boolean send = false;
        if (itemId != null) {
            intent.putExtra("itemId", itemId);
            send = true;
        }
        // The boolean val is attached under KEY_VALUE only when valueKey is present.
        if (valueKey != null) {
            intent.putExtra("valueKey", valueKey);
            intent.putExtra(Key.KEY_VALUE, val);
            send = true;
        }
        // extendParam alone does not cause a send. For example, itemId=null, valueKey=null,
        // extendParam="x" sends nothing.
        if (extendParam != null) {
            intent.putExtra("extendParam", extendParam);
        }
        if (send) {
            ctx.sendBroadcast(intent);
        }
    }

    ///////////////////////////////////////////////////////
    ////////////////////// 设备通知 ///////////////////////
    ///////////////////////////////////////////////////////

    /**
     * 设备名称
     */
    public static final String KEY_USER_NAME = "setting_user_name";
    /**
     * 消息提示音
     */
    public static final String KEY_VOICE_REPORT = "message_voice_report";
    /**
     * 消息提示音的报时模式
     */
    public static final String KEY_VOICE_REPORT_TIME = "message_voice_report_time";
    /**
     * 消息提示时长
     */
    public static final String MESSAGE_SCENE_TOAST = "message_scene_toast";
    public static final String MESSAGE_IMMEDIATE_TOAST = "message_immediate_toast";

    ////////////////////////////////////////////////////////
    ////////////////////// 隐私/网络 //////////////////////
    ////////////////////////////////////////////////////////
    /**
     * 个人推荐
     */
    public static final String KEY_PEASONAL_INFO_COLLECT = "personal_recommendation";
    /**
     * 个人问卷调研
     */
    public static final String USER_SATISFACTION = "user_satisfaction";
    /**
     * 用户体验改进计划
     */
    public static final String USER_IMPROVE = "user_improve_value";

    ////////////////////////////////////////////////////////
    ////////////////////// 设备配置 ////////////////////////
    ////////////////////////////////////////////////////////

    /**
     * 当前定位
     */
    public static final String KEY_LOCATION_CODE = "com.selsarix.os.setting.KEY_LOCATION";
    public static final String KEY_LOCATION = "com.selsarix.os.setting.KEY_LOCATION_APPEARANCE";
    /**
     * 关机时自动更新应用
     */
    public static final String APP_UPDATE_ON_POWER_OFF = "app_update_on_power_off";
    /**
     * 投屏服务
     */
    public static final String PROJECTION_SCREEN_SERVICE = "projection_screen_service";
    /**
     * 高级特效
     */
    public static final String ADVANCE_EFFECTS = "advance_effects";
    /**
     * 预览窗口自动播放
     */
    public static final String PREVIEW_WINDOW_AUTOPLAY = "preview_window_autoplay";
    /**
     * 提前告警
     */
    public static final String KEY_EARLY_WARNING = "setting_early_warning";

    ////////////////////////////////////////////////////////
    ////////////////////// 声音显示 ////////////////////////
    ////////////////////////////////////////////////////////

    /**
     * 助手形态
     */
    public static final String VOICE_SERVICE = "voice_service";
    /**
     * 系统流畅度
     */
    public static final String SYSTEM_FLUENCY = "system_fluency";
    /**
     * 海报图清晰度
     */
    public static final String POSTER_DEFINITION = "poster_definition";
    /**
     * 沉浸式背景
     */
    public static final String IMMERSION_BACKGROUND = "immersion_background";

    ////////////////////////////////////////////////////////
    ////////////////////// 隐私/广告显示 ///////////////////
    ////////////////////////////////////////////////////////
    /**
     * 流畅度功能
     */
    public static final String FLUENCY_FUNCTION = "fluency_function";
    /**
     * 无广告推荐
     */
    public static final String KEY_PEASONAL_AD = "filter_ads";

    ////////////////////////////////////////////////////////
    ////////////////////// 系统设置 ////////////////////////
    ////////////////////////////////////////////////////////

    /**
     * 默认安装位置
     */
    public static final String KEY_APP_INSTALL_LOCATION = "app_install_location";
    /**
     * 自动安装应用
     */
    public static final String KEY_AUTO_INSTALL_APP = "app_install_auto";
    /**
     * 允许安装未知来源的
     */
    public static final String KEY_INSTALL_UNKNOWN_SOURCE_APP = "install_unknown_source_app";
    /**
     * 自动清理应用
     */
    public static final String KEY_AUTO_UNINSTALL_APP = "auto_uninstall_unused_app";

    /**
     * SystemConfg外部配置
     */
    public static class SystemConfig {
        /**
         * 可卸载的app
         */
        public static final String GET_SYSTEM_UNINSTALLABLE_APP_CONFIG = "system_uninstallable_app";
    }

    /**
     * Bundle field names that both sides of a call must agree on. KEY_KEY names the setting,
     * KEY_VALUE carries the value or default, and KEY_RESULT holds the provider's answer.
     */
    public static class Key {
        public static final String KEY_KEY = "key";
        public static final String KEY_VALUE = "value";
        public static final String KEY_RESULT = "result";
        public static final String KEY_FROM = "from";
        public static final String KEY_ORIGIN_VALUE = "originValue";
    }

    /**
     * Method strings passed as the first argument of ContentProviderClient.call; they must match
     * what the provider accepts. Each typed put has a matching get.
     */
    public static class Method {
        public static final String PUT_BOOLEAN = "put_boolean";
        public static final String PUT_DEF_BOOLEAN = "put_def_boolean";
        public static final String GET_BOOLEAN = "get_boolean";

        public static final String PUT_STRING = "put_string";
        public static final String PUT_DEF_STRING = "put_def_string";
        public static final String GET_STRING = "get_string";

        public static final String PUT_INT = "put_int";
        public static final String GET_INT = "get_int";

        public static final String PUT_LONG = "put_long";
        public static final String GET_LONG = "get_long";

        public static final String PUT_FLOAT = "put_float";
        public static final String GET_FLOAT = "get_float";
        /////////////////////////////////////////////////////
        ////////////////// 展示相关///////////////////////////
        /////////////////////////////////////////////////////
        public static final String GET_IS_SHOW = "get_is_show";
        public static final String GET_LABEL = "get_label";
        public static final String GET_SUMMARY = "get_summary";
        public static final String GET_IS_BUBBLE = "get_is_bubble";
        public static final String GET_NOT_DISABLE_APPS = "get_not_disable_apps";

        /////////////////////////////////////////////////////
        ////////////////// 系统相关///////////////////////////
        /////////////////////////////////////////////////////
        public static final String GET_IS_SET = "get_is_set";
        /////////////////////////////////////////////////////
        ////////////////// 系统配置///////////////////////////
        /////////////////////////////////////////////////////
        public static final String GET_EXTERNAL_CONFIG = "get_external_config";
        public static final String GET_INTERNAL_CONFIG = "get_internal_config";
        public static final String GET_SYSTEM_CONFIG = "get_system_config";
    }

    /**
     * Callers subclass this and override onChanged, which does nothing by default. The public
     * contentObserver field is not assigned anywhere in this class.
     */
    public static class SettingsObserver {
        public ContentObserver contentObserver;

        public void onChanged(boolean selfChange, Uri uri, String key) {
        }
    }

}
