/*
 * Gives callers one shared entry point to the Center provider and its launcher helpers. A single
 * instance is created lazily with double-checked locking on a volatile field and keeps one
 * context, so later getInstance calls ignore the context they pass. ccosBuildVersion queries a
 * ContentProvider through a client it opens and closes on each call. The other methods hand the
 * stored context to CenterStarterApi.
 */
package com.selsarix.os.api;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.selsarix.os.starter.CenterProviderGet;
import com.selsarix.os.starter.CenterStarterApi;

/**
 * CenterProvider API管理
 */
public class CenterApiManager {

    private static final String TAG = "CenterApiManager";

    /**
     * The constructor prefers the application context, which outlives any Activity, so this static
     * field does not keep an Activity alive when an application context exists.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CenterApiManager sInstance;
    private Context mContext;

    /**
     * The first caller's context is the one kept; the outer check skips locking once built, the
     * inner one stops two racing threads from each creating an instance.
     */
    public static CenterApiManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CenterApiManager.class) {
                if (sInstance == null) {
                    sInstance = new CenterApiManager(context);
                }
            }
        }
        return sInstance;
    }

    private CenterApiManager(Context context) {
        if (context.getApplicationContext() != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }
    }

    /**
     * selsarix os version
     *
     * @return int build version
     */
    public int ccosBuildVersion() {
        ContentProviderClient client = null;
        try {
            client = CenterProviderGet.getProviderClient(mContext);
            if (client == null) {
                Log.e(TAG, "ccosBuildVersion acquire client failed");
                return -1;
            }

            // Invokes the provider method named ccosBuildVersion with no argument or extras; the
            // answer comes back in a Bundle.
            Bundle bundle = client.call("ccosBuildVersion", null, null);
            if (bundle == null) {
                Log.e(TAG, "ccosBuildVersion ret is null");
                return -1;
            }
            // A missing key also gives -1, so every failure path (no client, null bundle, absent
            // key, thrown exception) returns -1.
            return bundle.getInt("key_result", -1);

        } catch (Exception e) {
            Log.e(TAG, "ccosBuildVersion err " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (client != null) {
                // ContentProviderClient.close() exists only from API 24 (N), so older platforms
                // call release() instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    client.release();
                } else {
                    client.close();
                }
            }
        }
        return -1;
    }

    /**
     * 拉起Coocaa Center
     */
    public void openCenter() {
        CenterStarterApi.openCenter(mContext);
    }

    /**
     * 通过语音，拉起控制中心
     */
    public void voiceOpenControlCenter() {
        CenterStarterApi.openControlCenter(mContext);
    }

    /**
     * 通过语音，拉起控制中心功能页面
     */
    public void voiceOpenControlCenterFun() {
        CenterStarterApi.openControlCenterFun(mContext);
    }

    /**
     * 通过语音，拉起控制中心应用安装列表页面
     */
    public void voiceOpenControlCenterApps() {
        CenterStarterApi.openControlCenterApps(mContext);
    }


    /**
     * 通过语音，拉起消息中心
     */
    public void voiceOpenMessageCenter() {
        CenterStarterApi.openMessageCenter(mContext);
    }

    /**
     * 通过语音，收起所有Center弹窗页面
     */
    public void voiceCloseCenter() {
        CenterStarterApi.closeCenter(mContext);
    }

    /**
     * 通过语音，清理消息弹窗
     */
    public void voiceClearMessages() {
        CenterStarterApi.clearMessages(mContext);
    }

    /**
     * 启用或禁用气泡通知
     */
    public boolean enablePopupNotification(boolean enable) {

        // Returns CenterStarterApi's result unchanged.
        return CenterStarterApi.enablePopupNotification(mContext, enable);
    }
}
