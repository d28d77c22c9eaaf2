/*
 * Reads and appends registered-device records kept by the plugin's helper class, reaching its get
 * and save methods by reflection. The static block looks both methods up once, when the class
 * loads. If the plugin or class is missing, they stay null and each later call fails inside its
 * own catch. The data is one JSON text wrapping an "arr" array, parsed and built by
 * InnerDeviceInfo.
 */
package com.baidu.iothub;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.tiny.Tiny;
import com.baidu.tiny.core.PluginInstaller;
import com.baidu.tiny.core.plugin.PluginInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import tinysdk.common.util.log.Logger2;
import tinysdk.common.util.reflect.ReflectUtils;

/**
 * 设备信息缓存的类
 */

class DeviceInfoCache {

    private static Method getInnerDeviceInfoMethod;
    private static Method saveInnerDeviceInfoMethod;

    static {
        Class<?> ownerClz;
        PluginInfo plugin = PluginInstaller.getPlugin("com.baidu.iothubplugin");
        if (plugin == null) {
            Log.e("DeviceInfoCache", "get iothubplugin failed");
        } else {
            try {
                ownerClz = ReflectUtils.loadClass(plugin.getClassLoader(), "com.baidu.iothub.IothubHelper");
                saveInnerDeviceInfoMethod = ReflectUtils.getMethod(ownerClz, "saveInnerDeviceInfo", Context.class, String.class);
                getInnerDeviceInfoMethod = ReflectUtils.getMethod(ownerClz, "getInnerDeviceInfo", Context.class);
            } catch (ClassNotFoundException e) {
                Logger2.debug("DeviceInfoCache", e.toString());
            } catch (NullPointerException e) {
                Logger2.debug("DeviceInfoCache", e.toString());
            }
        }
    }

    static List<InnerDeviceInfo> loadDeviceInfos() {
        List<InnerDeviceInfo> infos = new LinkedList<>();
        String jsonStr = "";
        try {
            // A method left null throws NullPointerException here, which the Throwable clause
            // catches, so the result is the empty list.
            jsonStr = (String)getInnerDeviceInfoMethod.invoke(null, Tiny.context);
            // Empty stored text means no records, so the empty LinkedList is returned without
            // parsing.
            if (!TextUtils.isEmpty(jsonStr))
                infos = InnerDeviceInfo.parseList(jsonStr);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            Logger2.debug("DeviceInfoCache", e.toString());
            e.printStackTrace();
        }
        return infos;
    }

    @SuppressWarnings("all")
    static InnerDeviceInfo findDeviceInfo(
            String deviceKey, String iotCdoreId, List<InnerDeviceInfo> infos) {
        for (InnerDeviceInfo info : infos) {
            // The first entry matching both the device key and the iotCoreId wins; later
            // duplicates are ignored.
            if (info.getDeviceKey().equals(deviceKey) && info.getIotCoreId().equals(iotCdoreId)) {
                return info;
            }
        }
        return null;
    }

    static void saveDeviceInfo(InnerDeviceInfo innerDeviceInfo) {
        try {
            // This reads, modifies and writes back the whole stored text. The record is appended
            // without checking for an equal entry, so saving twice stores it twice.
            String deviceInfos = (String)getInnerDeviceInfoMethod.invoke(null, Tiny.context);
            String result = InnerDeviceInfo.appendToJsonArray(deviceInfos,
                    innerDeviceInfo);
            saveInnerDeviceInfoMethod.invoke(null, Tiny.context, result);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            Logger2.debug("DeviceInfoCache", e.toString());
        }
    }
}
