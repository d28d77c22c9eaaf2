/*
 * Creates and caches the Application object for a plugin package, so a host can drive that
 * object's lifecycle. obtain is the entry point: it returns a still-live cached loader for the
 * package name, or else resolves the hidden Application.attach(Context) once and builds a new
 * loader. That loader's constructor reads the plugin APK's manifest and instantiates the declared
 * Application class through the plugin's class loader, falling back to a plain Application.
 * Callers then pass a base context to attachBaseContext and call onCreate, and both are forwarded
 * to that one instance.
 */
package com.baidu.tiny.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.baidu.tiny.core.model.PluginInfo;
import com.baidu.tiny.core.model.PluginSource;
import com.baidu.tiny.core.storage.PluginDirs;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tinysdk.base.util.log.Logger2;

public class PluginApplicationLoader {
    private static final byte[] lock = new byte[0];

    /**
     * Maps a plugin package name to its loader. The weak references let an unused loader be
     * collected; after that, getCached yields null and obtain builds and stores a fresh loader
     * under the same key.
     */
    private static ArrayMap<String, WeakReference<PluginApplicationLoader>> applicationCache = new ArrayMap<>();

    private final ClassLoader classLoader;
    private final ApplicationInfo applicationInfo;

    private Constructor appConstructor;
    private Application application;

    /**
     * Shared by every loader and set only by hookAttachMethod, which obtain runs before
     * constructing any loader, so attachBaseContext on an obtained loader finds it resolved.
     */
    private static Method attachMethod;

    /**
     * Volatile so that the unlocked first check in hookAttachMethod sees the value written inside
     * the lock.
     */
    private static volatile boolean attachHookInstalled;

    private PluginApplicationLoader(Context context, PluginInfo pluginInfo, ClassLoader classLoader) {
        this.classLoader = classLoader;
        // Reads the plugin APK at the path PluginDirs derives from its package name and source. A
        // null result leaves applicationInfo null, which leads to the plain Application fallback.
        PackageInfo pkg = context.getPackageManager().getPackageArchiveInfo(
                PluginDirs.getApkPath(context, pluginInfo.packageName, new PluginSource(pluginInfo.source))
                , PackageManager.GET_META_DATA);
        this.applicationInfo = pkg != null ? pkg.applicationInfo : null;

        try {
            if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.className)) {
                loadApplication();
            }
            // Fall back to a plain Application when the plugin declares none or it could not be created
            if (!hasApplication()) {
                this.application = new Application();
            }
        } catch (Throwable e) {
            Logger2.warn("tiny", e.toString());
            this.application = new Application();
        }

    }

    /**
     * Synchronized on the class so that two callers for the same package cannot both miss the
     * cache and create separate loaders. Returns null when attach cannot be resolved, because
     * attachBaseContext would then have no method to call.
     */
    public static synchronized PluginApplicationLoader obtain(Context context, PluginInfo pluginInfo, ClassLoader classLoader) {
        PluginApplicationLoader plugApplication = getCached(pluginInfo.packageName);
        if (plugApplication != null) {
            return plugApplication;
        }

        try {
            hookAttachMethod();
        } catch (Throwable e) {
            Logger2.warn("tiny", e.toString());
            return null;
        }

        plugApplication = new PluginApplicationLoader(context, pluginInfo, classLoader);
        if (plugApplication.hasApplication()) {
            applicationCache.put(pluginInfo.packageName, new WeakReference<>(plugApplication));
            return plugApplication;
        }
        return null;
    }

    private void loadApplication() {
        try {
            resolveConstructor();
            createApplicationInstance();
        } catch (Throwable e) {
            Logger2.error("tiny", e.toString());
        }
    }

    private void resolveConstructor() throws ClassNotFoundException, NoSuchMethodException {
        String applicationClass = applicationInfo.className;
        Class<?> clazz = classLoader.loadClass(applicationClass);
        // getConstructor finds only a public no-argument constructor. A class without one throws
        // NoSuchMethodException, which loadApplication catches, leaving application null.
        appConstructor = clazz.getConstructor(new Class[]{});
    }

    private void createApplicationInstance() throws IllegalAccessException, InvocationTargetException, InstantiationException {
        Object instance = appConstructor.newInstance();
        // An instance that is not an Application is dropped, so hasApplication stays false and the
        // constructor substitutes a plain Application.
        if (instance instanceof Application) {
            application = (Application) instance;
        }
    }

    // Resolves the hidden Application.attach(Context) once via reflection
    @SuppressLint("PrivateApi")
    private static void hookAttachMethod() throws NoSuchMethodException {
        if (attachHookInstalled) {
            return;
        }
        // Double-checked: the second test stops a thread that waited on the lock from repeating
        // the reflection after another thread has finished it.
        synchronized (lock) {
            if (attachHookInstalled) {
                return;
            }
            attachMethod = Application.class.getDeclaredMethod("attach", Context.class);
            attachMethod.setAccessible(true);
            attachHookInstalled = true;
        }
    }

    private boolean hasApplication() {
        return application != null;
    }

    public Application getApplication() {
        return application;
    }

    private static PluginApplicationLoader getCached(String pluginPackage) {
        WeakReference<PluginApplicationLoader> reference = applicationCache.get(pluginPackage);
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    public void attachBaseContext(Context base) {
        try {
            attachMethod.setAccessible(true);
            // Errors from the reflective call, including an exception thrown inside attach, are
            // only logged, so the caller gets no signal that attaching failed.
            attachMethod.invoke(application, base);
        } catch (Throwable e) {
            Logger2.warn("tiny", e.toString());
        }
    }

    public void onCreate() {
        // Calls the instance directly. The constructor always assigns application, either the
        // plugin's class or the plain fallback.
        application.onCreate();
    }
}
