/*
 * Process-wide holder of the one active CacheInterface. init picks the implementation from a cache
 * level, and getInstance returns it. Before any init call, getInstance returns a CacheNo.
 */
package com.elraro.user.api.cache;

import android.content.Context;

import com.elraro.user.data.ULog;

/**
 * 用户数据缓存，方便外部使用
 */
public class CacheImpl {
    private static final String TAG = "CacheImpl";

    /**
     * Starts at 0, which equals CACHE_NO and matches the initial CacheNo.
     */
    private static int curCacheLevel;
    private static CacheInterface cacheInterface = new CacheNo();

    /**
     * 一定要init
     */
    public static void init(Context context, int cacheLevel) {
        // A repeated level is ignored, so init with CACHE_NO before any other init keeps the
        // initial instance.
        if(curCacheLevel == cacheLevel) {
            ULog.w(TAG, "init, level not change -- " + cacheLevel);
            return;
        }

        // 先销毁上一次的Cache
        if(cacheInterface != null) {
            // The old listeners are unregistered before the new instance registers its own.
            cacheInterface.destroy();
        }

        switch (cacheLevel) {
            case CacheInterface.CACHE_NO:
                cacheInterface = new CacheNo();
                break;

            case CacheInterface.CACHE_BACKUP:
                cacheInterface = new CacheBackup(context);
                break;

            case CacheInterface.CACHE_FIRST:
            default:
                cacheInterface = new CacheFirst(context);
                break;
        }

        // An unknown level such as 5 builds a CacheFirst but stores 5 here.
        curCacheLevel = cacheLevel;
    }


    public static CacheInterface getInstance() {
        return cacheInterface;
    }


}
