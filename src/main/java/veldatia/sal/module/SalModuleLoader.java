/*
 * SalModuleLoader finds the supported platforms once and keeps one factory per platform. For each
 * requested module interface, it builds a single proxy that holds every platform's implementation.
 * The platforms are added in a fixed order: the aar plugin, the third plugin and CCOS when each is
 * supported, then AOSP always. That order is the order in which implementations are handed to
 * SalModuleProxy. Setup is guarded by an AtomicBoolean checked both before and inside a shared
 * lock, and getModule starts it lazily if init has not been called. Each proxy is cached per
 * interface class, so later requests return the same object.
 */
package veldatia.sal.module;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import veldatia.sal.IModule;
import veldatia.sal.ISalFactory;
import veldatia.sal.SAL;
import veldatia.sal.platform.AarPluginPlatform;
import veldatia.sal.platform.AospPlatform;
import veldatia.sal.platform.CcosPlatform;
import veldatia.sal.platform.IPlatform;
import veldatia.sal.platform.ThirdPluginPlatform;
import veldatia.sal.proxy.SalModuleProxy;

public class SalModuleLoader {

    private static final String TAG = "SalModuleLoader";

    private SalModuleLoader() {
    }

    /**
     * Insertion order matters, because getModule walks this list to order the implementers. A
     * copy-on-write list lets the size be read outside the lock.
     */
    private static List<IPlatform> platforms = new CopyOnWriteArrayList<>();

    /**
     * Only non-null factories are stored here. A platform whose factory came back null is asked
     * again each time getFactory is called for it.
     */
    private static Map<IPlatform, ISalFactory> factoryMap = new ConcurrentHashMap<>();

    /**
     * Holds one proxy per requested interface. A proxy is cached even when no platform provides an
     * implementation.
     */
    private static Map<Class<? extends IModule>, IModule> modulesMap = new ConcurrentHashMap<>();

    /**
     * This flag is set only after every platform and factory has been set up, so a thread that
     * sees true also sees a complete platform list.
     */
    private static AtomicBoolean initFlag = new AtomicBoolean(false);

    private static final Object lock = new Object();

    public static void init(Context context) {
        initPlatforms(context);
    }

    private static void initPlatforms(Context context) {
        // This lock-free fast path avoids taking the lock once setup is done. The repeated check
        // inside the lock stops two threads from both adding platforms.
        if (initFlag.get()) {
            return;
        }

        long start = SystemClock.uptimeMillis();

        synchronized (lock) {
            if (initFlag.get()) {
                return;
            }

            // add aar plugin apk platform
            IPlatform pluginPlatform = new AarPluginPlatform();
            if (pluginPlatform.isSupport(context)) {
                Log.i(TAG, "initPlatforms...add AarPluginPlatform");
                platforms.add(pluginPlatform);
            }

            // add third plugin apk platform
            IPlatform thirdPluginPlatform = new ThirdPluginPlatform();
            if (thirdPluginPlatform.isSupport(context)) {
                Log.i(TAG, "initPlatforms...add ThirdPluginPlatform");
                platforms.add(thirdPluginPlatform);
            }

            // add ccos platform
            IPlatform ccosPlatform = new CcosPlatform();
            if (ccosPlatform.isSupport(context)) {
                Log.i(TAG, "initPlatforms...add CcosPlatform");
                platforms.add(ccosPlatform);
            }

            // always add aosp
            Log.i(TAG, "initPlatforms...add AospPlatform default.");
            // AOSP is added without an isSupport check, so the list always holds at least one
            // platform, and it is always the last one.
            platforms.add(new AospPlatform());

            for (IPlatform platform : platforms) {
                Log.d("SAL", "support SAL platform : " + platform.getName(context));
                // Factories are created eagerly here, so most getModule calls find them already
                // cached.
                initFactory(platform, context);
            }

            initFlag.set(true);
        }

        long now = SystemClock.uptimeMillis();
        Log.d("SAL", "init SAL cost : " + (now - start) + "ms");
        Log.d("SAL", "SAL platform size=" + platforms.size());
    }

    public static <T extends IModule> T getModule(Context context, Class<T> c) {

        if (!initFlag.get()) {
            init(context);
        }

        IModule module;
        synchronized (lock) {
            if (!initFlag.get()) {
                if (SAL.isDebugMode()) {
                    Log.d("SAL", "delay init now..");
                }

                // Calling init while holding the lock does not deadlock, because Java monitors are
                // reentrant and initPlatforms locks the same object.
                init(context);
            }

            // The cache is checked under the lock, so concurrent first requests for one class
            // build only one proxy.
            module = modulesMap.get(c);
            if (module == null) {
                List<SalModuleProxy.ProxyModule> implementers = new ArrayList<SalModuleProxy.ProxyModule>();
                for (IPlatform platform : platforms) {
                    ISalFactory factory = getFactory(platform, context);
                    if (factory == null) {
                        if (SAL.isDebugMode()) {
                            Log.d("SAL", "SAL platform not contains such factory, platform=" + platform.getName(context) + ", c=" + c);
                        }
                        continue;
                    }

                    // Every platform is asked, not just the first that answers. A null result
                    // means that platform has no implementation for c.
                    IModule tmp = factory.getModule(context, c);
                    if (SAL.isDebugMode()) {
                        Log.d("SAL", "factory " + factory + ", get module ret : " + tmp);
                    }
                    if (tmp != null) {
                        implementers.add(new SalModuleProxy.ProxyModule(platform.getName(context), tmp));
                    } else {
                        if (SAL.isDebugMode()) {
                            Log.d("SAL", "factory " + factory + ", not find module : " + c);
                        }
                    }
                }

                SalModuleProxy.ProxyModule[] array = new SalModuleProxy.ProxyModule[implementers.size()];
                for (int i = 0, size = implementers.size(); i < size; i++) {
                    array[i] = implementers.get(i);
                }

                // The proxy is built and cached even when the array is empty, so a class with no
                // implementers is not looked up again.
                module = new SalModuleProxy<>(c, array).attach();
                modulesMap.put(c, module);
            }

            // A cached object that is not an instance of c gives null rather than a
            // ClassCastException at the call site.
            if (module == null || !c.isInstance(module)) {
                return null;
            }
        }

        // The isInstance check above means this unchecked cast succeeds.
        return (T) module;
    }

    private static ISalFactory getFactory(IPlatform platform, Context context) {
        ISalFactory factory = factoryMap.get(platform);
        if (factory != null) {
            return factory;
        }
        // On a cache miss, the platform is asked again for its factory.
        return initFactory(platform, context);
    }

    private static ISalFactory initFactory(IPlatform platform, Context context) {
        // The platform may return null. In that case nothing is cached, and callers skip this
        // platform.
        ISalFactory factory = platform.getFactory(context);
        Log.d("SAL", "initFactory, platform=" + platform.getName(context) + ", factory=" + factory);
        if (factory != null) {
            factoryMap.put(platform, factory);
        }
        return factory;
    }
}
