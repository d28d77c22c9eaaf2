package com.obbetia.ai.ourex.common.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Gives the engine the application context where no caller hands one in.
 */
public class SystemServiceManager {
    private static volatile Context appContext;

    /**
     * The running process's Application, as the platform's ActivityThread knows it.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            try {
                Method currentApplication = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication");
                appContext = (Context) currentApplication.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appContext;
    }
}
