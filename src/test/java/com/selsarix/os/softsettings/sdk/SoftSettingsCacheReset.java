package com.selsarix.os.softsettings.sdk;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The soft settings' ValueCache is one a process and watches the first resolver it met: tests that
 * read soft settings start from an empty cache with this.
 */
public final class SoftSettingsCacheReset {
    private SoftSettingsCacheReset() {
    }

    public static void forget() throws Exception {
        Method getInstance = ValueCache.class.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object cache = getInstance.invoke(null);
        ((Map<?, ?>) cache).clear();
        for (String name : new String[]{"configMap", "isSetMap"}) {
            Field f = ValueCache.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(cache, null);
        }
        Field registered = ValueCache.class.getDeclaredField("isRegister");
        registered.setAccessible(true);
        registered.setBoolean(cache, false);
    }
}
