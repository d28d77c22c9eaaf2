package com.selsarix.server.v2;

import com.selsarix.os.idmanager.service.http.HostRemoteImpl;
import com.selsarix.server.v2.api.ServerApiV2;
import com.selsarix.server.v2.data.ServerConfigDataV2;
import com.selsarix.server.v2.impl.ServerCacheManager;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The host map is loaded once a process (ServerApiV2's api, ServerCacheManager's data, the
 * loader's client and preferences, the ID manager's HostRemoteImpl): a test that serves its own
 * hosts starts and ends with them forgotten.
 */
public final class ServerConfigReset {
    private ServerConfigReset() {
    }

    public static void forget() throws Exception {
        // a load still running (one an earlier test's VoiceService started) ends first
        Field lock = ServerCacheManager.class.getDeclaredField("lock");
        lock.setAccessible(true);
        synchronized (lock.get(null)) {
        }
        set(ServerApiV2.class, null, "api", null);
        set(ServerCacheManager.class, ServerCacheManager.INSTANCE, "data", new ServerConfigDataV2());
        set(ServerCacheManager.class, ServerCacheManager.INSTANCE, "initOk", null);
        set(HostAddrLoaderManager.class, HostAddrLoaderManager.loader, "client", null);
        set(HostAddrLoaderManager.class, HostAddrLoaderManager.loader, "sp", null);
        Object hosts = HostRemoteImpl.getInstance();
        set(HostRemoteImpl.class, hosts, "mHostMap", new HashMap<>());
        set(HostRemoteImpl.class, hosts, "mHostInitCompletion", false);
    }

    private static void set(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
