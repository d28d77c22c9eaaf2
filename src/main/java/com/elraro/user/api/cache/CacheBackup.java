/*
 * Reuses CacheFirst's stored values and listeners, but hasCache reports false for every type.
 */
package com.elraro.user.api.cache;

import android.content.Context;

/**
 * 当前进程缓存部分内容
 */
public class CacheBackup extends CacheFirst {
    public CacheBackup(Context context) {
        super(context);
    }

    /**
     * 不使用缓存
     */
    @Override
    public boolean hasCache(int type) {
        return false;
    }
}
