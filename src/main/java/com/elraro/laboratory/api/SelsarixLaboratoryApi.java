/*
 * Keeps one process-wide instance, created lazily with double-checked locking, which owns the
 * LaboratoryApi built in init. init must run first. It stores the application context and reports
 * CONNECT_SUCCESS at once if already connected. If the platform package is too old, it reports
 * CONNECT_FAILED without creating LaboratoryApi. The other methods repeat the version lookup on
 * every call and delegate only when the version passes and a LaboratoryApi exists. Before init,
 * mContext is null, so the lookup throws inside each try and the fallback is returned.
 */
package com.elraro.laboratory.api;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.elraro.laboratory.data.SelsarixLaboratoryData;
import com.elraro.laboratory.util.LaboratoryUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Facade over LaboratoryApi. Every call first checks that com.elraro.movieplatform is at version
 * 7730005 or later and returns a fallback value when it is older.
 */
public class SelsarixLaboratoryApi {
    private static final String tag = "SelsarixLaboratoryApi";

    /**
     * The outer check skips the lock once the instance exists, and the inner one stops two racing
     * threads from both creating it.
     */
    public static SelsarixLaboratoryApi getInstance() {
        if (instance == null) {
            synchronized (SelsarixLaboratoryApi.class) {
                if (instance == null) {
                    instance = new SelsarixLaboratoryApi();
                }
            }
        }
        return instance;
    }

    private static SelsarixLaboratoryApi instance;
    private Context mContext = null;
    /**
     * Null until init passes the version check. A new instance replaces it each time init runs
     * while not connected.
     */
    LaboratoryApi laboratoryApi;

    private SelsarixLaboratoryApi() {

    }

    public void init(Context context, LaboratoryUtil.ConnectStateListener stateListener) {
        // The application context is stored, not the caller's, so the long-lived singleton
        // references only the application.
        mContext = context.getApplicationContext();
        // With a live connection, init only repeats CONNECT_SUCCESS and keeps the existing
        // LaboratoryApi and its listener.
        if (laboratoryApi != null && laboratoryApi.isConnect()) {
            if (stateListener != null) stateListener.onStateChange(LaboratoryUtil.ConnectState.CONNECT_SUCCESS, "");
            return;
        }
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("com.elraro.movieplatform", 0);
            // Example: versionCode 7730004 fails this check and 7730005 passes it.
            int version = pInfo.versionCode;
            // The laboratory service requires a minimum movie platform version
            if (version < 7730005) {
                if (stateListener != null) stateListener.onStateChange(LaboratoryUtil.ConnectState.CONNECT_FAILED, "");
                return;
            }
        } catch (Exception e) {
            // A failed lookup, such as the package not being installed, is only logged, and init
            // still creates LaboratoryApi below.
            e.printStackTrace();
        }

        // The constructor starts binding at once, and the listener learns the result through
        // LaboratoryApi's callbacks.
        laboratoryApi = new LaboratoryApi(mContext, stateListener);
    }

    /**
     * Sends no listener events itself. An old version returns silently, while a failed lookup
     * still goes on to reconnect when a LaboratoryApi exists.
     */
    public void reConnect() {
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("com.elraro.movieplatform", 0);
            int version = pInfo.versionCode;
            if (version < 7730005) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (laboratoryApi != null) {
            laboratoryApi.reConnect();
        }
    }

    /**
     * Returns false when the version is too old, init has not created LaboratoryApi, or the lookup
     * throws. Otherwise it returns LaboratoryApi's result.
     */
    public boolean loginFunction(String functionName, SelsarixLaboratoryData functionData) {
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("com.elraro.movieplatform", 0);
            int version = pInfo.versionCode;
            if (version >= 7730005) {
                if (laboratoryApi != null) {
                    return laboratoryApi.loginFunction(functionName, functionData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Map<String, SelsarixLaboratoryData> getFunctionList() {
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("com.elraro.movieplatform", 0);
            int version = pInfo.versionCode;
            if (version >= 7730005) {
                if (laboratoryApi != null) {
                    return laboratoryApi.getFunctionList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<String, SelsarixLaboratoryData>();
    }

    public boolean deleteFunction(String functionName) {
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("com.elraro.movieplatform", 0);
            int version = pInfo.versionCode;
            if (version >= 7730005) {
                if (laboratoryApi != null) {
                    return laboratoryApi.deleteFunction(functionName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getFunctionValue(String functionName) {
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("com.elraro.movieplatform", 0);
            int version = pInfo.versionCode;
            if (version >= 7730005) {
                if (laboratoryApi != null) {
                    return laboratoryApi.getFunctionValue(functionName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean refreshFunctionValue(String functionName, int value) {
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("com.elraro.movieplatform", 0);
            int version = pInfo.versionCode;
            if (version >= 7730005) {
                if (laboratoryApi != null) {
                    return laboratoryApi.refreshFunctionValue(functionName, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
