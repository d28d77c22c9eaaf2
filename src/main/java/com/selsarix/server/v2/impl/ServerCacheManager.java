/*
 * Shared holder of the loaded server config, filled on a single background thread. init records
 * the application context and, unless addresses are already present, queues a load through the
 * host-address loader. The loader's return value fills the data, and its refresh callback may
 * replace it later. If the load returns no addresses, the config is built from a bundled asset
 * named after the license property. initOk stays null while loading and then becomes true or
 * false; getConfigData reports that state as an empty copy, a thrown exception or a copy of the
 * data.
 */
package com.selsarix.server.v2.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.selsarix.server.v2.HostAddrLoaderManager;
import com.selsarix.server.v2.data.ServerConfigDataV2;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ServerCacheManager {
    INSTANCE;
    private ServerConfigDataV2 data = new ServerConfigDataV2();
    /**
     * One worker, so loads queued by repeated init calls run one after another.
     */
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();
    private Context mContext;
    private Object syncObject = new Object();
    /**
     * Static and held around the whole load, so two loads never call the loader at the same time.
     */
    private static final Object lock = new Object();

    /**
     * Three states: null while no load has finished, true after data was stored, false after both
     * the remote and the local load failed.
     */
    private volatile Boolean initOk = null;
    private final String TAG = "ConfigService";

    public void init(Context context, HostAddrLoaderManager.HeaderLoader headerLoader) {

        this.mContext = context.getApplicationContext();

        // Each init call made before a load fills data queues another load.
        if (!data.isEmpty()) {
            return;
        }

        startLoadConfig(headerLoader);
    }

    public ServerConfigDataV2 getConfigData() throws Exception {

        // Callers poll: an empty copy means keep waiting, as waitDataLoaded in ApiImpl does.
        if (initOk == null) {
            return new ServerConfigDataV2();
        }

        if (!initOk) {
            // The message is empty; callers only catch the exception so they can stop waiting.
            throw new Exception("");
        }
        synchronized (syncObject) {
            // Returns a copy so later refreshes, which clear and refill data, do not change what
            // the caller holds.
            return data.cloneData();
        }
    }

    private void startLoadConfig(final HostAddrLoaderManager.HeaderLoader headerLoader) {

        threadPool.execute(new Runnable() {
            @Override
            public void run() {

                synchronized (lock) {
                    Log.w(TAG, "call ServerLoaderManager load.");
                    HostAddrLoaderManager.Result result = HostAddrLoaderManager.loader.load(mContext, headerLoader,
                            new HostAddrLoaderManager.Callback() {
                                @Override
                                public void onRefresh(HostAddrLoaderManager.Result result) {
                                    if (isValid(result)) {
                                        synchronized (syncObject) {
                                            Map<String, List<String>> map = result.config.address;
                                            data.license = result.license;
                                            data.licenseHost = result.liscenseHost;
                                            // Goes through JSON text so that parse applies its
                                            // rules: old entries are cleared and null lists
                                            // dropped.
                                            data.parse(JSON.toJSONString(map));
                                        }
                                    }
                                }
                            }
                    );
                    Log.d(TAG, "result=" + result);

                    if (result == null || result.config == null || result.config.address == null || result.config.address.isEmpty()) {
                        Log.w(TAG, "load config service address null.");
                        //尝试加载本地 assets 中的 license 配置
                        try {
                            loadLocalDefaultConfig();
                            initOk = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            initOk = false;
                        }

                    } else {
                        synchronized (syncObject) {
                            Map<String, List<String>> map = result.config.address;
                            data.license = result.license;
                            data.licenseHost = result.liscenseHost;
                            data.parse(JSON.toJSONString(map));
                            initOk = true;
                        }
                    }
                }
            }
        });
    }

    private void loadLocalDefaultConfig() throws Exception {
        String license = SkyGeneralProperties.getProperty("license");
        String liscenseHost = SkyGeneralProperties.getProperty("licenseHost");
        if (!TextUtils.isEmpty((liscenseHost))) {
            if (liscenseHost.contains("|")) {
                // Same first-segment rule as getDefaultConfig in ApiImpl.
                liscenseHost = liscenseHost.split("\\|")[0];
            }
        }
        Log.w(TAG, "local license host : " + liscenseHost + " / license : " + license);
        String defaultFileName = license + ".json";
        String configString = "";
        try {
            InputStream is = mContext.getResources().getAssets().open(defaultFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            configString = new String(buffer, "UTF-8");
        } catch (Exception e) {
            // A missing or unreadable asset is only printed; configString stays empty, and the
            // parse steps below decide whether the load fails.
            e.printStackTrace();
        }

        data.license = license;
        data.licenseHost = liscenseHost;

        HashMap<String, String> defaultDataMap = JSONObject.parseObject(configString,
                new TypeReference<LinkedHashMap<String, String>>() {
                }, Feature.OrderedField);
        // The address member is read as a string and passed to parse, which fills the table from
        // it.
        String addressString = defaultDataMap.get("address");
        data.parse(addressString);
        initOk = true;
    }

    /**
     * Uses the same emptiness test as the initial load, which picks the local fallback when it
     * fails.
     */
    private boolean isValid(HostAddrLoaderManager.Result result) {

        boolean ok = true;
        if (result == null || result.config == null || result.config.address == null || result.config.address.isEmpty()) {
            ok = false;
        }
        return ok;
    }
}
