/*
 * A process-wide singleton map that caches setting values, plus two side stores created on first
 * use: a set of keys flagged by putIsSet and a string config map. Every read through get(resolver,
 * key), getIsSet or getConfig first makes sure one ContentObserver is registered on
 * SettingsApi.getUri() with descendants, so invalidation starts with the first read. On a change,
 * the observer splits the URI's last path segment on "|" and writes null for each part and for
 * some linked keys, so those reads return null until the caller stores a fresh value. A
 * CONFIG_CHANGE segment instead empties the config map. Registered SettingsObservers are then told
 * of the change.
 */
package com.selsarix.os.softsettings.sdk;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link SoftSettings}数据缓存
 *
 */
public class ValueCache extends HashMap<String, Object> {

    private static final String TAG = "ValueCache";
    /**
     * When the changed URI's last segment equals this, the observer empties the config map and
     * returns, without touching value entries or notifying listeners.
     */
    public static final String CONFIG_CHANGE = "external_config_change";
    /**
     * Null until the first putConfig, and getConfig returns null while it is null; once created it
     * is a synchronized map.
     */
    private volatile Map<String, String> configMap;
    /**
     * Null until the first putIsSet, and getIsSet returns false while it is null.
     */
    private volatile Set<String> isSetMap;
    private final ContentObserver mObserver;
    /**
     * Guarded by synchronizing on the list itself, both in register/unregister and when the
     * observer takes its snapshot.
     */
    private final List<SettingsApi.SettingsObserver> mObservers;

    private ValueCache() {
        mObservers = new ArrayList<>();
        // Callbacks run on the looper of the thread that first calls getInstance, or on the main
        // looper if that thread has none.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        mObserver = new ContentObserver(new Handler(looper)) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (uri == null) {
                    return;
                }
                String key = uri.getLastPathSegment();
                Log.d(TAG, "onChange key=" + key);
                // This check comes before the null check, which is harmless because
                // CONFIG_CHANGE.equals(null) is false.
                if (configMap != null && CONFIG_CHANGE.equals(key)) {
                    configMap.clear();
                    return;
                }
                if (key == null) return;
                // One change can name several keys, e.g. the segment "a|b" invalidates both "a"
                // and "b".
                final String[] contentArray = key.split("\\|");
                // A change whose first key is one of these also invalidates a dependent key, so
                // its cached value is reread as well.
                if ("message_immediate_toast".equals(contentArray[0])) {
                    put("message_scene_toast", null);
                } else if ("settings_aimanager_switch".equals(contentArray[0])) {
                    put("settings_aimanager_notification_switch", null);
                }

                // Entries are overwritten with null rather than removed, so get returns null for
                // them either way until a new value is put.
                for (String str : contentArray) {
                    put(str, null);
                }
                if (mObservers.isEmpty()) {
                    return;
                }
                final List<SettingsApi.SettingsObserver> list;
                // Listeners are called on a copy taken under the lock, so they may register or
                // unregister during the callback without changing the list being iterated.
                synchronized (mObservers) {
                    list = new ArrayList<>(mObservers);
                }
                for (SettingsApi.SettingsObserver listener : list) {
                    listener.onChanged(selfChange, uri, key);
                }
            }
        };
    }

    /**
     * The Holder class builds the instance on the first call, and class initialization makes that
     * happen once across threads.
     */
    static ValueCache getInstance() {
        return Holder.sInstance;
    }

    /**
     * 注册{@link ContentObserver} 数据变化后更新缓存数据
     */
    private volatile boolean isRegister;

    /**
     * Adds the listener, then ensures the content observer is registered; a null observer is
     * logged and nothing else happens, not even registration.
     */
    void registerObserver(ContentResolver resolver, SettingsApi.SettingsObserver observer) {
        if (observer == null) {
            L.e(TAG, "registerObserver observer is null");
            return;
        }
        synchronized (mObservers) {
            mObservers.add(observer);
        }
        registerObserver(resolver);
    }

    /**
     * Double-checked registration: the volatile flag is the fast path and mObserver is the lock;
     * if registering throws, the flag stays false and the next read retries.
     */
    private void registerObserver(ContentResolver resolver) {
        if (isRegister) {
            return;
        }
        synchronized (mObserver) {
            if (isRegister) {
                return;
            }
            try {
                resolver.registerContentObserver(SettingsApi.getUri(), true, mObserver);
                isRegister = true;
            } catch (Exception e) {
                L.e(TAG, "registerObserver " + "e=" + e.getMessage());
            }
        }
    }

    /**
     * 取消注册监听
     */
    void unRegisterObserver(SettingsApi.SettingsObserver observer) {
        // Only removes the listener; the content observer stays registered, so cache invalidation
        // continues even with no listeners.
        if (observer == null) {
            L.e(TAG, "registerObserver observer is null");
            return;
        }
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * 添加一个标记到缓存中
     */
    void putIsSet(String key) {
        // Lazy creation, double-checked on this, so concurrent first calls build only one set.
        if (isSetMap == null) {
            synchronized (this) {
                if (isSetMap == null) {
                    isSetMap = new HashSet<>();
                }
            }
        }
        isSetMap.add(key);
    }

    /**
     * 获取标记数据
     */
    boolean getIsSet(ContentResolver resolver, String key) {
        // Registering here means the first flag lookup also starts invalidation.
        registerObserver(resolver);
        if (isSetMap == null) {
            return false;
        }
        return isSetMap.contains(key);

    }

    /**
     * 添加一个缓存配置信息
     */
    void putConfig(String key, String value) {
        if (configMap == null) {
            synchronized (this) {
                if (configMap == null) {
                    configMap = Collections.synchronizedMap(new HashMap<>());
                }
            }
        }
        configMap.put(key, value);
    }

    /**
     * 获取配置信息
     */
    String getConfig(ContentResolver resolver, String key) {
        registerObserver(resolver);
        if (configMap == null) {
            return null;
        }
        return configMap.get(key);
    }


    /**
     * 获取缓存数据
     */
    public Object get(ContentResolver resolver, Object key) {
        // Delegates to HashMap.get after registration, so both an absent key and an invalidated
        // key give null.
        registerObserver(resolver);
        return super.get(key);
    }

    /**
     * 单例
     */
    private static final class Holder {
        /**
         * Built when Holder is first loaded, which getInstance triggers.
         */
        static ValueCache sInstance = new ValueCache();
    }
}
