package com.selsarix.os.idmanager.service.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ID manager's private key-value store. A missing key reads as "".
 */
public class SpUtil {
    private static final String SP_NAME = "id_manager";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // commit: the ids must be on disk before the next step reads them on another thread
        sp(context).edit().putString(key, value).commit();
    }
}
