/*
 * Keeps a single shared map from API name to a list of server names, loaded once in the background
 * from the remote config API and later read to pick a server for an API. init stores the context
 * and queues the load on the IO executor. Until that task finishes, the map stays empty,
 * getServerNameList returns null and isReady returns false.
 */
package com.selsarix.os.idmanager.service.http;

import android.content.Context;

import com.selsarix.os.idmanager.service.utils.CLog;
import com.selsarix.server.v2.HostAddrLoaderManager;
import com.selsarix.server.v2.api.ServerApiV2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import veldatia.sal.webservice.SALCommonHeader;

public class HostRemoteImpl implements HostRemoteInterface {
    private static final String TAG = "HostRemoteImpl";
    /**
     * Volatile so that callers on other threads see the map swapped in by the background task; the
     * empty default lets lookups run before loading ends.
     */
    private volatile Map<String, List<String>> mHostMap = new HashMap<>();
    /**
     * Set only after the map is assigned, so true means the loaded map is in place, even if the
     * load failed and the map is empty.
     */
    private volatile boolean mHostInitCompletion;
    private Context context;

    private HostRemoteImpl() {
    }

    public void init(Context context) {
        this.context = context;

        // The network fetch runs off the calling thread; context is assigned first because
        // getRemoteHostMap reads it.
        ThreadHelp.getInstance().ioExecute(new Runnable() {
            @Override
            public void run() {
                mHostMap = getRemoteHostMap();
                mHostInitCompletion = true;
            }
        });

    }

    public boolean isReady() {
        return mHostInitCompletion;
    }

    public String getServerNameList(String apiName) {
        if (mHostMap == null || mHostMap.isEmpty()) {
            return null;
        }
        List<String> serverNames = mHostMap.get(apiName);
        if (serverNames != null && serverNames.size() > 0) {
            for (String server : serverNames) {
                CLog.d(TAG, "getServerNameList: " + server);
            }

            // Only the first entry is returned, e.g. ["a","b"] gives "a"; the loop above just logs
            // them all.
            String serverInfo = serverNames.get(0);
            return serverInfo;
        }
        return null;
    }

    private static class HostApiHolder {
        private static final HostRemoteImpl INSTANCE = new HostRemoteImpl();
    }

    public static HostRemoteInterface getInstance() {
        return HostApiHolder.INSTANCE;
    }

    private Map<String, List<String>> getRemoteHostMap() {
        try {

            return ServerApiV2.getApi(context, new HostAddrLoaderManager.HeaderLoader() {
                @Override
                public Map<String, String> load() {
                    return SALCommonHeader.getCommonHeaderMapV2(context);
                }
            }).getAllConfig();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception yields an empty map, so lookups return null while isReady still becomes
        // true.
        return new HashMap<>(1);
    }


}
