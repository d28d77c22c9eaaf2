/*
 * Serves server-address lists and the license to callers, reading them from the config that
 * ServerCacheManager loads in the background. The constructor starts that load, and cachedData is
 * then replaced by fresh snapshots from getConfigData until one has addresses. Blocking getters
 * refuse the main thread and poll through waitDataLoaded. Async getters answer at once when data
 * is cached; otherwise they queue the callback under a name and signal a single HandlerThread that
 * waits for the data, then fires and clears every queued callback. getDefaultConfig stands apart:
 * it builds a config from preferences or a bundled asset without touching the cache.
 */
package com.selsarix.server.v2.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.selsarix.server.v2.HostAddrLoaderManager;
import com.selsarix.server.v2.api.ServerApiInterface;
import com.selsarix.server.v2.api.ServerCallBack;
import com.selsarix.server.v2.data.ServerConfigDataV2;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class ApiImpl implements ServerApiInterface {
    /**
     * Starts empty; loadConfigData swaps in a new snapshot object rather than changing this one,
     * and volatile makes each swap visible to the handler thread and to callers.
     */
    private volatile ServerConfigDataV2 cachedData = new ServerConfigDataV2();
    private Context mContext;
    /**
     * Callbacks queued per requested name, with "all" used by getAllConfigAsync; guarded by lock
     * and emptied after each delivery round.
     */
    private Map<String, List<ServerCallBack>> callbackMap = new HashMap<>();
    private ReentrantLock lock = new ReentrantLock();
    private HandlerThread thread;
    private Handler ioHandler;
    private volatile boolean bWait = true;
    private final String TAG = "ServerVerificationApi";

    public ApiImpl(Context context, HostAddrLoaderManager.HeaderLoader headerLoader) {

        // Keeps an application context so this object can outlive an Activity, and falls back to
        // the given context when getApplicationContext returns null.
        if (context instanceof Application) {
            mContext = context;
        } else {
            mContext = context.getApplicationContext();
            if (mContext == null) {
                mContext = context;
            }
        }
        Log.i("ServerApiV2", "getApi new ApiImpl: " + Log.getStackTraceString(new Throwable()));
        // Starts the background load; ServerCacheManager is a single enum instance, and it skips
        // the load when its data already has addresses.
        ServerCacheManager.INSTANCE.init(context, headerLoader);
    }

    /**
     * Returns false only when getConfigData throws, which happens once the load has finished with
     * its failed flag set. While the load is still running, getConfigData returns an empty
     * snapshot and this returns true, so waiting continues.
     */
    private boolean loadConfigData() {
        try {
            cachedData = ServerCacheManager.INSTANCE.getConfigData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<String> getServerNameList(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Waiting in waitDataLoaded on the main looper could stall the UI for as long as the load
        // takes, so this throws instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("getServerNameList method cannot be called in main thread," +
                    "you can use getServerNameListAsync method instead.");
        }
        waitDataLoaded();

        return cachedData.getAddress(name);
    }

    @Override
    public void getServerNameListAsync(String name, ServerCallBack callback) {
        // With data cached, the callback runs on the caller's thread; otherwise it runs later on
        // load-server-config-thread.
        if (!cachedData.isEmpty()) {
            callback.onServerConfigLoaded(cachedData.getAddress(name), cachedData.address);
        } else {
            startAsyncThread(name, callback);
        }
    }

    @Override
    public Map<String, List<String>> getAllConfig() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("getAllConfig method cannot be called in main thread," +
                    "you can use getAllConfigAsync method instead.");
        }
        waitDataLoaded();
        return cachedData.address;
    }

    @Override
    public void getAllConfigAsync(ServerCallBack callback) {
        if (!cachedData.isEmpty()) {
            // The first argument is null because no single name was asked for.
            callback.onServerConfigLoaded(null, cachedData.address);
        } else {
            startAsyncThread("all", callback);
        }
    }

    @Override
    public String getLiscense() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("getLiscense method cannot be called in main thread");
        }
        waitDataLoaded();
        // Falls back to the license system property when the loaded config carries none, for
        // example after waitDataLoaded gave up.
        if (cachedData == null || TextUtils.isEmpty(cachedData.license)) {
            return SkyGeneralProperties.getProperty("license");
        }
        return cachedData.license;
    }

    @Override
    public String getLiscenseHost() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("getLiscenseHost method cannot be called in main thread");
        }
        waitDataLoaded();
        return cachedData.licenseHost;
    }

    @Override
    public ServerConfigDataV2 getDefaultConfig() {
        ServerConfigDataV2 defaultData = new ServerConfigDataV2();
        try {

            // Preference value_license chooses the source: if it is empty, the config is built
            // from the bundled asset named after the license property; otherwise the stored host
            // and config JSON are read from the same preferences.
            SharedPreferences preferences = mContext.getSharedPreferences("server-verification", Context.MODE_PRIVATE);
            defaultData.license = preferences.getString("value_license", "");
            if (TextUtils.isEmpty(defaultData.license)) {
                String license = SkyGeneralProperties.getProperty("license");
                if (TextUtils.isEmpty(license)) {
                    throw new Exception("system config license is empty");
                }
                String liscenseHost = SkyGeneralProperties.getProperty("licenseHost");
                if (!TextUtils.isEmpty((liscenseHost))) {
                    if (liscenseHost.contains("|")) {
                        // Keeps the part before the first bar, so "h1|h2" becomes "h1".
                        liscenseHost = liscenseHost.split("\\|")[0];
                    }
                }

                Log.w(TAG, "local license host : " + liscenseHost + " / license : " + license);
                String file_name = license + ".json";
                String configString = "";
                try {

                    InputStream is = mContext.getResources().getAssets().open(file_name);

                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    configString = new String(buffer, "UTF-8");
                } catch (Exception e) {
                    throw e;
                }

                defaultData.license = license;
                defaultData.licenseHost = liscenseHost;
                // The address member is taken as a string and parsed a second time into
                // name-to-list form; OrderedField keeps the key order of the text.
                HashMap<String, String> defaultDataMap = JSONObject.parseObject(configString,
                        new TypeReference<LinkedHashMap<String,
                                String>>() {
                        }, Feature.OrderedField);
                defaultData.address = JSONObject.parseObject(defaultDataMap.get("address"),
                        new TypeReference<LinkedHashMap<String,
                                List<String>>>() {
                        }, Feature.OrderedField);

            } else {
                defaultData.licenseHost = preferences.getString("value_license_host", "");
                HashMap<String, String> defaultDataMap = JSONObject.parseObject(preferences.getString("value_config", ""),
                        new TypeReference<LinkedHashMap<String,
                                String>>() {
                        }, Feature.OrderedField);

                defaultData.address = JSONObject.parseObject(defaultDataMap.get("address"),
                        new TypeReference<LinkedHashMap<String,
                                List<String>>>() {
                        }, Feature.OrderedField);


            }


        } catch (Exception e) {
            e.printStackTrace();
            // A missing asset, an empty license property or unparsable JSON all give a null result
            // rather than a partly filled config.
            defaultData = null;
        }
        return defaultData;
    }

    /**
     * Polls until cachedData has addresses: each round fetches a fresh snapshot and sleeps 50 ms,
     * so a load that finishes after 300 ms is seen within about six rounds. It stops early only
     * when getConfigData throws, and cachedData then stays as it was.
     */
    private void waitDataLoaded() {
        if (!cachedData.isEmpty()) {
            return;
        }

        while (cachedData.isEmpty()) {
            if (loadConfigData()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                Log.w(TAG, "provider not exist, no need wait.");
                break;
            }
        }

    }

    private void startAsyncThread(String name, ServerCallBack callback) {

        // Creates the worker thread once; synchronizing on this stops two first callers from
        // starting two threads.
        synchronized (this) {
            if (thread == null) {
                newWaitThread();
            }
        }

        // The callback is queued before the message is sent, so the handler round triggered here
        // sees it.
        addCallback(name, callback);
        // Removing a pending message before sending a new one merges a burst of requests into one
        // delivery round that drains every queued name.
        ioHandler.removeMessages(1);
        ioHandler.sendEmptyMessage(1);
    }

    private void addCallback(String name, ServerCallBack callback) {

        lock.lock();

        try {
            if (callbackMap.get(name) == null) {
                List<ServerCallBack> list = new Vector<ServerCallBack>();
                list.add(callback);
                callbackMap.put(name, list);
            } else {
                callbackMap.get(name).add(callback);
            }
        } finally {
            lock.unlock();
        }
    }

    private void newWaitThread() {

        thread = new HandlerThread("load-server-config-thread");
        thread.start();
        ioHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Runs on the worker thread, so the polling wait never blocks a caller.
                    waitDataLoaded();
                    lock.lock();
                    try {
                        // The lock is held for the whole round, so addCallback cannot add to the
                        // map during iteration, and clear removes exactly the callbacks just
                        // notified.
                        for (String name : callbackMap.keySet()) {
                            List<ServerCallBack> callbackList = callbackMap.get(name);
                            for (ServerCallBack serverCallBack : callbackList) {
                                serverCallBack.onServerConfigLoaded(cachedData.getAddress(name),
                                        cachedData.address
                                );
                            }
                        }
                        callbackMap.clear();
                    } finally {
                        lock.unlock();
                    }

                }
            }
        };
    }
}
