/*
 * Holds the login state, token and account info in memory for the process. Each value has a flag
 * that hasCache reports, so callers can tell a stored false or null apart from nothing stored. The
 * constructor registers an account-changed broadcast receiver and a content observer on the
 * provider URI. A URI change empties the cache. The broadcast empties it and then refills it from
 * the intent extras. Every read and write takes one lock, because the setters and the listener
 * callbacks can run on different threads. destroy empties the cache and unregisters both
 * listeners.
 */
package com.elraro.user.api.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elraro.user.api.user.ProviderConst;
import com.elraro.user.data.AccountUtils;
import com.elraro.user.data.ULog;

import java.util.Map;

/**
 * 当前进程缓存，优先读取缓存
 */
public class CacheFirst implements CacheInterface{
    private static final String TAG = "CacheFirst";

    private final Context appContext;
    /**
     * Each flag is true only after its setter has run since the last clear, even if the stored
     * value is false or null.
     */
    private boolean cacheLogin = false, cacheToken = false, cacheInfo = false;
    private boolean hasLogin = false;
    private String accessToken = null;
    private Map<String, Object> accountInfo = null;
    /**
     * Guards the three flags and the three values together, so a clear never interleaves with a
     * set.
     */
    private final Object syncLockObj = new Object();

    private AccountObserver accountObserver;
    private AccountReceiver accountReceiver;

    /**
     * The context is kept so that destroy can unregister both listeners with it.
     */
    public CacheFirst(Context context) {
        appContext = context;
        registerAccountBc(context);
        registerAccountObserver(context);
    }

    @Override
    public boolean hasCache(int type) {
        synchronized (syncLockObj) {
            if(type == TYPE_LOGIN) {
                return cacheLogin;
            } else if(type == TYPE_TOKEN) {
                return cacheToken;
            } else if(type == TYPE_INFO) {
                return cacheInfo;
            }
        }
        // Any type other than TYPE_LOGIN, TYPE_TOKEN or TYPE_INFO reaches here and reports false.
        return false;
    }

    @Override
    public boolean clearCache() {
        // Flags and values are reset together, so hasCache is false for all three types until a
        // setter runs again. The method always returns true.
        synchronized (syncLockObj) {
            cacheLogin = false;
            hasLogin = false;
            cacheToken = false;
            accessToken = null;
            cacheInfo = false;
            accountInfo = null;
            ULog.i(TAG, "clearCache(), over");
        }

        return true;
    }

    @Override
    public boolean hasLogin() {
        synchronized (syncLockObj) {
            ULog.i(TAG, "hasLogin(), " + hasLogin);
            return hasLogin;
        }
    }

    @Override
    public void setLogin(boolean hasLogin) {
        synchronized (syncLockObj) {
            // The flag is set even when hasLogin is false, so a cached logged-out state still
            // makes hasCache(TYPE_LOGIN) true.
            cacheLogin = true;
            this.hasLogin = hasLogin;
        }
    }

    @Override
    public String getToken() {
        synchronized (syncLockObj) {
            ULog.i(TAG, "getToken(), " + accessToken);
            return accessToken;
        }
    }

    @Override
    public void setToken(String token) {
        synchronized (syncLockObj) {
            cacheToken = true;
            accessToken = token;
        }
    }

    @Override
    public Map<String, Object> getInfo() {
        synchronized (syncLockObj) {
            ULog.i(TAG, "getInfo(), " + accountInfo);
            // Returns the same map reference that setInfo stored.
            return accountInfo;
        }
    }

    @Override
    public void setInfo(Map<String, Object> info) {
        synchronized (syncLockObj) {
            cacheInfo = true;
            accountInfo = info;
        }
    }

    @Override
    public void destroy() {
        // 清除缓存，取消bc、contentObserver
        clearCache();

        // Unregistering errors are swallowed, so a failed receiver unregister still lets the
        // observer be unregistered.
        if(accountReceiver != null) {
            try {
                appContext.unregisterReceiver(accountReceiver);
            } catch (Exception e) {
            }
        }

        if(accountObserver != null) {
            try {
                appContext.getContentResolver().unregisterContentObserver(accountObserver);
            } catch (Exception e) {
            }
        }
    }

    /**
     *  监听账户变化
     */
    private void registerAccountObserver(final Context context) {
        ULog.i(TAG, "registerAccountObserver, " + accountObserver);
        if (accountObserver == null) {
            // Observer callbacks run on the looper of the constructing thread, or on the main
            // looper when that thread has none.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }

            try {
                accountObserver = new AccountObserver(new Handler(looper));
                // With true, changes to URIs below the provider URI also trigger onChange. A
                // registration error is only logged, and the cache then reacts only to broadcasts.
                context.getContentResolver().registerContentObserver(ProviderConst.getUri(),
                        true, accountObserver);

            } catch (Exception e) {
                ULog.i(TAG, "registerContentObserver, exception = " + e.getMessage());
            }
        }
    }

    private class AccountObserver extends ContentObserver {

        public AccountObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Any notified change empties all three values, and nothing is reloaded here.
            super.onChange(selfChange);
            ULog.i(TAG, "onChange(), selfChange = " + selfChange);

            // DataBase有改变，就清除缓存
            clearCache();
        }
    }


    /**
     * 监听账户
     */
    private void registerAccountBc(Context context) {
        ULog.i(TAG, "registerAccountBc, " + accountReceiver);
        if(accountReceiver == null) {
            accountReceiver = new AccountReceiver();
            IntentFilter accFilter = new IntentFilter();
            accFilter.addAction("com.elraro.user.account_changed");
            // Only senders holding the given permission can deliver this broadcast. A null
            // scheduler runs onReceive on the main thread.
            context.registerReceiver(accountReceiver, accFilter, "com.obbetia.angel.voice.permission.BROADCAST", null);
        }
    }

    private class AccountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent gives a null action, which the equals check below rejects.
            String action = intent == null ? null: intent.getAction();
            ULog.i(TAG, "onReceive, action = " + action);
            if("com.elraro.user.account_changed".equals(action)) {
                // 账号数值改变
                boolean byUser = intent.getBooleanExtra("byUser", false);
                // byUser is only logged and does not change the handling.
                ULog.i(TAG, "ACCOUNT_CHANGED, byUser = " + byUser);
                handleAccountBc(intent);
            }
        }

        /**
         * 处理账号变化广播，设置缓存
         */
        private void handleAccountBc(Intent intent) {
            // 先清除缓存
            clearCache();
            // Because of the clear above, a broadcast with missing or empty info leaves all three
            // types uncached.
            byte[] infoByte = intent.getByteArrayExtra("info");
            if(infoByte != null && infoByte.length > 0) {
                // Decoded with the platform default charset.
                String infoJson = new String(infoByte);
                ULog.i(TAG, "ACCOUNT_CHANGED, json = " + infoJson);
                Map<String, Object> info = AccountUtils.parseInfo(infoJson);
                setInfo(info);
                // Login is derived from the info. For example, info with a non-empty open_id
                // caches true, and a missing open_id caches false, which is still a cache hit.
                setLogin(isValid(info));
                // The token is cached even when the extra is absent, as a cached null.
                setToken(intent.getStringExtra("token"));
            }

            ULog.i(TAG, "ACCOUNT_CHANGED, handle over -- " + hasLogin());
        }

        /***
         * 用户信息是否有效
         */
        private boolean isValid(Map<String, ?> info) {
            // 只要open_id
            return !TextUtils.isEmpty(AccountUtils.getAccountValue(info, "open_id"));
        }
    }

}
