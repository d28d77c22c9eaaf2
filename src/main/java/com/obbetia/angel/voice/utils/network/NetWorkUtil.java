package com.obbetia.angel.voice.utils.network;

import android.content.Context;

import com.obbetia.angel.voice.utils.SysUtils;

public class NetWorkUtil {

    /**
     * The same check as SysUtils.isNetworkConnected: an available active network.
     */
    public static boolean isConnected(Context context) {
        return SysUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return SysUtils.isNetworkConnected(context);
    }
}
