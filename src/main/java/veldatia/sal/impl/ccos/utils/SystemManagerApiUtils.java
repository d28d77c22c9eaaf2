/*
 * Lazily builds one SystemManagerApi on the first call and returns that same one afterwards. The
 * method is synchronized, so two first callers cannot build two.
 */
package veldatia.sal.impl.ccos.utils;

import android.content.Context;

import com.obbetia.api.SystemManagerApi;

/**
 * One SystemManagerApi per process, shared by the ccos implementations.
 */
public class SystemManagerApiUtils {

    private static SystemManagerApi instance;

    public static synchronized SystemManagerApi getInstance(Context context) {
        if (instance == null) {
            instance = new SystemManagerApi(context.getApplicationContext());
        }
        return instance;
    }
}
