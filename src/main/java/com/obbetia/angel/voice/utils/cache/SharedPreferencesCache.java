/*
 * Stores objects in a SharedPreferences instance as Gson JSON strings, plus raw string sets, and
 * reads them back. Each async method queues its Sync counterpart on the ThreadManager pool, then
 * posts the outcome to a main-looper Handler, so listener callbacks run on the main thread. All
 * Sync methods hold mLock around their preference access, so async work and direct Sync calls from
 * other threads do not interleave their edits or reads. Lists are stored as JSON arrays and
 * decoded element by element with the requested class.
 */
package com.obbetia.angel.voice.utils.cache;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.os.HandlerCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obbetia.angel.voice.alarmclock.ThreadManager;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.listener.SimpleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SharedPreferencesCache {

    private static final String TAG = "SharedPreferencesCache";

    private final Gson mGson = GsonUtil.getGson();
    private final Object mLock = new Object();

    private final ThreadManager.ThreadPoolProxy ioThread = ThreadManager.getSinglePool();
    /**
     * Async handler on the main looper; callbacks posted here are not held back by synchronization
     * barriers.
     */
    private final Handler mainThread = HandlerCompat.createAsync(Looper.getMainLooper());

    @NonNull
    private final SharedPreferences sp;

    public SharedPreferencesCache(@NonNull SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * Compares by JSON form: true when Gson writes identical strings for both, so two nulls match
     * and objects of different classes with the same fields can match too.
     */
    public boolean isSame(Object l, Object r){
        return TextUtils.equals(mGson.toJson(l),mGson.toJson(r));
    }

    /**
     * 保存对象，异步回调
     *
     * @param key
     * @param o
     */
    public void save(final String key, final Object o) {
        ioThread.execute(() -> saveSync(key, o));
    }

    /**
     * 保存set<String>类型，异步回调
     *
     * @param key
     * @param o
     */
    public void saveSetString(final String key, final Set<String> o) {
        ioThread.execute(() -> saveSyncSetString(key, o));
    }


    /**
     * Removal runs on the pool; the listener is posted only when commit reports success, so on
     * failure it is never called.
     */
    public void remove(String miLiaoLabel, SimpleListener listener) {
        ioThread.execute(() -> {
            if(removeSync(miLiaoLabel)){
                onResult(listener);
            }
        });
    }

    /**
     * 读取对象，回调异步返回
     *
     * @param key
     * @param clazz
     * @param cacheListener
     */
    public <T> void getBean(final String key, Class<T> clazz, CacheListener<T> cacheListener) {
        ioThread.execute(() -> {
            try {
                // Reads null both for a missing key and for a stored JSON null, and both go to
                // onFailed; parse errors land in the catch and fail the same way.
                T o = getBeanSync(key, clazz);
                if (o == null) {
                    onFailed(cacheListener);
                    return;
                }
                onSuccess(cacheListener, o);
            } catch (Exception e) {
                onFailed(cacheListener);
            }

        });
    }

    /**
     * 读取列表，回调异步返回
     *
     * @param key
     * @param clazz
     * @param cacheListener
     */
    public <T> void getList(final String key, Class<T> clazz, CacheListener<List<T>> cacheListener) {
        ioThread.execute(() -> {
            try {
                // A missing or empty string gives null and onFailed; a stored "[]" gives an empty
                // list, which still counts as success.
                List<T> list = getListSync(key, clazz);
                if (list == null) {
                    onFailed(cacheListener);
                    Log.e(TAG, "getList: error bean is empty");
                    return;
                }
                onSuccess(cacheListener, list);
            } catch (Exception e) {
                Log.e(TAG, "getList: Exception = " + e.getMessage());
                onFailed(cacheListener);
            }
        });
    }

    /**
     * 读取set<String>类型，回调异步返回
     *
     * @param key
     * @param cacheListener
     */
    public void getSetString(final String key, CacheListener<Set<String>> cacheListener) {
        ioThread.execute(() -> {
            try {
                Set<String> list = getSyncSetString(key);
                if (list == null) {
                    onFailed(cacheListener);
                    Log.e(TAG, "getList: error bean is empty");
                    return;
                }
                onSuccess(cacheListener, list);
            } catch (Exception e) {
                Log.e(TAG, "getList: Exception = " + e.getMessage());
                onFailed(cacheListener);
            }
        });
    }


    /**
     * Uses commit, so the disk write finishes before returning and the boolean reports whether it
     * succeeded.
     */
    public boolean removeSync(String miLiaoLabel) {
        synchronized (mLock){
            return sp.edit().remove(miLiaoLabel).commit();
        }
    }

    /**
     * 同步保存对象
     *
     * @param key
     * @param o
     */
    public void saveSync(final String key, final Object o) {
        // apply updates memory at once and writes to disk later without reporting errors;
        // saveSyncOfResult is the commit variant for callers that need the outcome.
        synchronized (mLock) {
            sp.edit().putString(key, mGson.toJson(o)).apply();
        }
    }

    public boolean saveSyncOfResult(final String key, final Object o) {
        synchronized (mLock) {
            return sp.edit().putString(key, mGson.toJson(o)).commit();
        }
    }

    /**
     * 同步保存set<String>类型数据
     *
     * @param key
     * @param o
     */
    private void saveSyncSetString(final String key, final Set<String> o) {
        synchronized (mLock) {
            sp.edit().putStringSet(key, o).apply();
        }
    }

    /**
     * 同步读取set<String>类型
     *
     * @param key
     */
    public Set<String> getSyncSetString(final String key) {
        synchronized (mLock) {
            // Returns the set the preferences hold for key, or null when absent, which
            // getSetString reports as failure.
            return sp.getStringSet(key, null);

        }
    }

    /**
     * 同步读取对象
     *
     * @param key
     * @param clazz
     * @return
     */
    private <T> T getBeanSync(final String key, Class<T> clazz) {
        synchronized (mLock) {
            // Gson returns null for a null string, so a missing key yields null rather than an
            // exception.
            String str = sp.getString(key, null);
            return mGson.fromJson(str, clazz);
        }
    }

    /**
     * 同步读取列表
     *
     * @param key
     * @param clazz
     * @return
     */
    private <T> List<T> getListSync(final String key, Class<T> clazz) {
        synchronized (mLock) {
            String jsonString = sp.getString(key, null);
            return jsonToBeanList(jsonString, clazz);
        }
    }

    private <T> List<T> jsonToBeanList(String jsonString, Class<T> clazz) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        List<T> res = new ArrayList<>();
        // Anything other than a JSON array makes getAsJsonArray throw, which getList turns into
        // onFailed. Example: "[{...},{...}]" decodes to a two-element list.
        JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
        for (final JsonElement elem : array) {
            res.add(mGson.fromJson(elem, clazz));
        }
        return res;
    }

    private void onResult(SimpleListener listener){
        if(null == listener) return;
        mainThread.post(listener::onResult);
    }

    /**
     * 成功回调
     *
     * @param cacheListener
     * @param o
     * @param <T>
     */
    private <T> void onSuccess(CacheListener<T> cacheListener, T o) {
        if (cacheListener == null) return;
        mainThread.post(() -> {
            // The result code is always 0 for success.
            cacheListener.onSuccess(0, o);
        });
    }

    /**
     * 失败回调
     *
     * @param cacheListener
     * @param <T>
     */
    private <T> void onFailed(CacheListener<T> cacheListener) {
        if (cacheListener == null) return;
        mainThread.post(cacheListener::onFailed);
    }

}
